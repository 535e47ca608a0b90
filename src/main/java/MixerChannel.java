/**
 * Texture provider of the 3D rasterizer: the texture definitions of group 0 of the texture
 * archive, built on demand from the sprite archive, at most capacity of them holding pixels at a
 * time (least recently used released first).
 */
public class MixerChannel {

	static int[] blendedLightness;
	static EntityCache defaultCache;
	static int[] titleBuffer;

	/**
	 * Indexed by texture file id; ids with no file stay null.
	 */
	TextureSprite[] textures;
	ArchiveIndex spriteArchive;
	int capacity;
	int remaining;
	double brightness;
	int size;
	/**
	 * Ids of the textures holding pixels, oldest build first. remaining counts the free slots left
	 * of capacity.
	 */
	int[] recent;
	int recentCount;

	MixerChannel(ArchiveIndex textureArchive, ArchiveIndex spriteArchive, int capacity, double brightness, int size) {
		this.spriteArchive = spriteArchive;
		this.capacity = capacity;
		this.remaining = capacity;
		this.brightness = brightness;
		this.size = size;
		// The largest id sizes the table, so ids 3, 7 and 5 give 8 slots. A missing id list leaves
		// maxId at -1 and the table empty.
		int[] ids = textureArchive.fileIdTable[0];
		int maxId = -1;
		if (ids != null) {
			for (int i = 0; i < ids.length; ++i) {
				if (ids[i] > maxId) {
					maxId = ids[i];
				}
			}
		}
		this.textures = new TextureSprite[maxId + 1];
		this.recent = new int[capacity];
		if (ids != null) {
			for (int i = 0; i < ids.length; ++i) {
				byte[] data = textureArchive.getFile(0, ids[i], (byte) 0);
				if (data != null) {
					this.textures[ids[i]] = new TextureSprite(new PacketBuffer(data));
				}
			}
		}
	}

	/**
	 * Returns the pixels of a texture, building them when needed, or null while its sprites are
	 * not yet available.
	 */
	int[] getPixels(int id) {
		// Unknown or out-of-range ids return null, the same as textures still loading.
		TextureSprite texture = id >= 0 && id < this.textures.length ? this.textures[id] : null;
		if (texture == null) {
			return null;
		}
		// A hit returns without touching recent, so eviction follows build order, not use.
		if (texture.pixels != null) {
			return texture.pixels;
		}
		// This fails while the sprites are not available. Nothing is recorded, and the next call
		// tries again.
		if (!texture.loadTexture(this.brightness, this.size, this.spriteArchive)) {
			return null;
		}
		// With capacity 2, remaining is 0 after A and B are built. Building C then releases A and
		// leaves recent as B, C.
		if (this.remaining == 0) {
			TextureSprite oldest = this.textures[this.recent[0]];
			if (oldest != null) {
				oldest.release();
			}
			System.arraycopy(this.recent, 1, this.recent, 0, this.recentCount - 1);
			--this.recentCount;
		} else {
			--this.remaining;
		}
		this.recent[this.recentCount++] = id;
		return texture.pixels;
	}

	int getAverageColor(int id, int guard) {
		TextureSprite texture = id >= 0 && id < this.textures.length ? this.textures[id] : null;
		// Returns the definition's sourceId field, or 0 for an unknown id. Model.light uses this
		// value as the face's HSL colour.
		return texture != null ? texture.sourceId : 0;
	}

	void setBrightness(double brightness) {
		this.brightness = brightness;
		// The pixels were built at the old brightness, so all are released and rebuilt on their
		// next use.
		clearTextures(0);
	}

	/**
	 * Releases the pixels of every texture; they are built again on their next use.
	 */
	void clearTextures(int guard) {
		for (int i = 0; i < this.textures.length; ++i) {
			if (this.textures[i] != null) {
				this.textures[i].release();
			}
		}
		// Resetting the counters keeps recent consistent with no texture holding pixels.
		this.recentCount = 0;
		this.remaining = this.capacity;
	}

	/**
	 * Scrolls every texture that has an animation mode by the elapsed ticks.
	 */
	void animate(int ticks, int guard) {
		for (int i = 0; i < this.textures.length; ++i) {
			TextureSprite texture = this.textures[i];
			// Only textures that hold pixels are scrolled; released ones are skipped.
			if (texture != null && texture.mode != 0 && texture.pixels != null) {
				texture.scroll(ticks);
				texture.dirty = false;
			}
		}
	}

