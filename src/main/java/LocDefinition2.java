// Stored ints are scaled by constant multipliers; each read applies the matching multiplier.
public class LocDefinition2 extends Node2 {

	/**
	 * Set by readAltDefinition from the eighteenth parameter table; readParams leaves it null when
	 * that table's count is 0.
	 */
	public Object[] lastHookArgs;

	public int lastIndex;

	public static ArchiveIndex interfaceArchive;

	// Cached sprites, keyed by sprite id or a composite id.
	static LruCache spriteCache;

	// Small secondary model cache (50 entries).
	static LruCache componentModelCache;

	/**
	 * Read by readAltDefinition for layout 6, right after modelYaw and before modelZoom;
	 * readDefinition never sets it.
	 */
	public int modelRoll;

	public String buttonText;

	/**
	 * Font id used by getSprite; stored scaled by -32631365 and read with -1997904013, and a raw
	 * 65535 from either reader becomes the -1 "no font" value.
	 */
	public int fontId;

	/**
	 * readDefinition sets this false and readAltDefinition sets it true, so it records which of
	 * the two formats filled this definition.
	 */
	public boolean newFormat = false;

	/**
	 * Shared by every instance. getModel, getModelData, getSprite and getSlotSprite clear it on
	 * entry and set it when a load comes back null, so after a null result a caller can tell "not
	 * loaded yet" (true) from "no asset" (false); the last call made decides its value.
	 */
	public static boolean cacheMiss;

	public Object[] mergeParams;

	/**
	 * Selects which per-layout blocks both readers parse; written scaled by -115545655 and
	 * compared after scaling by 560562297.
	 */
	public int layoutType;

	public int boundsIndex;

	public Object[] tint;

	public int xPositionMode;

	public int yPositionMode;

	public int widthMode;

	public int heightMode;

	public int baseX;

	public int baseY;

	public boolean dragDrawnInPlace;

	public int baseHeight;

	public int layoutX;

	public int layoutY;

	public int layoutWidth;

	public int layoutHeight;

	public boolean orthographic;

	public int extraId;

	/**
	 * Stored as -1 (1579233355 under its multiplier) when the 16-bit field in readDefinition is
	 * 65535, and the constructor starts it at that same value.
	 */
	public int hoverTargetIndex;

	public Object[] extraObjects;

	public int scrollX;

	public int scrollY;

	public int animFrameCount;

	public int scrollHeight;

	public int color;

	public int alternateColor;

	public boolean tiled;

	public int alternateHoverColor;

	/**
	 * Twenty signed vertical offsets read by readDefinition for layout 2, filled only for entries
	 * whose presence byte is 1 and left 0 otherwise.
	 */
	public int[] slotOffsetsY;

	public Object[] nodeArgs;

	public int lineWidth;

	public Object[] npcFlags;

	/**
	 * Sprite id chosen by getModelData and getModelLighting when their flag is false; an int of -1
	 * in the stream gives the same stored value as the constructor's default, so both methods then
	 * return null.
	 */
	public int defaultSpriteId;

	public int alternateSpriteId;

	public int spriteAngle;

	public int dragDeadTime;

	/**
	 * Outline variant used by getModelData: it pads the sprite by this many pixels and draws one
	 * outline at 1 or more and a second at 2 or more; it also forms bits 36 and up of the sprite
	 * cache key.
	 */
	public int outline;

	/**
	 * Shadow colour applied by getModelData when nonzero; it also forms bits 40 and up of the
	 * sprite and mask cache keys.
	 */
	public int shadowColor;

	public boolean mirrored;

	public boolean flippedVertically;

	/**
	 * getModel reads this and defaultModel when wall is false; type 0 means no model, and types 1
	 * to 4 pick the archive, definition, appearance or item source.
	 */
	public int modelType;

	public boolean hidden;

	/**
	 * Type half of the pair getModel uses when wall is true; readDefinition's layout 6 sets it,
	 * readAltDefinition does not.
	 */
	int alternateModelType;

	/**
	 * Model id for the alternate pair, with a raw 65535 stored as -1 under its multiplier
	 * (-607092339).
	 */
	int alternateModelId;

	/**
	 * readAltDefinition replaces it only when its count is above 0; setActionName grows it as
	 * needed.
	 */
	public String[] actionNames;

	public static boolean[] loadedGroups;

	public int modelOffsetX;

	public int modelOffsetY;

	public int modelPitch;

	public int modelYaw;

	/**
	 * Model id for the default pair; 65535 in the stream and the constructor both give -1
	 * (681525693 under its multiplier).
	 */
	public int defaultModel;

	public int modelZoom;

	public int mapAreaId;

	public int modelRotationSpeed;

	public Object[] fifthHookArgs;

	public int itemStackMode;

	public Object[] ops;

	public String text;

	public String alternateText;

	/**
	 * The constructor stores here the same raw value that childIndex starts with.
	 */
	public int hashKey;

	public int textXAlignment;

	public int textYAlignment;

	public boolean textShadowed;

	public int slotPaddingX;

	public int slotPaddingY;

	/**
	 * Twenty signed horizontal offsets, parallel to slotOffsetsY and slotSpriteIds.
	 */
	public int[] slotOffsetsX;

	public Object[] vertexParams;

	/**
	 * Twenty sprite ids, -1 where the entry is absent; getSlotSprite indexes into it and caches by
	 * the plain id.
	 */
	public int[] slotSpriteIds;

	/**
	 * Five entries in old-format layouts 2 and 7; each non-empty name also sets flag bit 23 +
	 * index, and each empty one stays null.
	 */
	public String[] optionNames;

	/**
	 * Fonts from getSprite, keyed by fontId (20 entries).
	 */
	static LruCache fontCache;

	public String description;

	public Object[] wallParams;

	public LocDefinition2 parent;

	public int dragDeadZone;

	public int itemQuantity;

	public Object[] extraTable;

	public Object[] extraTableTwo;

	public int animationFrame;

	public int buttonType;

	public Object[] cullData;

	public Object[] cullDataTwo;

	public Object[] cullDataThree;

	/**
	 * Read as id * 1176964233; the bits above 0xffff of that value form the upper half of
	 * parentId.
	 */
	public int id = 250205767;

	// Slot among the children created at run time, -1 for a component of the interface file (read
	// * -5591703).
	public int childIndex = 2050968871;

	// Mouse-wheel events over the component stop here instead of reaching the ones below.
	public boolean noScrollThrough;

	// Listener arguments run when the stock market changes.
	public Object[] updateHandlers;

	// Item id shown by the component, -1 for none (read * -2065786127).
	public int vertexFlags = 1537796591;

