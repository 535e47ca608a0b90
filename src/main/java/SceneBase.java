public class SceneBase {}
