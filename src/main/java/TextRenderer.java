public class TextRenderer {}
