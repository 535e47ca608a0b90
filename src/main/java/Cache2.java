/**
 * The store ClickArea.initCache puts into Registry.defaultStore at each login.
 */
public class Cache2 extends ArchiveIndexCache {
}
