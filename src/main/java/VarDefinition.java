/**
 * Loads variable (varp) definitions from group 16 of the config archive.
 */
public class VarDefinition {

	/**
	 * The definition of variable id, decoded once and then kept in SettingsBlock.settingsCache.
	 * An id with no file still gets a default definition.
	 */
	static SettingsBlock loadDefinition(int id, int guard) {
		// The cache is keyed by the id widened to long; a hit skips both the archive read and the
		// decode.
		SettingsBlock def = (SettingsBlock) SettingsBlock.settingsCache.get((long) id);
		if (def != null) {
			return def;
		}
		// With no file (null data), the new definition keeps its defaults and is cached anyway, so
		// a missing id is read only once.
		byte[] data = ChatRoute.archive.getFile(16, id, (byte) -1);
		def = new SettingsBlock();
		if (data != null) {
			def.readSettings(new PacketBuffer(data), -1222102867);
		}
		SettingsBlock.settingsCache.put(def, (long) id);
		return def;
	}
}
