public class Archives {}
