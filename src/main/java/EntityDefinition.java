/**
 * Holds a definition decoded from an opcode stream: a list of model ids, five extra model slots,
 * recolor and retexture pairs, a scale and a flag. decodeFrom reads opcodes until a zero byte and
 * hands each one to decodeOpcode, which fills the fields. The readiness checks ask modelStore
 * whether the needed files are available, and buildModel or buildCombinedModel then load those
 * files, merge them and apply the recolor and retexture pairs. The class also carries static
 * helpers that do not touch these fields: a cached template loader, a child lookup, a setup
 * routine for shared indexes, and a breadth-first path search that keeps its queue and visit state
 * in static RenderState arrays.
 */
public class EntityDefinition extends BaseNode3 {

	/**
	 * Store that buildModel, buildCombinedModel and both readiness checks load from or query, so
	 * it must be set before any of them runs.
	 */
	public static ArchiveIndex modelStore;

	/**
	 * Five slots, where opcode n in 60 to 64 fills slot n - 60; -1 marks an empty slot, which
	 * areModelsLoaded and buildCombinedModel skip.
	 */
	int[] equipmentModelIds;
	static LruCache recentCache = new LruCache(64);
	public int scale;
	/**
	 * Set by opcode 2; null means no models are listed, so buildModel returns null and
	 * isAllModelsReady reports true.
	 */
	int[] modelIds;
	/**
	 * Parallel to recolorTo: both are sized from one count in opcode 40, and entry idx of one
	 * pairs with entry idx of the other. Values are read as unsigned shorts and cast, so values
	 * above 32767 are stored negative but keep their 16 bits.
	 */
	short[] recolorFrom;
	/**
	 * Parallel to retextureTo, sized and filled together by opcode 41 in the same way as the
	 * recolor pair.
	 */
	short[] retextureFrom;
	public static ArchiveIndex modelArchive;

	// Archive 15, whose checksum goes into the login block.
	static ByteArray lockStore;
	short[] retextureTo;
	public static int pendingCount;
	/**
	 * Set to true by opcode 3; no opcode clears it again.
	 */
	public boolean flagSet;

	static Resource sharedResource;
	static int frameCounter;
	short[] recolorTo;

