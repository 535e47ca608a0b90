/*
 * Decodes an opcode-based definition record into two characters, a name, a scale and key tables,
 * with readOpcodes handing each opcode byte to readAttribute until a zero byte. The static methods
 * share no state with those fields. unloadAll tears down loaded scene, cache and music state
 * before switching the game state. decodeSprites unpacks a sprite blob into static arrays, reading
 * the trailer at the end of the data before the pixels at the start, and the remaining helpers
 * locate an archive entry by name or create a drawing surface.
 */
import java.awt.Component;

public class ModelDefinition extends BaseNode3 {

	/**
	 * Entry count set by opcode 5 or 6 and used to size keys together with labels or altKeys.
	 */
	public int count;
	
    public int scale;
	
    public char primaryChar;
	
    public char secondaryChar;
	
    public String name = "null";

    public int[] keys;
    public int[] altKeys;
    public String[] labels;

    public static ArchiveIndex archive;

    static LruCache cache = new LruCache(64);

    ModelDefinition() {
        count = 0;
    }	
	
	/**
	 * Stops at a zero opcode. Throws there instead when flag is -1, after all attributes have
	 * already been applied.
	 */
	void readOpcodes(PacketBuffer buffer, byte flag) {
		for (;;) {
			int opcode = buffer.readUnsignedByte(-427871220);
			if (0 == opcode) {
				if (-1 == flag) {
					throw new IllegalStateException();
				}
				return;
			}

			readAttribute(buffer, opcode, -432660106);
		}
	}

	/**
	 * Order matters here: the cached model is closed before its reference is dropped, listeners
	 * are released before the queue is cleared, and the game state changes only once all teardown
	 * is done.
	 */
	static final void unloadAll(int flag) {
		if (null != UnusedHolder.cachedModel) {
			if (flag != -417021958) {
				throw new IllegalStateException();
			}
			UnusedHolder.cachedModel.close((byte) 4);
			UnusedHolder.cachedModel = null;
		}
		Utils.resetCaches(-1578937703);
		Collision.screenLayer.resetEntries(0);
		SceneHelper2.tileCache.clear();
		// Resets each of the four collision maps.
		for (int i = 0; i < 4; i++) {
			if (flag != -417021958) {
				throw new IllegalStateException();
			}
			client.collisionMaps[i].reset((byte) 15);
		}
		System.gc();
		ClanMember.playbackState = 1020770469;
		ClanMember.archive = null;
		ClanMember.slot = -798691919;
		TitleSpriteLoader.loadedCount = -1176467347;
		RenderTarget.volume = 0;
		TitleSpriteLoader.loaded = false;
		PlaybackConfig.tag = 14203914;
		client.currentTrackId = -142477439;
		client.musicPending = false;
		// Each queued helper gives up its load and target requests before
		// SceneHelper.queueLock.clear() drops the helpers themselves.
		for (SceneHelper helper = ((SceneHelper) SceneHelper.queueLock.first()); helper != null; helper = ((SceneHelper) SceneHelper.queueLock
				.next())) {
			if (flag != -417021958) {
				throw new IllegalStateException();
			}
			if (null != helper.loadRequest) {
				if (flag != -417021958) {
					throw new IllegalStateException();
				}
				ClickArea.sharedSprite.releaseListener(helper.loadRequest);
				helper.loadRequest = null;
			}
			if (null != helper.targetRequest) {
				if (flag != -417021958) {
					throw new IllegalStateException();
				}
				ClickArea.sharedSprite.releaseListener(helper.targetRequest);
				helper.targetRequest = null;
			}
		}
		SceneHelper.queueLock.clear();
		ScreenFader.setGameState(10, (byte) -85);
	}

    /**
     * Resolves the group id from name and the file id within that group from fileName, then loads
     * that entry; flag is not read.
     */
    public static EntityCache loadByName(ArchiveIndex archive, String name, String fileName, byte flag) {
        int groupId = archive.getGroupId(name, 100953375);
        return MapRegionLoader.loadCacheEntry(archive, groupId, archive.getFileId(groupId, fileName, (short) 11499), 1188845306);
    }

	/**
	 * Tries ImageBuffer first. Any Throwable during construction or prepare, including errors,
	 * switches to a ScreenFader prepared with the same size and component.
	 */
	public static Sprite createRenderer(int width, int height, Component component, byte flag) {
		try {
			Sprite renderer = new ImageBuffer();
			renderer.prepare(width, height, component, (byte) 55);
			return renderer;
		} catch (Throwable t) {
		}
		/* Fallback mode */
		Sprite renderer = new ScreenFader();
		renderer.prepare(width, height, component, (byte) 54);
		return renderer;
	}

