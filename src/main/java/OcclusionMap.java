public class OcclusionMap {}
