/**
 * One patch a track uses: key is the patch id, notes flags each of the 128 keys played with it.
 */
public class PatchEntry extends Node2 {

	/**
	 * Indexed by key 0 to 127; zero means the key is not used.
	 */
	byte[] notes = new byte[128];

	PatchEntry(int patchId) {
		this.key = (long) patchId;
	}
}
