public class WidgetChildLookup {}
