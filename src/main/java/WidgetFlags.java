public class WidgetFlags {}
