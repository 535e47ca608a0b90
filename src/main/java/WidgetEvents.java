public class WidgetEvents {}
