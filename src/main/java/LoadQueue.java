/*
 * Runs disk reads and writes one at a time on a single daemon thread, started by the first
 * request. Callers queue nodes through read or write. The thread takes the head of requests and
 * does the disk work outside the lock. A finished read goes to pending under lock; a write
 * produces nothing further.
 */
import java.util.ArrayDeque;

/**
 * The disk queue: reads and writes of the disk stores, done in order on one thread. A finished
 * read (a TitleSpriteLoader node: archive, store, group as key, the bytes or null) waits in pending,
 * guarded by lock, until Opcode.drainQueue hands it to its archive on the game thread.
 */
public class LoadQueue implements Runnable {

	public static final Object lock = new Object();

	public static final ArrayDeque<TitleSpriteLoader> pending = new ArrayDeque<TitleSpriteLoader>();

	/** Reads (spriteData null) and writes waiting for the disk thread; guarded by itself. */
	static final ArrayDeque<TitleSpriteLoader> requests = new ArrayDeque<TitleSpriteLoader>();

	static Thread thread;

	static void read(ByteArray archive, SpriteCache disk, int group) {
		TitleSpriteLoader node = new TitleSpriteLoader();
		node.spriteBuffer = archive;
		node.spriteSource = disk;
		node.key = (long) group;
		add(node);
	}

	static void write(SpriteCache disk, int group, byte[] data) {
		TitleSpriteLoader node = new TitleSpriteLoader();
		node.spriteSource = disk;
		node.key = (long) group;
		node.spriteData = data;
		add(node);
	}

	static void add(TitleSpriteLoader node) {
		synchronized (requests) {
			requests.addLast(node);
			requests.notifyAll();
			// Checked under the requests lock, so only one thread is ever started.
			if (thread == null) {
				thread = new Thread(new LoadQueue());
				thread.setDaemon(true);
				thread.start();
			}
		}
	}

	@Override
	public void run() {
		for (;;) {
			TitleSpriteLoader node;
			synchronized (requests) {
				while (requests.isEmpty()) {
					try {
						requests.wait();
					} catch (InterruptedException e) {
						// Keeps waiting.
					}
				}
				// Peeks rather than removes, so the request stays queued while it runs and
				// waitIdle keeps waiting until it is done.
				node = requests.peekFirst();
			}
			// A node without an archive is a write.
			if (node.spriteBuffer == null) {
				node.spriteSource.write((int) node.key, node.spriteData, node.spriteData.length);
			} else {
				// A null result, where there is no data, still goes to pending for its archive.
				node.spriteData = node.spriteSource.read((int) node.key);
				synchronized (lock) {
					pending.addLast(node);
				}
			}
			synchronized (requests) {
				requests.removeFirst();
				// Wakes waitIdle after each finished request.
				requests.notifyAll();
			}
		}
	}

	/**
	 * Waits until every queued disk request is done (for a clean exit).
	 */
	static void waitIdle() throws InterruptedException {
		synchronized (requests) {
			while (!requests.isEmpty()) {
				requests.wait();
			}
		}
	}
}
