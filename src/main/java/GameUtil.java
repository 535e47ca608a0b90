public class GameUtil {
	/**
	 * Refills WaveState.waveTable (128 by 256) with soft noise: random values on an 8-pixel grid,
	 * interpolated in between. The opaque pixels of rune, centred in the top half, then become 0,
	 * so its shape shows as a steady gap in the flicker. A null rune leaves only the noise.
	 */
	static void loadSlot(EntityCache rune, int guard) {
		int[] table = WaveState.waveTable;
		int[][] grid = new int[33][17];
		for (int gy = 0; gy < 33; gy++) {
			for (int gx = 0; gx < 17; gx++) {
				grid[gy][gx] = (int) (Math.random() * 128.0);
			}
		}
		for (int y = 0; y < 256; y++) {
			int gy = y >> 3;
			int fy = y & 7;
			for (int x = 0; x < 128; x++) {
				int gx = x >> 3;
				int fx = x & 7;
				int top = grid[gy][gx] * (8 - fx) + grid[gy][gx + 1] * fx;
				int bottom = grid[gy + 1][gx] * (8 - fx) + grid[gy + 1][gx + 1] * fx;
				table[x + (y << 7)] = (top * (8 - fy) + bottom * fy) >> 6;
			}
		}
		if (rune != null) {
			int left = (128 - rune.maxWidth) / 2 + rune.offsetX;
			int top = (128 - rune.maxHeight) / 2 + rune.offsetY;
			for (int y = 0; y < rune.height; y++) {
				for (int x = 0; x < rune.width; x++) {
					int tx = left + x;
					int ty = top + y;
					if (rune.pixels[x + y * rune.width] != 0 && tx >= 0 && tx < 128 && ty >= 0 && ty < 256) {
						table[tx + (ty << 7)] = 0;
					}
				}
			}
		}
	}
}
