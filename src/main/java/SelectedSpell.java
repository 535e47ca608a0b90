/**
 * The component of the spell being targeted, stored times -1227416497.
 */
public class SelectedSpell {
	/**
	 * Written by SpellSelector.select and read back by SelectionReset.clear.
	 */
	static int widgetId;
}
