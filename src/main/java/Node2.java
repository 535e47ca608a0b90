/**
 * Base node of the linked lists and hash tables: a long key and one pair of links. A node sits in
 * at most one list or table bucket at a time through these links.
 */
public class Node2 {

	public long key;

	public Node2 nextNode;

	public Node2 prevNode;

	/**
	 * Removes the node from the list or bucket holding it; does nothing when it is not linked.
	 */
	public void unlink() {
		// A linked node always has both links set, so checking prevNode is enough; clearing both
		// afterwards makes a second unlink do nothing.
		if (prevNode == null) {
			return;
		}
		prevNode.nextNode = nextNode;
		nextNode.prevNode = prevNode;
		nextNode = null;
		prevNode = null;
	}

	public Node2() {
	}
}
