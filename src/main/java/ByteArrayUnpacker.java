/**
 * Gives back the bytes stored by ByteArrayPacker: a byte[] as is (or a private copy when copy is
 * set, e.g. before decrypting in place), a ByteCodec store as a fresh array.
 */
public class ByteArrayUnpacker {

	public static byte[] unpack(Object stored, boolean copy, int guard) {
		if (stored == null) {
			return null;
		}
		if (stored instanceof byte[]) {
			byte[] data = (byte[]) stored;
			// Without copy the stored array itself comes back, so writing into it changes the
			// stored bytes.
			return copy ? ArchiveIndex.copyOf(data, (byte) 0) : data;
		}
		if (stored instanceof ByteCodec) {
			return ((ByteCodec) stored).encode((byte) 0);
		}
		// Any other stored type is rejected with an exception.
		throw new IllegalArgumentException();
	}
}
