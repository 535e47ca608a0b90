public class MenuMetrics {}
