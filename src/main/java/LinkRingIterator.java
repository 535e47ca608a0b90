import java.util.Iterator;

/**
 * Walks a NodeList from sentinel.next until it meets the sentinel again.
 */
public class LinkRingIterator implements Iterator {
	RingNode nextNode;

	RingNode lastReturned = null;

	NodeList owner;

	@Override
	public boolean hasNext() {
		return nextNode != owner.sentinel;
	}

	@Override
	public Object next() {
		RingNode node = nextNode;
		// At the sentinel, next() returns null and clears lastReturned, so a following remove()
		// throws.
		if (node == owner.sentinel) {
			node = null;
			nextNode = null;
		} else {
			nextNode = node.next;
		}
		lastReturned = node;
		return node;
	}

	LinkRingIterator(NodeList list) {
		this.owner = list;
		nextNode = this.owner.sentinel.next;
		lastReturned = null;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		// nextNode was already advanced, so unlinking here does not break the walk.
		lastReturned.unlink();
		lastReturned = null;
	}
}
