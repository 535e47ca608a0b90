/**
 * Builds a smoothed random field in LoadState.noiseMap, indexed as row × 128 + column over 256
 * rows: fillNoiseMap clears it, scatters 5000 random values from 0 to 255, runs 20 passes that
 * write four-neighbour averages of interior cells into LoadState.noiseMapScratch and swap the two
 * arrays, then zeroes the cells under the cache's nonzero pixels.
 */
public class NoiseGenerator {
	public static int encodedLength(String text, byte check) {
		// Length plus one, e.g. "abc" gives 4.
		return 1 + text.length();
	}

	static final void fillNoiseMap(EntityCache cache, int check) {
		int rows = 256;

		for(int index = 0; index < LoadState.noiseMap.length; ++index) {
			if(check >= 1928514097) {
				return;
			}

			LoadState.noiseMap[index] = 0;
		}

		for(int index = 0; index < 5000; ++index) {
			if(check >= 1928514097) {
				throw new IllegalStateException();
			}

			// The index stays below 128 × 256 = 32768; a cell hit twice keeps the later value.
			int position = (int)(Math.random() * 128.0 * rows);
			LoadState.noiseMap[position] = (int)(Math.random() * 256.0);
		}

		// smooth the noise by averaging the four neighbours
		for(int pass = 0; pass < 20; ++pass) {
			if(check >= 1928514097) {
				throw new IllegalStateException();
			}

			for(int row = 1; row < rows - 1; ++row) {
				for(int column = 1; column < 127; ++column) {
					int position = (row << 7) + column;
					// Integer division truncates, e.g. 1, 2, 3 and 4 average to 2.
					LoadState.noiseMapScratch[position] = (LoadState.noiseMap[position - 128] + (LoadState.noiseMap[position + 1] + LoadState.noiseMap[position - 1]) + LoadState.noiseMap[128 + position]) / 4;
				}
			}

			int[] swap = LoadState.noiseMap;
			LoadState.noiseMap = LoadState.noiseMapScratch;
			LoadState.noiseMapScratch = swap;
		}

		if(cache != null) {
			if(check >= 1928514097) {
				throw new IllegalStateException();
			}

			int pixelIndex = 0;

			for(int row = 0; row < cache.height; ++row) {
				if(check >= 1928514097) {
					throw new IllegalStateException();
				}

				for(int column = 0; column < cache.width; ++column) {
					if(cache.pixels[pixelIndex++] != 0) {
						if(check >= 1928514097) {
							throw new IllegalStateException();
						}

						int targetX = column + 16 + cache.offsetX;
						int targetY = row + 16 + cache.offsetY;
						// Pixel (0, 0) with zero offsets clears 16 + 16 × 128 = 2064.
						int position = targetX + (targetY << 7);
						LoadState.noiseMap[position] = 0;
					}
				}
			}
		}

	}

	NoiseGenerator() throws Throwable {
		throw new Error();
	}
}
