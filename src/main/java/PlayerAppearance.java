/**
 * Holds a character's look as twelve part entries and five colour choices, and turns it into a
 * renderable model or a network message. An entry of 0 is an empty slot, 256 to 511 names a kit
 * definition (id = entry - 256), and 512 or more names an AnimLoader definition (id = entry -
 * 512). Each change to parts, colours or gender goes through computeHash, which keeps hashState in
 * step so getModel can find built models in the shared modelCache. When rawLookKey is set,
 * getModel, buildModel and getHash pass the work to that definition instead.
 */
public class PlayerAppearance {

	/**
	 * Five colour choices, one per recolourable channel; each indexes
	 * ClientStateUtil.shortTable[channel] and Constants.textureReplacements[channel].
	 */
	int[] colourIndices;

	// The second colour of each body part in the kit models, replaced from Constants.textureReplacements.
	public static short[] textureIds = {8714, -20834, -20977, 6540, 4663};

	/**
	 * Twelve part entries, coded by the 0 / 256 / 512 ranges above and reached from the seven
	 * editable slots through partSlotOrder.
	 */
	int[] partIndices;

	/**
	 * Hash of the current look, rebuilt by computeHash and used as the modelCache key.
	 */
	long hashState;

	/**
	 * Key of the last model getModel built and cached; it is reused while newer parts are still
	 * loading.
	 */
	long cachedHashKey;

	public boolean female;

	/**
	 * Maps each of the seven editable slots to its position in partIndices, so slot 0 is stored at
	 * partIndices[8].
	 */
	static final int[] partSlotOrder = {8, 11, 4, 6, 9, 7, 10};

	/**
	 * Built models shared by all appearances and keyed by their hash, so identical looks reuse one
	 * lit model.
	 */
	static LruCache modelCache = new LruCache(260);

	public int rawLookKey;

	public void initialise(int[] partIndices, int[] colourIndices, boolean female, int rawLookKey, int guard) {
		if (partIndices == null) {
			partIndices = new int[12];
			for (int slot = 0; slot < 7; slot++) {
				// Scans the kit definitions in id order and takes the first unflagged one whose
				// scale matches the slot, offset by 7 for female. For example, slot 2 on a female
				// picks the first match for 9 and stores 256 + id at partIndices[4].
				for (int entityId = 0; entityId < 222406197 * EntityDefinition.pendingCount; entityId++) {
					EntityDefinition entity = ClientStateUtil.loadDefinition(entityId, -1137210439);
					if (entity != null && !entity.flagSet && entity.scale * -1935734719 == slot + (female ? 7 : 0)) {
						partIndices[partSlotOrder[slot]] = 256 + entityId;
						break;
					}
				}
			}
		}

		this.partIndices = partIndices;
		this.colourIndices = colourIndices;
		this.female = female;
		this.rawLookKey = -351944215 * rawLookKey;
		// Must run after the fields are set, because the hash reads all of them.
		computeHash(1113634939);
	}

	/**
	 * Steps the slot to the next or previous unflagged kit of the same body type, wrapping at both
	 * ends of the definition range. Slot 1 is left alone for female looks, and so is any empty
	 * slot.
	 */
	public void cycleKit(int slot, boolean forward, int guard) {
		if (slot == 1 && female) {
			return;
		}
		int index = partIndices[partSlotOrder[slot]];
		if (0 == index) {
			return;
		}
		index -= 256;
		while (true) {
			if (!forward) {
				if (--index < 0) {
					index = 222406197 * EntityDefinition.pendingCount - 1;
				}
			} else {
				index++;
				if (index >= EntityDefinition.pendingCount * 222406197) {
					index = 0;
				}
			}
			EntityDefinition entity = ClientStateUtil.loadDefinition(index, -1032575317);
			if (null != entity && !entity.flagSet && entity.scale * -1935734719 == slot + (female ? 7 : 0)) {
				partIndices[partSlotOrder[slot]] = 256 + index;
				break;
			}
		}
		computeHash(345792247);
	}

	/**
	 * Writes 13 bytes: the gender, then seven part ids in partSlotOrder order, then five colour
	 * indices.
	 */
	public void writeTo(PacketBuffer buffer, int guard) {
		buffer.writeByte(female ? 1 : 0, -1942406634); // gender flag
		for (int slot = 0; slot < 7; slot++) {
			int partIndex = partIndices[partSlotOrder[slot]];
			if (partIndex == 0) {
				buffer.writeByte(-1, 1337347513); // -1 marks an empty slot
			} else {
				buffer.writeByte(partIndex - 256, 395977964); // kit part id
			}

		}
		for (int slot = 0; slot < 5; slot++) {
			buffer.writeByte(colourIndices[slot], -820316862); // kit colour index
		}
	}

