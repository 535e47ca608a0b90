/**
 * A keyed node holding one int, e.g. a server override of a component's flags in
 * client.overrideTable.
 */
public class CacheEntry extends Node2 {

	/**
	 * Set by the constructor and read or overwritten in place.
	 */
	int value;

	CacheEntry(int value) {
		this.value = value;
	}
}