	public static LocDefinition2[][] cacheGrid;

	public Object[] faceData;

	public boolean filled;

	public Object[] faceDataTwo;

	public int lineHeight;

	public int[] faceIds;

	public Object[] faceParams;

	public int hoverColor;

	public int[] faceFlags;

	public String spellActionName;

	public Object[] extraData;

	public boolean lineFlipped;

	public int[] extraIds;

	public Object[] extraDataTwo;

	public boolean beingClicked;

	/**
	 * One operator per entry; the same index in conditionTargets holds its operand.
	 */
	public int[] conditionOperators;

	public int alternateModelAnimationId;

	public Object[] tileData;

	public Object[] tileParams;

	public Object[] tileTable;

	/**
	 * Becomes true as soon as readParams returns any non-null table; the constructor starts it
	 * false.
	 */
	public boolean hasHandlers;

	public Object[] tileFlags;

	public int tileCount;

	public Object[] tileExtra;

	public int tileExtraTwo;

	public int baseWidth;

	/**
	 * Lists of unsigned shorts in which 65535 has already been turned into -1 by readDefinition.
	 */
	public int[][] conditionScripts;

	public Object[] tileMeta;

	public int[] conditionTargets;

	public Object[] tileWeightsTwo;

	public String spellName;

	public int modelAnimationId;

	/**
	 * Sized baseWidth * baseHeight by readDefinition for layouts 2 and 7 and kept parallel with
	 * slotItemCounts by swapEntries.
	 */
	public int[] slotIds;

	public int contentId;

	public int itemId;

	/**
	 * Bit set stored scaled by 392224653 and read with -1121486011; the old format ORs individual
	 * bits into it, while the new format replaces it outright with a 24-bit value.
	 */
	public int flags;

	public int transparency;

	public int animationFrameCycle;

	public LocDefinition2[] children;

	public boolean mouseInside;

	/**
	 * Holds the ClickArea masks built by getModelLighting, keyed like getModelData's sprites but
	 * kept apart from them.
	 */
	static LruCache spriteMaskCache;

	public int hashTwo;

	public int hashThree;

	/**
	 * Counts parallel to slotIds, same length.
	 */
	public int[] slotItemCounts;

	public int vertexOffset;

	/**
	 * -1 for none; otherwise the stream's low 16 bits combined with the upper half of id, as the
	 * readers compute it.
	 */
	public int parentId;

	public int lastDrawCycle;

	public boolean noClickThrough;

	public boolean secondaryFlag;

	static {
		spriteCache = new LruCache(200);
		componentModelCache = new LruCache(50);
		fontCache = new LruCache(20);
		spriteMaskCache = new LruCache(8);
		cacheMiss = false;
	}