	/**
	 * Decodes one opcode's payload into the fields. Opcode 1 reads one byte for scale; 2 reads a
	 * byte count, then that many unsigned shorts; 3 reads nothing; 40 and 41 read a byte count,
	 * then that many (from, to) short pairs; 60 to 64 each read one short. The guard only matters
	 * at 8 or more, where it returns early or throws; decodeFrom passes -50. Example: opcode 2
	 * with payload 02 00 0A 00 0B gives modelIds {10, 11}.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, byte guard) {
		if (1 == opcode) {
			scale = buffer.readUnsignedByte(-158675058) * -224327743;
		} else if (opcode == 2) {
			if (guard >= 8) {
				return;
			}

			int count = buffer.readUnsignedByte(-188357585);
			// A fresh array replaces any earlier one, so a repeated opcode 2 discards the ids it
			// read before.
			modelIds = new int[count];

			for (int idx = 0; idx < count; idx++) {
				if (guard >= 8) {
					throw new IllegalStateException();
				}

				modelIds[idx] = buffer.readUnsignedShort(1225026960);
			}
		} else if (3 == opcode) {
			if (guard >= 8) {
				throw new IllegalStateException();
			}
			flagSet = true;
		} else if (40 == opcode) {
			int count = buffer.readUnsignedByte(836755183);
			// Both arrays get the same length, which the build methods rely on when they index
			// recolorTo with recolorFrom's index.
			recolorFrom = new short[count];
			recolorTo = new short[count];

			for (int idx = 0; idx < count; idx++) {
				if (guard >= 8) {
					return;
				}

				// Within each pair the source value comes first in the stream, then its
				// replacement.
				recolorFrom[idx] = (short) buffer.readUnsignedShort(2011260338);
				recolorTo[idx] = (short) buffer.readUnsignedShort(800986707);
			}
		} else if (41 == opcode) {
			if (guard >= 8) {
				throw new IllegalStateException();
			}

			int count = buffer.readUnsignedByte(1324457131);
			retextureFrom = new short[count];
			retextureTo = new short[count];

			for (int idx = 0; idx < count; idx++) {
				if (guard >= 8) {
					return;
				}

				retextureFrom[idx] = (short) buffer.readUnsignedShort(-1789651053);
				retextureTo[idx] = (short) buffer.readUnsignedShort(597091028);
			}
		} else if (opcode >= 60) {
			if (guard >= 8) {
				throw new IllegalStateException();
			}

			if (opcode < 70) {
				if (guard >= 8) {
					throw new IllegalStateException();
				}
				// Example: opcode 62 reads one short into slot 2.
				equipmentModelIds[opcode - 60] = buffer.readUnsignedShort(1034011428);
			}
		}
	}

	/**
	 * Returns null when no model list was decoded. Otherwise it loads each listed id from
	 * modelStore, uses a lone model as is or merges several, then applies every recolor pair and
	 * every retexture pair in array order. The token must equal 1650715114, or the method throws.
	 */
	public Model buildModel(int token) {
		if (null == modelIds) {
			if (token != 1650715114) {
				throw new IllegalStateException();
			}
			return null;
		}

		Model[] models = new Model[modelIds.length];

		for (int idx = 0; idx < modelIds.length; idx++) {
			if (token != 1650715114) {
				throw new IllegalStateException();
			}

			models[idx] = Model.load(modelStore, modelIds[idx], 0);
		}

		Model model;
		// With one model no merged model is built, so the recolor and retexture calls below act
		// directly on the object Model.load returned.
		if (models.length == 1) {
			if (token != 1650715114) {
				throw new IllegalStateException();
			}
			model = models[0];
		} else {
			model = new Model(models, models.length);
		}

		if (recolorFrom != null) {
			if (token != 1650715114) {
				throw new IllegalStateException();
			}

			for (int idx = 0; idx < recolorFrom.length; idx++) {
				if (token != 1650715114) {
					throw new IllegalStateException();
				}
				model.recolor(recolorFrom[idx], recolorTo[idx]);
			}
		}

		if (retextureFrom != null) {
			if (token != 1650715114) {
				throw new IllegalStateException();
			}

			for (int idx = 0; idx < retextureFrom.length; idx++) {
				if (token != 1650715114) {
					throw new IllegalStateException();
				}
				model.retexture(retextureFrom[idx], retextureTo[idx]);
			}
		}

		return model;
	}

	/**
	 * Checks all five slots; empty slots count as ready, so a definition with every slot empty
	 * returns true. A missing file only clears the flag, and the loop still checks the remaining
	 * slots. The token must equal 16711680, or the method throws.
	 */
	public boolean areModelsLoaded(int token) {
		boolean allLoaded = true;

		for (int idx = 0; idx < 5; idx++) {
			if (token != 16711680) {
				throw new IllegalStateException();
			}

			if (-1 != equipmentModelIds[idx]) {
				if (token != 16711680) {
					throw new IllegalStateException();
				}

				if (!modelStore.isFileAvailable(equipmentModelIds[idx], 0, -1993678764)) {
					if (token != 16711680) {
						throw new IllegalStateException();
					}

					allLoaded = false;
				}
			}
		}

		return allLoaded;
	}

	/**
	 * The buffer must sit at the first opcode; each non-zero byte is decoded in place, and a zero
	 * byte ends the block. The token is checked only at the terminator, after the fields are
	 * filled.
	 */
	void decodeFrom(PacketBuffer buffer, int token) {
		while (true) {
			int opcode = buffer.readUnsignedByte(2025203005);
			if (opcode == 0) {
				if (token != 344669639) {
					throw new IllegalStateException();
				}
				return;
			}

			// Passing -50 keeps decodeOpcode's guard below 8, so none of its early exits fire.
			decodeOpcode(buffer, opcode, (byte) -50);
		}
	}

	/**
	 * Returns the cached TemplateDefinition for index, or builds one from entry (19, index) of
	 * TemplateDefinition.archive and caches it. When no bytes come back, a blank definition is
	 * still created and cached, so callers never get null and the lookup is not repeated. The
	 * guard is checked only on a cache hit or when there is data to decode.
	 */
	public static TemplateDefinition loadTemplate(int index, int guard) {
		TemplateDefinition entity = (TemplateDefinition) TemplateDefinition.cache.get(index);
		if (entity != null) {
			if (guard >= -1941972261) {
				throw new IllegalStateException();
			}
			return entity;
		}

		byte[] data = TemplateDefinition.archive.getFileBytes(19, index, 948500837);
		TemplateDefinition fresh = new TemplateDefinition();

		if (data != null) {
			if (guard >= -1941972261) {
				throw new IllegalStateException();
			}
			fresh.decode(new PacketBuffer(data), 2115956324);
		}

		// Caching happens whether or not decoding ran.
		TemplateDefinition.cache.put(fresh, index);
		return fresh;
	}

