/*
 * Runs one daemon worker thread that drains a FIFO queue of request nodes. openSocket, schedule
 * and request wrap their arguments through enqueue, which appends a Node and wakes the worker, and
 * run performs each node in order. Callers keep the returned Node, poll its state and read
 * cachedObject once the state is 1. The shared instance is built when the class loads, which fills
 * the version fields, fetches the event queue and starts the worker; the audio device is made
 * lazily.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;

/**
 * The shared platform worker: opens sockets and URL streams and starts threads on request, one at
 * a time on its own thread. Each request is a Node whose state goes from 0 to 1 (done, result in
 * cachedObject) or 2 (failed). Also holds the AWT event queue and the fallback audio device.
 */
public class RenderTarget implements Runnable {

	static RenderTarget shared = new RenderTarget();
	/**
	 * The Java version, split at the first dot, sent with error reports.
	 */
	static String majorVersion;
	static String minorVersion;
	/**
	 * Volume (0..255) for the music request pending in ClanMember; stored multiplied.
	 */
	static int volume;

	EventQueue eventQueue;
	AudioDevice audioDevice;
	Node head;
	Node tail;
	Thread thread;

	RenderTarget() {
		String version = System.getProperty("java.version", "");
		int dot = version.indexOf('.');
		// Without a dot, the whole version string becomes the major part and the minor part is
		// empty.
		majorVersion = dot < 0 ? version : version.substring(0, dot);
		minorVersion = dot < 0 ? "" : version.substring(dot + 1);
		try {
			this.eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		} catch (Throwable e) {
			// Without a queue ModelCache.postActionEvent does nothing.
		}
		this.thread = new Thread(this);
		// The worker is a daemon, so while it waits it never keeps the JVM running.
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/**
	 * Compares two world-list entries by the first key, then the second, each reversed when its
	 * flag asks for descending order.
	 */
	static int compare(AnimationLoader first, AnimationLoader second, int key, boolean descending, int secondKey, boolean secondDescending, int guard) {
		int result = TextUtils.compareEntries(first, second, key, descending, (byte) 0);
		if (result != 0) {
			// A nonzero first comparison decides; only a tie falls through to the second key.
			return descending ? -result : result;
		}
		result = TextUtils.compareEntries(first, second, secondKey, secondDescending, (byte) 0);
		return secondDescending ? -result : result;
	}

	AudioDevice getAudioDevice(byte guard) {
		// Created on the first call and reused after that.
		if (this.audioDevice == null) {
			// Where Java Sound has no output line the stand-in writes each line to a WAV file in
			// the cache folder.
			if (AudioSystem.isLineSupported(new Line.Info(SourceDataLine.class))) {
				this.audioDevice = new LineAudioDevice();
			} else {
				this.audioDevice = new WavAudioDevice(new File(DayCalendar.tagName));
			}
		}
		return this.audioDevice;
	}

	/**
	 * Connects to host:port; the result is the Socket.
	 */
	Node openSocket(String host, int port, int guard) {
		return this.enqueue(1, port, host);
	}

	/**
	 * Starts the task on a daemon thread of the given priority (1..10); the result is the Thread.
	 */
	Node schedule(Runnable task, int priority, int guard) {
		return this.enqueue(2, priority, task);
	}

	/**
	 * Opens the URL; the result is a DataInputStream on its content.
	 */
	Node request(URL url, int guard) {
		return this.enqueue(3, 0, url);
	}

	synchronized Node enqueue(int type, int value, Object payload) {
		Node node = new Node();
		node.tag = type;
		node.value = value;
		node.payload = payload;
		// An empty queue has both ends null, so the first node becomes head as well as tail.
		if (this.tail == null) {
			this.head = node;
		} else {
			this.tail.next = node;
		}
		this.tail = node;
		// Wakes the worker if it is blocked in wait.
		this.notify();
		return node;
	}

	@Override
	public void run() {
		for (;;) {
			Node node;
			synchronized (this) {
				while (this.head == null) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						// Keeps waiting.
					}
				}
				node = this.head;
				// The node is unlinked under the lock, but the work runs after the lock is
				// released, so enqueue does not block while a connect or URL open is slow.
				this.head = node.next;
				if (this.head == null) {
					this.tail = null;
				}
			}
			try {
				if (node.tag == 1) {
					Socket socket = new Socket(InetAddress.getByName((String) node.payload), node.value);
					// Reads time out after 30 seconds, and Nagle's algorithm is off so small
					// packets leave at once.
					socket.setSoTimeout(30000);
					socket.setTcpNoDelay(true);
					node.cachedObject = socket;
				} else if (node.tag == 2) {
					Thread task = new Thread((Runnable) node.payload);
					task.setDaemon(true);
					// Clamps the priority to 1..10, so values out of range do not throw.
					task.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, node.value)));
					task.start();
					node.cachedObject = task;
				} else {
					node.cachedObject = new DataInputStream(((URL) node.payload).openStream());
				}
				node.state = 1;
			} catch (Throwable e) {
				// Any failure, including a wrong payload type, marks the node failed, and the
				// worker moves on to the next one.
				node.state = 2;
			}
		}
	}
}
