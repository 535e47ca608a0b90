public class SceneUpdater {}
