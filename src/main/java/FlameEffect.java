/** Flame buffer of the title screen. */
public class FlameEffect {

	/**
	 * Static, so one array is shared by all callers; it is null until assigned.
	 */
	static int[] buffer;
}
