/*
 * Holds the menu font, the random.dat store and the prefixes tried when looking for random.dat:
 * the user's home folder, the temporary folder, then an empty prefix.
 */
import java.io.File;

public class TextRenderer {
	/** The bold 12-point font ("b12_full"): menus and overhead text. */
	static ClippedSprite font;

	/** random.dat: 24 identity bytes kept between runs. */
	static ChunkBuffer randomStore;

	/** Folders searched, with each of ObfuscatedLoader.cachedStrings, for an existing random.dat. */
	static String[] pathPrefixes = { System.getProperty("user.home") + File.separator,
			System.getProperty("java.io.tmpdir") + File.separator, "" };
}
