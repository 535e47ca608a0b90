public class SceneOrigin {}
