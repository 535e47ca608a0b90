public class WidgetLookup {}
