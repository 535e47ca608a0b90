/**
 * The four attack-option choices (ids 0..3), id lookups over IntMapper values, variable-bit
 * reads and the world list sort.
 */
public class BitUtils implements IntMapper {

	static final BitUtils FIRST = new BitUtils(0);
	static final BitUtils SECOND = new BitUtils(1);
	static final BitUtils THIRD = new BitUtils(2);
	static final BitUtils DEFAULT = new BitUtils(3);

	final int id;

	BitUtils(int id) {
		this.id = id;
	}

	@Override
	public int map(int index) {
		// The index is ignored; every value maps to its fixed id, which is what findById compares.
		return id;
	}

	/** The value whose id equals the given one, or null. */
	static IntMapper findById(IntMapper[] values, int id, byte guard) {
		// Linear scan that returns the first match in array order, so a duplicate id hides the
		// later values.
		for (IntMapper value : values) {
			if (value.map(0) == id) {
				return value;
			}
		}
		return null;
	}

	static IntMapper lookup(IntMapper[] values, int id, byte guard) {
		return findById(values, id, guard);
	}

	/**
	 * Value of a variable-bit field: bits low..high of its var. The definition (ParamDefinition,
	 * config group 14) is decoded once and kept in ParamDefinition.cache.
	 */
	static int getValue(int varbit, int guard) {
		ParamDefinition def = (ParamDefinition) ParamDefinition.cache.get((long) varbit);
		// A missing file still caches a default definition, so each varbit is read from the
		// archive only once.
		if (def == null) {
			byte[] data = ChatRoute.archive.getFile(14, varbit, (byte) -1);
			def = new ParamDefinition();
			if (data != null) {
				def.readOpcodes(new PacketBuffer(data), (byte) 0);
			}
			ParamDefinition.cache.put(def, (long) varbit);
		}
		int var = def.rotationX * 1484076037;
		int low = def.rotationY * -1844830197;
		int high = def.rotationZ * -2097678691;
		// The var's value is shifted right by low and masked with BitTables.powersOfTwo[high -
		// low]; for bits 3..5 that is a shift of 3 and entry 2 of the table.
		return BitTables.bufferB[var] >> low & BitTables.powersOfTwo[high - low];
	}

	static int getVarValue(int varbit, int guard) {
		return getValue(varbit, guard);
	}

	/** Sorts entries[lo..hi] by the keys in order, each ascending or descending (order 1). */
	static void sortEntries(AnimationLoader[] entries, int lo, int hi, int[] keys, int[] orders, int guard) {
		if (lo < hi) {
			// Quicksort: the middle entry is the pivot, parked at hi while entries at or below it
			// are swapped to the front; it is then placed at store and both sides are sorted. A
			// one-entry or empty range returns at once.
			int mid = (lo + hi) / 2;
			int store = lo;
			AnimationLoader pivot = entries[mid];
			entries[mid] = entries[hi];
			entries[hi] = pivot;
			for (int i = lo; i < hi; i++) {
				if (compare(entries[i], pivot, keys, orders) <= 0) {
					AnimationLoader swap = entries[i];
					entries[i] = entries[store];
					entries[store++] = swap;
				}
			}
			entries[hi] = entries[store];
			entries[store] = pivot;
			sortEntries(entries, lo, store - 1, keys, orders, guard);
			sortEntries(entries, store + 1, hi, keys, orders, guard);
		}
	}

	static int compare(AnimationLoader a, AnimationLoader b, int[] keys, int[] orders) {
		// The first key with a nonzero result decides, and order 1 negates it; orders must be at
		// least as long as keys.
		for (int k = 0; k < keys.length; k++) {
			int result = TextUtils.compareEntries(a, b, keys[k], orders[k] == 1, (byte) 0);
			if (result != 0) {
				return orders[k] == 1 ? -result : result;
			}
		}
		return 0;
	}
}