	/**
	 * Initializes an empty entity definition.
	 */
	EntityDefinition() {
		this.scale = 224327743;
		// All slots start empty, so with no opcode 60 to 64 areModelsLoaded returns true and
		// buildCombinedModel merges zero models.
		this.equipmentModelIds = new int[] { -1, -1, -1, -1, -1 };
		this.flagSet = false;
	}

	/**
	 * A childIndex of -1 returns the looked-up widget itself, even when it is null. Otherwise it
	 * returns the child at childIndex when the widget and its children array exist and the index
	 * is below the length, else null; for example, with three children, index 3 gives null.
	 */
	public static LocDefinition2 getSubEntry(int widgetId, int childIndex, int guard) {
		LocDefinition2 widget = PacketBuffer.getCachedItem(widgetId, -1040808997);
		if (-1 == childIndex) {
			if (guard <= 1823824331) {
				throw new IllegalStateException();
			}
			return widget;
		}
		if (widget != null) {
			if (guard <= 1823824331) {
				throw new IllegalStateException();
			}
			if (widget.children != null) {
				if (guard <= 1823824331) {
					throw new IllegalStateException();
				}
				if (childIndex < widget.children.length) {
					return widget.children[childIndex];
				}
				if (guard <= 1823824331) {
					throw new IllegalStateException();
				}
			}
		}
		return null;
	}

	/**
	 * Stores the indexes, debug flag and provider in static fields of other classes; the guard is
	 * not used.
	 */
	public static void initialise(ArchiveIndex cacheIndex, ArchiveIndex sceneIndex, boolean debug, ClippedSprite provider, int guard) {
		ObjectDefinition2.cache = cacheIndex;
		CalendarUtil.scene = sceneIndex;
		ObjectDefinition2.debugFlag = debug;
		// Reads the count back through ObjectDefinition2.cache, so it must come after the
		// assignment on the first line.
		ObjectDefinition2.nextId = ObjectDefinition2.cache.getFileCount(10, (byte) 24) * 1595164633;
		LocDefinitionLoader.provider = provider;
	}

