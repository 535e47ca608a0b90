public class WidgetInvalidator {}
