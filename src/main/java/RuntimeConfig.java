public class RuntimeConfig {}
