/**
 * Linked-list node holding a payload, tag, value and volatile state fields.
 */
public class Node {

	public volatile int state;

	Node next;

	public volatile Object cachedObject;

	Object payload;

	int tag;

	public int value;

	Node() {
		state = 0;
	}

}
