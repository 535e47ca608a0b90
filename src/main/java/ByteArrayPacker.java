/**
 * Stores archive file bytes for ArchiveIndex: large arrays go to a direct (off-heap) buffer while
 * that works, others stay as byte[] (copied when asked).
 */
public class ByteArrayPacker {

	public static Object pack(byte[] data, boolean copy, int guard) {
		if (data == null) {
			return null;
		}
		// Arrays of 136 bytes or fewer stay on the heap; once a direct store fails,
		// ByteCodec.initialized stays true and every later call skips that path.
		if (data.length > 136 && !ByteCodec.initialized) {
			try {
				DirectByteStore store = new DirectByteStore();
				store.decode(data, (byte) 0);
				return store;
			} catch (Throwable t) {
				// Direct buffers unavailable: keep arrays on the heap from now on.
				ByteCodec.initialized = true;
			}
		}
		// Without copy the caller's own array is stored, so later writes to it show through.
		return copy ? ArchiveIndex.copyOf(data, (byte) 0) : data;
	}
}
