/**
 * Doubly linked deque of Node2 around a sentinel, with a cursor for first()/next() and
 * last()/previous() walks.
 */
public class Lock {

	/**
	 * An empty deque has the sentinel linked to itself in both directions.
	 */
	public Node2 sentinel = new Node2();

	/**
	 * The node that next() or previous() returns; one cursor per deque, so only one walk at a
	 * time.
	 */
	Node2 cursor;

	public Lock() {
		sentinel.nextNode = sentinel;
		sentinel.prevNode = sentinel;
	}

	public void clear() {
		for (;;) {
			Node2 node = sentinel.nextNode;
			if (node == sentinel) {
				cursor = null;
				return;
			}
			// unlink detaches the head, so each pass reads the new head until only the sentinel
			// remains.
			node.unlink();
		}
	}

	/**
	 * Appends the node at the tail, first unlinking it from wherever it was.
	 */
	public void addLast(Node2 node) {
		// A null prevNode marks a node that is in no list.
		if (node.prevNode != null) {
			node.unlink();
		}
		node.prevNode = sentinel.prevNode;
		node.nextNode = sentinel;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}

	/**
	 * Links node just before the given one, first unlinking it from wherever it was.
	 */
	public static void insertBefore(Node2 node, Node2 before) {
		if (node.prevNode != null) {
			node.unlink();
		}
		node.prevNode = before.prevNode;
		node.nextNode = before;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}

	public Node2 first() {
		Node2 node = sentinel.nextNode;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		// The cursor already points past the returned node, so the caller may unlink that node
		// mid-walk.
		cursor = node.nextNode;
		return node;
	}

	public Node2 next() {
		Node2 node = cursor;
		// A null cursor means no walk is running, and it also ends the walk.
		if (node == sentinel || node == null) {
			cursor = null;
			return null;
		}
		cursor = node.nextNode;
		return node;
	}

	public Node2 last() {
		Node2 node = sentinel.prevNode;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.prevNode;
		return node;
	}

	public Node2 previous() {
		Node2 node = cursor;
		if (node == sentinel || node == null) {
			cursor = null;
			return null;
		}
		cursor = node.prevNode;
		return node;
	}
}
