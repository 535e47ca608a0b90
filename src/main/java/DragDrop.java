public class DragDrop {
	/**
	 * Ends a drag: runs the component's drag-complete script with the given position; while it
	 * runs, client.dropTarget names the component it was dropped on.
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