	/**
	 * Breadth-first search over the 128x128 local grid around the start tile,
	 * stopping when the strategy reports the destination as reached.
	 */
	final static boolean findPath(int startX, int startY, int targetSize, Base37Codec objectDef, MinimapMarkers collisionMap, short i) {
		// The start always maps to local cell (64, 64), so local = absolute - offset and the grid
		// spans startX - 64 to startX + 63 on each axis.
		int baseX = startX;
		int baseY = startY;
		int localX = 64;
		int localY = 64;
		int offsetX = startX - localX;
		int offsetY = startY - localY;
		// shadowMap records how a cell was entered: 99 at the start, then 2 west, 8 east, 1 south,
		// 4 north, 3 south-west, 9 south-east, 6 north-west, 12 north-east. Only cells holding 0
		// are enqueued, and nothing here clears either grid, so every other cell must be 0 before
		// the call. heightMap holds the step count from the start.
		RenderState.shadowMap[localX][localY] = 99;
		RenderState.heightMap[localX][localY] = 0;
		// sinTable and cosTable serve as a ring queue of X and Y values whose indexes wrap with &
		// 0xfff, giving 4096 entries.
		int queueTail = 0;
		int queueHead = 0;
		RenderState.sinTable[queueTail] = baseX;
		RenderState.cosTable[queueTail++] = baseY;
		int[][] flags = collisionMap.flags;

		l1: while (queueTail != queueHead) {
			// The parameter i must exceed 160; the same check recurs throughout the search.
			if (i <= 160)
				throw new IllegalStateException();
			baseX = RenderState.sinTable[queueHead];
			baseY = RenderState.cosTable[queueHead];
			queueHead = queueHead + 1 & 0xfff;
			int relativeX = baseX - offsetX;
			int relativeY = baseY - offsetY;
			// collisionX and collisionY index flags in the collision map's own coordinates,
			// derived from its stored offsets.
			int collisionX = baseX - collisionMap.offsetX * 1968803523;
			int collisionY = baseY - 2040714793 * collisionMap.offsetY;

			// objectDef.process decides arrival for a mover of targetSize at the dequeued tile; on
			// success the tile is written in scaled form to ModelCache.lastIndex and
			// RenderState.counter.
			if (objectDef.process(targetSize, baseX, baseY, collisionMap, (byte) 1)) {
				if (i <= 160)
					throw new IllegalStateException();
				ModelCache.lastIndex = baseX * -1940554353;
				RenderState.counter = -355794975 * baseY;
				return true;
			}

			// Tiles leave the queue in step order, so the first time a cell is reached gives its
			// fewest steps.
			int nextDist = RenderState.heightMap[relativeX][relativeY] + 1;

			// Check west
			if (relativeX > 0) {
				if (i <= 160)
					throw new IllegalStateException();
				if (0 == RenderState.shadowMap[relativeX - 1][relativeY]) {
					if (0 != (flags[collisionX - 1][collisionY] & 0x124010e)) {
						if (i <= 160)
							throw new IllegalStateException();
					} else if (0 == (flags[collisionX - 1][collisionY + targetSize - 1] & 0x1240138)) {
						int k = 1;
						while (true) {
							if (k >= targetSize - 1) {
								RenderState.sinTable[queueTail] = baseX - 1;
								RenderState.cosTable[queueTail] = baseY;
								queueTail = queueTail + 1 & 0xfff;
								RenderState.shadowMap[relativeX - 1][relativeY] = 2;
								RenderState.heightMap[relativeX - 1][relativeY] = nextDist;
								break;
							}
							if (i <= 160)
								throw new IllegalStateException();
							if (0 != (flags[collisionX - 1][collisionY + k] & 0x124013e))
								break;
							k++;
						}
					} else {
						if (i <= 160)
							throw new IllegalStateException();
					}
				}
			}

			// Check east
			if (relativeX < 128 - targetSize) {
				if (i <= 160)
					throw new IllegalStateException();
				if (0 != RenderState.shadowMap[relativeX + 1][relativeY]) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 != (flags[collisionX + targetSize][collisionY] & 0x1240183)) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 == (flags[collisionX + targetSize][collisionY + targetSize - 1] & 0x12401e0)) {
					int k = 1;
					while (true) {
						if (k >= targetSize - 1) {
							RenderState.sinTable[queueTail] = baseX + 1;
							RenderState.cosTable[queueTail] = baseY;
							queueTail = queueTail + 1 & 0xfff;
							RenderState.shadowMap[relativeX + 1][relativeY] = 8;
							RenderState.heightMap[relativeX + 1][relativeY] = nextDist;
							break;
						}
						if (0 != (flags[collisionX + targetSize][collisionY + k] & 0x12401e3)) {
							if (i <= 160)
								throw new IllegalStateException();
							break;
						}
						k++;
					}
				} else {
					if (i <= 160)
						throw new IllegalStateException();
				}
			}

