/**
 * Stores a tile rectangle's minimum and maximum x and y; the copy constructor duplicates all four.
 */
public class TileBounds {

	int minX;
	int minY;
	int maxY;
	int maxX;
	static LocDefinition2 scriptCache;
	static LocDefinition2 scriptBackup;

	TileBounds(TileBounds tile2) {
		minX = tile2.minX * 1;
		minY = 1 * tile2.minY;
		maxX = tile2.maxX * 1;
		maxY = tile2.maxY * 1;
	}

	TileBounds() {
		/* empty */
	}
}
