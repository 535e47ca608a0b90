/**
 * Holds archive 11.
 */
public class SpriteArchiveHolder {

	/**
	 * Static, so one archive reference is shared by every caller.
	 */
	static ByteArray spriteArchive;
}
