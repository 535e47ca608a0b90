/**
 * Separators and tags joined into menu and label texts, and a few shared values.
 */
public class Constants {

	static String separator = "->";
	static String cursor = "*";
	static String colorEnd = "</col>";
	static String detailOpen = "(";
	static String detailClose = ")";
	static String thousandsSeparator = ",";
	static String messageSeparator = "<br>";
	static String percentPrefix = "(";
	static String percentSuffix = ")";

	static int cameraYaw;

	// Replacement colours per body part, indexed by the player's colour choice.
	// TODO: fill from the appearance colour tables.
	static short[][] textureReplacements = new short[5][0];
}
