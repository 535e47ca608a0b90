public class WidgetHelper {}
