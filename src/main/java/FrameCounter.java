/**
 * An item container (ids and counts per slot), cached by container id, plus the preference and
 * world-list statics.
 */
public class FrameCounter extends BaseNode3 {

	static LruCache cache;
	// Affiliate id sent at login and in page URLs, read times 1044107131.
	static int affiliateId;
	// World list address.
	static String sourceUrl = "http://www.game.example/worldlist.ws";

	/**
	 * A new container holds one slot with id -1 and count 0.
	 */
	int[] ids = {-1};
	int[] counts = {0};

	/** Reads the preferences record (LoginInput.session) from the preferences file; defaults when it is missing. */
	static void loadPreferences(int guard) {
		PacketBuffer buffer = null;
		// The file is opened for reading, so a missing file gives null and the defaults.
		BoundedFile file = FileOpener.open("1", client.session.name, false, (byte) 77);
		try {
			if (file != null) {
				byte[] data = new byte[(int) file.length((byte) 0)];
				int read = 0;
				// Reads until the array is full or a read returns nothing; a short file leaves the
				// tail of the array zero.
				while (read < data.length) {
					int count = file.read(data, read, data.length - read, (byte) -1);
					if (count <= 0) {
						break;
					}
					read += count;
				}
				if (read > 0) {
					buffer = new PacketBuffer(data);
				}
			}
			LoginInput.session = new SaveData(buffer);
		} catch (Exception ex) {
			// Any error while reading or decoding also falls back to the defaults.
			LoginInput.session = new SaveData(null);
		}
		// The file is closed in its own try so a close error cannot undo the loaded settings.
		try {
			if (file != null) {
				file.close((byte) 1);
			}
		} catch (Exception ex) {
			/* empty */
		}
	}

	/** Writes the preferences record (LoginInput.session) to the preferences file. */
	static void savePreferences(int guard) {
		BoundedFile file = null;
		try {
			PacketBuffer buffer = LoginInput.session.write(2000000000);
			file = FileOpener.open("1", client.session.name, true, (byte) 77);
			// If open returned null, this line throws and the catch ends the save without writing
			// anything.
			file.write(buffer.data, 0, buffer.pos * 334524255, 1629688400);
		} catch (Exception ex) {
			/* empty */
		}
		try {
			if (file != null) {
				file.close((byte) 1);
			}
		} catch (Exception ex) {
			/* empty */
		}
	}

	/**
	 * Draws at the 3D view's corner (x, y) what a left click does: the menu's top row, the last
	 * entry.
	 */
	static void drawHover(int x, int y, int guard) {
		// Index of the last menu entry; it is -1 for an empty menu, which draws nothing.
		int last = client.menuOptionCount * -2093403587 - 1;
		if (last >= 0) {
			String label = client.menuActions[last];
			// The target is appended after the separator only when it is not empty.
			if (client.menuTargets[last].length() > 0) {
				label = label + Strings.menuTargetSeparator + client.menuTargets[last];
			}
			TextRenderer.font.drawStringAligned(label, x + 4, y + 15, 16777215, 0);
		}
	}
}