	/**
	 * Parses the old component format: a common header, then blocks chosen by layoutType 0 to 8,
	 * then target and button fields chosen by buttonType. Every check on terrain throws or returns
	 * once terrain is at most -914116413, so callers must pass a larger value or the record stops
	 * part way with the buffer left mid-record. Each int is stored times its write multiplier and
	 * compared after its read multiplier, so layoutType is written with -115545655 and tested with
	 * 560562297.
	 */
	void readDefinition(PacketBuffer buf, int terrain) {
		newFormat = false;
		layoutType = buf.readUnsignedByte(538884434) * -115545655;
		buttonType = buf.readUnsignedByte(1249780619) * 1430344161;
		this.contentId = buf.readUnsignedShort(1785260035) * 2081181499;
		baseX = buf.readShortBE(-1333561245) * -1641402017;
		baseY = buf.readShortBE(-1908708874) * -1769191917;
		baseWidth = buf.readUnsignedShort(-2038038333) * 1204352067;
		baseHeight = buf.readUnsignedShort(87584389) * -1864119559;
		transparency = buf.readUnsignedByte(884534792) * -1786555977;
		// The raw short is stored first and then normalised just below, so the comparison reads it
		// back with the matching read multiplier.
		parentId = buf.readUnsignedShort(-382384853) * 1364123979;
		// 65535 in this 16-bit field means none and is stored as -1 under parentId's multiplier
		// (-1 * 1364123979). Any other value keeps its low 16 bits and takes its upper bits from
		// id.
		if (65535 == 1729142883 * parentId) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			parentId = -1364123979;
		} else {
			// Example: with id reading as 0x00050002 and a field of 3, 0x00050000 + 3 gives
			// parentId 0x00050003.
			parentId = (1729142883 * parentId + (1176964233 * id & ~0xffff)) * 1364123979;
		}
		hoverTargetIndex = buf.readUnsignedShort(-517386879) * -1579233355;
		// 65535 means none and is stored as -1 under hoverTargetIndex's multiplier.
		if (65535 == hoverTargetIndex * 1736894109) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			hoverTargetIndex = 1579233355;
		}
		// conditionOperators and conditionTargets are parallel, with one byte and one short per entry. A count of 0
		// leaves both arrays as they were.
		int count = buf.readUnsignedByte(1725468383);
		if (count > 0) {
			conditionOperators = new int[count];
			conditionTargets = new int[count];
			for (int i = 0; i < count; i++) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				conditionOperators[i] = buf.readUnsignedByte(967046505);
				conditionTargets[i] = buf.readUnsignedShort(-231110884);
			}
		}
		// Each list starts with its own unsigned-short length, so a length of 0 gives an empty
		// inner array, not null.
		int listCount = buf.readUnsignedByte(1083423160);
		if (listCount > 0) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			conditionScripts = new int[listCount][];
			for (int i = 0; i < listCount; i++) {
				int length = buf.readUnsignedShort(-881107948);
				conditionScripts[i] = new int[length];
				for (int j = 0; j < length; j++) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					conditionScripts[i][j] = buf.readUnsignedShort(-747172684);
					// The sentinel is replaced in place, so later code sees -1 and never 65535 in
					// these lists.
					if (conditionScripts[i][j] == 65535) {
						if (terrain <= -914116413) {
							return;
						}
						conditionScripts[i][j] = -1;
					}
				}
			}
		}
		// Layout 0 reads scrollHeight and a hidden byte; only a byte of exactly 1 sets hidden, and
		// any other value clears it.
		if (0 == 560562297 * layoutType) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			scrollHeight = buf.readUnsignedShort(1972016693) * 1419998175;
			hidden = buf.readUnsignedByte(1332095573) == 1;
		}
		if (1 == layoutType * 560562297) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			// Layout 1 reads a short and a byte and discards them; dropping these reads would
			// misalign every field read afterwards.
			buf.readUnsignedShort(-1632772937);
			buf.readUnsignedByte(825580590);
		}
		if (2 == layoutType * 560562297) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			// The slot arrays hold baseWidth * baseHeight entries (baseWidth 4 and baseHeight 5 give 20).
			// swapEntries indexes into them.
			slotIds = new int[-1925916855 * baseHeight * (1720449131 * baseWidth)];
			slotItemCounts = new int[-1925916855 * baseHeight * (baseWidth * 1720449131)];
			// Four flag bytes follow in this order and set bits 0x10000000, 0x40000000, 0x80000000
			// and 0x20000000 when equal to 1; each update unscales flags, ORs the bit and
			// rescales.
			if (1 == buf.readUnsignedByte(1892093013)) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				flags = (-1121486011 * flags | 0x10000000) * 392224653;
			}
			if (buf.readUnsignedByte(1210709621) == 1) {
				flags = (flags * -1121486011 | 0x40000000) * 392224653;
			}
			if (1 == buf.readUnsignedByte(1282033314)) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				flags = 392224653 * (flags * -1121486011 | 0x80000000);
			}
			if (buf.readUnsignedByte(498264464) == 1) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				flags = (-1121486011 * flags | 0x20000000) * 392224653;
			}
			// Layout 2 reads the padding values as unsigned bytes, while layout 7 reads them as
			// signed shorts.
			slotPaddingX = buf.readUnsignedByte(-291851896) * -397753623;
			slotPaddingY = buf.readUnsignedByte(1398356738) * 1602770389;
			// There are always twenty entries, each with a presence byte first. An absent entry
			// keeps slotSpriteIds at -1, which getSlotSprite returns as null.
			slotOffsetsX = new int[20];
			slotOffsetsY = new int[20];
			slotSpriteIds = new int[20];
			for (int i = 0; i < 20; i++) {
				if (terrain <= -914116413) {
					return;
				}
				if (buf.readUnsignedByte(2101810956) == 1) {
					if (terrain <= -914116413) {
						return;
					}
					slotOffsetsX[i] = buf.readShortBE(-968023163);
					slotOffsetsY[i] = buf.readShortBE(-1156703906);
					slotSpriteIds[i] = buf.readInt(1951058448);
				} else {
					slotSpriteIds[i] = -1;
				}
			}
			// Because of operator precedence, 1 << 23 + i shifts by 23 + i, so option 0 sets
			// 0x800000 and option 4 sets 0x8000000.
			optionNames = new String[5];
			for (int i = 0; i < 5; i++) {
				if (terrain <= -914116413) {
					return;
				}
				String text = buf.readCString(-154147226);
				if (text.length() > 0) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					optionNames[i] = text;
					flags = (flags * -1121486011 | 1 << 23 + i) * 392224653;
				}
			}
		}
		// Layout 3 reads one byte, and filled is true only when it equals 1.
		if (560562297 * layoutType == 3) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			boolean value;
			if (buf.readUnsignedByte(2111949073) == 1) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				value = true;
			} else {
				value = false;
			}
			filled = value;
		}
		// This block runs for layouts 4 and 1 and is left by the break for any other layout; it
		// reads alignments, lineHeight, the font and the shadow byte in that fixed order.
		colorFields: {
			if (4 != layoutType * 560562297) {
				if (1 != layoutType * 560562297) {
					break colorFields;
				}
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
			}
			textXAlignment = buf.readUnsignedByte(1780658855) * 187092459;
			textYAlignment = buf.readUnsignedByte(-325012422) * 1758889839;
			lineHeight = buf.readUnsignedByte(8812199) * 375879159;
			fontId = buf.readUnsignedShort(960195977) * -32631365;
			if (65535 == -1997904013 * fontId) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				// 65535 is stored as -1 under fontId's multiplier, which getSprite reads as no
				// icon.
				fontId = 32631365;
			}
			boolean value;
			if (buf.readUnsignedByte(1197699286) == 1) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				value = true;
			} else {
				value = false;
			}
			textShadowed = value;
		}
		// Layout 4's two strings come after its font fields and before its colours, matching the
		// stream order.
		if (4 == 560562297 * layoutType) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			text = buf.readCString(992276192);
			alternateText = buf.readCString(1289556465);
		}
		// color is read only for layouts 1, 3 and 4.
		if (1 != layoutType * 560562297) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			if (3 != layoutType * 560562297) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				if (4 == layoutType * 560562297) {
					if (terrain <= -914116413) {
						return;
					}
					color = buf.readInt(2112694455) * 520905235;
				}
			} else {
				color = buf.readInt(2112694455) * 520905235;
			}
		} else {
			color = buf.readInt(2112694455) * 520905235;
		}
		// The three extra colours are read for layouts 3 and 4, immediately after color, in the
		// order alternate, hover, alternate hover.
		if (layoutType * 560562297 != 3) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			if (4 == 560562297 * layoutType) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				alternateColor = buf.readInt(1989246690) * -945956385;
				hoverColor = buf.readInt(2091833243) * -723893849;
				alternateHoverColor = buf.readInt(2114540570) * 957554775;
			}
		} else {
			alternateColor = buf.readInt(1989246690) * -945956385;
			hoverColor = buf.readInt(2091833243) * -723893849;
			alternateHoverColor = buf.readInt(2114540570) * 957554775;
		}
		// Layout 5 reads two sprite ids as full ints, so -1 can appear directly in the stream
		// rather than as 65535.
		if (560562297 * layoutType == 5) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			defaultSpriteId = buf.readInt(2002815807) * -2068450089;
			alternateSpriteId = buf.readInt(2051524205) * 886064117;
		}
		if (layoutType * 560562297 == 6) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			// Layout 6 sets modelType and alternateModelType to fixed scaled values before reading their
			// model ids. getModel chooses between the two pairs by its wall argument.
			modelType = 1284131333;
			// The 65535 check stores -1 (681525693 under the -681525693 multiplier), which
			// getModel treats as no model when the type is 1.
			defaultModel = buf.readUnsignedShort(-1626405919) * -681525693;
			if (65535 == 2137980523 * defaultModel) {
				if (terrain <= -914116413) {
					return;
				}
				defaultModel = 681525693;
			}
			alternateModelType = -67726549;
			alternateModelId = buf.readUnsignedShort(-370583759) * 607092339;
			if (65535 == -958638405 * alternateModelId) {
				alternateModelId = -607092339;
			}
			// Animation ids use the same rule, with 65535 becoming -1 under their own multipliers.
			modelAnimationId = buf.readUnsignedShort(-895557843) * 1135729265;
			if (65535 == 1635690129 * modelAnimationId) {
				if (terrain <= -914116413) {
					return;
				}
				modelAnimationId = -1135729265;
			}
			alternateModelAnimationId = buf.readUnsignedShort(1251894942) * 107431251;
			if (65535 == 589383387 * alternateModelAnimationId) {
				alternateModelAnimationId = -107431251;
			}
			// Zoom, pitch and yaw are unsigned shorts and are the last fields of layout 6.
			modelZoom = buf.readUnsignedShort(-1190151375) * 2006241211;
			modelPitch = buf.readUnsignedShort(-705182374) * 648304689;
			modelYaw = buf.readUnsignedShort(-1155196829) * -1757786957;
		}
		if (7 == 560562297 * layoutType) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			// Layout 7 reuses the slot arrays and option bits of layout 2, but reads slotPaddingX and
			// slotPaddingY as signed shorts.
			slotIds = new int[baseHeight * -1925916855 * (baseWidth * 1720449131)];
			slotItemCounts = new int[baseHeight * -1925916855 * (baseWidth * 1720449131)];
			// Unlike layouts 1 and 4, layout 7 reads only the horizontal alignment, with no
			// vertical alignment and no lineHeight.
			textXAlignment = buf.readUnsignedByte(1416079416) * 187092459;
			fontId = buf.readUnsignedShort(344446941) * -32631365;
			if (65535 == -1997904013 * fontId) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				fontId = 32631365;
			}
			boolean value;
			if (buf.readUnsignedByte(-548337069) == 1) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				value = true;
			} else {
				value = false;
			}
			textShadowed = value;
			// Layout 7 is not among the layouts of the colour chain above, so its colour is read
			// here and only once.
			color = buf.readInt(2057961986) * 520905235;
			slotPaddingX = buf.readShortBE(-1665083001) * -397753623;
			slotPaddingY = buf.readShortBE(-1072704729) * 1602770389;
			// Layout 7 has just one flag byte, for bit 0x40000000, rather than the four of layout
			// 2.
			if (buf.readUnsignedByte(164027163) == 1) {
				flags = (flags * -1121486011 | 0x40000000) * 392224653;
			}
			optionNames = new String[5];
			for (int i = 0; i < 5; i++) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				String text = buf.readCString(762893279);
				if (text.length() > 0) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					optionNames[i] = text;
					flags = (-1121486011 * flags | 1 << 23 + i) * 392224653;
				}
			}
		}
		// Layout 8 reads only text.
		if (8 == 560562297 * layoutType) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			text = buf.readCString(-346487474);
		}
		// Runs when buttonType is 2 or layoutType is 2. The low six bits of the short go to flag
		// bits 11 to 16; for example 0x45 masks to 5, and 5 << 11 ORs in 0x2800.
		targetFields: {
			if (buttonType * -127487455 != 2) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				if (layoutType * 560562297 != 2) {
					break targetFields;
				}
				if (terrain <= -914116413) {
					return;
				}
			}
			spellActionName = buf.readCString(1228887772);
			spellName = buf.readCString(1161762336);
			int mask = buf.readUnsignedShort(744809586) & 0x3f;
			flags = 392224653 * (flags * -1121486011 | mask << 11);
		}
		// Button types 1, 4, 5 and 6 read buttonText. An empty string is replaced by a default text
		// chosen by buttonType.
		buttonText: {
			if (1 != buttonType * -127487455) {
				if (terrain <= -914116413) {
					throw new IllegalStateException();
				}
				if (buttonType * -127487455 != 4) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					if (5 != buttonType * -127487455) {
						if (terrain <= -914116413) {
							throw new IllegalStateException();
						}
						if (buttonType * -127487455 != 6) {
							break buttonText;
						}
						if (terrain <= -914116413) {
							return;
						}
					}
				}
			}
			buttonText = buf.readCString(2077019317);
			// Types 4 and 5 share selectButtonText, and type 6 uses pauseButtonText; a non-empty
			// string is kept as read.
			if (buttonText.length() == 0) {
				if (terrain <= -914116413) {
					return;
				}
				if (1 == buttonType * -127487455) {
					if (terrain <= -914116413) {
						return;
					}
					buttonText = TextStrings.defaultButtonText;
				}
				if (4 == buttonType * -127487455) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					buttonText = TextStrings.selectButtonText;
				}
				if (5 == buttonType * -127487455) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					buttonText = TextStrings.selectButtonText;
				}
				if (6 == -127487455 * buttonType) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					buttonText = TextStrings.pauseButtonText;
				}
			}
		}
		// Bit 0x400000 marks button types 1, 4 and 5; type 6 sets bit 0 instead.
		if (1 != buttonType * -127487455) {
			if (terrain <= -914116413) {
				throw new IllegalStateException();
			}
			if (4 != -127487455 * buttonType) {
				if (buttonType * -127487455 == 5) {
					if (terrain <= -914116413) {
						throw new IllegalStateException();
					}
					flags = (-1121486011 * flags | 0x400000) * 392224653;
				}
			} else {
				flags = (-1121486011 * flags | 0x400000) * 392224653;
			}
		} else {
			flags = (-1121486011 * flags | 0x400000) * 392224653;
		}
		// This check is separate from the chain above, so type 6 gets bit 0 and never 0x400000.
		if (-127487455 * buttonType == 6) {
			flags = (-1121486011 * flags | 1) * 392224653;
		}
	}

	/**
	 * Parses the new format: a discarded leading byte, a header with size and position modes,
	 * blocks for layouts 0, 5, 6, 4, 3 and 9, then flags, description, actions, drag settings,
	 * parameter tables and three int lists. Any check on b throws or returns when b is 0 or below,
	 * so callers pass a positive value. Reads happen strictly in stream order, so moving any
	 * statement shifts every later field.
	 */
	void readAltDefinition(PacketBuffer buff, byte b) {
		// The first byte is consumed but not stored; it must still be read to align the rest.
		buff.readUnsignedByte(649833362);
		newFormat = true;
		layoutType = buff.readUnsignedByte(705286249) * -115545655;
		contentId = buff.readUnsignedShort(-926687393) * 2081181499;
		baseX = buff.readShortBE(-1138855082) * -1641402017;
		baseY = buff.readShortBE(-1176820282) * -1769191917;
		this.baseWidth = buff.readUnsignedShort(-1377765232) * 1204352067;
		// Layout 9 reads baseHeight as a signed short; every other layout reads it unsigned.
		if (9 == 560562297 * layoutType) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			baseHeight = buff.readShortBE(-1938104239) * -1864119559;
		} else {
			baseHeight = buff.readUnsignedShort(-2003310430) * -1864119559;
		}
		// The four mode bytes are stored with their own multipliers; widthMode and heightMode also
		// decide whether layout 6 reads its trailing shorts.
		widthMode = buff.readByte(292031881) * -274930889;
		this.heightMode = buff.readByte(292031881) * 1728141477;
		xPositionMode = buff.readByte(292031881) * -1485127091;
		this.yPositionMode = buff.readByte(292031881) * 1735224529;
		parentId = buff.readUnsignedShort(-1187500860) * 1364123979;
		// Same rule as readDefinition: 65535 is stored as -1, and any other value takes its upper
		// bits from id.
		if (parentId * 1729142883 == 65535) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			parentId = -1364123979;
		} else {
			parentId = 1364123979 * ((id * 1176964233 & ~0xffff) + 1729142883 * parentId);
		}
		boolean value;
		if (buff.readUnsignedByte(237632787) == 1) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			value = true;
		} else {
			value = false;
		}
		hidden = value;
		// Layout 0 reads animFrameCount, scrollHeight and a byte that sets noClickThrough only
		// when it equals 1.
		if (560562297 * layoutType == 0) {
			animFrameCount = buff.readUnsignedShort(-1852254267) * -1631977481;
			scrollHeight = buff.readUnsignedShort(1267945531) * 1419998175;
			boolean flag;
			if (buff.readUnsignedByte(-507793615) == 1) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				flag = true;
			} else {
				flag = false;
			}
			noClickThrough = flag;
		}
		// Layout 5 fills every field getModelData uses for its cache key and effects: the sprite
		// id, outline, shadowColor and both flip flags.
		if (5 == layoutType * 560562297) {
			if (b <= 0) {
				return;
			}
			defaultSpriteId = buff.readInt(2029663975) * -2068450089;
			spriteAngle = buff.readUnsignedShort(712597781) * -1344315681;
			boolean flag;
			if (buff.readUnsignedByte(772920585) == 1) {
				if (b <= 0) {
					return;
				}
				flag = true;
			} else {
				flag = false;
			}
			tiled = flag;
			transparency = buff.readUnsignedByte(-381769362) * -1786555977;
			outline = buff.readUnsignedByte(1988464148) * 53999667;
			shadowColor = buff.readInt(2140191716) * 1947180505;
			mirrored = buff.readUnsignedByte(801781002) == 1;
			flippedVertically = buff.readUnsignedByte(606734623) == 1;
		}
		// Only the default model pair is read here; the alternate pair keeps whatever value it
		// held before.
		if (layoutType * 560562297 == 6) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			modelType = 1284131333;
			defaultModel = buff.readUnsignedShort(-27830635) * -681525693;
			if (65535 == defaultModel * 2137980523) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				defaultModel = 681525693;
			}
			// Offsets are signed shorts, while pitch, yaw, roll and zoom are unsigned.
			modelOffsetX = buff.readShortBE(-655805675) * -1404957809;
			modelOffsetY = buff.readShortBE(-1116044585) * -1056288679;
			modelPitch = buff.readUnsignedShort(-136069411) * 648304689;
			modelYaw = buff.readUnsignedShort(-1014298055) * -1757786957;
			modelRoll = buff.readUnsignedShort(1495725107) * 2052068947;
			modelZoom = buff.readUnsignedShort(-75263069) * 2006241211;
			modelAnimationId = buff.readUnsignedShort(121859275) * 1135729265;
			if (modelAnimationId * 1635690129 == 65535) {
				modelAnimationId = -1135729265;
			}
			boolean flag;
			if (buff.readUnsignedByte(1629137528) == 1) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				flag = true;
			} else {
				flag = false;
			}
			orthographic = flag;
			// This short is consumed unused. The next two reads depend on widthMode and heightMode read
			// above, so those must stay before this block.
			buff.readUnsignedShort(1565533617);
			if (0 != -1815068025 * widthMode) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				// mapAreaId is present only when widthMode reads nonzero; otherwise it keeps its
				// earlier value (0 from the constructor).
				mapAreaId = buff.readUnsignedShort(2077215173) * -430395437;
			}
			if (64933677 * this.heightMode != 0) {
				buff.readUnsignedShort(680664827);
			}
		}
		// New-format text reads the font, text, lineHeight, alignments, shadow and colour, with no
		// alternate text or hover colours.
		if (560562297 * layoutType == 4) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			fontId = buff.readUnsignedShort(-1846826112) * -32631365;
			if (65535 == -1997904013 * fontId) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				fontId = 32631365;
			}
			text = buff.readCString(-1714636060);
			lineHeight = buff.readUnsignedByte(-346834935) * 375879159;
			textXAlignment = buff.readUnsignedByte(1384366481) * 187092459;
			textYAlignment = buff.readUnsignedByte(-458465914) * 1758889839;
			textShadowed = buff.readUnsignedByte(-312400961) == 1;
			color = buff.readInt(2099109843) * 520905235;
		}
		// Layout 3 reads colour, a filled byte (true only for 1) and transparency.
		if (3 == 560562297 * layoutType) {
			color = buff.readInt(1957829941) * 520905235;
			boolean flag;
			if (buff.readUnsignedByte(497465623) == 1) {
				if (b <= 0) {
					return;
				}
				flag = true;
			} else {
				flag = false;
			}
			filled = flag;
			transparency = buff.readUnsignedByte(1824314299) * -1786555977;
		}
		// Layout 9 pairs with the signed baseHeight read above; it reads lineWidth, colour and
		// lineFlipped.
		if (layoutType * 560562297 == 9) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			lineWidth = buff.readUnsignedByte(1859939175) * -2140840439;
			color = buff.readInt(1931414236) * 520905235;
			boolean flag;
			if (buff.readUnsignedByte(-427761394) == 1) {
				if (b <= 0) {
					throw new IllegalStateException();
				}
				flag = true;
			} else {
				flag = false;
			}
			lineFlipped = flag;
		}
		// Assigns rather than ORs, so any bits set earlier on this instance are replaced.
		flags = buff.readUnsignedMedium(1047712693) * 392224653;
		description = buff.readCString(-1757556592);
		// A count of 0 leaves actionNames as it was, which may be null or an earlier array.
		int count = buff.readUnsignedByte(539838483);
		if (count > 0) {
			if (b <= 0) {
				throw new IllegalStateException();
			}
			actionNames = new String[count];
			for (int i = 0; i < count; i++) {
				actionNames[i] = buff.readCString(-2138892276);
			}
		}
		// Drag settings are single unsigned bytes, and dragDrawnInPlace is true only for a byte of
		// 1.
		dragDeadZone = buff.readUnsignedByte(1739755036) * 437455827;
		dragDeadTime = buff.readUnsignedByte(1359099640) * -649397805;
		dragDrawnInPlace = buff.readUnsignedByte(1613681152) == 1;
		spellActionName = buff.readCString(-191053970);
		// Twenty-five parameter tables in fixed order. Each starts with a count byte and comes back
		// null when the count is 0.
		vertexParams = readParams(buff, (byte) 4);
		npcFlags = readParams(buff, (byte) 38);
		tileParams = readParams(buff, (byte) 27);
		faceParams = readParams(buff, (byte) 56);
		fifthHookArgs = readParams(buff, (byte) 5);
		wallParams = readParams(buff, (byte) 90);
		mergeParams = readParams(buff, (byte) 98);
		ops = readParams(buff, (byte) 100);
		extraTable = readParams(buff, (byte) 102);
		tint = readParams(buff, (byte) 15);
		faceData = readParams(buff, (byte) 65);
		cullData = readParams(buff, (byte) 68);
		cullDataTwo = readParams(buff, (byte) 60);
		cullDataThree = readParams(buff, (byte) 62);
		tileExtra = readParams(buff, (byte) 56);
		faceDataTwo = readParams(buff, (byte) 123);
		nodeArgs = readParams(buff, (byte) 39);
		lastHookArgs = readParams(buff, (byte) 59);
		// The handlers of the message list, name list, clan, stock, other and player changes,
		// and of the keys.
		tileMeta = readParams(buff, (byte) 2);
		extraObjects = readParams(buff, (byte) 2);
		tileTable = readParams(buff, (byte) 2);
		updateHandlers = readParams(buff, (byte) 2);
		tileWeightsTwo = readParams(buff, (byte) 2);
		extraDataTwo = readParams(buff, (byte) 2);
		tileData = readParams(buff, (byte) 2);
		// Each list is a count byte and that many ints, and comes back null for a count of 0.
		faceFlags = readIntList(buff, -380758577);
		faceIds = readIntList(buff, -1178506054);
		extraIds = readIntList(buff, 891402528);
	}

	/**
	 * Reads count entries, each with a type byte first: 0 gives an Integer and 1 gives a String. A
	 * count of 0 returns null rather than an empty array and leaves hasHandlers unchanged. guard must
	 * exceed 1.
	 */
	Object[] readParams(PacketBuffer b, byte guard) {
		int count = b.readUnsignedByte(543442245);
		if (count == 0) {
			if (guard <= 1) {
			    throw new IllegalStateException();
			}
			return null;
		}
		Object[] params = new Object[count];
		for (int i = 0; i < count; ++i) {
			// A type byte other than 0 or 1 leaves the entry null and consumes nothing more, so
			// the next entry starts at the following byte.
			int type = b.readUnsignedByte(2141242689);
			if (type == 0) {
				if (guard <= 1) {
				    throw new IllegalStateException();
				}
				params[i] = new Integer(b.readInt(2034886725));
			} else if (1 == type) {
				if (guard <= 1) {
				    throw new IllegalStateException();
				}
				params[i] = b.readCString(2002406923);
			}
		}
		// Reached only when count is above 0; if all twenty-five tables are empty, hasHandlers
		// keeps its false default.
		hasHandlers = true;
		return params;
	}

	/**
	 * Picks the alternate model pair when wall is set and the default pair otherwise. Type 0, or type 1
	 * with id -1, means there is no model.
	 */
	public Model2 getModel(CacheDefinition a, int e, boolean wall, PlayerAppearance appearance, int b) {
		cacheMiss = false;
		int type;
		int id;
		if (wall) {
			if (b <= 279723519) {
				throw new IllegalStateException();
			}
			type = alternateModelType * 443782019;
			id = -958638405 * alternateModelId;
		} else {
			type = modelType * 776139469;
			id = 2137980523 * defaultModel;
		}
		if (0 == type) {
			if (b <= 279723519) {
				throw new IllegalStateException();
			}
			return null;
		}
		if (1 == type) {
			if (b <= 279723519) {
				throw new IllegalStateException();
			}
			if (-1 == id) {
				return null;
			}
		}
		// The cache key is id + (type << 16); for example, type 1 with id 500 gives 66036. The
		// entry is stored before applyTransform runs.
		Model2 model = (Model2) componentModelCache.get(id + (type << 16));
		if (null == model) {
			if (b <= 279723519) {
				throw new IllegalStateException();
			}
			if (1 == type) {
				if (b <= 279723519) {
					throw new IllegalStateException();
				}
				Model data = Model.load(Assets.archive, id, 0);
				if (null == data) {
					cacheMiss = true;
					return null;
				}
				// Types 1 to 3 light with fixed values; type 4 shifts the first two arguments by
				// the item's light offsets.
				model = data.light(64, 768, -50, -10, -50);
			}
			if (type == 2) {
				if (b <= 279723519) {
					throw new IllegalStateException();
				}
				Model data = ClientUtil.loadDefinition(id, -1101434522).getModel(-2146250332);
				if (null == data) {
					if (b <= 279723519) {
						throw new IllegalStateException();
					}
					cacheMiss = true;
					return null;
				}
				model = data.light(64, 768, -50, -10, -50);
			}
			if (type == 3) {
				if (b <= 279723519) {
					throw new IllegalStateException();
				}
				// A null appearance returns null without setting cacheMiss, so callers see "no
				// model" rather than "not loaded".
				if (null == appearance) {
					return null;
				}
				Model data = appearance.buildModel((byte) 18);
				if (data == null) {
					if (b <= 279723519) {
						throw new IllegalStateException();
					}
					cacheMiss = true;
					return null;
				}
				model = data.light(64, 768, -50, -10, -50);
			}
			if (type == 4) {
				if (b <= 279723519) {
					throw new IllegalStateException();
				}
				ObjectDefinition2 item = AnimLoader.getDefinition(id, 343592950);
				Model data = item.getModelForCount(10, (byte) -79);
				if (null == data) {
					cacheMiss = true;
					return null;
				}
				// Example: item offsets of 10 and -20 give lighting arguments 74 and 748.
				model = data.light(item.lightOffsetX * 1291839551 + 64, 768 + 128819257 * item.lightOffsetY, -50, -10, -50);
			}
			componentModelCache.put(model, id + (type << 16));
		}
		if (a != null) {
			if (b <= 279723519) {
				throw new IllegalStateException();
			}
			model = a.applyTransform(model, e, -1101890121);
		}
		// When a is null, the cached model object itself is returned to the caller.
		return model;
	}

	/**
	 * Uses alternateSpriteId when projectile is set and defaultSpriteId otherwise; an id of -1 returns null.
	 */
	public Sprite2 getModelData(boolean projectile, byte projectileIndex) {
		cacheMiss = false;
		int spriteId;
		if (projectile) {
			spriteId = -1531441059 * alternateSpriteId;
		} else {
			spriteId = defaultSpriteId * -249807129;
		}
		if (spriteId == -1) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			return null;
		}
		// Key layout: sprite id in the low bits, outline from bit 36, mirrored at bit 38,
		// flippedVertically at bit 39, and shadowColor from bit 40. For example, sprite 12 with variant
		// 1, mirrored, gives 12 + 2^36 + 2^38. With every extra at zero the key equals the sprite
		// id, the same key getSlotSprite uses in the shared spriteCache.
		long key = ((long) (-1261190405 * outline) << 36) + spriteId;
		long flipX;
		if (mirrored) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			flipX = 1L;
		} else {
			flipX = 0L;
		}
		long keyWithFlipX = key + (flipX << 38);
		long flipY;
		if (flippedVertically) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			flipY = 1L;
		} else {
			flipY = 0L;
		}
		long fullKey = keyWithFlipX + (flipY << 39) + ((long) (shadowColor * 1310134889) << 40);
		Sprite2 cached = (Sprite2) spriteCache.get(fullKey);
		if (cached != null) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			return cached;
		}
		// A null load sets cacheMiss and caches nothing, so the next call tries again.
		Sprite2 sprite = CacheDefinition.createSnapshot(SpriteStore.sprites, spriteId, 0, (byte) -80);
		if (null == sprite) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			cacheMiss = true;
			return null;
		}
		// Effects run in this order: flips, padding by outline, outline colour 1 when the
		// variant is at least 1, outline 16777215 when it is at least 2, then the shadow. The key
		// is the same whatever the order, so reordering changes what is cached under it.
		if (mirrored) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.flipHorizontally();
		}
		if (flippedVertically) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.flipVertically();
		}
		if (outline * -1261190405 > 0) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.pad(-1261190405 * outline);
		}
		if (-1261190405 * outline >= 1) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.outline(1);
		}
		if (outline * -1261190405 >= 2) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.outline(16777215);
		}
		if (0 != 1310134889 * shadowColor) {
			if (projectileIndex != 1) {
				throw new IllegalStateException();
			}
			sprite.shadow(shadowColor * 1310134889);
		}
		spriteCache.put(sprite, fullKey);
		return sprite;
	}

	/**
	 * Returns the font, or null when fontId is -1. Only successful loads are cached; a
	 * failed load sets cacheMiss.
	 */
	public ClippedSprite getSprite(byte b) {
		cacheMiss = false;
		if (-1 == -1997904013 * fontId) {
			if (b <= 7) {
				throw new IllegalStateException();
			}
			return null;
		}
		ClippedSprite cached = (ClippedSprite) fontCache.get(fontId * -1997904013);
		if (null != cached) {
			return cached;
		}
		// Loads the font from the sprite and font archives.
		ClippedSprite font = FontLoader.load(SpriteStore.sprites, FontStore.fonts, fontId * -1997904013, 0, (byte) 2);
		if (font != null) {
			if (b <= 7) {
				throw new IllegalStateException();
			}
			fontCache.put(font, fontId * -1997904013);
		} else {
			cacheMiss = true;
		}
		return font;
	}

	/**
	 * Falls back to defaultSpriteId when alternateSpriteId is -1. The key layout matches getModelData, but it is
	 * kept in spriteMaskCache, so masks and sprites never share an entry.
	 */
	public ClickArea getModelLighting(boolean a, byte b) {
		if (-1 == alternateSpriteId * -1531441059) {
			if (b != 103) {
				throw new IllegalStateException();
			}
			// Forcing a to false makes both the cache key and the later getModelData call use
			// defaultSpriteId.
			a = false;
		}
		int selected;
		if (a) {
			if (b != 103) {
				throw new IllegalStateException();
			}
			selected = alternateSpriteId * -1531441059;
		} else {
			selected = -249807129 * defaultSpriteId;
		}
		int spriteId = selected;
		if (spriteId == -1) {
			return null;
		}
		long flipY;
		if (flippedVertically) {
			if (b != 103) {
				throw new IllegalStateException();
			}
			flipY = 1L;
		} else {
			flipY = 0L;
		}
		long flipYBits = flipY << 39;
		long key = spriteId + ((long) (-1261190405 * outline) << 36);
		long flipX;
		if (mirrored) {
			if (b != 103) {
				throw new IllegalStateException();
			}
			flipX = 1L;
		} else {
			flipX = 0L;
		}
		long fullKey = flipYBits + (key + (flipX << 38)) + ((long) (shadowColor * 1310134889) << 40);
		ClickArea cached = (ClickArea) spriteMaskCache.get(fullKey);
		if (cached != null) {
			if (b != 103) {
				throw new IllegalStateException();
			}
			return cached;
		}
		// Passes 1 so getModelData's checks pass; a null sprite returns null and caches no mask,
		// so a later call retries.
		Sprite2 sprite = getModelData(a, (byte) 1);
		if (sprite == null) {
			return null;
		}
		Sprite2 copy = sprite.copy();
		int[] starts = new int[copy.height];
		int[] widths = new int[copy.height];
		// Each row keeps the span from its first to its last zero pixel. Example: pixels 5,0,0,7
		// give start 1 and end 3, so width 2. A row with no zero pixel gives start 0 and the full
		// width.
		for (int row = 0; row < copy.height; row++) {
			int start = 0;
			int end = copy.width;
			int col = 0;
			while (col < copy.width) {
				if (b != 103) {
					throw new IllegalStateException();
				}
				if (copy.pixels[col + copy.width * row] != 0) {
					col++;
					continue;
				}
				if (b != 103) {
					throw new IllegalStateException();
				}
				start = col;
				break;
			}
			int back = copy.width - 1;
			while (back >= start) {
				if (copy.pixels[back + row * copy.width] != 0) {
					back--;
					continue;
				}
				if (b != 103) {
					throw new IllegalStateException();
				}
				end = back + 1;
				break;
			}
			starts[row] = start;
			widths[row] = end - start;
		}
		ClickArea mask = new ClickArea(copy.width, copy.height, widths, starts, spriteId);
		spriteMaskCache.put(mask, fullKey);
		return mask;
	}

	/**
	 * Swaps both parallel arrays so each slot id stays with its metadata. Both indexes must be
	 * below baseWidth * baseHeight.
	 */
	public void swapEntries(int a, int b, int c) {
		// slotIds and slotItemCounts are allocated by readDefinition only for layouts 2 and 7; on
		// other components they may be null, and this method then throws.
		int slot = slotIds[b];
		slotIds[b] = slotIds[a];
		slotIds[a] = slot;
		int meta = slotItemCounts[b];
		slotItemCounts[b] = slotItemCounts[a];
		slotItemCounts[a] = meta;
	}

	/**
	 * Sentinels of -1 are stored under each field's multiplier; for example, defaultSpriteId holds
	 * 2068450089, which is -1 * -2068450089. Resetting a field to -1 must use its write multiplier
	 * negated.
	 */
	public LocDefinition2() {
		// The constructor gives every -1 field its stored sentinel. For example, lineWidth =
		// -2140840439 is 1 under its -2140840439 write multiplier, so lines default to width 1.
		hashKey = 2050968871;
		buttonType = 0;
		contentId = 0;
		xPositionMode = 0;
		yPositionMode = 0;
		widthMode = 0;
		heightMode = 0;
		baseX = 0;
		baseY = 0;
		baseWidth = 0;
		baseHeight = 0;
		layoutX = 0;
		layoutY = 0;
		layoutWidth = 0;
		layoutHeight = 0;
		lastIndex = -1345656183;
		extraId = -1399554451;
		parentId = -1364123979;
		hidden = false;
		scrollX = 0;
		scrollY = 0;
		animFrameCount = 0;
		scrollHeight = 0;
		color = 0;
		alternateColor = 0;
		hoverColor = 0;
		alternateHoverColor = 0;
		filled = false;
		transparency = 0;
		lineWidth = -2140840439;
		lineFlipped = false;
		defaultSpriteId = 2068450089;
		alternateSpriteId = -886064117;
		spriteAngle = 0;
		tiled = false;
		outline = 0;
		shadowColor = 0;
		modelType = 1284131333;
		defaultModel = 681525693;
		alternateModelType = -67726549;
		alternateModelId = -607092339;
		modelAnimationId = -1135729265;
		alternateModelAnimationId = -107431251;
		modelOffsetX = 0;
		modelOffsetY = 0;
		modelPitch = 0;
		modelYaw = 0;
		modelRoll = 0;
		modelZoom = -1239341812;
		mapAreaId = 0;
		modelRotationSpeed = 0;
		orthographic = false;
		itemStackMode = -871567746;
		// fontId starts at -1 under its multiplier, so getSprite returns null until a reader sets
		// a font.
		fontId = 32631365;
		text = "";
		alternateText = "";
		lineHeight = 0;
		textXAlignment = 0;
		textYAlignment = 0;
		textShadowed = false;
		slotPaddingX = 0;
		slotPaddingY = 0;
		flags = 0;
		description = "";
		parent = null;
		dragDeadZone = 0;
		dragDeadTime = 0;
		dragDrawnInPlace = false;
		spellActionName = "";
		hasHandlers = false;
		hoverTargetIndex = 1579233355;
		spellName = "";
		// This default is the same text readDefinition falls back to for an empty type-1 button.
		buttonText = TextStrings.defaultButtonText;
		itemId = 1537796591;
		itemQuantity = 0;
		animationFrame = 0;
		animationFrameCycle = 0;
		mouseInside = false;
		beingClicked = false;
		hashTwo = 234745955;
		hashThree = 0;
		tileCount = 0;
		vertexOffset = 0;
		boundsIndex = 2103620469;
		lastDrawCycle = -1486335353;
		noClickThrough = false;
		secondaryFlag = false;
	}

	/**
	 * Sets one action name and grows actionNames to index + 1 when it is too short, copying
	 * existing entries. For example, length 2 and index 4 give five entries with 2 and 3 null. A
	 * guard of 10 returns early once the array exists, so callers pass another value.
	 */
	public void setActionName(int index, String action, byte guard) {
		if (null != actionNames) {
			if (guard == 10) {
				return;
			}
			// An index already in range overwrites in place without reallocating.
			if (actionNames.length > index) {
				actionNames[index] = action;
				return;
			}
			if (guard == 10) {
				return;
			}
		}
		String[] grown = new String[index + 1];
		if (actionNames != null) {
			if (guard == 10) {
				throw new IllegalStateException();
			}
			for (int i = 0; i < actionNames.length; i++) {
				if (guard == 10) {
					throw new IllegalStateException();
				}
				grown[i] = actionNames[i];
			}
		}
		actionNames = grown;
		actionNames[index] = action;
	}

	/**
	 * guard must be 311046606 or the loop throws. Resets ClientUtil's counter to 0 and clears the
	 * first 2048 entries of stores to null and of byteBuffer to 1, so both arrays must hold at
	 * least 2048 entries.
	 */
	static void resetEntities(int guard) {
		ClientUtil.count = 0;
		for (int i = 0; i < 2048; i++) {
			if (guard != 311046606) {
				throw new IllegalStateException();
			}
			ClientUtil.stores[i] = null;
			ClientUtil.byteBuffer[i] = 1;
		}
	}

	/**
	 * A guard of 1494142579 throws, so callers pass another value. A count of 0 gives null rather
	 * than an empty array, matching readParams.
	 */
	int[] readIntList(PacketBuffer buf, int guard) {
		int count = buf.readUnsignedByte(389413364);
		if (0 == count) {
			if (guard == 1494142579) {
				throw new IllegalStateException();
			}
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			if (guard == 1494142579) {
				throw new IllegalStateException();
			}
			values[i] = buf.readInt(2143718157);
		}
		return values;
	}

	/**
	 * Sprite for one slot in slotSpriteIds. An index outside the array, or an entry of -1, returns
	 * null.
	 */
	public Sprite2 getSlotSprite(int index, int guard) {
		cacheMiss = false;
		if (index >= 0) {
			if (guard != -1940324315) {
				throw new IllegalStateException();
			}
			if (index < slotSpriteIds.length) {
				int spriteId = slotSpriteIds[index];
				if (spriteId == -1) {
					if (guard != -1940324315) {
						throw new IllegalStateException();
					}
					return null;
				}
				// Slot sprites get no flips, outline or shadow, so the raw loaded sprite is cached
				// under its plain id.
				Sprite2 cached = (Sprite2) spriteCache.get(spriteId);
				if (cached != null) {
					if (guard != -1940324315) {
						throw new IllegalStateException();
					}
					return cached;
				}
				// A failed load sets cacheMiss and is not cached, so a later call loads again.
				Sprite2 sprite = CacheDefinition.createSnapshot(SpriteStore.sprites, spriteId, 0, (byte) 44);
				if (sprite != null) {
					spriteCache.put(sprite, spriteId);
				} else {
					cacheMiss = true;
				}
				return sprite;
			}
			if (guard != -1940324315) {
				throw new IllegalStateException();
			}
		}
		return null;
	}
}
