/*
 * Orders IndexEntry objects by the String compareTo order of their getName results, and the weight
 * argument is ignored.
 */
import java.util.Comparator;

final class NameComparator implements Comparator {
	int compareNames(IndexEntry first, IndexEntry second, int weight) {
		return first.getName((byte) 125).compareTo(second.getName((byte) 68));
	}

	@Override
	public int compare(Object first, Object second) {
		return compareNames((IndexEntry) first, (IndexEntry) second, -540958767);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}
}
