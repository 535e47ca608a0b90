/**
 * Circular doubly linked list around a sentinel. It is empty when the sentinel links to itself.
 */
public final class LinkedRing {
	RingNode sentinel = new RingNode();

	public void addLast(RingNode node) {
		// A non-null prev means the node is still linked somewhere, so it is detached first and
		// never sits in two lists.
		if (node.prev != null) {
			node.unlink();
		}
		// Inserts directly after the sentinel, so first() and popFirst() return this node next.
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	RingNode popFirst() {
		RingNode node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	public RingNode first() {
		RingNode node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public void addFirst(RingNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		// Inserts directly before the sentinel, so this node is reached last from first().
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	void clear() {
		for (;;) {
			RingNode node = sentinel.next;
			if (node == sentinel) {
				break;
			}
			node.unlink();
		}
	}

	public LinkedRing() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
}
