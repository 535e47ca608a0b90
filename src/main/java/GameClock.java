import java.awt.Canvas;

/**
 * Title-screen and stage-80 sprite holders, and the region terrain files of the map being
 * loaded.
 */
public class GameClock {
	/** The music on/off icon of the title screen. */
	static EntityCache clockCache;
	/** The "cross" click-marker sprites, loaded at load stage 80. */
	static Sprite2[] cross;
	/** The "mod_icons" sprites, loaded at load stage 80 and handed to the fonts. */
	static EntityCache[] modIcons;
	/** Terrain ("m") file of each region being loaded, in step with AnimLoader.terrainGroupIds. */
	static byte[][] regionTerrainData;
	/** Pixels of the flame area of the title screen. */
	static int[] titlePixels;
	/** Title-screen sprites. */
	static EntityCache[] titleSprites;

	/**
	 * Loads the title-screen images into their holders when they are not loaded yet
	 * (LoadState.loaded), and sets the title screen mode.
	 */
	static void openTitleScreen(Canvas canvas, int[] buffer, Sprite2 background, boolean clear, int mode, short guard) {
		// TODO(issue 4): decode "title.jpg" and the logo, titlebox, titlebutton, runes, title_mute,
		// options_radio_buttons and sl_* sprites into their holders, build the flame palettes and
		// buffers, then set LoadState.loaded and the login mode from mode.
	}

	/**
	 * Draws the world list in place of the login box while it is open.
	 */
	static void drawClock(ClippedSprite font, ClippedSprite fontWide, int guard) {
		// TODO(issue 5): draw the world list (flags, names, player counts) with font and fontWide.
	}
}
