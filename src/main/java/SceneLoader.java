/**
 * Holds the locs image array that TileRenderer indexes. It passes LocDefinition2.cacheGrid[x] to
 * ObjectDefinition2.renderLocations only when GameUtils.loadFileGroup accepts x.
 */
public final class SceneLoader {


	static EntityCache[] locs;
	static int loadCount;

	SceneLoader() throws Throwable {
		throw new Error();
	}

	static final void drawItemTile(int x, int y, int width, int height, int plane, int scrollX, int scrollY, int zIndex) {
		if (!GameUtils.loadFileGroup(x, -1527725474)) {
			return;
		}
		ObjectDefinition2.renderLocations(LocDefinition2.cacheGrid[x], -1, y, width, height, plane, scrollX, scrollY, -1068933490);
	}

}
