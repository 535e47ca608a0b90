public class Loader {}
