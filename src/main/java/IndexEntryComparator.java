/*
 * Orders IndexEntry objects by their header's sector index, ascending, so entries can be sorted by
 * storage location.
 */
import java.util.Comparator;

final class IndexEntryComparator implements Comparator {
	
	/**
	 * Returns -1, 0 or 1 from direct comparisons rather than subtraction, so the result cannot
	 * overflow for extreme values.
	 */
	int compareSectors(IndexEntry entry1, IndexEntry entry2, int dummy) {
		int result;
		if ((1194063493) * entry1.header.sectorIndex < (1194063493) * entry2.header.sectorIndex) {
			if (dummy <= 831656008) {
				throw new IllegalStateException();
			}
			result = -1;
		} else if (entry1.header.sectorIndex * 1194063493 == entry2.header.sectorIndex * 1194063493) {
			if (dummy <= 831656008) {
				throw new IllegalStateException();
			}
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator: any argument that is not an IndexEntry makes these casts throw
		// ClassCastException.
		IndexEntry index1 = (IndexEntry) o1;
		IndexEntry index2 = (IndexEntry) o2;
		return compareSectors( index1, index2, 1680719205);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is Object identity; two comparators are equal only when they are the same
		// instance.
		return super.equals(o);
	}

	public static ArchiveIndex sorter;
}
