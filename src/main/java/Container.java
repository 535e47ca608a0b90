/*
 * Turns one archive container into its plain body bytes. The header is read through PacketBuffer,
 * then the body is copied as is, gunzipped through the shared ArchiveIndex.sharedBuffer, or read
 * with the Commons Compress bzip2 stream. A bad length, an unknown type or a short bzip2 body all
 * end in a RuntimeException, so a caller gets the whole body or nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Archive container: u8 compression type (0 none, 1 bzip2, 2 gzip), int stored length, then for
 * compressed types an int uncompressed length, then the body. Bytes after the body (the group
 * version trailer) are ignored.
 */
public class Container {

	static final int MAX_LENGTH = 10000000;

	/**
	 * Returns the uncompressed body; throws RuntimeException on a bad header or body.
	 */
	public static byte[] decompress(byte[] container, byte guard) {
		PacketBuffer buf = new PacketBuffer(container);
		int type = buf.readUnsignedByte(0);
		int length = buf.readInt(0);
		// The stored length must fit after the 5-byte header: a 100-byte container allows at most
		// 95.
		if (length < 0 || length > MAX_LENGTH || length > container.length - 5) {
			throw new RuntimeException("");
		}
		if (type == 0) {
			byte[] out = new byte[length];
			buf.readBytes(out, 0, length, 0);
			return out;
		}
		int uncompressedLength = buf.readInt(0);
		if (uncompressedLength < 0 || uncompressedLength > MAX_LENGTH) {
			throw new RuntimeException("");
		}
		byte[] out = new byte[uncompressedLength];
		if (type == 2) {
			// One shared buffer serves all threads, so each gunzip holds its lock.
			synchronized (ArchiveIndex.sharedBuffer) {
				ArchiveIndex.sharedBuffer.gunzip(buf, out, 2000000000);
			}
			return out;
		}
		if (type == 1) {
			// A whole bzip2 stream ("BZh" header included) of length bytes after the two lengths.
			try (InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(container, buf.pos * 334524255, length))) {
				if (in.readNBytes(out, 0, uncompressedLength) == uncompressedLength) {
					return out;
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("");
	}
}
