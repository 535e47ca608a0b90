public class ScriptCacheHolder {}
