public class RenderContext {}
