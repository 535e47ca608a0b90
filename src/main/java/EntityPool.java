/*
 * Runs the update-server link as a per-tick state machine over the shared request tables. request
 * files new work. process does nothing while all four counters are zero; otherwise it calls
 * connect, and calls sendRequests and readReplies only once connect reports the link ready.
 * connect spreads the back-off, socket open, opening byte and status byte across ticks.
 * readReplies builds one reply at a time in body under Cache.loader before finish hands it to its
 * ByteArray. Any IOException goes to drop, which closes the link and puts every sent request back
 * to be asked for again.
 */
import java.io.IOException;
import java.net.Socket;

/**
 * The update-server worker that fetches reference tables and groups for the archives, pumped
 * once per tick by process(). Its request state lives in Cache; the link is ObjectRefresher.queue.
 *
 * Protocol: the client opens the link with one byte, 15, and the server answers one status byte
 * (0 = ready). The client then sends 4-byte packets [type][archive u8][group u16]: type 0 asks
 * for a group in the background, 1 asks for it now, 2 and 3 tell the logged-in state
 * (IsaacRandom.sendConnectionState). Archive 255, group n is the reference table of archive n.
 * Each reply is the 8-byte header [archive u8][group u16][container type u8][length int] and the
 * rest of the stored bytes: the uncompressed length (int) when the type is not 0, length bytes of
 * body, and for a group (not a table) its 2-byte version.
 *
 * Request tables (keys archive << 16 | group, nodes Record): Cache.mainBuffer holds the urgent
 * requests not sent yet, Cache.smallBuffer the urgent ones sent; Cache.outputBuffer the background
 * requests not sent yet, in the order of Cache.stream, and Cache.inputBuffer the background ones
 * sent. Record.kind is the request type, Record.length the expected CRC of the group.
 */
public class EntityPool {

	static final int SERVICE_UPDATE = 15;

	/** Requests of each kind on their way at one time. */
	static final int MAX_IN_FLIGHT = 20;

	/** Ticks to wait before connecting again after a failure. */
	static final int RETRY_TICKS = 250;

	String host;

	/** The pending socket open, while connecting. */
	Node connecting;

	/** The link is open and the server has answered the opening byte. */
	boolean ready;

	/** The group data being received, with the container header bytes in front. */
	byte[] body;

	/**
	 * Next free index in body; it starts at 5, after the copied header bytes, and the reply is
	 * complete when it reaches body.length.
	 */
	int bodyPos;

	/**
	 * Counted down once per tick while no link exists; no connection is tried until it reaches 0.
	 */
	int retryDelay;

	EntityPool(String host) {
		this.host = host;
	}

	/**
	 * Asks for group of archiveId (255: the reference table of archive group) on behalf of archive,
	 * now when urgent, else in the background. A background request still waiting is moved to the
	 * head of the queue when it becomes urgent.
	 */
	void request(ByteArray archive, int archiveId, int group, boolean urgent) {
		// Archive in the high bits and group in the low 16: archive 255, group 3 gives 16711683.
		long key = ((long) archiveId << 16) + (long) group;
		// A request that is already urgent or already sent is not queued a second time.
		if (Cache.mainBuffer.get(key) != null || Cache.smallBuffer.get(key) != null || Cache.inputBuffer.get(key) != null) {
			return;
		}
		if (Cache.outputBuffer.get(key) != null) {
			if (urgent) {
				SceneState.removeEntry(archiveId, group, (short) 0);
			}
			return;
		}
		Record record = new Record();
		record.payload = archive;
		record.kind = (byte) (urgent ? 1 : 0);
		// Reference tables carry no expected CRC, and finish skips the check for archive 255.
		record.length = archiveId == 255 ? 0 : archive.crcs[group];
		if (urgent) {
			Cache.mainBuffer.put(record, key);
			Cache.mainBufferPos += -988165861;
		} else {
			Cache.outputBuffer.put(record, key);
			Cache.stream.addFirst(record);
			++Cache.outputBufferPos;
		}
	}

