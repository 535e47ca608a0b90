import java.util.ArrayList;

/**
 * Looks up scenery (loc) definitions by id, and holds a few statics of the interface pass.
 */
public class LocDefinitionLoader {

	static LocDefinition2 hoveredComponent;
	static ClippedSprite provider;
	static Sprite2 cache;
	static ArrayList connections = new ArrayList();
	static Lock connectionRoot = new Lock();

	/**
	 * The loc definition with this id: decoded from group 6 of the config archive on the first
	 * call, then kept in LocationDefinition.smallCache. An id with no file still gets a default
	 * definition.
	 */
	static LocationDefinition load(int id, byte guard) {
		LocationDefinition def = (LocationDefinition) LocationDefinition.smallCache.get((long) id);
		if (def != null) {
			return def;
		}
		byte[] data = LocationDefinition.locArchive.getFile(6, id, (byte) -1);
		def = new LocationDefinition();
		def.locIndex = id * 630624761;
		if (data != null) {
			def.readPacket(new PacketBuffer(data), -1);
		}
		def.resetDefaults((byte) 0);
		LocationDefinition.smallCache.put(def, (long) id);
		return def;
	}

	/**
	 * Whether the component is hidden (the hidden flag of the extended layout).
	 */
	static boolean isHidden(LocDefinition2 component, int guard) {
		return component.wallAligned;
	}

	/**
	 * Draws a message box over the view, for example while the map loads.
	 */
	static void drawLoadingText(String text, boolean flush, byte guard) {
		// TODO(issue 7): draw the boxed message with the p12 font and flush the frame when asked.
	}
}
