public class MenuDispatcher {}
