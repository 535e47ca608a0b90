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
		// Searching from the newest record finds one already queued for this tile and layer, so a
		// second change there reuses it and keeps the object first stored.
		for (Collision node = (Collision) client.pendingObjects.last(); node != null; node = (Collision) client.pendingObjects.previous()) {
			if (node.widgetId * -2020869743 == plane && node.regionX * -1833070625 == x && node.lastX * -932479135 == y
					&& node.pendingTicks * -623615143 == layer) {
				spawn = node;
				break;
			}
		}
		if (spawn == null) {
			spawn = new Collision();
			// The position is kept in widgetId, regionX, lastX and pendingTicks, and is read back
			// the same way as in the search above.
			spawn.widgetId = plane * 305522545;
			spawn.regionX = x * -1965626337;
			spawn.lastX = y * -930913119;
			spawn.pendingTicks = layer * -1649429271;
			ParamDefinition.updateFrameState(spawn, -1136614669);
			client.pendingObjects.addLast(spawn);
		}
		// Setting delay and endDelay on a reused record restarts both countdowns.
		spawn.ownerId = id;
		spawn.clickTime = type;
		spawn.dragStartX = orientation;
		spawn.blockCount = delay;
		spawn.timeout = endDelay;
	}

	/**
	 * Each tick: counts down every queued change; at 0 the new object is put on its tile (or the
	 * old one removed), and when its end delay runs out the object stored first is put back.
	 */
	static final void process(int guard) {
		for (Collision spawn = (Collision) client.pendingObjects.first(); spawn != null; spawn = (Collision) client.pendingObjects.next()) {
			int plane = spawn.widgetId * -2020869743;
			int x = spawn.regionX * -1833070625;
			int y = spawn.lastX * -932479135;
			int layer = spawn.pendingTicks * -623615143;
			// Both counters stop at 0, and blockCount is set to -1 once the new object is placed,
			// so it is placed only once.
			if (spawn.timeout > 0) {
				--spawn.timeout;
			}
			if (spawn.blockCount > 0) {
				--spawn.blockCount;
			}
			// With delay 2 and endDelay 5, the object is placed on the second tick and the old one
			// is put back on the fifth; delay 1 with endDelay 0 does both on the first tick.
			if (spawn.blockCount == 0) {
				SceneObject2.handleTileAction(plane, layer, x, y, spawn.ownerId, spawn.dragStartX, spawn.clickTime, (byte) 0);
				spawn.blockCount = -1;
			}
			if (spawn.timeout == 0) {
				// The stored lastY, regionId and hoverTime give the object to put back.
				SceneObject2.handleTileAction(plane, layer, x, y, spawn.lastY * -338808815, spawn.regionId * -464207911, spawn.hoverTime * -1393593867, (byte) 0);
				spawn.unlink();
			} else if (spawn.blockCount == -1 && spawn.timeout < 0) {
				spawn.unlink();
			}
		}
	}
}
