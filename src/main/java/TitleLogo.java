/** Title logo, centred over the background at y 18. */
public class TitleLogo {

	/**
	 * A static EntityCache reference, null until assigned and shared by all readers.
	 */
	static EntityCache sharedPool;
}
