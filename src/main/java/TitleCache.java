/** Title images released when the title screen closes. */
public class TitleCache {

	/**
	 * A static array reference, null until assigned; each element is an EntityCache.
	 */
	static EntityCache[] entries;
}