	/**
	 * The region packet (also the tail of the login's first packet): u16 zone x and u16 zone y of
	 * the 8x8-tile zone the scene is centred on, then for each 64-tile region the scene touches
	 * (x outer, y inner) its loc file's four XTEA key ints. Sets the scene base 6 zones below the
	 * centre, moves the actors along, names the region files and starts the region load (game
	 * state 25). Only the static map is served (dynamic is false).
	 */
	static void reset(boolean dynamic, byte guard) {
		BitBuffer in = client.inBuffer;
		int zoneX = in.readUnsignedShort(0);
		int zoneY = in.readUnsignedShort(0);
		// The scene spans six zones on either side of the centre. For example, zone 400 on both
		// axes gives regions 49 to 50 on each axis, so count is 4.
		int minX = (zoneX - 6) / 8;
		int minY = (zoneY - 6) / 8;
		int rows = (zoneY + 6) / 8 - minY + 1;
		int count = ((zoneX + 6) / 8 - minX + 1) * rows;
		client.instancedRegion = false;
		PathType.tempInts = new int[count];
		AnimLoader.terrainGroupIds = new int[count];
		CanvasWrapper.rasterBuffer = new int[count];
		ArchiveIndex.scratchIds = new int[count][4];
		GameClock.regionTerrainData = new byte[count][];
		client.regionLocData = new byte[count][];
		for (int i = 0; i < count; ++i) {
			// Index i walks y fastest. In the example, i = 1 is region (49, 50) and i = 2 is (50,
			// 49), and tempInts holds (49 << 8) + 49 = 12593 for i = 0.
			int regionX = minX + i / rows;
			int regionY = minY + i % rows;
			PathType.tempInts[i] = (regionX << 8) + regionY;
			for (int k = 0; k < 4; ++k) {
				// The four key ints per region arrive in region-list order, so they must be read
				// inside this loop.
				ArchiveIndex.scratchIds[i][k] = in.readInt(0);
			}
			// Group ids are looked up by name: m or l followed by the region's x and y.
			AnimLoader.terrainGroupIds[i] = RenderMode.effectCache.getGroupId("m" + regionX + "_" + regionY, 0);
			CanvasWrapper.rasterBuffer[i] = RenderMode.effectCache.getGroupId("l" + regionX + "_" + regionY, 0);
		}
		// dx and dy read the base fields before those fields are overwritten below, so this order
		// must stay.
		int dx = (zoneX - 6) * 8 - SceneScripts.baseX * -1327002641;
		int dy = (zoneY - 6) * 8 - SaveData.spareCount * 2062356389;
		EntityRenderer.focusX = zoneX * -518162761;
		ObjectTypeTable.frameCounter = zoneY * 2086750339;
		SceneScripts.baseX = (zoneX - 6) * 8 * 837092111;
		SaveData.spareCount = (zoneY - 6) * 8 * 1926185005;
		// All 2048 player slots are walked; shift skips null ones.
		for (int i = 0; i < 2048; ++i) {
			shift(client.players[i], dx, dy);
		}
		for (int i = 0; i < client.npcs.length; ++i) {
			shift(client.npcs[i], dx, dy);
		}
		// What was placed on local tiles belongs to the old scene.
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 104; ++x) {
				java.util.Arrays.fill(client.groundItems[plane][x], null);
			}
		}
		// Projectiles, graphics objects and pending objects belong to the old scene too and are
		// dropped.
		client.projectiles.clear();
		client.graphicsObjects.clear();
		client.pendingObjects.clear();
		ScreenFader.setGameState(25, (byte) 1);
	}

	// Moves an actor's path and fine position by the change of the scene base.
	static void shift(ComponentBase actor, int dx, int dy) {
		if (actor == null) {
			return;
		}
		// All ten path slots move by the same dx and dy.
		for (int i = 0; i < 10; ++i) {
			actor.pathX[i] -= dx;
			actor.pathY[i] -= dy;
		}
		actor.fineX -= dx * 128 * -1091285267;
		actor.fineY -= dy * 128 * 104867921;
	}

	/**
	 * Number of bits needed to hold value (0 for 0).
	 */
	static int bitLength(int value, int guard) {
		int bits = 0;
		// Example: 5 needs 3 bits and 8 needs 4; a value of 0 or a negative value gives 0.
		while (value > 0) {
			++bits;
			value >>>= 1;
		}
		return bits;
	}
}
