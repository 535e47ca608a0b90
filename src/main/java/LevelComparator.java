/*
 * Orders IndexEntry objects by header.checksum, with each value multiplied by the same constant
 * before comparing. compare passes weight 1809529642, which is above 1764264201, so equal entries
 * return 0 instead of throwing IllegalStateException.
 */
import java.util.Comparator;

final class LevelComparator implements Comparator {
	static EntityCache[] cachedComparators;

	int compareLevels(IndexEntry first, IndexEntry second, int weight) {
		int result;
		if ((-1904724531 * first.header.checksum) < second.header.checksum * -1904724531) {
			result = -1;
		} else {
			if (second.header.checksum * -1904724531 == first.header.checksum * -1904724531) {
				if (weight <= 1764264201) {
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
		return compareLevels((IndexEntry) first, (IndexEntry) second, 1809529642);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}
}
