/**
 * Separators and tags joined into menu and label texts, and a few shared values.
 */
public class Constants {

	/**
	 * Plain mutable statics, so any text can be swapped at run time.
	 */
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
	// The second colour of each part, in the same HSL form as ClientStateUtil.shortTable.
	static short[][] textureReplacements = {{8714, 5}, {-20834, 793}, {-20977, 12}, {6540, 8}, {4663, 5800}};
}
