public class MenuOpener {}
