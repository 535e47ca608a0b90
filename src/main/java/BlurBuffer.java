public class BlurBuffer {}
