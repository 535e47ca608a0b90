/**
 * The config archive handed to PacketBuffer.setSource.
 */
public class ArchiveHolder {

	/**
	 * Null until assigned; one archive shared by all its users.
	 */
	static ArchiveIndex source;
}
