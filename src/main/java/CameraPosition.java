public class CameraPosition {}