			// Check south
			if (relativeY > 0) {
				if (i <= 160)
					throw new IllegalStateException();
				if (0 != RenderState.shadowMap[relativeX][relativeY - 1]) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 != (flags[collisionX][collisionY - 1] & 0x124010e)) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 == (flags[collisionX + targetSize - 1][collisionY - 1] & 0x1240183)) {
					int k = 1;
					while (true) {
						if (k >= targetSize - 1) {
							RenderState.sinTable[queueTail] = baseX;
							RenderState.cosTable[queueTail] = baseY - 1;
							queueTail = queueTail + 1 & 0xfff;
							RenderState.shadowMap[relativeX][relativeY - 1] = 1;
							RenderState.heightMap[relativeX][relativeY - 1] = nextDist;
							break;
						}
						if (i <= 160)
							throw new IllegalStateException();
						if (0 != (flags[collisionX + k][collisionY - 1] & 0x124018f)) {
							if (i <= 160)
								throw new IllegalStateException();
							break;
						}
						k++;
					}
				}
			}

			// Check north
			if (relativeY < 128 - targetSize) {
				if (i <= 160)
					throw new IllegalStateException();
				if (0 != RenderState.shadowMap[relativeX][relativeY + 1]) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 != (flags[collisionX][collisionY + targetSize] & 0x1240138)) {
					if (i <= 160)
						throw new IllegalStateException();
				} else if (0 == (flags[collisionX + targetSize - 1][collisionY + targetSize] & 0x12401e0)) {
					int k = 1;
					while (true) {
						if (k >= targetSize - 1) {
							RenderState.sinTable[queueTail] = baseX;
							RenderState.cosTable[queueTail] = baseY + 1;
							queueTail = queueTail + 1 & 0xfff;
							RenderState.shadowMap[relativeX][relativeY + 1] = 4;
							RenderState.heightMap[relativeX][relativeY + 1] = nextDist;
							break;
						}
						if (i <= 160)
							throw new IllegalStateException();
						if (0 != (flags[collisionX + k][collisionY + targetSize] & 0x12401f8)) {
							if (i <= 160)
								throw new IllegalStateException();
							break;
						}
						k++;
					}
				} else {
					if (i <= 160)
						throw new IllegalStateException();
				}
			}

			// Check southwest
			if (relativeX > 0) {
				if (i <= 160)
					throw new IllegalStateException();
				if (relativeY > 0) {
					if (i <= 160)
						throw new IllegalStateException();
					if (0 != RenderState.shadowMap[relativeX - 1][relativeY - 1]) {
						if (i <= 160)
							throw new IllegalStateException();
					} else if (0 == (flags[collisionX - 1][collisionY - 1] & 0x124010e)) {
						int k = 1;
						while (true) {
							if (k >= targetSize) {
								RenderState.sinTable[queueTail] = baseX - 1;
								RenderState.cosTable[queueTail] = baseY - 1;
								queueTail = queueTail + 1 & 0xfff;
								RenderState.shadowMap[relativeX - 1][relativeY - 1] = 3;
								RenderState.heightMap[relativeX - 1][relativeY - 1] = nextDist;
								break;
							}
							if (i <= 160)
								throw new IllegalStateException();
							if (0 != (flags[collisionX - 1][collisionY - 1 + k] & 0x124013e)) {
								if (i <= 160)
									throw new IllegalStateException();
								break;
							}
							if (0 != (flags[collisionX - 1 + k][collisionY - 1] & 0x124018f))
								break;
							k++;
						}
					} else {
						if (i <= 160)
							throw new IllegalStateException();
					}
				}
			}

			// Check southeast
			if (relativeX < 128 - targetSize) {
				if (i <= 160)
					throw new IllegalStateException();
				if (relativeY > 0) {
					if (i <= 160)
						throw new IllegalStateException();
					if (0 != RenderState.shadowMap[relativeX + 1][relativeY - 1]) {
						if (i <= 160)
							throw new IllegalStateException();
					} else if (0 == (flags[collisionX + targetSize][collisionY - 1] & 0x1240183)) {
						int k = 1;
						while (true) {
							if (k >= targetSize) {
								RenderState.sinTable[queueTail] = baseX + 1;
								RenderState.cosTable[queueTail] = baseY - 1;
								queueTail = queueTail + 1 & 0xfff;
								RenderState.shadowMap[relativeX + 1][relativeY - 1] = 9;
								RenderState.heightMap[relativeX + 1][relativeY - 1] = nextDist;
								break;
							}
							if (0 != (flags[collisionX + targetSize][collisionY - 1 + k] & 0x12401e3))
								break;
							if (0 != (flags[collisionX + k][collisionY - 1] & 0x124018f)) {
								if (i <= 160)
									throw new IllegalStateException();
								break;
							}
							k++;
						}
					}
				}
			}

			// Check northwest
			if (relativeX > 0) {
				if (i <= 160)
					throw new IllegalStateException();
				if (relativeY < 128 - targetSize) {
					if (i <= 160)
						throw new IllegalStateException();
					if (0 == RenderState.shadowMap[relativeX - 1][relativeY + 1]) {
						if (0 == (flags[collisionX - 1][collisionY + targetSize] & 0x1240138)) {
							int k = 1;
							while (true) {
								if (k >= targetSize) {
									RenderState.sinTable[queueTail] = baseX - 1;
									RenderState.cosTable[queueTail] = baseY + 1;
									queueTail = queueTail + 1 & 0xfff;
									RenderState.shadowMap[relativeX - 1][relativeY + 1] = 6;
									RenderState.heightMap[relativeX - 1][relativeY + 1] = nextDist;
									break;
								}
								if (i <= 160)
									throw new IllegalStateException();
								if (0 != (flags[collisionX - 1][collisionY + k] & 0x124013e)) {
									if (i <= 160)
										throw new IllegalStateException();
									break;
								}
								if (0 != (flags[collisionX - 1 + k][collisionY + targetSize] & 0x12401f8)) {
									if (i <= 160)
										throw new IllegalStateException();
									break;
								}
								k++;
							}
						} else {
							if (i <= 160)
								throw new IllegalStateException();
						}
					}
				}
			}

			// Check northeast
			if (relativeX < 128 - targetSize) {
				if (i <= 160)
					throw new IllegalStateException();
				if (relativeY < 128 - targetSize) {
					if (0 != RenderState.shadowMap[relativeX + 1][relativeY + 1]) {
						if (i <= 160)
							throw new IllegalStateException();
						// North-east is the last direction, so continue simply moves on to the
						// next queued tile.
						continue;
					}
					if (0 != (flags[collisionX + targetSize][collisionY + targetSize] & 0x12401e0)) {
						if (i <= 160)
							throw new IllegalStateException();
						continue;
					}
					for (int k = 1; k < targetSize; k++) {
						if (i <= 160)
							throw new IllegalStateException();
						if (0 != (flags[collisionX + k][collisionY + targetSize] & 0x12401f8)) {
							if (i <= 160)
								throw new IllegalStateException();
							// A blocked edge tile drops the north-east step and returns to the
							// next queued tile.
							continue l1;
						}
						if (0 != (flags[collisionX + targetSize][collisionY + k] & 0x12401e3)) {
							if (i <= 160)
								throw new IllegalStateException();
							continue l1;
						}
					}
					RenderState.sinTable[queueTail] = baseX + 1;
					RenderState.cosTable[queueTail] = baseY + 1;
					queueTail = queueTail + 1 & 0xfff;
					RenderState.shadowMap[relativeX + 1][relativeY + 1] = 12;
					RenderState.heightMap[relativeX + 1][relativeY + 1] = nextDist;
				}
			}
		}

		// When the queue empties without arrival, the last tile dequeued is stored and false
		// returned; that is the last tile reached in search order, not necessarily the nearest to
		// the target.
		ModelCache.lastIndex = -1940554353 * baseX;
		RenderState.counter = -355794975 * baseY;
		return false;
	}

	/**
	 * Loads every non-empty slot in slot order, packed to the front of the array, merges exactly
	 * count parts, then applies the recolor and retexture pairs. The guard must be positive, or
	 * the method throws.
	 */
	public Model buildCombinedModel(byte guard) {
		Model[] models = new Model[5];
		int count = 0;

		for (int idx = 0; idx < 5; idx++) {
			if (guard <= 0) {
				throw new IllegalStateException();
			}

			if (-1 != equipmentModelIds[idx]) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				models[count++] = Model.load(modelStore, equipmentModelIds[idx], 0);
			}
		}

		// Unlike buildModel, a merged model is always built, even for one part or none.
		Model model = new Model(models, count);

		if (recolorFrom != null) {
			if (guard <= 0) {
				throw new IllegalStateException();
			}

			for (int idx = 0; idx < recolorFrom.length; idx++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				model.recolor(recolorFrom[idx], recolorTo[idx]);
			}
		}

		if (retextureFrom != null) {
			if (guard <= 0) {
				throw new IllegalStateException();
			}

			for (int idx = 0; idx < retextureFrom.length; idx++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				model.retexture(retextureFrom[idx], retextureTo[idx]);
			}
		}

		return model;
	}

	/**
	 * Reports whether every id in modelIds is available in modelStore, and returns true when no
	 * list was decoded. A miss only clears the flag, and the loop still checks the rest. It throws
	 * when the token equals 1746451920, the reverse of the other checks.
	 */
	public boolean isAllModelsReady(int token) {
		if (null == modelIds) {
			if (token == 1746451920) {
				throw new IllegalStateException();
			}
			return true;
		}

		boolean allReady = true;

		for (int idx = 0; idx < modelIds.length; idx++) {
			if (token == 1746451920) {
				throw new IllegalStateException();
			}

			if (!modelStore.isFileAvailable(modelIds[idx], 0, -651431377)) {
				if (token == 1746451920) {
					throw new IllegalStateException();
				}

				allReady = false;
			}
		}

		return allReady;
	}

}
