public class SceneInit {}
