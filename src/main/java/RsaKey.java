public class RsaKey {}