	/**
	 * Packs the parts, colours and gender into hashState by shifting and adding. When the key
	 * changes, the old cached model is evicted so stale builds don't pile up.
	 */
	void computeHash(int guard) {
		long previousKey = -477197120693304409L * hashState;
		// Entries 5 and 9 are swapped only while the hash is built and restored at the end, so
		// callers never see the swap.
		int saved5 = partIndices[5];
		int saved9 = partIndices[9];
		partIndices[5] = saved9;
		partIndices[9] = saved5;
		hashState = 0L;
		// Each part shifts the running hash left by 4 before its id is added, so older parts
		// overlap newer ones and can spill out of the 64 bits.
		for (int i = 0; i < 12; i++) {
			hashState = -4255524228085582825L * (hashState * -477197120693304409L << 4);
			if (partIndices[i] >= 256) {
				hashState += -4255524228085582825L * (partIndices[i] - 256);
			}
		}
		if (partIndices[0] >= 256) {
			hashState += -4255524228085582825L * (partIndices[0] - 256 >> 4);
		}
		if (partIndices[1] >= 256) {
			hashState += -4255524228085582825L * (partIndices[1] - 256 >> 8);
		}
		for (int i = 0; i < 5; i++) {
			hashState = -4255524228085582825L * (hashState * -477197120693304409L << 3);
			hashState += -4255524228085582825L * colourIndices[i];
		}
		hashState = -4255524228085582825L * (-477197120693304409L * hashState << 1);
		hashState += (female ? 1 : 0) * -4255524228085582825L;
		partIndices[5] = saved5;
		partIndices[9] = saved9;
		// A previous key of 0 means no earlier hash, so nothing is evicted.
		if (0L != previousKey && hashState * -477197120693304409L != previousKey) {
			modelCache.remove(previousKey);
		}
	}

	/**
	 * Returns the cached base model with the primary and/or secondary animation frames applied, or
	 * null while parts are still loading and no earlier build exists.
	 */
	public Model2 getModel(CacheDefinition primary, int primaryFrame, CacheDefinition secondary,
			int secondaryFrame, byte guard) {
		if (757016153 * rawLookKey != -1) {
			return ClientUtil.loadDefinition(rawLookKey * 757016153, -2053549826).getRenderable(primary, primaryFrame, secondary, secondaryFrame, 682600859);
		}
		long key = -477197120693304409L * hashState;
		int[] parts = this.partIndices;
		// A primary animation can override parts 5 and 3. The parts are copied so this look is not
		// changed, and the key is shifted by the difference so the overridden model gets its own
		// cache entry.
		if (null != primary && (primary.scaleY * 1494349311 >= 0 || -820196411 * primary.modifierA >= 0)) {
			parts = new int[12];
			for (int i = 0; i < 12; i++) {
				parts[i] = this.partIndices[i];
			}
			if (primary.scaleY * 1494349311 >= 0) {
				key += (long) (primary.scaleY * 1494349311 - this.partIndices[5] << 40);
				parts[5] = 1494349311 * primary.scaleY;
			}
			if (primary.modifierA * -820196411 >= 0) {
				key += (long) (-820196411 * primary.modifierA - this.partIndices[3] << 48);
				parts[3] = -820196411 * primary.modifierA;
			}
		}
		Model2 cached = (Model2) modelCache.get(key);
		if (cached == null) {
			boolean missing = false;
			// Every part must have its models ready, because a partial build would be cached under
			// the full key.
			for (int i = 0; i < 12; i++) {
				int partIndex = parts[i];
				if (partIndex >= 256 && partIndex < 512
						&& !ClientStateUtil.loadDefinition(partIndex - 256, -65729537).isAllModelsReady(-712418008)) {
					missing = true;
				}
				if (partIndex >= 512 && !AnimLoader.getDefinition(partIndex - 512, 236416946).modelsReady(female, 1306882724)) {
					missing = true;
				}
			}
			if (missing) {
				// fall back to the last fully built model while parts are still loading
				if (-1L != 4979395065316146313L * cachedHashKey) {
					cached = (Model2) modelCache.get(4979395065316146313L * cachedHashKey);
				}
				if (null == cached) {
					return null;
				}
			}
			if (cached == null) {
				Model[] models = new Model[12];
				int count = 0;
				for (int i = 0; i < 12; i++) {
					int partIndex = parts[i];
					if (partIndex >= 256 && partIndex < 512) {
						Model partModel = ClientStateUtil.loadDefinition(partIndex - 256, -206628102).buildModel(1650715114);
						if (null != partModel) {
							models[count++] = partModel;
						}
					}
					if (partIndex >= 512) {
						Model partModel = AnimLoader.getDefinition(partIndex - 512, 1089879851).buildModels(female, 9784358);
						if (partModel != null) {
							models[count++] = partModel;
						}
					}
				}
				Model combined = new Model(models, count);
				for (int i = 0; i < 5; i++) {
					// Colour indices past the end of a table are skipped, which leaves that
					// channel at its source colour.
					if (colourIndices[i] < ClientStateUtil.shortTable[i].length) {
						combined.recolor(Palette.sourceColours[i], ClientStateUtil.shortTable[i][colourIndices[i]]);
					}
					if (colourIndices[i] < Constants.textureReplacements[i].length) {
						combined.recolor(textureIds[i], Constants.textureReplacements[i][colourIndices[i]]);
					}
				}
				// The lit result is cached and its key remembered, so a later load can fall back
				// to it.
				cached = combined.light(64, 850, -30, -50, -30);
				modelCache.put(cached, key);
				cachedHashKey = 7295858473897540025L * key;
			}
		}
		// With no animation the shared cached model is returned as is; with two, they are blended;
		// with one, only that one is applied.
		if (null == primary && secondary == null) {
			return cached;
		}
		if (null != primary && null != secondary) {
			return primary.blendWith(cached, primaryFrame, secondary, secondaryFrame, 1302427818);
		}
		Model2 result;
		if (null != primary) {
			result = primary.applyTransform(cached, primaryFrame, -1101890121);
		} else {
			result = secondary.applyTransform(cached, secondaryFrame, -1101890121);
		}
		return result;
	}

