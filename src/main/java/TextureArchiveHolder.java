/**
 * Holds the music archive (6).
 */
public class TextureArchiveHolder {

	/**
	 * One static reference shared by every reader; it stays null until some code assigns it.
	 */
	static ByteArray textureArchive;
}
