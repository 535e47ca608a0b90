/**
 * The slot of the inventory item selected for "use", stored times -2122393019.
 */
public class SelectedItemSlot {
	/**
	 * The default 0 reads back as slot 0, since zero times anything is zero.
	 */
	static int sequence;
}
