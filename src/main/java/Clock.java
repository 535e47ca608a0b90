/** Last time read by LocationDefinition.currentTimeAdjusted, stored multiplied. */
public class Clock {

	/**
	 * Static, so every caller shares one last-read time.
	 */
	static long previousTime;
}
