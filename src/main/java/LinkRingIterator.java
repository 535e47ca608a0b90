/*
 * Iterates a LinkedRing in next-pointer order, and remove detaches the node that next last
 * returned through unlinkRing.
 */
import java.util.Iterator;

/**
 * Walks a LinkedRing from sentinel.next until it meets the sentinel again.
 */
public class LinkRingIterator implements Iterator {
	BaseNode3 nextNode;

	BaseNode3 lastReturned = null;

	LinkedRing owner;

	@Override
	public boolean hasNext() {
		return nextNode != owner.sentinel;
	}

	@Override
	public Object next() {
		BaseNode3 node = nextNode;
		// Past the end, next returns null instead of throwing, and lastReturned becomes null, so
		// remove then throws.
		if (node == owner.sentinel) {
			node = null;
			nextNode = null;
		} else {
			nextNode = node.next;
		}
		lastReturned = node;
		return node;
	}

	LinkRingIterator(LinkedRing list) {
		this.owner = list;
		nextNode = this.owner.sentinel.next;
		lastReturned = null;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkRing();
		// Clearing lastReturned allows one remove per call to next.
		lastReturned = null;
	}
}
