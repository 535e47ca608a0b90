/*
 * Copies decoded bytes into a direct ByteBuffer of exactly their length. encode returns a new copy
 * of the whole buffer, so decode must run first.
 */
import java.nio.ByteBuffer;

public class DirectByteStore extends ByteCodec {

	ByteBuffer buffer;

	@Override
	void decode(byte[] data, byte type) {
		buffer = ByteBuffer.allocateDirect(data.length);
		buffer.position(0);
		buffer.put(data);
	}

	DirectByteStore() {
		super();
	}

	@Override
	byte[] encode(byte unused) {
		byte[] data = new byte[buffer.capacity()];
		buffer.position(0);
		buffer.get(data);
		return data;
	}

}
