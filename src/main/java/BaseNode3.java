/**
 * A Node2 that can also sit in a LinkedRing (the usage order of LruCache, the request queues)
 * through a second pair of links, independent of the hash-table links of Node2.
 */
public class BaseNode3 extends Node2 {

	BaseNode3 next;

	BaseNode3 prev;

	/**
	 * Removes the node from its ring; does nothing when it is not in one.
	 */
	public void unlinkRing() {
		if (prev == null) {
			return;
		}
		prev.next = next;
		next.prev = prev;
		// Clearing both links marks the node as out of a ring, so a second call stops at the null
		// check, just as for a node never linked.
		next = null;
		prev = null;
	}

	public BaseNode3() {
	}
}
