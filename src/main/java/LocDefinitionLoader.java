/*
 * Loads loc definitions by checking the cache first, then decoding from the archive, and caching
 * the result. It reports a component's hidden flag. It draws a centred black box with a white
 * border and white text over the 3D view, optionally pushing the frame to the canvas at once. The
 * remaining statics are shared holders.
 */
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
		// A missing file gives null, so the definition keeps only its id and the defaults.
		byte[] data = LocationDefinition.locArchive.getFile(6, id, (byte) -1);
		def = new LocationDefinition();
		def.locIndex = id * 630624761;
		if (data != null) {
			def.readPacket(new PacketBuffer(data), -1);
		}
		// Runs after decoding in both cases, so every cached definition has its defaults applied.
		def.resetDefaults((byte) 0);
		// Cached even without a file, so a missing id is never looked up in the archive twice.
		LocationDefinition.smallCache.put(def, (long) id);
		return def;
	}

	/**
	 * Whether the component is hidden (the hidden flag of the extended layout).
	 */
	static boolean isHidden(LocDefinition2 component, int guard) {
		return component.hidden;
	}

	/**
	 * Draws a message box over the view, for example while the map loads.
	 */
	static void drawLoadingText(String text, boolean flush, byte guard) {
		ClippedSprite font = SceneHelper2.shared;
		int x = client.viewportOffsetX * -198458089;
		int y = client.viewportOffsetY * -298536923;
		int width = client.viewportWidth * 1355894443;
		int height = client.viewportHeight * -1426491123;
		// Before the first 3D view is drawn the box is centred on the whole frame.
		if (width <= 0) {
			x = 0;
			y = 0;
			width = FriendsList.friendFlag * -704084491;
			height = EntityRenderer2.instanceCounter * 1387587653;
		}
		String[] lines = text.split(Constants.messageSeparator);
		int boxWidth = 0;
		for (String line : lines) {
			boxWidth = Math.max(boxWidth, font.stringWidth(line));
		}
		// The box is the widest line plus 16, and each line is ascent plus 4, plus 8 in all. For
		// example, two lines at ascent 12 make a box 2*16+8 = 40 pixels high.
		boxWidth += 16;
		int lineHeight = font.ascent + 4;
		int boxHeight = lines.length * lineHeight + 8;
		// Integer division centres the box; an odd spare pixel goes to the right or below.
		int boxX = x + (width - boxWidth) / 2;
		int boxY = y + (height - boxHeight) / 2;
		Rasterizer.fillRect(boxX, boxY, boxWidth, boxHeight, 0);
		Rasterizer.drawRect(boxX, boxY, boxWidth, boxHeight, 16777215);
		font.drawTextBox(text, boxX, boxY, boxWidth, boxHeight, 16777215, -1, 1, 1, lineHeight);
		if (flush) {
			try {
				// Puts the frame on the canvas now rather than waiting for the next cycle; if that
				// throws, a repaint is requested instead.
				ProgressBar.gameClient.drawSprite(RenderState.canvas.getGraphics(), 0, 0, -1511163761);
			} catch (Exception exception) {
				RenderState.canvas.repaint();
			}
		}
	}
}
