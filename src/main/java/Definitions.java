public class Definitions {}
