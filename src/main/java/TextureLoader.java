public class TextureLoader {}
