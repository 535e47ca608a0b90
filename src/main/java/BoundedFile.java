/*
 * Wraps a RandomAccessFile with a size cap and keeps a scaled position counter that write, read
 * and seekTo update. The constructor treats a maxSize of -1 as no cap, deletes a file already at
 * or over the cap, and opens it. In any mode other than "r" it writes the first byte back in
 * place, then returns to offset 0. write throws EOFException, after writing one byte beyond the
 * scaled limit, when the scaled position plus len exceeds it. close needs guard 1, which finalize
 * passes, and it nulls the handle so repeat closes do nothing.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class BoundedFile {
	RandomAccessFile file;
	long position;
	long limit;

	public BoundedFile(File file, String mode, long maxSize) throws IOException {
		if (maxSize == -1L) {
			maxSize = Long.MAX_VALUE;
		}
		if (file.length() >= maxSize) {
			file.delete();
		}
		this.file = new RandomAccessFile(file, mode);
		this.limit = (-8606087583960945109L * maxSize);
		this.position = 0L;
		int firstByte = this.file.read();
		if ((-1 != firstByte && !mode.equals("r"))) {
			this.file.seek(0L);
			this.file.write(firstByte);
		}
		this.file.seek(0L);
	}

	public final void write(byte[] buf, int offset, int len, int guard) throws IOException {
		if (this.position * 4477736829996116025L + len > this.limit * 1270150463436726403L) {
			this.file.seek(this.limit * 1270150463436726403L + 1L);
			this.file.write(1);
			throw new EOFException();
		}
		this.file.write(buf, offset, len);
		this.position += -467181507610589687L * len;
	}

	public final long length(byte guard) throws IOException {
		return file.length();
	}

	public final int read(byte[] buf, int offset, int len, byte guard) throws IOException {
		int count = file.read(buf, offset, len);
		if (count > 0) {
			// read accepts only a negative guard whenever it has read at least one byte.
			if (guard >= 0) {
				throw new IllegalStateException();
			}
			position += -467181507610589687L * count;
		}
		return count;
	}

	@Override
	protected void finalize() throws Throwable {
		if (this.file != null) {
			System.out.println("");
			this.close((byte) 1);
		}
	}

	public final void close(byte guard) throws IOException {
		if (null != file) {
			if (guard != 1) {
				throw new IllegalStateException();
			}
			file.close();
			this.file = null;
		}
	}

	final void seekTo(long position) throws IOException {
		file.seek(position);
		this.position = -467181507610589687L * position;
	}
}
