/**
 * Terrain height lookups over the loaded area.
 */
public class Terrain {

	/**
	 * Height of the ground at fine coordinates x, y (128 per tile) on plane, interpolated between
	 * the four tile corners; bridge tiles read the plane above.
	 */
	static final int getHeight(int x, int y, int plane, int guard) {
		// Shifting by 7 divides by 128 and rounds down, so negative fine coordinates give negative
		// tiles, which return 0.
		int tileX = x >> 7;
		int tileY = y >> 7;
		// The limit is 103, not 104, because interpolation also reads the corners at tileX + 1 and
		// tileY + 1.
		if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
			return 0;
		}
		int level = plane;
		// The bridge flag is always read from the plane-1 flags of this tile.
		if (plane < 3 && (MapRegionLoader.tileFlags[1][tileX][tileY] & 2) == 2) {
			level = plane + 1;
		}
		int fineX = x & 127;
		int fineY = y & 127;
		int[][] heights = MapRegionLoader.tileHeights[level];
		// Blends along x on the south edge; corners 0 and 128 with fineX 32 give (0 * 96 + 128 *
		// 32) >> 7 = 32.
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + fineX * heights[tileX + 1][tileY + 1] >> 7;
		return south * (128 - fineY) + north * fineY >> 7;
	}

	/**
	 * Highest plane to draw while the camera follows the local player: the player's plane when a
	 * roofed tile (flag 4) lies under the player or on the line from the camera to the player,
	 * else 3. With roofs hidden it is always the player's plane.
	 */
	static final int getRenderPlane(int guard) {
		// Fields stored multiplied by a constant are decoded by multiplying again, as here and on
		// the camera reads below.
		int plane = MapRegionLoader.plane * 1014567787;
		if (LoginInput.session.enabledFlag) {
			return plane;
		}
		int playerX = Collision.localPlayer.fineX * 850935525 >> 7;
		int playerY = Collision.localPlayer.fineY * -763748175 >> 7;
		if (playerX < 0 || playerY < 0 || playerX >= 104 || playerY >= 104) {
			return plane;
		}
		byte[][] flags = MapRegionLoader.tileFlags[plane];
		if ((flags[playerX][playerY] & 4) != 0) {
			return plane;
		}
		// The camera-to-player line is only walked when the camera pitch is below 310; otherwise
		// only the player's tile counts.
		if (DataRegistry.cameraPitch * -1236188669 < 310) {
			int x = CalendarUtil.cameraX * -1945829689 >> 7;
			int y = SaveData.cameraY * 941812487 >> 7;
			// Steps one tile at a time from the camera towards the player.
			while (x != playerX || y != playerY) {
				if (x >= 0 && y >= 0 && x < 104 && y < 104 && (flags[x][y] & 4) != 0) {
					return plane;
				}
				x += Integer.signum(playerX - x);
				y += Integer.signum(playerY - y);
			}
		}
		return 3;
	}
}
