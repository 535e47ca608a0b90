public class MenuLayout {}
