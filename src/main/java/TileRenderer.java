/*
 * Draws the minimap into ComponentBase.minimapImage, and offers three helpers: an RGB blend, an
 * accent fold to ASCII and a ByteArray factory over the disk cache. buildMinimap saves the
 * Rasterizer target and points it at the minimap image. It paints tile colours on a first pass and
 * calls drawTileDecor on a second. It then gathers map icons into client arrays and restores the
 * saved target. drawTileDecor writes straight into the minimap pixel array and reads images from
 * SceneLoader.locs. The class holds only static state and cannot be instantiated.
 */
import java.util.HashMap;

public class TileRenderer {

	protected static Pacer frameBuffer;
	static int[][][] sceneTiles;
	/**
	 * createFrame indexes this by frameIndex, so it needs a slot for every frame requested while
	 * cacheDataFile is set.
	 */
	public static ChunkBuffer[] mapDefs;
	// The disk cache data file shared by all archives; null when no disk cache could be opened.
	public static ChunkBuffer cacheDataFile;

	static {
		new HashMap<>();
	}

	TileRenderer() throws Throwable {
		throw new Error();
	}

	/**
	 * Redraws the minimap image for plane: each tile a 4x4 cell in its minimap colour (tiles flagged
	 * 8 on the plane above are shown too), then the wall and scenery markers, and lists the map
	 * function icons of the ground decor in client.mapIconX/mapIconY/mapIcons (count
	 * client.mapIconCount).
	 */
	static final void buildMinimap(int plane) {
		// The image is cleared to 0, which is also the colour that pass 0 leaves unpainted.
		int[] pixels = ComponentBase.minimapImage.pixels;
		java.util.Arrays.fill(pixels, 0);
		// The current Rasterizer target is saved here and rebound at the end. Without that, later
		// drawing would land in the minimap image.
		int[] savedPixels = Rasterizer.pixels;
		int savedWidth = Rasterizer.width;
		int savedHeight = Rasterizer.height;
		ComponentBase.minimapImage.setRaster();
		// The markers go on after all the tiles, so no tile covers a map-scene image.
		for (int pass = 0; pass < 2; ++pass) {
			// Only tiles 1..102 on each axis are drawn, so the outer ring of the 104 by 104 grid
			// is skipped. Each tile is a 4-pixel cell offset by 48, with y flipped: tile y=102
			// lands at row 52 and y=1 at row 456.
			for (int x = 1; x < 103; ++x) {
				for (int y = 1; y < 103; ++y) {
					for (int level = plane; level <= plane + 1 && level < 4; ++level) {
						// On plane itself, a tile shows when flag bits 8 and 16 are both clear. On
						// the plane above, it shows only when bit 8 is set, and levels stop at 3.
						if (level == plane ? (MapRegionLoader.tileFlags[level][x][y] & 24) == 0 : (MapRegionLoader.tileFlags[level][x][y] & 8) != 0) {
							int colour = SceneHelper2.tileCache.tileColors[level][x][y];
							if (pass == 1) {
								// Arguments go as (level, x, y), which drawTileDecor receives in
								// its x, y and plane parameters.
								drawTileDecor(level, x, y, 15658734, 15597568, -1263934768);
							} else if (colour != 0) {
								Rasterizer.fillRect(48 + x * 4, 48 + (103 - y) * 4, 4, 4, colour);
							}
						}
					}
				}
			}
		}
		int icons = 0;
		// Icons scan the full 0..103 grid, stop once mapIconX is full, and skip icon ids outside
		// spriteSlots.
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				int tag = SceneHelper2.tileCache.getFloorDecorationTag(plane, x, y);
				if (tag != 0 && icons < client.mapIconX.length) {
					// The location id is read from tag bits 14 to 28.
					int icon = LocDefinitionLoader.load(tag >> 14 & 0x7fff, (byte) -1).mapIconId * -854824943;
					if (icon >= 0 && icon < RenderMode.spriteSlots.length) {
						client.mapIconX[icons] = x;
						client.mapIconY[icons] = y;
						client.mapIcons[icons++] = RenderMode.spriteSlots[icon];
					}
				}
			}
		}
		client.mapIconCount = icons * 1074048957;
		Rasterizer.bind(savedPixels, savedWidth, savedHeight);
	}

	/**
	 * Callers pass (level, tileX, tileY), so here x is the level, y the tile x and plane the tile
	 * y. The pixel offset is built from the last two.
	 */
	static final void drawTileDecor(int x, int y, int plane, int colorA, int colorB, int pass) {
		int entityType = SceneHelper2.tileCache.getWallTag(x, y, plane);
		if (0 != entityType) {
			if (pass >= -1263934767) {
				return;
			}
			int entityConfig = SceneHelper2.tileCache.getObjectConfig(x, y, plane, entityType);
			// rotation is config bits 6-7 and shape is bits 0-4. Positive tags take colorB, others
			// colorA.
			int rotation = entityConfig >> 6 & 0x3;
			int shape = entityConfig & 0x1f;
			int color = colorA;
			if (entityType > 0) {
				color = colorB;
			}
			int[] drawBuffer = ComponentBase.minimapImage.pixels;
			// The image is 512 pixels wide, so +512 steps one row down. 24624 is 48*512+48, which
			// makes offset the top-left pixel of the cell that buildMinimap fills; for example,
			// tile (1, 102) gives 26676, row 52 column 52.
			int offset = 24624 + y * 4 + 2048 * (103 - plane);
			LocationDefinition def = LocDefinitionLoader.load(entityType >> 14 & 0x7fff, (byte) -1);
			// A location with a map-scene image draws that image, centred against values derived
			// from resizeX and resizeY, instead of lines. An empty locs slot draws nothing.
			if (def.animationSpeed * 1139640509 != -1) {
				EntityCache cache = SceneLoader.locs[def.animationSpeed * 1139640509];
				if (null != cache) {
					int x1 = (def.resizeX * -1112122140 - cache.width) / 2 + y * 4 + 48;
					int y1 = (def.resizeY * 1843763900 - cache.height) / 2 + (48 + 4 * (104 - plane - def.resizeY * 1534682799));
					cache.draw(x1, y1);
				}
			} else {
				// straight edges are drawn for shapes 0 and 2 only
				if (0 == shape || shape == 2) {
					// Rotation 0 marks the left column, 1 the top row, 2 the right column and 3
					// the bottom row of the 4 by 4 cell.
					if (0 == rotation) {
						drawBuffer[offset] = color;
						drawBuffer[512 + offset] = color;
						drawBuffer[1024 + offset] = color;
						drawBuffer[offset + 1536] = color;
					} else if (1 == rotation) {
						drawBuffer[offset] = color;
						drawBuffer[offset + 1] = color;
						drawBuffer[offset + 2] = color;
						drawBuffer[offset + 3] = color;
					} else if (rotation == 2) {
						drawBuffer[offset + 3] = color;
						drawBuffer[offset + 3 + 512] = color;
						drawBuffer[offset + 3 + 1024] = color;
						drawBuffer[1536 + offset + 3] = color;
					} else if (3 == rotation) {
						drawBuffer[1536 + offset] = color;
						drawBuffer[1536 + offset + 1] = color;
						drawBuffer[offset + 1536 + 2] = color;
						drawBuffer[1536 + offset + 3] = color;
					}
				}
				// Shape 3 marks a single corner pixel: top-left, top-right, bottom-right or
				// bottom-left for rotations 0 to 3.
				if (3 == shape) {
					if (0 == rotation) {
						drawBuffer[offset] = color;
					} else if (1 == rotation) {
						drawBuffer[offset + 3] = color;
					} else if (rotation == 2) {
						drawBuffer[offset + 3 + 1536] = color;
					} else if (rotation == 3) {
						drawBuffer[offset + 1536] = color;
					}
				}
				// Shape 2 adds the next edge clockwise, so rotation 0 yields left plus top, 1 top
				// plus right, and so on.
				if (shape == 2) {
					if (rotation == 3) {
						drawBuffer[offset] = color;
						drawBuffer[offset + 512] = color;
						drawBuffer[1024 + offset] = color;
						drawBuffer[offset + 1536] = color;
					} else if (rotation == 0) {
						drawBuffer[offset] = color;
						drawBuffer[offset + 1] = color;
						drawBuffer[offset + 2] = color;
						drawBuffer[offset + 3] = color;
					} else if (1 == rotation) {
						drawBuffer[offset + 3] = color;
						drawBuffer[offset + 3 + 512] = color;
						drawBuffer[offset + 3 + 1024] = color;
						drawBuffer[1536 + offset + 3] = color;
					} else if (2 == rotation) {
						drawBuffer[offset + 1536] = color;
						drawBuffer[offset + 1536 + 1] = color;
						drawBuffer[offset + 1536 + 2] = color;
						drawBuffer[offset + 1536 + 3] = color;
					}
				}
			}
		}
		// Scenery follows the same image rule. Without an image, only shape 9 is drawn.
		entityType = SceneHelper2.tileCache.getGameObjectTag(x, y, plane);
		if (entityType != 0) {
			if (pass >= -1263934767) {
				throw new IllegalStateException();
			}
			int entityConfig = SceneHelper2.tileCache.getObjectConfig(x, y, plane, entityType);
			int rotation = entityConfig >> 6 & 0x3;
			int shape = entityConfig & 0x1f;
			LocationDefinition def = LocDefinitionLoader.load(entityType >> 14 & 0x7fff, (byte) -1);
			if (-1 != 1139640509 * def.animationSpeed) {
				EntityCache cache = SceneLoader.locs[1139640509 * def.animationSpeed];
				if (null != cache) {
					int x1 = (def.resizeX * -1112122140 - cache.width) / 2;
					int y1 = (def.resizeY * 1843763900 - cache.height) / 2;
					cache.draw(48 + y * 4 + x1, 48 + 4 * (104 - plane - def.resizeY * 1534682799) + y1);
				}
			} else if (shape == 9) {
				// diagonal wall
				int color = 15658734;
				if (entityType > 0) {
					color = 15597568;
				}
				int[] drawBuffer = ComponentBase.minimapImage.pixels;
				int offset = 24624 + y * 4 + 2048 * (103 - plane);
				// Rotations 0 and 2 run from bottom-left to top-right, and 1 and 3 from top-left
				// to bottom-right, always in the fixed colours rather than colorA and colorB.
				if (0 == rotation || rotation == 2) {
					drawBuffer[offset + 1536] = color;
					drawBuffer[1024 + offset + 1] = color;
					drawBuffer[offset + 512 + 2] = color;
					drawBuffer[offset + 3] = color;
				} else {
					drawBuffer[offset] = color;
					drawBuffer[512 + offset + 1] = color;
					drawBuffer[1024 + offset + 2] = color;
					drawBuffer[offset + 1536 + 3] = color;
				}
			}
		}
		// Ground decor draws only its map-scene image, if it has one; no lines are drawn for it.
		entityType = SceneHelper2.tileCache.getFloorDecorationTag(x, y, plane);
		if (0 != entityType) {
			if (pass >= -1263934767) {
				throw new IllegalStateException();
			}
			LocationDefinition def = LocDefinitionLoader.load(entityType >> 14 & 0x7fff, (byte) -1);
			if (def.animationSpeed * 1139640509 != -1) {
				EntityCache cache = SceneLoader.locs[def.animationSpeed * 1139640509];
				if (null != cache) {
					int x1 = (-1112122140 * def.resizeX - cache.width) / 2;
					int y1 = (1843763900 * def.resizeY - cache.height) / 2;
					cache.draw(48 + y * 4 + x1, 48 + 4 * (104 - plane - 1534682799 * def.resizeY) + y1);
				}
			}
		}
	}

	// blends two RGB colours, weight being the share of colorB out of 256
	static final int blendColor(int colorA, int colorB, int weight, byte unused) {
		// Red and blue are scaled together and green separately, each landing 8 bits up, and
		// masking drops the carry from the low byte. For example, blending black into white at
		// weight 128 gives 0x7F7F7F.
		int alpha = 256 - weight;
		int rb = (colorB & 0xFF00FF) * weight + alpha * (colorA & 0xFF00FF) & ~0xFF00FF;
		int g = alpha * (colorA & 0xFF00) + (colorB & 0xFF00) * weight & 0xFF0000;
		return (rb + g) >> 8;
	}

	public static char foldToAscii(char c, int unused, int pass) {
		if (c >= '\u00c0' && pass >= -2093403587) {
			throw new IllegalStateException();
		}
		// Letters in U+00C0..U+00FF fold to their base letter, and U+00DF folds to 's'. Codes
		// outside the listed ranges, such as U+00D7 or U+00F8, come back unchanged.
		if (c >= '\u00c0' && c <= '\u00ff') {
			if (c >= '\u00c0' && c <= '\u00c6') {
				return 'A';
			} else if ('\u00c7' == c) {
				return 'C';
			} else if (c >= '\u00c8' && c <= '\u00cb') {
				return 'E';
			} else if (c >= '\u00cc' && c <= '\u00cf') {
				return 'I';
			} else if ('\u00d1' == c) {
				return 'N';
			} else if (c >= '\u00d2' && c <= '\u00d6') {
				return 'O';
			} else if (c >= '\u00d9' && c <= '\u00dc') {
				return 'U';
			} else if ('\u00dd' == c) {
				return 'Y';
			} else if (c == '\u00df') {
				return 's';
			} else if (c >= '\u00e0' && c <= '\u00e6') {
				return 'a';
			} else if (c == '\u00e7') {
				return 'c';
			} else if (c >= '\u00e8' && c <= '\u00eb') {
				return 'e';
			} else if (c >= '\u00ec' && c <= '\u00ef') {
				return 'i';
			} else if (c == '\u00f1') {
				return 'n';
			} else if (c >= '\u00f2' && c <= '\u00f6') {
				return 'o';
			} else if (c >= '\u00f9' && c <= '\u00fc') {
				return 'u';
			} else if (c == '\u00fd') {
				return 'y';
			} else if ('\u00ff' == c) {
				return 'y';
			}
		}
		// Above U+00FF, only U+0152, U+0153 and U+0178 are folded.
		if (c == '\u0152') {
			return 'O';
		} else if ('\u0153' == c) {
			return 'o';
		} else {
			return '\u0178' == c ? 'Y' : c;
		}
	}

	/**
	 * Wraps frameIndex in a ByteArray over Projectile.pool; the three flags pass through
	 * unchanged.
	 */
	static ByteArray createFrame(int frameIndex, boolean high, boolean isMobile, boolean padded, byte unused) {
		SpriteCache cache = null;
		if (null != cacheDataFile) {
			// mapDefs[frameIndex] is only read when a data file exists; otherwise ByteArray receives a
			// null cache.
			cache = new SpriteCache(frameIndex, cacheDataFile, mapDefs[frameIndex], 1000000);
		}
		return new ByteArray(cache, Projectile.pool, frameIndex, high, isMobile, padded);
	}

}
