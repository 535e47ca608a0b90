/*
 * Iterates every Node2 across a NodeTable's buckets, with index kept one past the bucket whose
 * chain nextNode is walking. reset restarts in bucket 0 and clears lastReturned. remove unlinks
 * the node that next last returned, once per call to next.
 */
import java.util.Iterator;

public class NodeIterator implements Iterator {
	Node2 nextNode;

	NodeTable table;

	int index;

	Node2 lastReturned = null;

	@Override
	public Object next() {
		if (this.nextNode != table.buckets[index - 1]) {
			final Node2 node = this.nextNode;
			this.nextNode = node.nextNode;
			lastReturned = node;
			return node;
		}
		// each bucket head is a sentinel; skip empty buckets
		for (; this.index < table.size;) {
			Node2 node = table.buckets[this.index++].nextNode;
			if (node != table.buckets[-1 + this.index]) {
				this.nextNode = node.nextNode;
				lastReturned = node;
				return node;
			}
		}
		// Returns null rather than throwing once every bucket has been scanned.
		return null;
	}

	@Override
	public boolean hasNext() {
		if (nextNode != table.buckets[-1 + index]) {
			return true;
		}
		for (; index < table.size;) {
			if (table.buckets[index++].nextNode != table.buckets[index - 1]) {
				nextNode = table.buckets[-1 + index].nextNode;
				return true;
			}
			// Leaving nextNode on the empty bucket's head means that, after the loop ends, the
			// first test sees a head and reports no more nodes.
			nextNode = table.buckets[index - 1];
		}
		return false;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlink();
		lastReturned = null;
	}

	NodeIterator(NodeTable table) {
		this.table = table;
		this.reset();
	}

	void reset() {
		nextNode = table.buckets[0].nextNode;
		index = 1;
		lastReturned = null;
	}
}
