/**
 * Ends spell targeting and undoes SpellSelector.select. The leave script runs through
 * SceneScripts.runScript before the flag and item are cleared. The component is redrawn even when
 * it has no script.
 */
public class SelectionReset {
	/**
	 * Leaves spell targeting, if active: runs the spell component's target-leave script, clears
	 * the selection and redraws the component.
	 */
	static void clear(int guard) {
		if (!client.spellSelected) {
			return;
		}
		LocDefinition2 spell = EntityDefinition.getSubEntry(SelectedSpell.widgetId * 1571453615, client.selectedSpellChild * -1341361471, 2079948707);
		if (spell != null && spell.faceParams != null) {
			ClientCommands event = new ClientCommands();
			event.renderState = spell;
			event.items = spell.faceParams;
			SceneScripts.runScript(event, 200000, 1368523998);
		}
		client.selectedSpellItemId = 1446782177;
		client.spellSelected = false;
		if (spell != null) {
			WidgetInvalidator.invalidate(spell, (byte) 121);
		}
	}
}
