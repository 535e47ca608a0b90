public class MenuExecutor {}
