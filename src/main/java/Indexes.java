/**
 * Holds the sprites archive (8).
 */
public class Indexes {

	/**
	 * Static, so one archive handle is shared by every caller in the client.
	 */
	static ByteArray mainIndex;
}
