/*
 * Reads run on the caller's thread straight from the socket. send copies bytes into the outBuffer
 * ring under the object's lock, and run writes out the span between readPos and writePos on the
 * thread that the first send schedules. close sets closed and wakes run so that it returns. A
 * failed write sets failed, which the next send throws once and then clears.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A server connection over a socket. Reads block on the socket; writes are copied into a ring
 * buffer and sent by a writer thread that the RenderTarget starts, so the caller never waits on
 * the network. A write failure is reported by the next send.
 */
public class EngineState implements Runnable {

	/**
	 * The authenticator code typed on the login screen (digits only, at most 6).
	 */
	static String input = "";

	Socket socket;
	InputStream in;
	OutputStream out;
	RenderTarget target;
	volatile boolean closed;
	volatile boolean failed;
	byte[] outBuffer;
	/**
	 * writePos is where send stores the next byte and readPos is the first byte run has not
	 * written; when they are equal, nothing is queued.
	 */
	int writePos;
	int readPos;

	EngineState(Socket socket, RenderTarget target) throws IOException {
		this.socket = socket;
		this.target = target;
		// Reads give up with a timeout exception after 30 seconds instead of blocking forever.
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.in = this.socket.getInputStream();
		this.out = this.socket.getOutputStream();
	}

	void close(byte guard) {
		if (this.closed) {
			return;
		}
		// Setting closed and notifying under the lock wakes run from its wait, so the writer
		// thread ends.
		synchronized (this) {
			this.closed = true;
			this.notifyAll();
		}
		try {
			if (this.in != null) {
				this.in.close();
			}
			if (this.out != null) {
				this.out.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
			// Already closed.
		}
		// With out null, a later write in run throws a NullPointerException, which run treats as
		// the end.
		this.in = null;
		this.out = null;
		this.socket = null;
	}

	/**
	 * Reads one byte, 0..255, waiting for it; the end of the stream is an EOFException.
	 */
	int receiveByte(int guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}
		int value = this.in.read();
		if (value < 0) {
			throw new EOFException();
		}
		return value;
	}

	int available(byte guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}
		return this.in.available();
	}

	/**
	 * Reads exactly length bytes into dest from offset, waiting for them.
	 */
	void receive(byte[] dest, int offset, int length, int guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}
		while (length > 0) {
			int read = this.in.read(dest, offset, length);
			if (read <= 0) {
				throw new EOFException();
			}
			offset += read;
			length -= read;
		}
	}

	/**
	 * Queues length bytes of src from offset for the writer thread, starting it on first use.
	 */
	void send(byte[] src, int offset, int length, byte guard) throws IOException {
		if (this.closed) {
			throw new IOException();
		}
		if (this.failed) {
			this.failed = false;
			throw new IOException();
		}
		synchronized (this) {
			if (this.outBuffer == null) {
				this.outBuffer = new byte[5000];
				this.target.schedule(this, 3, 0);
			}
			for (int i = 0; i < length; ++i) {
				this.outBuffer[this.writePos] = src[i + offset];
				this.writePos = (this.writePos + 1) % 5000;
				// The ring is full once writePos comes within 100 bytes behind readPos: with
				// readPos 0, the byte that moves writePos to 4900 throws, and the earlier bytes
				// stay queued.
				if ((this.readPos + 4900) % 5000 == this.writePos) {
					throw new IOException();
				}
			}
			this.notifyAll();
		}
	}

	@Override
	public void run() {
		for (;;) {
			int start;
			int count;
			synchronized (this) {
				while (this.readPos == this.writePos && !this.closed) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						// Keeps waiting.
					}
				}
				if (this.closed) {
					return;
				}
				start = this.readPos;
				// Only the contiguous part up to the end of the array is taken: readPos 4990 and
				// writePos 10 give count 10, and the wrapped 10 bytes go on the next pass.
				count = this.writePos >= this.readPos ? this.writePos - this.readPos : 5000 - this.readPos;
			}
			try {
				// The write happens outside the lock so send can keep queuing while the network
				// blocks.
				this.out.write(this.outBuffer, start, count);
				this.out.flush();
			} catch (IOException e) {
				this.failed = true;
			} catch (NullPointerException e) {
				return;
			}
			synchronized (this) {
				this.readPos = (this.readPos + count) % 5000;
			}
		}
	}
}
