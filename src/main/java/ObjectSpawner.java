/**
 * Queues scenery changes sent by the server (add, remove, temporary replacement) in
 * client.pendingObjects as Collision records, one per tile and layer.
 */
public class ObjectSpawner {

	/**
	 * Finds or makes the record for (plane, x, y, layer) and sets the new object: id (-1 removes),
	 * type, orientation, the cycles before it appears and, unless -1, before it is taken away
	 * again. A new record first stores the object now on that tile, to be put back afterwards.
	 */
	static final void spawnObject(int plane, int x, int y, int layer, int id, int type, int orientation, int delay, int endDelay, int guard) {
		Collision spawn = null;
		for (Collision node = (Collision) client.pendingObjects.last(); node != null; node = (Collision) client.pendingObjects.previous()) {
			if (node.widgetId * -2020869743 == plane && node.regionX * -1833070625 == x && node.lastX * -932479135 == y
					&& node.pendingTicks * -623615143 == layer) {
				spawn = node;
				break;
			}
		}
		if (spawn == null) {
			spawn = new Collision();
			spawn.widgetId = plane * 305522545;
			spawn.regionX = x * -1965626337;
			spawn.lastX = y * -930913119;
			spawn.pendingTicks = layer * -1649429271;
			ParamDefinition.updateFrameState(spawn, -1136614669);
			client.pendingObjects.addLast(spawn);
		}
		spawn.ownerId = id;
		spawn.clickTime = type;
		spawn.dragStartX = orientation;
		spawn.blockCount = delay;
		spawn.timeout = endDelay;
	}
}
