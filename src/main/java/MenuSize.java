public class MenuSize {}
