/**
 * The font metrics archive (13) the interface components draw with; set with the other interface
 * archives by ClientState.init.
 */
public class FontStore {
	/**
	 * Static and null until assigned; every reader shares this one archive.
	 */
	static ArchiveIndex fonts;
}
