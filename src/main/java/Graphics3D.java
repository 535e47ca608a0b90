public class Graphics3D {}
