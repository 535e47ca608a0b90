/**
 * The 3D scene: for each plane and tile of the loaded area, the terrain (heights, levels, flags),
 * the wall, wall decoration, floor decoration and up to five game objects with their tags and
 * configs, plus the temporary entities (actors, projectiles) added for one draw. The statics hold
 * the occluders and the visibility settings shared by all scenes.
 */
public class Rasterizer2 {

	/**
	 * Per-tile limit on game objects; addGameObject refuses a footprint if any of its tiles is
	 * already full.
	 */
	static final int MAX_OBJECTS = 5;
	/**
	 * For each plane, a flat list of seven ints per occluder: type, min and max x, min and max y,
	 * min and max z.
	 */
	static int[][] occluders = new int[4][];
	/**
	 * Number of records in use in each plane's list; clear resets it to zero but keeps the arrays.
	 */
	static int[] occluderCounts = new int[4];
	static int[] viewportZooms;
	static int minZoom;
	static int maxZoom;
	static int viewportWidth;
	static int viewportHeight;

	int planes;
	int width;
	int length;
	/**
	 * Corner heights indexed [plane][x][y]; the caller's array is stored as given.
	 */
	int[][][] heights;
	/**
	 * Level each tile is drawn at; clear starts every tile at its own plane.
	 */
	int[][][] tileLevels;
	int[][][] tileColors;
	/**
	 * -1 means no texture.
	 */
	int[][][] tileTextures;
	// Shaded HSL colours of each tile's corners (south-west, south-east, north-east, north-west).
	int[][][][] tileCorners;
	// Ground item piles: the top, middle and bottom item's renderable, and the pile's tag.
	Renderable[][][][] itemPiles;
	/**
	 * Tag of each tile's item pile; draw passes it when the pile's items are queued.
	 */
	int[][][] itemPileTags;
	/**
	 * Incremented on each draw; objects remember the cycle they were queued in, so an object
	 * listed on several tiles is drawn only once.
	 */
	int drawCycle;
	/**
	 * Tiles marked by markBridge, indexed [x][y] with no plane.
	 */
	boolean[][] bridges;
	/**
	 * Lowest plane that draw renders.
	 */
	int minPlane;
	MapSection[][][] walls;
	WallDecoration[][][] wallDecorations;
	SceneObject[][][] floorDecorations;
	/**
	 * Per tile, up to MAX_OBJECTS entries; an object spanning several tiles appears in the list of
	 * each one.
	 */
	ScriptRunner[][][][] objects;
	int[][][][] objectTags;
	int[][][][] objectConfigs;
	int[][][] objectCounts;
	/**
	 * Config of each tile's wall, returned by getObjectConfig when the wall's tag matches.
	 */
	int[][][] wallConfigs;
	/**
	 * Grows by doubling; entityData holds six ints per entity: plane, x, y, height, orientation
	 * and tag.
	 */
	Renderable[] entities = new Renderable[100];
	int[] entityData = new int[100 * 6];
	int entityCount;
	/**
	 * Light direction from the last applyLighting, used by lit.
	 */
	int lightX;
	int lightY;
	int lightZ;
	/**
	 * -1 means no click is pending; draw sets it back to -1 after every frame.
	 */
	int selectedPlane = -1;
	/**
	 * Click point relative to the view, set by selectTile.
	 */
	int selectedX;
	int selectedY;
	// The tile a draw found under the selected point, -1 when none; the tick walks there (SceneWalk).
	// The point in the frame, where the click cross goes.
	int clickedX = -1;
	int clickedY = -1;
	/**
	 * In the same coordinates as the projected tile corners.
	 */
	int clickedPointX;
	int clickedPointY;

