public class WidgetRepaint {}
