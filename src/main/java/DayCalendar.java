/**
 * Holds the directory of the per-user files: random.dat is looked for there first, and the
 * preference files (FileOpener) are kept there.
 */
public class DayCalendar {

	/**
	 * Read once when the class loads; FileOpener uses "." when the property is null.
	 */
	static String tagName = System.getProperty("user.home");
}