	/**
	 * One tick: connects when there is work, sends what the in-flight limits allow and reads the
	 * replies that have arrived, handing each to its archive.
	 */
	void process() {
		int urgentWaiting = Cache.mainBufferPos * 1181640979;
		int urgentSent = Cache.smallBufferPos * 2081575943;
		if (urgentWaiting + urgentSent + Cache.outputBufferPos + Cache.inputBufferPos == 0) {
			return;
		}
		try {
			if (!connect()) {
				return;
			}
			sendRequests();
			readReplies();
		} catch (IOException e) {
			// Any I/O error while connecting, sending or reading resets everything through drop.
			drop();
		}
	}

	/**
	 * Opens the link step by step, on the current game-server port (ObjectDefinition.nextId); true
	 * once it is ready for requests.
	 */
	boolean connect() throws IOException {
		if (ready) {
			return true;
		}
		if (ObjectRefresher.queue == null) {
			if (retryDelay > 0) {
				--retryDelay;
				return false;
			}
			if (connecting == null) {
				connecting = RenderTarget.shared.openSocket(host, ObjectDefinition.nextId * -2139551915, 0);
			}
			// State 0 means the open is still pending; any state but 1 after that counts as a
			// failure.
			if (connecting.state == 0) {
				return false;
			}
			Node node = connecting;
			connecting = null;
			if (node.state != 1) {
				// As the login does, the next attempt goes to the other port.
				ObjectDefinition.nextId = TextUtils.counter * -2076972145 == ObjectDefinition.nextId * -2139551915
						? ServerConfig.alternateId * -226799347 : TextUtils.counter * 709254995;
				throw new IOException();
			}
			// The opening byte is queued at once. The next check waits for the server's answer,
			// and later ticks skip this block because the link exists.
			ObjectRefresher.queue = new EngineState((Socket) node.cachedObject, RenderTarget.shared);
			ObjectRefresher.queue.send(new byte[] { SERVICE_UPDATE }, 0, 1, (byte) 0);
		}
		if (ObjectRefresher.queue.available((byte) 0) < 1) {
			return false;
		}
		// Any status but 0 is handled like an I/O error.
		if (ObjectRefresher.queue.receiveByte(0) != 0) {
			throw new IOException();
		}
		// The null check after this call covers the case where the call leaves
		// ObjectRefresher.queue null; the link then waits out the back-off.
		IsaacRandom.sendConnectionState(client.gameState * 936508589 == 30, -1859042069);
		if (ObjectRefresher.queue == null) {
			retryDelay = RETRY_TICKS;
			return false;
		}
		ready = true;
		return true;
	}

	void sendRequests() throws IOException {
		byte[] packet = new byte[4];
		// Urgent requests go out until MAX_IN_FLIGHT are on their way: with 18 sent and 5 waiting,
		// 2 are sent this tick and 3 wait.
		while (Cache.smallBufferPos * 2081575943 < MAX_IN_FLIGHT) {
			Record record = (Record) Cache.mainBuffer.first();
			if (record == null) {
				break;
			}
			send(packet, record);
			Cache.smallBuffer.put(record, record.key);
			Cache.mainBufferPos -= -988165861;
			Cache.smallBufferPos += 435476919;
		}
		while (Cache.inputBufferPos < MAX_IN_FLIGHT) {
			Record record = (Record) Cache.stream.popFirst();
			if (record == null) {
				break;
			}
			send(packet, record);
			Cache.inputBuffer.put(record, record.key);
			--Cache.outputBufferPos;
			++Cache.inputBufferPos;
		}
	}

	static void send(byte[] packet, Record record) throws IOException {
		packet[0] = record.kind;
		// The archive byte comes first, then the group's high and low bytes: archive 2, group 300
		// gives 2, 1, 44.
		packet[1] = (byte) (record.key >> 16);
		packet[2] = (byte) (record.key >> 8);
		packet[3] = (byte) record.key;
		ObjectRefresher.queue.send(packet, 0, 4, (byte) 0);
	}