	/*
	 * The trailer of the data holds the sprite count, per-sprite offsets and
	 * sizes and the palette; the pixel data starts at offset 0.
	 */
	static void decodeSprites(byte[] data, byte flag) {
		PacketBuffer buffer = new PacketBuffer(data);
		// The sprite count sits in the last two bytes of the data.
		buffer.pos = 663334047 * (data.length - 2);
		SpriteMetrics.spriteCount = buffer.readUnsignedShort(254943801) * 600435223;
		MapRegionLoader.tileSettings = new int[SpriteMetrics.spriteCount * 1251470759];
		ClientUtils.indexBuffer = new int[SpriteMetrics.spriteCount * 1251470759];
		Widget.spriteWidths = new int[SpriteMetrics.spriteCount * 1251470759];
		LoadState.spriteHeights = new int[SpriteMetrics.spriteCount * 1251470759];
		MixerThread.buffers = new byte[1251470759 * SpriteMetrics.spriteCount][];
		// The block before the tables is 7 bytes: two shorts, the palette-size byte, and the
		// two-byte count at the very end. The four per-sprite short tables follow that block.
		buffer.pos = (data.length - 7 - 1421831480 * SpriteMetrics.spriteCount) * 663334047;
		ClientUtils.cacheVersion = buffer.readUnsignedShort(-556447720) * -415010489;
		ClientUtils.retryCount = buffer.readUnsignedShort(-1154349015) * -91172599;
		// The byte gives paletteSize minus one, so a byte of 255 yields 256 entries, of which 255
		// are read below.
		int paletteSize = (buffer.readUnsignedByte(1101843825) & 0xff) + 1;
		for (int i = 0; i < SpriteMetrics.spriteCount * 1251470759; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			MapRegionLoader.tileSettings[i] = buffer.readUnsignedShort(-1894980196);
		}
		for (int i = 0; i < SpriteMetrics.spriteCount * 1251470759; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			ClientUtils.indexBuffer[i] = buffer.readUnsignedShort(2106350981);
		}
		for (int i = 0; i < 1251470759 * SpriteMetrics.spriteCount; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			Widget.spriteWidths[i] = buffer.readUnsignedShort(-2122886772);
		}
		for (int i = 0; i < 1251470759 * SpriteMetrics.spriteCount; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			LoadState.spriteHeights[i] = buffer.readUnsignedShort(2024375718);
		}
		// The palette ends where the header block starts, with 3 bytes per read entry. For
		// example, paletteSize 256 places it 765 bytes before the header.
		buffer.pos = 663334047 * (data.length - 7 - SpriteMetrics.spriteCount * 1421831480 - (paletteSize - 1) * 3);
		IdComparator.cachedIds = new int[paletteSize];
		for (int i = 1; i < paletteSize; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			IdComparator.cachedIds[i] = buffer.readUnsignedMedium(1047712693);
			// Entry 0 is never read and stays 0, and a read colour of 0 becomes 1, so 0 appears
			// only at index 0.
			if (0 == IdComparator.cachedIds[i]) {
				IdComparator.cachedIds[i] = 1;
			}
		}
		// Pixel data begins at offset 0: for each sprite, an order byte followed by width*height
		// bytes.
		buffer.pos = 0;
		for (int i = 0; i < 1251470759 * SpriteMetrics.spriteCount; i++) {
			if (flag == 127) {
				throw new IllegalStateException();
			}
			int width = Widget.spriteWidths[i];
			int height = LoadState.spriteHeights[i];
			int size = width * height;
			byte[] pixels = new byte[size];
			MixerThread.buffers[i] = pixels;
			// 0: pixels stored row by row, 1: column by column
			int order = buffer.readUnsignedByte(1531367912);
			if (0 == order) {
				if (flag == 127) {
					throw new IllegalStateException();
				}
				for (int p = 0; p < size; p++) {
					if (flag == 127) {
						throw new IllegalStateException();
					}
					pixels[p] = buffer.readByte(292031881);
				}
			} else if (order == 1) {
				if (flag == 127) {
					throw new IllegalStateException();
				}
				for (int x = 0; x < width; x++) {
					if (flag == 127) {
						throw new IllegalStateException();
					}
					for (int y = 0; y < height; y++) {
						if (flag == 127) {
							return;
						}
						// Column-order bytes are placed into a row-major array. For example, with
						// width 3 and height 2, successive bytes land at indices 0, 3, 1, 4, 2, 5.
						pixels[width * y + x] = buffer.readByte(292031881);
					}
				}
			}
		}
	}

	/**
	 * Opcode 4 reads a four-byte int. Opcodes 5 and 6 each replace count and keys, so the later of
	 * the two wins. Opcode 5 leaves altKeys unchanged, and opcode 6 leaves labels unchanged.
	 */
	void readAttribute(PacketBuffer buffer, int opcode, int flag) {
		if (1 == opcode) {
			if (flag == 1730328426) {
				throw new IllegalStateException();
			}
			primaryChar = (char) buffer.readUnsignedByte(694385904);
		} else if (2 == opcode) {
			if (flag == 1730328426) {
				throw new IllegalStateException();
			}
			secondaryChar = (char) buffer.readUnsignedByte(597206368);
		} else if (3 == opcode) {
			if (flag == 1730328426) {
				throw new IllegalStateException();
			}
			name = buffer.readCString(-1462888401);
		} else if (opcode == 4) {
			if (flag == 1730328426) {
				return;
			}
			scale = buffer.readInt(2025114196) * -865316815;
		} else if (5 == opcode) {
			if (flag == 1730328426) {
				throw new IllegalStateException();
			}
			count = buffer.readUnsignedShort(-679876194) * -2057798049;
			keys = new int[159341983 * count];
			labels = new String[159341983 * count];
			for (int i = 0; i < 159341983 * count; i++) {
				if (flag == 1730328426) {
					throw new IllegalStateException();
				}
				// Each entry of opcode 5 is an int key followed by a string label.
				keys[i] = buffer.readInt(2051481032);
				labels[i] = buffer.readCString(2107637283);
			}
		} else if (opcode == 6) {
			if (flag == 1730328426) {
				throw new IllegalStateException();
			}
			count = buffer.readUnsignedShort(-945741852) * -2057798049;
			keys = new int[159341983 * count];
			altKeys = new int[count * 159341983];
			for (int i = 0; i < 159341983 * count; i++) {
				if (flag == 1730328426) {
					throw new IllegalStateException();
				}
				// Each entry of opcode 6 is two ints, stored at the same index in keys and
				// altKeys.
				keys[i] = buffer.readInt(2144228846);
				altKeys[i] = buffer.readInt(2145504742);
			}
		}
	}

}
