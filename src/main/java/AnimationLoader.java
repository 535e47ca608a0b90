/**
 * One world of the world list (id, flags, host, activity, location, population and list index);
 * the statics hold the list, its sort columns and two camera values. get/load look up an
 * animation sequence (config group 12) and keep it in CacheDefinition.cacheSmall.
 */
public class AnimationLoader {

	static int count;

	// Position of the entry iterator (ClientUtil.getFirstEntry).
	static int cursor;

	static AnimationLoader[] entries;

	// Sort columns of the list, first key first (0 world, 1 players, 2 location, 3 activity), and
	// each one's order (1 descending).
	static int[] sortKeys = new int[] {0, 1, 2, 3};

	/**
	 * Parallel to sortKeys: entry k is the order of key k, and all four start ascending.
	 */
	static int[] sortOrders = new int[] {0, 0, 0, 0};

	static int cameraHeight;

	int id;

	int flags;

	String primaryText;

	String secondaryText;

	int category;

	int amount;

	int index;

	/** Flag 1: a members world. */
	boolean isMarked(byte guard) {
		// flags is stored multiplied; multiplying by 807713739 gives the bits these four methods
		// test.
		return (this.flags * 807713739 & 1) != 0;
	}

	/** Flag 2. */
	boolean hasChildren(int guard) {
		return (this.flags * 807713739 & 2) != 0;
	}

	/** Flag 4: a PvP world. */
	boolean hasOpcode(byte guard) {
		return (this.flags * 807713739 & 4) != 0;
	}

	/** Flag 8. */
	boolean hasIcon(short guard) {
		return (this.flags * 807713739 & 8) != 0;
	}

	/** The sequence with this id; decoded once, then cached. */
	public static CacheDefinition get(int id, int guard) {
		// The cache is keyed by sequence id; a missing file still yields a default sequence after
		// fixDefaults, and that one is cached too, so the file is not read again.
		CacheDefinition def = (CacheDefinition) CacheDefinition.cacheSmall.get((long) id);
		if (def != null) {
			return def;
		}
		byte[] data = CacheDefinition.archiveA.getFile(12, id, (byte) -1);
		def = new CacheDefinition();
		if (data != null) {
			def.decodeAll(new PacketBuffer(data), -315275431);
		}
		def.fixDefaults(430667847);
		CacheDefinition.cacheSmall.put(def, (long) id);
		return def;
	}
}
