/**
 * A definition cache emptied with the others when memory is freed (Base64.clearDisplay).
 */
public class CacheHolder {

	// TODO: which definition type this cache holds is not shown; no loader fills it yet.
	static LruCache recentCache = new LruCache(64);
}
