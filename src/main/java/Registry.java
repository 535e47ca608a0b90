/**
 * Holds a shared AsyncDownloader and an ArchiveIndexCache and cannot be instantiated.
 */
public class Registry {
	static AsyncDownloader unitCache;
	public static ArchiveIndexCache defaultStore = new ArchiveIndexCache();

	Registry() throws Throwable {
		throw new Error();
	}
}
