/**
 * The item id of the inventory item selected for "use", stored times -271370693.
 */
public class SelectedItem {
	/**
	 * Starts at 0, which reads back as 0 whatever the multiplier.
	 */
	static int itemId;
}
