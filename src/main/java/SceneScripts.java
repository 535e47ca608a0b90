public class SceneScripts {}
