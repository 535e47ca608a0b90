public class WidgetManager {}
