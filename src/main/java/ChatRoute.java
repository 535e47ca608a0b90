/**
 * Holds the config and client-script archives and a login byte, and turns a music request into one
 * AdaptivePacer.configure call with a leading 0; nothing plays until ClanMember.updateMusic acts
 * on it.
 */
public class ChatRoute {

	/**
	 * The config archive (set by ClientUtils.setCacheStore).
	 */
	static ArchiveIndex archive;
	/**
	 * The client-script archive (12).
	 */
	static ByteArray interfaceArchive;
	/**
	 * Byte sent in the login block after the system info; stored multiplied.
	 */
	static int routeOption;

	/**
	 * Requests music from the given group and file at a volume of 0..255; ClanMember.updateMusic
	 * starts it.
	 */
	static void playTrack(ArchiveIndex archive, int group, int file, int volume, boolean loop, int guard) {
		AdaptivePacer.configure(0, archive, group, file, volume, loop, guard);
	}
}
