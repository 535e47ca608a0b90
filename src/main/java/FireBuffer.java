public class FireBuffer {}
