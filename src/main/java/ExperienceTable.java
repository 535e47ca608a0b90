/**
 * Fills a 99-entry cumulative experience table when the class loads, and offers a
 * printable-character check along with several shared static references.
 */
public class ExperienceTable {

	static Store store;
	public static int[] xpTable;
	public static final boolean[] validFlags = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
	static String label;
	
	static LocDefinition locDefinition;
	
	static PacketBuffer byteArray;

	// Archive 9 (textures).
	static ByteArray soundArchive;

	// A title-screen sprite, dropped when the title screen is left.
	static EntityCache optionSprites;

	/**
	 * Returns true for ASCII 32 to 126, for 160 to 255, and for the five extra code points €, Œ,
	 * —, œ and Ÿ; every other char gives false. An x of 1808729383 makes most paths throw.
	 */
	public static boolean isPrintable(char c, int x) {
		if (c >= ' ') {
			if(x == 1808729383) {
				throw new IllegalStateException();
			}

			if (c <= '~') {
				if(x == 1808729383) {
					throw new IllegalStateException();
				}

				return true;
			}
		}

		if (c >= '\u00a0' && c <= '\u00ff') {
			if(x == 1808729383) {
				throw new IllegalStateException();
			}
			return true;
		}

		if ('\u20ac' != c && c != '\u0152') {
			if(x == 1808729383) {
				throw new IllegalStateException();
			}

			if (c != '\u2014') {
				if(x == 1808729383) {
					throw new IllegalStateException();
				}

				if ('\u0153' != c) {
					if (c != '\u0178') {
						return false;
					}

					if(x == 1808729383) {
						throw new IllegalStateException();
					}
				}
			}
		}

		return true;
	}

	static Node node;
	
	static {
		xpTable = new int[99];
		int xp = 0;
        
		for (int level = 0; level < 99; ++level) {
			int levelN = 1 + level;
			// For level 0, levelN is 1, so the increment is (int)(1 + 300·2^(1/7)) = (int)332.2 =
			// 332, and the entry is 332/4 = 83.
			double xpInc = (double) levelN + 300.0D * Math.pow(2.0D, (double) levelN / 7.0D);
			xp += (int) xpInc;
			// The quarter is taken of the running total, not of each step, so truncation does not
			// pile up; level 1 gives (332 + 367)/4 = 174.
			xpTable[level] = xp / 4;
		}

	}

	ExperienceTable() throws Throwable {
		throw new Error();
	}

}
