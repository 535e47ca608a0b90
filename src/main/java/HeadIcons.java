/**
 * A static holder for one sprite array, shared by the whole client.
 */
public class HeadIcons {
	/** The "headicons_prayer" sprites, loaded at load stage 80. */
	static Sprite2[] headIconsPrayer;
}
