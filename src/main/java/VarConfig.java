public class VarConfig {}
