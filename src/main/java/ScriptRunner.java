public class ScriptRunner {}
