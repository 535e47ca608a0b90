/**
 * Height in pixels of the open right-click menu: 22 plus 15 per row, read times 591650091.
 */
public class MenuSize {
	/**
	 * For example, four rows give 22 + 60 = 82 pixels.
	 */
	static int menuHeight;
}
