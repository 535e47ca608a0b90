/**
 * Turns an archive file into a Patch, returning null until its data can be read.
 */
public class PatchLoader {

	/**
	 * Reads the instrument with the given id (a one-file group, or a file of the single group).
	 * Returns null while its data is not available.
	 */
	static Patch load(ArchiveIndex archive, int id, byte guard) {
		byte[] data = archive.getSingleFile(id, (byte) 1);
		if (data == null) {
			return null;
		}
		return new Patch(data);
	}
}