	/**
	 * Reads what has arrived without waiting: a reply header once all 8 bytes are there, then the
	 * body as it comes.
	 */
	void readReplies() throws IOException {
		EngineState link = ObjectRefresher.queue;
		for (;;) {
			int available = link.available((byte) 0);
			// With no reply in progress, a header is read only once all 8 bytes have arrived, so
			// receive does not wait.
			if (Cache.loader == null) {
				if (available < 8) {
					return;
				}
				PacketBuffer header = Cache.lookup;
				link.receive(header.data, 0, 8, 0);
				header.pos = 0;
				int archiveId = header.readUnsignedByte(0);
				int group = header.readUnsignedShort(0);
				int type = header.readUnsignedByte(0);
				int length = header.readInt(0);
				long key = ((long) archiveId << 16) + (long) group;
				// The urgent sent table is searched first, then the background one; a reply that
				// matches neither is an error.
				Record record = (Record) Cache.smallBuffer.get(key);
				if (record == null) {
					record = (Record) Cache.inputBuffer.get(key);
				}
				if (record == null || length < 0 || length > Container.MAX_LENGTH) {
					throw new IOException();
				}
				Cache.loader = record;
				// Room for the 5 header bytes from type on, 4 more for the uncompressed length
				// when type is not 0, the body, and a 2-byte version for groups: type 1, length
				// 100, archive 7 gives 5 + 4 + 100 + 2 = 111.
				body = new byte[5 + (type == 0 ? 0 : 4) + length + (archiveId == 255 ? 0 : 2)];
				System.arraycopy(header.data, 3, body, 0, 5);
				bodyPos = 5;
				continue;
			}
			// Only bytes that have already arrived are read, so a tick never waits on the network;
			// the rest comes on later ticks.
			int count = Math.min(available, body.length - bodyPos);
			if (count > 0) {
				link.receive(body, bodyPos, count, 0);
				bodyPos += count;
			}
			if (bodyPos < body.length) {
				return;
			}
			finish();
		}
	}

	/**
	 * Ends the reply of Cache.loader: takes the request out of its table, checks the group's CRC
	 * (without the version) against the one it was asked with and hands the data to the archive;
	 * data that fails the check is counted in Cache.count and handed on as null.
	 */
	void finish() {
		Record record = Cache.loader;
		Cache.loader = null;
		byte[] data = body;
		body = null;
		record.unlink();
		// kind picks which counter to lower: 1 for urgent, anything else for background.
		if (record.kind == 1) {
			Cache.smallBufferPos -= 435476919;
		} else {
			--Cache.inputBufferPos;
		}
		int archiveId = (int) (record.key >> 16);
		int group = (int) (record.key & 65535L);
		if (archiveId == 255) {
			record.payload.load(null, group, data, true, 0);
			return;
		}
		Cache.crc.reset();
		Cache.crc.update(data, 0, data.length - 2);
		if ((int) Cache.crc.getValue() != record.length) {
			++Cache.count;
			data = null;
		}
		record.payload.load(null, group, data, true, 0);
	}

	/**
	 * Closes a failed link, counts the failure and puts the requests that were sent back in line.
	 */
	void drop() {
		if (ObjectRefresher.queue != null) {
			ObjectRefresher.queue.close((byte) 0);
			ObjectRefresher.queue = null;
		}
		Cache.bufferPos -= 595436497;
		connecting = null;
		ready = false;
		Cache.loader = null;
		body = null;
		retryDelay = RETRY_TICKS;
		// Sent urgent requests return to the urgent waiting table together with their counters, so
		// the reconnected link sends them again.
		for (Record record = (Record) Cache.smallBuffer.first(); record != null; record = (Record) Cache.smallBuffer.next()) {
			Cache.mainBuffer.put(record, record.key);
			Cache.smallBufferPos -= 435476919;
			Cache.mainBufferPos += -988165861;
		}
		// Sent background requests go to the back of the stream queue.
		for (Record record = (Record) Cache.inputBuffer.first(); record != null; record = (Record) Cache.inputBuffer.next()) {
			Cache.outputBuffer.put(record, record.key);
			Cache.stream.addLast(record);
			--Cache.inputBufferPos;
			++Cache.outputBufferPos;
		}
	}
}
