public class VarDefinition {}
