/**
 * State of the title and login screen and of the start-up loading bar.
 * Numbers are kept multiplied by the constants their readers use.
 */
public class LoadState {

	// Loading bar: message text and percentage (read times -1587504821; times -467547167 gives the
	// bar width in pixels, three per percent).
	static String message = "";
	/**
	 * At 40 percent the bar is 120 pixels wide.
	 */
	static int progressCode;

	// Title screen geometry: left edge of the 765-wide title area and the login box centre offset.
	static int viewX;
	static int centerX;

	// Login box: stage 0 welcome, 1 notice, 2 login form, 3 bad login, 4 code, 5 recovery, 6 result.
	static int stage;
	static int focus;
	static String subtitle = "";
	static String titleText = "";
	static String bodyText = "";
	static String footerText = "";
	static String username = "";
	static String password = "";
	static boolean rememberMe;
	static Opcode loginMode;
	static String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
	static String digitChars = "1234567890";

	// World list overlay.
	static boolean active;
	/**
	 * Kept in multiplied form, like the other numbers, so this constant is not the index itself.
	 */
	static int selectedIndex = -1101890121;

	// Title images (GameClock.openTitleScreen); released by ScreenFader when the title screen
	// closes. logo is the login box ("titlebox"), panel its button ("titlebutton").
	static boolean loaded;
	static EntityCache logo;
	static EntityCache panel;

	// Title flames. fadeAmount and fadeOther count a flare into Palette.palette or
	// RegionOriginX.altPalette down from 1024; fadeFrom is the resting palette. heights is the
	// sway of each of the 256 rows, waveform the ticks the flames are owed, noiseMap the cooling
	// map (128 wide, 256 rows) and noiseMapScratch its smoothing scratch.
	static int fadeAmount;
	static int fadeOther;
	static int[] fadeFrom;
	static int[] heights;
	static int waveform;
	static int[] noiseMap;
	static int[] noiseMapScratch;

	// Heights of the sprites decoded last (one per frame).
	static int[] spriteHeights;

	static int pendingCount;

	/** Colour tag for a target's level: red when higher than the viewer's, green when lower. */
	static String combatLevelColor(int targetLevel, int ownLevel, int guard) {
		// A negative difference means the target is higher. Each three levels is one step from
		// yellow toward red or green. For example, own level 50 against target 55 gives -5, which
		// falls in the below -3 band: 0xff7000.
		int difference = ownLevel - targetLevel;
		if (difference < -9) {
			return TextColors.colorTag(0xff0000, guard);
		} else if (difference < -6) {
			return TextColors.colorTag(0xff3000, guard);
		} else if (difference < -3) {
			return TextColors.colorTag(0xff7000, guard);
		} else if (difference < 0) {
			return TextColors.colorTag(0xffb000, guard);
		} else if (difference > 9) {
			return TextColors.colorTag(0x00ff00, guard);
		} else if (difference > 6) {
			return TextColors.colorTag(0x40ff00, guard);
		} else if (difference > 3) {
			return TextColors.colorTag(0x80ff00, guard);
		} else if (difference > 0) {
			return TextColors.colorTag(0xc0ff00, guard);
		}
		// Only a difference of exactly 0 reaches here, as yellow.
		return TextColors.colorTag(0xffff00, guard);
	}
}
