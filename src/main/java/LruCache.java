/**
 * Cache of at most capacity BaseNode3 values keyed by long. A hit moves the value to the recent
 * end of the usage ring; a put into a full cache drops the least recently used value.
 */
public final class LruCache {

	int capacity;

	/**
	 * Free places; once this reaches zero, each put evicts a value.
	 */
	int remaining;

	NodeTable table;

	BaseNode3 usage = new BaseNode3();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size;
		// The smallest power of two that is at least half the capacity; for capacity 100 that is
		// 64.
		for (size = 1; size + size < capacity; size += size) {
			;
		}
		this.table = new NodeTable(size);
		usage.next = usage;
		usage.prev = usage;
	}

	public BaseNode3 get(long key) {
		BaseNode3 value = (BaseNode3) table.get(key);
		if (value != null) {
			markUsed(value);
		}
		return value;
	}

	public void remove(long key) {
		BaseNode3 value = (BaseNode3) table.get(key);
		if (value != null) {
			value.unlink();
			value.unlinkRing();
			++remaining;
		}
	}

	public void put(BaseNode3 value, long key) {
		remove(key);
		// A value still linked somewhere is detached first and its place given back.
		if (value.prevNode != null) {
			value.unlink();
			value.unlinkRing();
			++remaining;
		}
		if (remaining == 0) {
			// markUsed appends just before the sentinel, so usage.next is the least recently used.
			// Its place is reused by the new value, so remaining stays zero.
			BaseNode3 oldest = usage.next;
			oldest.unlink();
			oldest.unlinkRing();
		} else {
			--remaining;
		}
		table.put(value, key);
		markUsed(value);
	}

	public void clear() {
		for (BaseNode3 value = usage.next; value != usage; value = usage.next) {
			value.unlink();
			value.unlinkRing();
		}
		remaining = capacity;
	}

	/** Moves value to the recent end (just before the sentinel). */
	void markUsed(BaseNode3 value) {
		value.unlinkRing();
		value.prev = usage.prev;
		value.next = usage;
		value.prev.next = value;
		value.next.prev = value;
	}
}
