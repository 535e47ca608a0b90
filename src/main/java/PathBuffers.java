public class PathBuffers {}
