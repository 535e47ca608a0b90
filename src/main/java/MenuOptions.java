/**
 * Menu text helpers. remap builds a slot-numbered copy of the option texts, and InputQueue.process
 * asks opensMenu how a released, unmoved item's click is handled.
 */
public class MenuOptions {
	/**
	 * The option texts as shown while option remapping is on: each present option is prefixed by
	 * its slot, so "Talk-to" in slot 0 shows as "0: Talk-to". Slots keep their places, and absent
	 * options stay null.
	 */
	static String[] remap(String[] options, int guard) {
		if (options == null) {
			return null;
		}
		// A new array, so the caller's options are never changed.
		String[] remapped = new String[options.length];
		for (int slot = 0; slot < options.length; ++slot) {
			if (options[slot] != null) {
				remapped[slot] = slot + ": " + options[slot];
			}
		}
		return remapped;
	}

	/**
	 * Whether a left click on menu row index opens the menu instead of acting on the row.
	 */
	static boolean opensMenu(int index, int guard) {
		// TODO: the rows that open the menu on a left click are not known yet; until then
		// every row acts directly.
		return false;
	}
}
