public class DragDrop {
	/**
	 * Ends a component drag over target: runs the target's drag-complete script with the drag's
	 * start position.
	 */
	static void release(LocDefinition2 target, int x, int y, byte guard) {
		if (target == null || target.nodeArgs == null) {
			return;
		}
		ClientCommands event = new ClientCommands();
		event.renderState = target;
		event.depth = x * 373924855;
		event.lastTick = y * 367273113;
		event.items = target.nodeArgs;
		SceneScripts.runScript(event, 200000, 1368523998);
	}
}
