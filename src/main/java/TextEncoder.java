public class TextEncoder {}
