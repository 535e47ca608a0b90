public class VarStore {}
