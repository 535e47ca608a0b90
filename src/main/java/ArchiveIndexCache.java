/**
 * The store kept in Registry.defaultStore; it is replaced by a fresh one at each login
 * (ClickArea.initCache). Nothing reads it yet.
 */
public class ArchiveIndexCache {
}
