public class MenuOptions {}
