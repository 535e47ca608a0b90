/**
 * Circular doubly linked list of BaseNode3 nodes around a sentinel that links to itself when
 * empty. addLast inserts just after the sentinel and addFirst just before it, and each first
 * unlinks a node that already has a prev. first and popFirst return null on an empty ring.
 */
public final class LinkedRing {
	BaseNode3 sentinel = new BaseNode3();

	public void addLast(BaseNode3 node) {
		if (node.prev != null) {
			node.unlinkRing();
		}
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	BaseNode3 popFirst() {
		BaseNode3 node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		node.unlinkRing();
		return node;
	}

	public BaseNode3 first() {
		BaseNode3 node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public void addFirst(BaseNode3 node) {
		if (node.prev != null) {
			node.unlinkRing();
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	void clear() {
		for (;;) {
			BaseNode3 node = sentinel.next;
			if (node == sentinel) {
				break;
			}
			node.unlinkRing();
		}
	}

	public LinkedRing() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
}
