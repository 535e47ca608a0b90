/**
 * Hash table of Node2 keyed by long. The size is a power of two; each bucket is a sentinel node
 * heading a ring of the nodes whose key lands there. first()/next() walk every node.
 */
public final class NodeTable {

	/**
	 * Must be a power of two, because the bucket is key & (size - 1): with size 16, key 35 goes in
	 * bucket 3, and negative keys map the same way.
	 */
	int size;

	Node2[] buckets;

	/**
	 * Left on the node after get's match, or null after a miss.
	 */
	Node2 searchCursor;

	int walkIndex = 0;

	Node2 walkCursor;

	public NodeTable(int size) {
		this.size = size;
		this.buckets = new Node2[size];
		for (int i = 0; i < size; ++i) {
			Node2 head = buckets[i] = new Node2();
			head.nextNode = head;
			head.prevNode = head;
		}
	}

	public Node2 get(long key) {
		Node2 head = buckets[(int) (key & (long) (size - 1))];
		for (searchCursor = head.nextNode; searchCursor != head; searchCursor = searchCursor.nextNode) {
			if (searchCursor.key == key) {
				Node2 found = searchCursor;
				searchCursor = searchCursor.nextNode;
				return found;
			}
		}
		searchCursor = null;
		return null;
	}

	/**
	 * Adds node under key at the tail of its bucket, first unlinking it from wherever it was.
	 */
	public void put(Node2 node, long key) {
		if (node.prevNode != null) {
			node.unlink();
		}
		Node2 head = buckets[(int) (key & (long) (size - 1))];
		node.prevNode = head.prevNode;
		node.nextNode = head;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
		// There is no check for another node with the same key: both stay in the bucket, and get
		// returns the one added first.
		node.key = key;
	}

	/** Empties every bucket. */
	public void reset() {
		for (Node2 head : buckets) {
			while (head.nextNode != head) {
				head.nextNode.unlink();
			}
		}
	}

	public Node2 first() {
		walkIndex = 0;
		return next();
	}

	public Node2 next() {
		// While walkCursor has not come back to the current bucket's head, the walk continues
		// along that ring; otherwise it moves on to the next non-empty bucket.
		if (walkIndex > 0 && walkCursor != buckets[walkIndex - 1]) {
			Node2 node = walkCursor;
			walkCursor = node.nextNode;
			return node;
		}
		while (walkIndex < size) {
			Node2 node = buckets[walkIndex++].nextNode;
			if (node != buckets[walkIndex - 1]) {
				walkCursor = node.nextNode;
				return node;
			}
		}
		return null;
	}
}
