/** Colour tags of the text markup. */
public class TextColors {

	/** Tag that colours the following text, e.g. 0xffff00 gives "<col=ffff00>". */
	static String colorTag(int rgb, int guard) {
		// No zero padding: 0x0000ff gives "<col=ff>", which applyTag still parses back to 255.
		return "<col=" + Integer.toHexString(rgb) + ">";
	}
}
