public class WidgetNode {}
