/*
 * Orders IndexEntry objects by index, with each value multiplied by the same constant before
 * comparing. compare passes weight 61, so equal entries return 0; only weight 2 makes the equal
 * case throw.
 */
import java.util.Comparator;

final class IdComparator implements Comparator {
	static int[] cachedIds;
	static Palette2 cachedCache;

	int compareIds(IndexEntry first, IndexEntry second, byte weight) {
		int result;
		if (1962886957 * first.index < 1962886957 * second.index) {
			result = -1;
		} else {
			if (second.index * 1962886957 == 1962886957 * first.index) {
				if (weight == 2) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareIds((IndexEntry) first, (IndexEntry) second, (byte) 61);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}
}
