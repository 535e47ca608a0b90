/**
 * Tests on a component's click mask (CryptoUtils.lookupValue).
 */
public class WidgetFlags {

	/**
	 * Bit 30: the component's items may be dragged.
	 */
	static boolean canDrag(int flags, byte guard) {
		// The & 1 keeps bit 30 alone, so the sign bit never matters.
		return (flags >> 30 & 1) != 0;
	}
}
