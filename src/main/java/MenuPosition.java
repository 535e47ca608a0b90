public class MenuPosition {}
