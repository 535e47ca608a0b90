/**
 * Floor overlay definition (config group 4), plus the animation frame-set lookup and the drag
 * parent of a component.
 */
public class RuntimeConfig extends BaseNode3 {

	static ArchiveIndex archive;
	static LruCache cache = new LruCache(64);
	// The fields below are read with the multipliers noted; each is written with its inverse.
	int rgbColor = 0;
	int textureId = 1238004753;
	boolean occludes = true;
	int secondaryColor = 52988527;
	int hue;
	int saturation;
	int lightness;
	int secondaryHue;
	int secondarySaturation;
	int secondaryLightness;

	/**
	 * Reads opcodes until 0: 1 colour (u24), 2 texture (u8), 5 not occluding, 7 minimap colour
	 * (u24).
	 */
	void decode(PacketBuffer buffer, int id, int guard) {
		// Stops at opcode 0; any opcode not listed reads no bytes.
		while (true) {
			int opcode = buffer.readUnsignedByte(-1);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				rgbColor = buffer.readUnsignedMedium(-1) * -1412008949;
			} else if (opcode == 2) {
				textureId = buffer.readUnsignedByte(-1) * -1238004753;
			} else if (opcode == 5) {
				occludes = false;
			} else if (opcode == 7) {
				secondaryColor = buffer.readUnsignedMedium(-1) * -52988527;
			}
		}
	}

	/**
	 * Works out the HSL of the minimap colour (when set) and of the colour.
	 */
	void postDecode(byte guard) {
		// The minimap colour is converted first because setHsl leaves its result in hue,
		// saturation and lightness, and the main colour's call then overwrites them. In the other
		// order the primary fields would hold the minimap colour's HSL.
		if (secondaryColor * 1810492273 != -1) {
			setHsl(secondaryColor * 1810492273);
			secondaryHue = hue * 887422891 * 217884465;
			secondarySaturation = saturation * 1014276949 * 67752731;
			secondaryLightness = lightness * 1276530515 * 633169783;
		}
		setHsl(rgbColor * -1435928669);
	}

	void setHsl(int rgb) {
		double[] hsl = TextEncoder.toHsl(rgb);
		double h = hsl[0];
		double s = hsl[1];
		double l = hsl[2];
		// Each component is scaled by 256 and clamped: 0.5 gives 128, and anything above 255 or
		// below 0 is held at the limit.
		hue = Math.max(0, Math.min(255, (int) (h * 256.0))) * 217449219;
		saturation = Math.max(0, Math.min(255, (int) (s * 256.0))) * 440025597;
		lightness = Math.max(0, Math.min(255, (int) (l * 256.0))) * 1157418203;
	}

	/**
	 * The animation frame set of this group (frames archive, skeletons from the bases archive),
	 * cached; null while its files are not loaded.
	 */
	static ObjectTypeTable getTable(int group, int guard) {
		ObjectTypeTable table = (ObjectTypeTable) CacheDefinition.cacheLarge.get((long) group);
		if (table != null) {
			return table;
		}
		table = ObjectDefinition.loadSprite(CacheDefinition.archiveB, CacheDefinition.archiveC, group, false, 0);
		// Only loaded tables are cached, so a group that is still loading is tried again on the
		// next call.
		if (table != null) {
			CacheDefinition.cacheLarge.put(table, (long) group);
		}
		return table;
	}

	/**
	 * The ancestor a drag of this component moves: as many parents up as bits 17-19 of its click
	 * mask say; null for 0 or when a parent is missing.
	 */
	static LocDefinition2 findChild(LocDefinition2 component, int guard) {
		// Bits 17-19 give 0..7 levels: a mask with only bit 18 set gives 0x40000 >> 17 & 7 = 2, so
		// the search climbs two parents.
		int depth = CryptoUtils.lookupValue(component, -600403505) >> 17 & 7;
		if (depth == 0) {
			return null;
		}
		for (int i = 0; i < depth; ++i) {
			int parentId = component.parentId * 1729142883;
			// A parent id of -1 ends the climb early with null.
			component = parentId == -1 ? null : PacketBuffer.getCachedItem(parentId, -1040808997);
			if (component == null) {
				return null;
			}
		}
		return component;
	}
}
