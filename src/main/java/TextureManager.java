public class TextureManager {}
