/** Title icons released when the title screen closes. */
public class Constants2 {

	/**
	 * Null until assigned; one array shared by all title-screen code.
	 */
	static EntityCache[] iconSprites;
}
