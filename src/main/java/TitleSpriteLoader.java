/**
 * Holds a sprite source, count, raw bytes and buffer per instance and a shared loaded count and
 * flag; countTitleSprites checks the title and sprite archives for title-screen assets.
 */
public class TitleSpriteLoader extends Node2 {
	SpriteCache spriteSource;
	int spriteCount;
	byte[] spriteData;
	ByteArray spriteBuffer;
	public static int loadedCount;
	public static boolean loaded;

	TitleSpriteLoader() {}

	/**
	 * Adds one for title.jpg in titleArchive and one each for logo, logo_deadman_mode, titlebox,
	 * titlebutton, runes, title_mute and the two options_radio_buttons groups in spriteArchive, so
	 * the result is 0 to 9; e.g. only logo and titlebox present give 2.
	 */
	static int countTitleSprites(ArchiveIndex titleArchive, ArchiveIndex spriteArchive, int check) {
		int count = 0;
		if(titleArchive.hasFile("title.jpg", "", (byte)30)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		if(spriteArchive.hasFile("logo", "", (byte)116)) {
			++count;
		}

		if(spriteArchive.hasFile("logo_deadman_mode", "", (byte)28)) {
			++count;
		}

		if(spriteArchive.hasFile("titlebox", "", (byte)41)) {
			++count;
		}

		if(spriteArchive.hasFile("titlebutton", "", (byte)72)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		if(spriteArchive.hasFile("runes", "", (byte)89)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		if(spriteArchive.hasFile("title_mute", "", (byte)36)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		if(spriteArchive.hasGroup("options_radio_buttons,0", (byte)10)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		if(spriteArchive.hasGroup("options_radio_buttons,2", (byte)10)) {
			if(check >= 1102898858) {
				throw new IllegalStateException();
			}

			++count;
		}

		spriteArchive.hasFile("sl_back", "", (byte)48);
		spriteArchive.hasFile("sl_flags", "", (byte)74);
		spriteArchive.hasFile("sl_arrows", "", (byte)105);
		spriteArchive.hasFile("sl_stars", "", (byte)62);
		spriteArchive.hasFile("sl_button", "", (byte)124);
		return count;
	}
}