	/**
	 * Builds an unlit, uncached model of the current parts with the same recolouring as getModel.
	 * It returns null if any part is not ready yet.
	 */
	Model buildModel(byte guard) {
		if (rawLookKey * 757016153 != -1) {
			return ClientUtil.loadDefinition(757016153 * rawLookKey, 1365105813).getModel(-1101472773);
		}
		boolean missing = false;
		for (int i = 0; i < 12; i++) {
			int partIndex = partIndices[i];
			if (partIndex >= 256 && partIndex < 512 && !ClientStateUtil.loadDefinition(partIndex - 256, -1727053849).areModelsLoaded(16711680)) {
				missing = true;
			}
			if (partIndex >= 512 && !AnimLoader.getDefinition(partIndex - 512, 423693582).animationsReady(female, 232440723)) {
				missing = true;
			}
		}
		if (missing) {
			return null;
		}
		Model[] models = new Model[12];
		int count = 0;
		for (int i = 0; i < 12; i++) {
			int partIndex = partIndices[i];
			if (partIndex >= 256 && partIndex < 512) {
				Model partModel = ClientStateUtil.loadDefinition(partIndex - 256, -1524746054).buildCombinedModel((byte) 22);
				if (null != partModel) {
					models[count++] = partModel;
				}
			}
			if (partIndex >= 512) {
				Model partModel = AnimLoader.getDefinition(partIndex - 512, -405059124).buildAnimModels(female, 1536764920);
				if (partModel != null) {
					models[count++] = partModel;
				}
			}
		}
		Model model = new Model(models, count);
		for (int i = 0; i < 5; i++) {
			if (colourIndices[i] < ClientStateUtil.shortTable[i].length) {
				model.recolor(Palette.sourceColours[i], ClientStateUtil.shortTable[i][colourIndices[i]]);
			}
			if (colourIndices[i] < Constants.textureReplacements[i].length) {
				model.recolor(textureIds[i], Constants.textureReplacements[i][colourIndices[i]]);
			}
		}
		return model;
	}

	/**
	 * Packs parts 1, 0, 8 and 11 and colours 0 and 4 into one int at 5-bit steps, with the fields
	 * overlapping. For example, part 1 = 300 and everything else 0 gives 300.
	 */
	public int getHash(int guard) {
		if (-1 == rawLookKey * 757016153) {
			return partIndices[1] + (colourIndices[4] << 20) + (colourIndices[0] << 25) + (partIndices[0] << 15)
					+ (partIndices[8] << 10) + (partIndices[11] << 5);
		}
		return 305419896 + ClientUtil.loadDefinition(757016153 * rawLookKey, -1203164695).cacheKey * 2061229421;
	}

	/**
	 * Changing gender rebuilds the default parts for the new body type and clears rawLookKey,
	 * while the colours stay the same.
	 */
	public void setFemale(boolean value, int guard) {
		if (female == value) {
			return;
		}
		initialise(null, colourIndices, value, -1, 1041932956);
	}

	/**
	 * Moves the channel's colour one step with wrap-around, skipping every index
	 * ErrorReporter.isAllowed rejects, then rehashes so the cache key follows.
	 */
	public void cycleColour(int slot, boolean forward, int guard) {
		int index = colourIndices[slot];
		if (!forward) {
			do {
				if (--index < 0) {
					index = ClientStateUtil.shortTable[slot].length - 1;
				}
			} while (!ErrorReporter.isAllowed(slot, index, -1216109950));
		} else {
			do {
				index++;
				if (index >= ClientStateUtil.shortTable[slot].length) {
					index = 0;
				}
			} while (!ErrorReporter.isAllowed(slot, index, 1216685631));
		}
		colourIndices[slot] = index;
		computeHash(-1565823499);
	}
}
