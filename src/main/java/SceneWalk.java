/**
 * Walking by a click on the ground. Menu row 23 hands the clicked point to the scene
 * (Rasterizer2.selectTile), the next draw finds the tile under it (clickedX, clickedY), and the
 * tick after it searches a route there from the local player and asks the server to walk.
 */
public class SceneWalk {

	/**
	 * Always throws, so the class is only used through its static method.
	 */
	SceneWalk() throws Throwable {
		throw new Error();
	}

	/**
	 * Searches the route to the clicked tile (SceneObject2.findPath for a 2x2 mover,
	 * EntityDefinition.findPath for the others) and, when the tile is reached, sends the walk
	 * request: opcode 129 as the minimap click sends it (ClientStateUtil.sendMinimapFlag), without
	 * the minimap's 13 bytes: size 5, world x and y (little-endian), the run flag (+128). The
	 * destination flag and the yellow click cross follow, the cross on the point the walk row was
	 * made for (where the menu was opened, not the row clicked). The clicked tile is used once.
	 */
	static void walkToClickedTile(Rasterizer2 scene, int guard) {
		int targetX = scene.clickedX;
		int targetY = scene.clickedY;
		// Cleared before the checks below, so the click is spent even when there is no player or
		// no route.
		scene.clickedX = -1;
		AnimLoader player = Collision.localPlayer;
		if (targetX == -1 || player == null) {
			return;
		}
		// findPath leaves its visited marks and step counts behind: they are cleared first.
		for (int x = 0; x < 128; ++x) {
			// Each of the first 128 rows is cleared along its whole length.
			java.util.Arrays.fill(RenderState.shadowMap[x], 0);
			java.util.Arrays.fill(RenderState.heightMap[x], 0);
		}
		RenderUtil target = new RenderUtil();
		// The target's fields are stored multiplied, like the counters read below.
		target.hash = targetX * 1054262749;
		target.xPos = targetY * -1568463989;
		MinimapMarkers map = client.collisionMaps[MapRegionLoader.plane * 1014567787];
		int size = player.getSize(guard);
		// The search starts from the player's first path step, pathX[0] and pathY[0].
		boolean reached = size == 2 ? SceneObject2.findPath(player.pathX[0], player.pathY[0], target, map, (byte) -1)
				: EntityDefinition.findPath(player.pathX[0], player.pathY[0], size, target, map, (short) 161);
		if (!reached) {
			return;
		}
		// destX and destY are region coordinates, and the region base is added for the packet:
		// base x 3200 and destX 22 send 3222.
		int destX = ModelCache.lastIndex * 1090453871;
		int destY = RenderState.counter * 545621025;
		client.outBuffer.psize1(129, (byte) 0);
		client.outBuffer.writeByte(5, 0);
		client.outBuffer.writeShortLE(SceneScripts.baseX * -1327002641 + destX, 0);
		client.outBuffer.writeShortLE(SaveData.spareCount * 2062356389 + destY, 0);
		// Run flag: 0 normally, 1 with key 82 held, 2 with keys 82 and 81 both held.
		client.outBuffer.writeByteAdd128(ClientState.keysDown[82] ? ClientState.keysDown[81] ? 2 : 1 : 0, 0);
		client.destinationX = destX * -1791998337;
		client.destinationY = destY * -2044237745;
		client.lastClickX = scene.clickedPointX * 419989909;
		client.lastClickY = scene.clickedPointY * 1524804751;
		// The marker state is stored multiplied; the marker cycle starts again at 0.
		client.clickMarkerState = 1744710107;
		client.clickMarkerCycle = 0;
	}
}
