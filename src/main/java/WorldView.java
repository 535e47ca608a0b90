/** Cache cleared with the others, and the world-to-screen projection of the hint arrow. */
public class WorldView {

	static LruCache cache = new LruCache(64);

	static void projectPoint(int x, int y, int height, int guard) {
		// TODO(issue 7): project through the camera; -1 (off screen) until then.
		client.textX = -1 * 492773389;
		client.textY = -1 * 1718206725;
	}
}
