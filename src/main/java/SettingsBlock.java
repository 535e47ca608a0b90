/**
 * Decodes an opcode stream into one int setting and offers a static step that refills the two
 * audio outputs when present.
 */
public class SettingsBlock extends BaseNode3 {

	public static LruCache settingsCache = new LruCache(64);
	public int valueField;
	static EngineState configManager;
	public static int counter;
	static ArchiveIndex eventSource;

	void readSettings(PacketBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(354628652);
			if (0 == opcode) {
				if (guard >= -1222102866) {
					return;
				}
				return;
			}

			// Opcodes other than 5 read no payload, so they pass with nothing consumed.
			readSetting(buffer, opcode, 1442866822);
		}
	}

	void readSetting(PacketBuffer buffer, int opcode, int guard) {
		if (opcode == 5) {
			if (guard != 1442866822) {
				return;
			}
			valueField = buffer.readUnsignedShort(-875314735) * 448120195;
		}
	}

	static final void flushEvents(int guard) {
		if (null != Palette.stereoOutput) {
			if (guard == -2143136623) {
				throw new IllegalStateException();
			}
			Palette.stereoOutput.refill((short) -807079404);
		}
		// Each output is refilled on its own; a null one is skipped.
		if (ClickHandler.audioOutput != null) {
			ClickHandler.audioOutput.refill((short) -846731980);
		}
	}

	SettingsBlock() {
		valueField = 0;
	}
}
