public class MinimapRenderer {}
