public class ScriptCallArg {}
