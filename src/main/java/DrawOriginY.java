public class DrawOriginY {}
