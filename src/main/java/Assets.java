/**
 * Start-up assets: the models archive (7), the p11 font and the background listener task.
 */
public class Assets {

	static ByteArray archive;

	static ClippedSprite titleArchive;

	/**
	 * The task whose run loop samples the mouse every 50 ms until running goes false.
	 */
	static ClickHandler listener;
}
