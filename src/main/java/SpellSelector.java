/**
 * Starts spell targeting and is undone by SelectionReset.clear. The enter script runs through
 * SceneScripts.runScript first. Each selection value is then stored multiplied into its static.
 * SelectedSpell.widgetId is the value clear later reads to find the same component again.
 */
public class SpellSelector {
	/**
	 * Enters spell targeting: runs the spell component's target-enter script, then stores the
	 * component (widget id and child), its target flags and the item it uses, and redraws it.
	 */
	static void select(int widgetId, int child, int targetFlags, int itemId, int guard) {
		LocDefinition2 spell = EntityDefinition.getSubEntry(widgetId, child, 2079948707);
		if (spell != null && spell.fifthHookArgs != null) {
			ClientCommands event = new ClientCommands();
			event.renderState = spell;
			event.items = spell.fifthHookArgs;
			SceneScripts.runScript(event, 200000, 1368523998);
		}
		client.selectedSpellItemId = itemId * -1446782177;
		client.spellSelected = true;
		SelectedSpell.widgetId = widgetId * -1227416497;
		client.selectedSpellChild = child * 882318657;
		MathUtils.spellTargetFlags = targetFlags * -1887128581;
		if (spell != null) {
			WidgetInvalidator.invalidate(spell, (byte) 121);
		}
	}
}
