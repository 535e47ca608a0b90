/**
 * Holds the single static compass sprite slot.
 */
public class CompassHolder {
	/** The "compass" sprite, loaded at load stage 80. */
	static Sprite2 pageCache;
}
