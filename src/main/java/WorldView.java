/** Cache cleared with the others, and the world-to-screen projection of the hint arrow. */
public class WorldView {

	static LruCache cache = new LruCache(64);

	/**
	 * Projects the fine point (x, y), height above the ground under it, through the camera of the
	 * last scene draw into client.textX/textY, relative to the viewport; -1 for both when the
	 * point lies behind the near plane.
	 */
	static void projectPoint(int x, int y, int height, int guard) {
		int dx = x - CalendarUtil.cameraX * -1945829689;
		// The ground height under the point, less its lift and the camera height, gives the
		// vertical offset from the camera.
		int dy = Terrain.getHeight(x, y, MapRegionLoader.plane * 1014567787, 1529836391) - height - AnimationLoader.cameraHeight * -392278511;
		int dz = y - SaveData.cameraY * 941812487;
		int pitch = DataRegistry.cameraPitch * -1236188669;
		int yaw = Constants.cameraYaw * 1970239877;
		// The inverse of SettingsStore.updateCamera's orbit: yaw about the vertical axis, then pitch.
		int sin = SineTable.sinTable[yaw & 2047];
		int cos = SineTable.cosTable[yaw & 2047];
		int t = dz * sin + dx * cos >> 16;
		dz = dz * cos - dx * sin >> 16;
		dx = t;
		sin = SineTable.sinTable[pitch & 2047];
		cos = SineTable.cosTable[pitch & 2047];
		t = dy * cos - dz * sin >> 16;
		dz = dy * sin + dz * cos >> 16;
		dy = t;
		// This check also keeps the divisor below at 50 or more.
		if (dz < 50) {
			client.textX = -1 * 492773389;
			client.textY = -1 * 1718206725;
			return;
		}
		int zoom = client.viewportScale * -1142851171;
		// Perspective projection is the centre plus offset times zoom over depth: width 512, dx
		// 100, zoom 512 and dz 1000 give 256 + 51 = 307.
		client.textX = (client.viewportWidth * 1355894443 / 2 + dx * zoom / dz) * 492773389;
		client.textY = (client.viewportHeight * -1426491123 / 2 + dy * zoom / dz) * 1718206725;
	}
}
