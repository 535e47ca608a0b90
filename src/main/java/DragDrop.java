/**
 * Runs a component's drag-complete handler: release passes the component's nodeArgs and the drop
 * position to run, which does nothing for a null handler and otherwise packs the component,
 * position and handler into a ClientCommands event for SceneScripts.runScript.
 */
public class DragDrop {
	/**
	 * Ends a drag: runs the component's drag-complete script with the given position; while it
	 * runs, client.dropTarget names the component it was dropped on.
	 */
	static void release(LocDefinition2 target, int x, int y, byte guard) {
		if (target != null) {
			run(target, target.nodeArgs, x, y);
		}
	}

	/** Runs one of the component's drag handlers (none when null) with the pointer's position. */
	static void run(LocDefinition2 component, Object[] handler, int x, int y) {
		if (handler == null) {
			return;
		}
		ClientCommands event = new ClientCommands();
		event.renderState = component;
		event.depth = x * 373924855;
		event.lastTick = y * 367273113;
		event.items = handler;
		SceneScripts.runScript(event, 200000, 1368523998);
	}
}
