public class LoadBuffers {}
