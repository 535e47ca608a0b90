/**
 * Maps each value of an int array (e.g. name hashes) to its index, by open addressing in a table
 * holding (value, index) pairs; an empty pair has index -1.
 */
public class IntHashTable {

	int[] slots;

	public IntHashTable(int[] values) {
		int size;
		// The size is the smallest power of two above 1.5 times the count. For 5 values the bound
		// is 7, giving size 8. Because the size always exceeds the count, a free pair always
		// exists.
		for (size = 1; size <= (values.length >> 1) + values.length; size <<= 1) {
			;
		}
		this.slots = new int[size + size];
		for (int i = 0; i < size + size; ++i) {
			this.slots[i] = -1;
		}
		// Duplicate values are probed past each other, so get finds the lowest index first.
		for (int i = 0; i < values.length; ++i) {
			int slot;
			for (slot = values[i] & size - 1; this.slots[slot + slot + 1] != -1; slot = slot + 1 & size - 1) {
				;
			}
			this.slots[slot + slot] = values[i];
			this.slots[slot + slot + 1] = i;
		}
	}

	/**
	 * Returns the index of value in the array given at construction, or -1 when absent.
	 */
	public int get(int value) {
		int mask = (this.slots.length >> 1) - 1;
		// Probes the same wrapping sequence as the constructor; the search ends at the first empty
		// pair, which always exists.
		for (int slot = value & mask; ; slot = slot + 1 & mask) {
			int index = this.slots[slot + slot + 1];
			if (index == -1) {
				return -1;
			}
			if (this.slots[slot + slot] == value) {
				return index;
			}
		}
	}
}