	public Rasterizer2(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		// Every per-tile array is sized planes by width by length.
		this.tileLevels = new int[planes][width][length];
		this.tileColors = new int[planes][width][length];
		this.tileTextures = new int[planes][width][length];
		this.tileCorners = new int[planes][width][length][];
		this.itemPiles = new Renderable[planes][width][length][];
		this.itemPileTags = new int[planes][width][length];
		this.bridges = new boolean[width][length];
		this.walls = new MapSection[planes][width][length];
		this.wallDecorations = new WallDecoration[planes][width][length];
		this.floorDecorations = new SceneObject[planes][width][length];
		this.objects = new ScriptRunner[planes][width][length][];
		this.objectTags = new int[planes][width][length][];
		this.objectConfigs = new int[planes][width][length][];
		this.objectCounts = new int[planes][width][length];
		this.wallConfigs = new int[planes][width][length];
		// Needed because Java's default 0 is wrong for tileTextures (-1) and for tileLevels above
		// plane 0.
		this.clear();
	}

	/**
	 * Stores the pitch zoom table and the viewport the visibility of tiles is worked out for.
	 */
	static void setViewport(int[] zooms, int minZoom, int maxZoom, int width, int height) {
		viewportZooms = zooms;
		Rasterizer2.minZoom = minZoom;
		Rasterizer2.maxZoom = maxZoom;
		viewportWidth = width;
		viewportHeight = height;
		// Which tiles are seen is worked out on each draw, by projecting them (see draw).
	}

	/**
	 * Adds an occluding surface (type 1 x-aligned wall, 2 y-aligned wall, 4 floor) in world units.
	 */
	static void addOccluder(int plane, int type, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
		int[] list = occluders[plane];
		int count = occluderCounts[plane];
		// The list grows by 16 records at a time and the used part is copied: with 16 records in a
		// 112-int list, the next add needs 119 ints and gets a 224-int list.
		if (list == null || list.length < (count + 1) * 7) {
			int[] grown = new int[(count + 16) * 7];
			if (list != null) {
				System.arraycopy(list, 0, grown, 0, count * 7);
			}
			occluders[plane] = list = grown;
		}
		int offset = count * 7;
		list[offset] = type;
		list[offset + 1] = minX;
		list[offset + 2] = maxX;
		list[offset + 3] = minY;
		list[offset + 4] = maxY;
		list[offset + 5] = minZ;
		list[offset + 6] = maxZ;
		occluderCounts[plane] = count + 1;
	}

