public class WidgetConfig {}
