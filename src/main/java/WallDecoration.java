/**
 * Decoration on a wall of one tile: up to two renderables, the scene tag and config.
 */
public final class WallDecoration {

	public Renderable decorA;
	public Renderable decorB;
	public int tag;
	int config;
	int height;
	int flagsA;
	int flagsB;
	int offsetX;
	int offsetY;

	/**
	 * Every field starts at Java's defaults, zero or null, until the creator sets it.
	 */
	WallDecoration() {}
}
