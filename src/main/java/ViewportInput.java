public class ViewportInput {}