	void clear() {
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					this.walls[plane][x][y] = null;
					this.wallDecorations[plane][x][y] = null;
					this.floorDecorations[plane][x][y] = null;
					this.objects[plane][x][y] = null;
					this.objectTags[plane][x][y] = null;
					this.objectConfigs[plane][x][y] = null;
					this.objectCounts[plane][x][y] = 0;
					// Each tile starts at its own plane's level.
					this.tileLevels[plane][x][y] = plane;
					this.tileColors[plane][x][y] = 0;
					this.tileTextures[plane][x][y] = -1;
					this.tileCorners[plane][x][y] = null;
					this.itemPiles[plane][x][y] = null;
				}
			}
			// Occluders are static, so clearing any scene empties the shared lists.
			occluderCounts[plane] = 0;
		}
		for (int x = 0; x < this.width; ++x) {
			for (int y = 0; y < this.length; ++y) {
				this.bridges[x][y] = false;
			}
		}
		this.minPlane = 0;
		// Temporary entities are dropped too.
		this.entityCount = 0;
	}

	void setMinPlane(int plane) {
		this.minPlane = plane;
	}

	void setTileLevel(int plane, int x, int y, int level) {
		this.tileLevels[plane][x][y] = level;
	}

	void markBridge(int x, int y) {
		this.bridges[x][y] = true;
	}

	/**
	 * Stores a tile's paint: the overlay colour when there is one, else the underlay colour, and
	 * the shaded corner colours to draw it with (the overlay's when it has one). The tile is drawn
	 * as a whole square whatever its overlay shape.
	 */
	void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw,
			int underlaySw, int underlaySe, int underlayNe, int underlayNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw,
			int underlayRgb, int overlayRgb) {
		// A zero overlay colour means there is no overlay, so the underlay colour is stored.
		this.tileColors[plane][x][y] = overlayRgb != 0 ? overlayRgb : underlayRgb;
		this.tileTextures[plane][x][y] = texture;
		// When the first overlay corner equals 12345678, the underlay corners are used instead;
		// when the chosen first corner equals it, no corners are stored and draw skips the tile.
		boolean overlay = overlayRgb != 0 && overlaySw != 12345678;
		int[] corners = overlay ? new int[] {overlaySw, overlaySe, overlayNe, overlayNw} : new int[] {underlaySw, underlaySe, underlayNe, underlayNw};
		this.tileCorners[plane][x][y] = corners[0] == 12345678 ? null : corners;
	}

	/**
	 * Lights the scenery kept unlit (Model renderables) with the given light direction.
	 */
	void applyLighting(int x, int y, int z) {
		// Stored first, because lit reads these fields for every model below.
		this.lightX = x;
		this.lightY = y;
		this.lightZ = z;
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int tileX = 0; tileX < this.width; ++tileX) {
				for (int tileY = 0; tileY < this.length; ++tileY) {
					MapSection wall = this.walls[plane][tileX][tileY];
					if (wall != null) {
						// Each slot is replaced by what lit returns; renderables that are not a
						// Model pass through unchanged.
						wall.next = this.lit(wall.next);
						wall.prev = this.lit(wall.prev);
					}
					WallDecoration decoration = this.wallDecorations[plane][tileX][tileY];
					if (decoration != null) {
						decoration.decorA = this.lit(decoration.decorA);
						decoration.decorB = this.lit(decoration.decorB);
					}
					SceneObject floor = this.floorDecorations[plane][tileX][tileY];
					if (floor != null) {
						floor.linkedEntity = this.lit(floor.linkedEntity);
					}
					for (int i = 0; i < this.objectCounts[plane][tileX][tileY]; ++i) {
						ScriptRunner object = this.objects[plane][tileX][tileY][i];
						// An object covering several tiles is visited once per tile it covers, and
						// each visit passes its current renderable through lit.
						object.parent = this.lit(object.parent);
					}
				}
			}
		}
	}

	private Renderable lit(Renderable renderable) {
		if (renderable instanceof Model) {
			Model model = (Model) renderable;
			// Uses the model's own ambient and contrast with the stored light direction.
			return model.light(model.ambient, model.contrast, this.lightX, this.lightY, this.lightZ);
		}
		return renderable;
	}

	/**
	 * Shows a ground item pile on a tile: up to three items, the top one the most valuable.
	 */
	void addItemPile(int plane, int x, int y, Renderable top, Renderable middle, Renderable bottom, int tag) {
		// Replaces any previous pile; entries may be null, and draw skips those.
		this.itemPiles[plane][x][y] = new Renderable[] {top, middle, bottom};
		this.itemPileTags[plane][x][y] = tag;
	}

	void removeItemPile(int plane, int x, int y) {
		// Only the renderables are cleared; the old tag stays until the next addItemPile.
		this.itemPiles[plane][x][y] = null;
	}

	void addGroundDecoration(int plane, int x, int y, int height, Renderable renderable, int tag, int config) {
		// A null renderable leaves any previous decoration in place; draw stands the decoration on
		// the tile's averaged ground height.
		if (renderable == null) {
			return;
		}
		SceneObject decoration = new SceneObject();
		decoration.linkedEntity = renderable;
		// Centre of the tile in fine units: tile 3 gives 3 * 128 + 64 = 448.
		decoration.tileX = x * 128 + 64;
		decoration.tileY = y * 128 + 64;
		decoration.objectRotation = tag * 598323249;
		decoration.objectId = tag;
		decoration.objectType = config;
		this.floorDecorations[plane][x][y] = decoration;
	}

	void addWall(int plane, int x, int y, int height, Renderable first, Renderable second, int flagsA, int flagsB, int tag, int config) {
		// Nothing is stored when both renderables are null, so any previous wall stays.
		if (first == null && second == null) {
			return;
		}
		MapSection wall = new MapSection();
		wall.sequence = tag * 1730874783;
		wall.flags = flagsA;
		wall.baseX = x * 128 + 64;
		wall.baseY = y * 128 + 64;
		// The given height is kept in plane, which draw passes as the wall's height.
		wall.plane = height;
		wall.next = first;
		wall.prev = second;
		wall.startTick = flagsB;
		this.walls[plane][x][y] = wall;
		this.wallConfigs[plane][x][y] = config;
	}

	void setWallOffset(int plane, int x, int y, int offset) {
		WallDecoration decoration = this.wallDecorations[plane][x][y];
		if (decoration != null) {
			// Scales the existing offsets by offset / 16 with integer division: 16 leaves them
			// unchanged, and offsetX 24 with offset 8 becomes 12.
			decoration.offsetX = decoration.offsetX * offset / 16;
			decoration.offsetY = decoration.offsetY * offset / 16;
		}
	}

	void addWallDecoration(int plane, int x, int y, int height, Renderable first, Renderable second, int flagsA, int flagsB, int offsetX, int offsetY,
			int tag, int config) {
		// Nothing is stored without a first renderable, even when a second one is given.
		if (first == null) {
			return;
		}
		WallDecoration decoration = new WallDecoration();
		decoration.tag = tag * -850937897;
		decoration.config = config;
		decoration.height = height;
		decoration.decorA = first;
		decoration.decorB = second;
		decoration.flagsA = flagsA;
		decoration.flagsB = flagsB;
		decoration.offsetX = offsetX;
		decoration.offsetY = offsetY;
		this.wallDecorations[plane][x][y] = decoration;
	}

	/**
	 * Adds a game object covering sizeX by sizeY tiles from (x, y); false when a tile is full.
	 */
	boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, Renderable renderable, int orientation, int tag, int config) {
		if (renderable == null) {
			// A null renderable counts as success but adds nothing.
			return true;
		}
		// The whole footprint is checked first, so a failure leaves no tile half-filled.
		for (int tileX = x; tileX < x + sizeX; ++tileX) {
			for (int tileY = y; tileY < y + sizeY; ++tileY) {
				if (tileX < 0 || tileY < 0 || tileX >= this.width || tileY >= this.length
						|| this.objectCounts[plane][tileX][tileY] >= MAX_OBJECTS) {
					return false;
				}
			}
		}
		// One record shared by every tile the object covers; weight holds the tag.
		ScriptRunner gameObject = new ScriptRunner();
		gameObject.parent = renderable;
		gameObject.weight = tag * -1953619915;
		// Centre of the footprint in fine units: a 2 by 1 object at x 10 centres at 10 * 128 + 2 *
		// 64 = 1408.
		gameObject.centerX = x * 128 + sizeX * 64;
		gameObject.centerY = y * 128 + sizeY * 64;
		gameObject.height = height;
		for (int tileX = x; tileX < x + sizeX; ++tileX) {
			for (int tileY = y; tileY < y + sizeY; ++tileY) {
				if (this.objects[plane][tileX][tileY] == null) {
					// Slot arrays are created on first use and are always MAX_OBJECTS long.
					this.objects[plane][tileX][tileY] = new ScriptRunner[MAX_OBJECTS];
					this.objectTags[plane][tileX][tileY] = new int[MAX_OBJECTS];
					this.objectConfigs[plane][tileX][tileY] = new int[MAX_OBJECTS];
				}
				// Every covered tile gets the same tag and config next to the shared record.
				int index = this.objectCounts[plane][tileX][tileY]++;
				this.objects[plane][tileX][tileY][index] = gameObject;
				this.objectTags[plane][tileX][tileY][index] = tag;
				this.objectConfigs[plane][tileX][tileY][index] = config;
			}
		}
		return true;
	}

	/**
	 * Adds a temporary entity (actor, projectile) for the next draw, centred on fine x/y.
	 */
	boolean addEntity(int plane, int x, int y, int height, int size, Renderable renderable, int orientation, int tag, boolean flag) {
		// The bounding box spans size on each side of x and y.
		return this.addBoundedEntity(plane, x, y, height, size, renderable, orientation, tag, x - size, y - size, x + size, y + size);
	}

	boolean addBoundedEntity(int plane, int x, int y, int height, int size, Renderable renderable, int orientation, int tag, int minX, int minY,
			int maxX, int maxY) {
		if (renderable == null) {
			return true;
		}
		if (this.entityCount == this.entities.length) {
			// Full arrays double: 100 entities become 200, and entityData grows from 600 to 1200
			// ints.
			Renderable[] grown = new Renderable[this.entityCount * 2];
			System.arraycopy(this.entities, 0, grown, 0, this.entityCount);
			this.entities = grown;
			int[] grownData = new int[this.entityCount * 2 * 6];
			System.arraycopy(this.entityData, 0, grownData, 0, this.entityCount * 6);
			this.entityData = grownData;
		}
		int offset = this.entityCount * 6;
		this.entityData[offset] = plane;
		this.entityData[offset + 1] = x;
		this.entityData[offset + 2] = y;
		this.entityData[offset + 3] = height;
		this.entityData[offset + 4] = orientation;
		this.entityData[offset + 5] = tag;
		this.entities[this.entityCount++] = renderable;
		// The entity stays until clearEntities or clear removes it.
		return true;
	}

	/**
	 * Drops the temporary entities after a draw.
	 */
	void clearEntities() {
		for (int i = 0; i < this.entityCount; ++i) {
			// The used slots are nulled so the renderables are not held; the arrays keep their
			// grown size.
			this.entities[i] = null;
		}
		this.entityCount = 0;
	}

	/** Tiles drawn around the camera in each direction. */
	static final int DRAW_DISTANCE = 25;

	/**
	 * Draws the scene from the camera (fine x, height, fine y; heights grow downwards) with the
	 * given pitch and yaw, planes minPlane to plane: the tiles around the camera, then every
	 * face of the walls, decorations, objects, item piles and entities on them, all sorted far to
	 * near. The tags of what lies under the mouse go to Model2.entityTags.
	 */
	void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int plane) {
		// drawCycle advances first, so every object's drawnCycle from the last frame is stale.
		++this.drawCycle;
		this.cameraX = cameraX;
		this.cameraY = cameraY;
		this.cameraZ = cameraZ;
		this.pitch = pitch;
		this.yaw = yaw;
		// Faces left from the previous frame are dropped before new ones are queued.
		Model2.clearFaces();
		// 128 fine units per tile, so camera x 3300 is tile 25; the camera's z is the scene's y.
		int centerX = cameraX >> 7;
		int centerY = cameraZ >> 7;
		// The window is clamped to the scene: camera tile 10 gives x 0 to 35.
		int minX = Math.max(0, centerX - DRAW_DISTANCE);
		int maxX = Math.min(this.width - 1, centerX + DRAW_DISTANCE);
		int minY = Math.max(0, centerY - DRAW_DISTANCE);
		int maxY = Math.min(this.length - 1, centerY + DRAW_DISTANCE);
		// Planes from minPlane up to the requested plane, never past the last plane.
		for (int level = this.minPlane; level <= plane && level < this.planes; ++level) {
			int[][] heights = this.heights[level];
			for (int x = minX; x <= maxX; ++x) {
				for (int y = minY; y <= maxY; ++y) {
					int[] corners = this.tileCorners[level][x][y];
					// A tile needs corners and height entries at x + 1 and y + 1 for its far
					// corners; tiles without them are not drawn.
					if (corners != null && x + 1 < heights.length && y + 1 < heights[x].length) {
						this.queueTile(level, x, y, heights, corners);
					}
					// Average of the four corner heights, clamped at the edge; the sum is shifted
					// right by 2, so heights 0, 8, 8 and 16 give 8.
					int groundHeight = heights[x][y] + heights[Math.min(x + 1, heights.length - 1)][y] + heights[x][Math.min(y + 1, heights[x].length - 1)]
							+ heights[Math.min(x + 1, heights.length - 1)][Math.min(y + 1, heights[x].length - 1)] >> 2;
					MapSection wall = this.walls[level][x][y];
					if (wall != null) {
						// Walls stand at their stored height, not at the ground height.
						this.queue(wall.next, wall.baseX, wall.plane, wall.baseY, 0, wall.sequence * -1812935073);
						this.queue(wall.prev, wall.baseX, wall.plane, wall.baseY, 0, wall.sequence * -1812935073);
					}
					WallDecoration decoration = this.wallDecorations[level][x][y];
					if (decoration != null) {
						int tag = decoration.tag * -573035545;
						this.queue(decoration.decorA, x * 128 + 64 + decoration.offsetX, decoration.height, y * 128 + 64 + decoration.offsetY, 0, tag);
						this.queue(decoration.decorB, x * 128 + 64 + decoration.offsetX, decoration.height, y * 128 + 64 + decoration.offsetY, 0, tag);
					}
					SceneObject floor = this.floorDecorations[level][x][y];
					if (floor != null) {
						this.queue(floor.linkedEntity, floor.tileX, groundHeight, floor.tileY, 0, floor.objectId);
					}
					Renderable[] pile = this.itemPiles[level][x][y];
					if (pile != null) {
						// The items lie on the tile's centre, each one on top of the one below it.
						int pileHeight = groundHeight;
						// Index 2, the bottom item, is queued first.
						for (int i = 2; i >= 0; --i) {
							Model2 model = this.queue(pile[i], x * 128 + 64, pileHeight, y * 128 + 64, 0, this.itemPileTags[level][x][y]);
							if (model != null) {
								pileHeight -= model.getHeight();
							}
						}
					}
					for (int i = 0; i < this.objectCounts[level][x][y]; ++i) {
						ScriptRunner object = this.objects[level][x][y][i];
						// Objects are listed on every tile they cover, and the cycle check queues
						// each one only once per draw.
						if (object.drawnCycle != this.drawCycle) {
							object.drawnCycle = this.drawCycle;
							this.queue(object.parent, object.centerX, object.height, object.centerY, 0, object.weight * -5492195);
						}
					}
				}
			}
		}
		// Entities are queued after all scenery, and only when they are on a drawn plane and
		// inside the tile window.
		for (int i = 0; i < this.entityCount; ++i) {
			int offset = i * 6;
			int entityPlane = this.entityData[offset];
			if (entityPlane < this.minPlane || entityPlane > plane) {
				continue;
			}
			int x = this.entityData[offset + 1];
			int y = this.entityData[offset + 2];
			// x >> 7 is the entity's tile; entities outside the clamped window are skipped.
			if (x >> 7 < minX || x >> 7 > maxX || y >> 7 < minY || y >> 7 > maxY) {
				continue;
			}
			this.queue(this.entities[i], x, this.entityData[offset + 3], y, this.entityData[offset + 4], this.entityData[offset + 5]);
		}
		// Renders everything queued this frame in one pass.
		Model2.drawFaces();
		// The click is consumed, so later draws test no tiles until selectTile is called again.
		this.selectedPlane = -1;
	}

	int cameraX;
	int cameraY;
	int cameraZ;
	int pitch;
	int yaw;

	/**
	 * Queues the faces of a renderable's model standing at fine x, height and fine y; returns
	 * the model, or null when there is none.
	 */
	private Model2 queue(Renderable renderable, int x, int height, int y, int orientation, int tag) {
		if (renderable == null) {
			return null;
		}
		// Renderables without a model are skipped, and the caller receives null.
		Model2 model = renderable.getModel(-1173590764);
		if (model == null) {
			return null;
		}
		// The position is made relative to the camera before the yaw and pitch turn it.
		model.transformToCamera(orientation, x - this.cameraX, height - this.cameraY, y - this.cameraZ, this.yaw, this.pitch);
		model.queueFaces(tag, 0);
		return model;
	}

	/**
	 * Queues a tile as two triangles with its corner colours.
	 */
	private void queueTile(int level, int x, int y, int[][] heights, int[] corners) {
		// Corners in the order south-west, south-east, north-east, north-west, matching the
		// corners array.
		int[] cornerX = {x, x + 1, x + 1, x};
		int[] cornerY = {y, y, y + 1, y + 1};
		int[] screenX = new int[4];
		int[] screenY = new int[4];
		int[] depth = new int[4];
		// Angles are masked into 0 to 2047 so that any angle indexes the tables.
		int sinYaw = SineTable.sinTable[this.yaw & 2047];
		int cosYaw = SineTable.cosTable[this.yaw & 2047];
		int sinPitch = SineTable.sinTable[this.pitch & 2047];
		int cosPitch = SineTable.cosTable[this.pitch & 2047];
		for (int i = 0; i < 4; ++i) {
			int worldX = cornerX[i] * 128 - this.cameraX;
			int worldZ = cornerY[i] * 128 - this.cameraZ;
			int worldY = heights[cornerX[i]][cornerY[i]] - this.cameraY;
			// Yaw turns x and z about the vertical axis, and >> 16 rescales the table products.
			int eyeX = worldZ * sinYaw + worldX * cosYaw >> 16;
			int along = worldZ * cosYaw - worldX * sinYaw >> 16;
			// Pitch then tilts height and the along-view distance into screen y and depth.
			int eyeY = worldY * cosPitch - along * sinPitch >> 16;
			depth[i] = worldY * sinPitch + along * cosPitch >> 16;
			// If any corner is nearer than Model2.NEAR, the whole tile is skipped, so no partly
			// clipped tile is drawn.
			if (depth[i] < Model2.NEAR) {
				return;
			}
			// Perspective: the offsets are scaled by zoom over depth around the view centre.
			screenX[i] = SineTable.centerX + eyeX * SineTable.zoom / depth[i];
			screenY[i] = SineTable.centerY + eyeY * SineTable.zoom / depth[i];
		}
		// The click is in view coordinates; adding the clip origin puts it in the same frame as
		// the projected corners.
		int pointX = this.selectedX + Rasterizer.clipMinX;
		int pointY = this.selectedY + Rasterizer.clipMinY;
		// Tested only on the selected plane, against both triangles of the quad; a later tile that
		// also contains the point overwrites the result.
		if (level == this.selectedPlane && (contains(pointX, pointY, screenX[0], screenY[0], screenX[1], screenY[1], screenX[2], screenY[2])
				|| contains(pointX, pointY, screenX[0], screenY[0], screenX[2], screenY[2], screenX[3], screenY[3]))) {
			this.clickedX = x;
			this.clickedY = y;
			this.clickedPointX = pointX;
			this.clickedPointY = pointY;
		}
		// Ground faces sort behind anything standing on them at the same depth.
		int bias = 3 * 64;
		// The first triangle is south-west, south-east, north-east; the second shares the
		// south-west to north-east diagonal.
		Model2.queueFace(screenX[0], screenY[0], screenX[1], screenY[1], screenX[2], screenY[2], corners[0], corners[1], corners[2],
				depth[0] + depth[1] + depth[2] + bias, 0);
		Model2.queueFace(screenX[0], screenY[0], screenX[2], screenY[2], screenX[3], screenY[3], corners[0], corners[2], corners[3],
				depth[0] + depth[2] + depth[3] + bias, 0);
	}

	/**
	 * Whether point x, y lies inside the triangle (either winding, edges included).
	 */
	static boolean contains(int x, int y, int x0, int y0, int x1, int y1, int x2, int y2) {
		// Each value is an edge-to-point cross product, computed in long so it can't overflow int;
		// for triangle (0,0), (10,0), (0,10) and point (2,2), a, b and c are 20, 60 and 20, all
		// non-negative, so the point is inside.
		long a = (long) (x1 - x0) * (y - y0) - (long) (y1 - y0) * (x - x0);
		long b = (long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1);
		long c = (long) (x0 - x2) * (y - y2) - (long) (y0 - y2) * (x - x2);
		return a >= 0 && b >= 0 && c >= 0 || a <= 0 && b <= 0 && c <= 0;
	}

	/**
	 * Remembers a clicked point (plane, x and y in the view); the next draw works out which tile
	 * lies under it (clickedX, clickedY).
	 */
	void selectTile(int plane, int mouseX, int mouseY) {
		// A selectedPlane other than -1 makes the next draw test tiles; draw sets it back to -1.
		this.selectedPlane = plane;
		this.selectedX = mouseX;
		this.selectedY = mouseY;
	}

	MapSection getWall(int plane, int x, int y) {
		return this.walls[plane][x][y];
	}

	WallDecoration getWallDecoration(int plane, int x, int y) {
		return this.wallDecorations[plane][x][y];
	}

	SceneObject getGroundDecoration(int plane, int x, int y) {
		return this.floorDecorations[plane][x][y];
	}

	/**
	 * The game object whose own tile is this one (see getGameObjectTag), or null.
	 */
	ScriptRunner getGameObject(int plane, int x, int y) {
		int tag = this.getGameObjectTag(plane, x, y);
		// 0 means there is no game object whose tag names this tile.
		if (tag == 0) {
			return null;
		}
		for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
			// The first slot holding the same tag wins.
			if (this.objectTags[plane][x][y][i] == tag) {
				return this.objects[plane][x][y][i];
			}
		}
		return null;
	}

	int getWallTag(int plane, int x, int y) {
		MapSection wall = this.walls[plane][x][y];
		// 0 when the tile has no wall.
		return wall == null ? 0 : wall.sequence * -1812935073;
	}

	int getWallDecorationTag(int plane, int x, int y) {
		WallDecoration decoration = this.wallDecorations[plane][x][y];
		return decoration == null ? 0 : decoration.tag * -573035545;
	}

	/**
	 * Tag of the first game object on the tile whose own tile is this one.
	 */
	int getGameObjectTag(int plane, int x, int y) {
		for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
			int tag = this.objectTags[plane][x][y][i];
			// The tag's low 7 bits must equal x and the next 7 bits y, so only the tile named in
			// the tag answers: tag 1290 = 10 | 10 << 7 matches tile (10, 10).
			if ((tag & 127) == x && (tag >> 7 & 127) == y) {
				return tag;
			}
		}
		return 0;
	}

	int getFloorDecorationTag(int plane, int x, int y) {
		SceneObject decoration = this.floorDecorations[plane][x][y];
		return decoration == null ? 0 : decoration.objectId;
	}

	/**
	 * Config of the scenery with this tag on the tile, or -1.
	 */
	int getObjectConfig(int plane, int x, int y, int tag) {
		// Checked in the order wall, wall decoration, floor decoration, then game objects; the
		// first matching tag wins.
		MapSection wall = this.walls[plane][x][y];
		if (wall != null && wall.sequence * -1812935073 == tag) {
			return this.wallConfigs[plane][x][y];
		}
		WallDecoration decoration = this.wallDecorations[plane][x][y];
		if (decoration != null && decoration.tag * -573035545 == tag) {
			return decoration.config;
		}
		SceneObject floor = this.floorDecorations[plane][x][y];
		if (floor != null && floor.objectId == tag) {
			return floor.objectType;
		}
		for (int i = 0; i < this.objectCounts[plane][x][y]; ++i) {
			if (this.objectTags[plane][x][y][i] == tag) {
				return this.objectConfigs[plane][x][y][i];
			}
		}
		return -1;
	}

	void removeWall(int plane, int x, int y) {
		this.walls[plane][x][y] = null;
	}

	void removeWallDecoration(int plane, int x, int y) {
		this.wallDecorations[plane][x][y] = null;
	}

	void removeFloorDecoration(int plane, int x, int y) {
		this.floorDecorations[plane][x][y] = null;
	}

	/**
	 * Removes the game object whose tag is the tile's game object tag from every tile it covers.
	 */
	void removeGameObject(int plane, int x, int y) {
		int tag = this.getGameObjectTag(plane, x, y);
		// Nothing happens unless the tile holds an object whose tag names this tile.
		if (tag == 0) {
			return;
		}
		// The whole plane is scanned because the record doesn't keep its footprint; on each tile,
		// later slots shift down over the match.
		for (int tileX = 0; tileX < this.width; ++tileX) {
			for (int tileY = 0; tileY < this.length; ++tileY) {
				int count = this.objectCounts[plane][tileX][tileY];
				for (int i = 0; i < count; ++i) {
					if (this.objectTags[plane][tileX][tileY][i] == tag) {
						--count;
						for (int j = i; j < count; ++j) {
							this.objects[plane][tileX][tileY][j] = this.objects[plane][tileX][tileY][j + 1];
							this.objectTags[plane][tileX][tileY][j] = this.objectTags[plane][tileX][tileY][j + 1];
							this.objectConfigs[plane][tileX][tileY][j] = this.objectConfigs[plane][tileX][tileY][j + 1];
						}
						// The freed last slot is nulled so the record isn't held there.
						this.objects[plane][tileX][tileY][count] = null;
						this.objectCounts[plane][tileX][tileY] = count;
						// Only the first match on each tile is removed.
						break;
					}
				}
			}
		}
	}
}
