/**
 * Holds the sample-audio archive (14) and the map marker sprites.
 */
public class SceneCache {

	/**
	 * Static, so one archive reference is shared by the whole client.
	 */
	static ByteArray sceneCache;

	static Sprite2[] models;
}
