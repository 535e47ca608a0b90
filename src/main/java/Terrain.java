/**
 * Terrain height lookups over the loaded area.
 */
public class Terrain {

	/**
	 * Height of the ground at fine coordinates x, y (128 per tile) on plane, interpolated between
	 * the four tile corners; bridge tiles read the plane above.
	 */
	static final int getHeight(int x, int y, int plane, int guard) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
			return 0;
		}
		int level = plane;
		if (plane < 3 && (MapRegionLoader.tileFlags[1][tileX][tileY] & 2) == 2) {
			level = plane + 1;
		}
		int fineX = x & 127;
		int fineY = y & 127;
		int[][] heights = MapRegionLoader.tileHeights[level];
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + fineX * heights[tileX + 1][tileY + 1] >> 7;
		return south * (128 - fineY) + north * fineY >> 7;
	}
}
