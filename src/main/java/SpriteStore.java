/**
 * The sprite archive (8) the interface components draw from; set with the other interface
 * archives by ClientState.init.
 */
public class SpriteStore {
	/**
	 * A static reference that stays null until ClientState.init assigns it.
	 */
	static ArchiveIndex sprites;
}
