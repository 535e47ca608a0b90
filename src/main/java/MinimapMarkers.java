/**
 * Collision map of one plane: one flag word per tile. Bits 0-7 are wall sides and corners
 * (the same shifted up by 9 when they also block projectiles), 0x100 an object (0x20000 also
 * blocking projectiles), 0x40000 a floor decoration, 0x200000 a blocked floor and 0x1000000 a tile
 * not yet loaded; the border is fully blocked.
 */
public class MinimapMarkers {

	// Wall flags per type group (0 straight, 1 diagonal/corner, 2 L-corner) and orientation: pairs
	// of (dx, dy, flag).
	static final int[][][] WALL_FLAGS = {
		{{0, 0, 0x80, -1, 0, 0x8}, {0, 0, 0x2, 0, 1, 0x20}, {0, 0, 0x8, 1, 0, 0x80}, {0, 0, 0x20, 0, -1, 0x2}},
		{{0, 0, 0x1, -1, 1, 0x10}, {0, 0, 0x4, 1, 1, 0x40}, {0, 0, 0x10, 1, -1, 0x1}, {0, 0, 0x40, -1, -1, 0x4}},
		{{0, 0, 0x82, -1, 0, 0x8, 0, 1, 0x20}, {0, 0, 0xa, 0, 1, 0x20, 1, 0, 0x80}, {0, 0, 0x28, 1, 0, 0x80, 0, -1, 0x2},
			{0, 0, 0xa0, 0, -1, 0x2, -1, 0, 0x8}}
	};

	/**
	 * Grid offsets used when turning incoming coordinates into indices. The constructor sets both
	 * to 0, which leaves coordinates unchanged.
	 */
	int offsetX;
	int offsetY;
	int width;
	int height;
	/**
	 * Indexed [x][y], width by height.
	 */
	public int[][] flags;

	public MinimapMarkers(int width, int height) {
		this.offsetX = 0;
		this.offsetY = 0;
		this.width = width;
		this.height = height;
		this.flags = new int[width][height];
		this.reset((byte) 0);
	}

	public void reset(byte guard) {
		for (int x = 0; x < this.width; ++x) {
			for (int y = 0; y < this.height; ++y) {
				// Column and row 0 and the last five columns and rows stay fully blocked. With
				// width 104, x = 0 and x = 99..103 get 0xffffff and the rest get 0x1000000.
				if (x != 0 && y != 0 && x < this.width - 5 && y < this.height - 5) {
					this.flags[x][y] = 0x1000000;
				} else {
					this.flags[x][y] = 0xffffff;
				}
			}
		}
	}

	private void applyWall(int x, int y, int type, int orientation, boolean blocksProjectiles, boolean add) {
		x -= 1968803523 * this.offsetX;
		y -= 2040714793 * this.offsetY;
		int group;
		// Types 1 and 3 share the diagonal group; any other type changes nothing.
		if (type == 0) {
			group = 0;
		} else if (type == 1 || type == 3) {
			group = 1;
		} else if (type == 2) {
			group = 2;
		} else {
			return;
		}
		// orientation & 3 keeps larger values in range. Each entry also marks the facing side of
		// the neighbouring tile: a straight wall at orientation 0 sets 0x80 here and 0x8 on the
		// tile at x - 1.
		int[] entries = WALL_FLAGS[group][orientation & 3];
		for (int i = 0; i < entries.length; i += 3) {
			int flag = entries[i + 2];
			if (blocksProjectiles) {
				// Example: 0x80 becomes 0x10080.
				flag |= flag << 9;
			}
			if (add) {
				this.flags[x + entries[i]][y + entries[i + 1]] |= flag;
			} else {
				this.flags[x + entries[i]][y + entries[i + 1]] &= ~flag;
			}
		}
	}

	private void applyObject(int x, int y, int sizeX, int sizeY, boolean blocksProjectiles, boolean add) {
		int flag = 0x100;
		if (blocksProjectiles) {
			flag |= 0x20000;
		}
		x -= 1968803523 * this.offsetX;
		y -= 2040714793 * this.offsetY;
		// Tiles of the footprint that fall outside the grid are skipped.
		for (int tileX = x; tileX < x + sizeX; ++tileX) {
			if (tileX >= 0 && tileX < this.width) {
				for (int tileY = y; tileY < sizeY + y; ++tileY) {
					if (tileY >= 0 && tileY < this.height) {
						if (add) {
							this.flags[tileX][tileY] |= flag;
						} else {
							this.flags[tileX][tileY] &= ~flag;
						}
					}
				}
			}
		}
	}

	/**
	 * markObject uses sizeX and sizeY as given; only removeObject turns them by orientation.
	 */
	void markWall(int x, int y, int type, int orientation, boolean blocksProjectiles, int guard) {
		this.applyWall(x, y, type, orientation, blocksProjectiles, true);
	}

	void markObject(int x, int y, int sizeX, int sizeY, boolean blocksProjectiles, int guard) {
		this.applyObject(x, y, sizeX, sizeY, blocksProjectiles, true);
	}

	void markFloor(int x, int y, byte guard) {
		// Sets only the floor-decoration bit; removeFloorDecoration clears that same bit and
		// nothing else.
		this.flags[x - 1968803523 * this.offsetX][y - 2040714793 * this.offsetY] |= 0x40000;
	}

	void block(int x, int y, int guard) {
		// Within this class only reset clears this blocked-floor bit again.
		this.flags[x - 1968803523 * this.offsetX][y - 2040714793 * this.offsetY] |= 0x200000;
	}

	void removeWall(int x, int y, int type, int orientation, boolean blocksProjectiles, int guard) {
		this.applyWall(x, y, type, orientation, blocksProjectiles, false);
	}

	void removeObject(int x, int y, int sizeX, int sizeY, int orientation, boolean blocksProjectiles, int guard) {
		// Orientations 1 and 3 swap the footprint, so a 2 by 3 object clears 3 by 2 tiles.
		if (orientation == 1 || orientation == 3) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		this.applyObject(x, y, sizeX, sizeY, blocksProjectiles, false);
	}

	void removeFloorDecoration(int x, int y, byte guard) {
		this.flags[x - 1968803523 * this.offsetX][y - 2040714793 * this.offsetY] &= ~0x40000;
	}
}
