public class DrawOriginX {}
