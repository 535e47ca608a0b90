/**
 * Abstract base with x, y and z fields, a hash and a shared archive index, whose subclasses
 * implement process. Its static helpers decode a base-37 long into text through
 * NameCharacters.alphabet, raise ints to powers by squaring, and clear three ObjectDefinition2
 * model caches when the debug flag changes.
 */
public abstract class Base37Codec {

	public int xPos;
	public int yPos;
	public int zPos;
	static ArchiveIndex archive;
	public int hash;

	public static String decodeBase37(long encoded) {
		// Zero, negatives, values at or above the limit and any multiple of 37 all return null.
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (0L == encoded % 37L) {
				return null;
			} else {
				int length = 0;
				long remaining = encoded;

				long value;
				for (value = encoded; 0L != remaining; remaining /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				// digits come out least significant first
				while (value != 0L) {
					long previous = value;
					value /= 37L;
					builder.append(NameCharacters.alphabet[(int) (previous - value * 37L)]);
				}

				return builder.reverse().toString();
			}
		} else {
			return null;
		}
	}

	protected abstract boolean process(int x, int y, int z, MinimapMarkers markers, byte guard);

	protected Base37Codec() {}

	public static int pow(int base, int exponent, byte guard) {
		int result = 1;

		// Square-and-multiply: pow(3, 5) sets result 3 and base 9, then base 81 with exponent 1,
		// and returns 243. Exponents of 0 or below return 1, and products wrap on overflow.
		while (exponent > 1) {
			if (guard == 0) {
				throw new IllegalStateException();
			}

			if (0 != (exponent & 1)) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				result *= base;
			}

			base *= base;
			exponent >>= 1;
		}

		if (exponent == 1) {
			if (guard == 0) {
				throw new IllegalStateException();
			}

			return base * result;
		} else {
			return result;
		}
	}

	public static void resetCaches(boolean enabled, int guard) {
		if (ObjectDefinition2.debugFlag != enabled) {
			ObjectDefinition2.modelCache.clear();
			ObjectDefinition2.modelCacheLarge.clear();
			ObjectDefinition2.modelCacheSmall.clear();
			ObjectDefinition2.debugFlag = enabled;
		}

	}
}
