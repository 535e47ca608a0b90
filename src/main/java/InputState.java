/** Input flags reset with the session. */
public class InputState {

	static boolean registered;
	static int selectionKey;

	/**
	 * Replaces the stored key without any check of its value.
	 */
	static void setSelectionKey(int key, byte guard) {
		selectionKey = key;
	}
}
