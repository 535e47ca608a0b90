/*
 * Runs the archive download path end to end against a StandInServer on loopback. Each test builds
 * a DataSet and calls start, which launches the server, points the client's port fields at it and
 * returns an EntityPool for that host. Tests then build ByteArray instances over the pool, some
 * backed by a SpriteCache in the test's temporary directory. pump plays the game loop until a
 * condition holds or ten seconds pass. The server's log hook records every group it sends in
 * served, so tests can assert exactly what went over the wire and in what order, and close tears
 * down the static queue and the server after every test.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.DataSet;
import server.StandInServer;

/** The archive path: the update-server worker and ByteArray against the stand-in on loopback, and the disk store. */
class ArchiveDownloadTest {

	/**
	 * JUnit gives each test a fresh empty directory, so one test's data.dat and index files never
	 * reach another, while disk calls within one test reopen the same files.
	 */
	@TempDir
	File dir;

	/**
	 * Set by start and left null by tests that never start a server, which is why close checks it.
	 */
	StandInServer server;

	/**
	 * Filled from the server's log hook on the server's thread, so reads go through served(),
	 * which copies it under the list's lock.
	 */
	final List<String> served = new ArrayList<>();

	@AfterEach
	void close() throws IOException {
		// ObjectRefresher.queue is static, so it is closed and cleared here to keep the next test
		// from inheriting a queue tied to this test's server.
		if (ObjectRefresher.queue != null) {
			ObjectRefresher.queue.close((byte) 0);
			ObjectRefresher.queue = null;
		}
		if (server != null) {
			server.close();
		}
	}

	/** Starts the stand-in on a free port; corruptGroup (archive << 16 | group) is sent damaged once. */
	EntityPool start(DataSet data, int corruptGroup) throws IOException {
		server = new StandInServer(data, 0) {
			// Per server, so only the first request for corruptGroup is damaged and the refetch
			// gets intact bytes.
			boolean corrupted;

			@Override
			protected byte[] lookup(int archive, int group) {
				byte[] stored = super.lookup(archive, group);
				// The key packs archive and group as archive << 16 | group: archive 4, group 0
				// gives 262144, the 4 << 16 the corrupt test passes, while -1 matches no key made
				// from non-negative ids.
				if ((archive << 16 | group) == corruptGroup && !corrupted) {
					corrupted = true;
					// The damage is applied to a clone so the array super.lookup returned keeps
					// its bytes for the second request.
					stored = stored.clone();
					// Flipping the low bit of the third byte from the end changes the content, so
					// the client's check rejects this copy and requests the group again.
					stored[stored.length - 3] ^= 1;
				}
				return stored;
			}

			@Override
			protected void log(String line) {
				synchronized (served) {
					// Keeps only " sent " lines and records the text from just after that marker
					// (the +6 skips its six characters) up to the first comma, giving entries such
					// as "archive 3 group 0 (background)".
					if (line.contains(" sent ")) {
						served.add(line.substring(line.indexOf(" sent ") + 6, line.indexOf(',')));
					}
				}
			}
		};
		server.start();
		// Points the client's connection fields at the server's port; the refused-port test
		// overwrites them after start.
		TextUtils.counter = server.port() * 88789871;
		ObjectDefinition.nextId = TextUtils.counter * 709254995;
		return new EntityPool(InetAddress.getLoopbackAddress().getHostAddress());
	}

	SpriteCache disk(int archive) throws IOException {
		// Both files live in the test's temp directory, capped at 16 MiB for data and 1 MiB for
		// the index, so a second disk(3) in the same test reopens what the first one wrote.
		ChunkBuffer data = new ChunkBuffer(new BoundedFile(new File(dir, "data.dat"), "rw", 1L << 24), 5200, 0);
		ChunkBuffer index = new ChunkBuffer(new BoundedFile(new File(dir, "index" + archive + ".idx"), "rw", 1L << 20), 6000, 0);
		return new SpriteCache(archive, data, index, 1000000);
	}

	/** Runs the game loop's two archive calls until done holds. */
	static void pump(EntityPool pool, BooleanSupplier done) throws InterruptedException {
		// The deadline makes the assertion fail the test instead of looping forever if the server
		// never answers.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Opcode.drainQueue((byte) 0);
			pool.process();
			// The short sleep leaves time to the server and worker threads between rounds.
			Thread.sleep(2);
		}
	}

	List<String> served() {
		synchronized (served) {
			// Returns a snapshot taken under the lock, so assertions compare a stable list while
			// the server thread may still be adding to it.
			return new ArrayList<>(served);
		}
	}

	@Test
	void downloadsAndDecodesTablesAndGroups() throws Exception {
		DataSet data = new DataSet();
		// Archive 0 carries names, and its file ids 0 and 3 leave a gap, so the name lookups must
		// return the stored ids.
		data.archive(0).format(7).group(0, "alpha").file(0, "one", DataSet.text("first")).file(3, "two", DataSet.text("second file"));
		// Group 40000 lies above 32767 and is not part of the first pump's condition.
		data.archive(0).group(40000, "big").file(0, null, new byte[300]);
		data.archive(1).format(5).compression(0).group(2).file(0, null, DataSet.text("plain"));
		EntityPool pool = start(data, -1);
		ByteArray named = new ByteArray(disk(0), pool, 0, false, true, true);
		// With null in place of a disk store, this archive works from the network alone.
		ByteArray plain = new ByteArray(null, pool, 1, false, false, true);

		// Each getFile answers null until its group has arrived, so it is polled inside the
		// condition.
		pump(pool, () -> named.getProgress(0) == 100 && plain.getFile(2, 0, (byte) 0) != null && named.getFile(0, 3, (byte) 0) != null);
		assertArrayEquals(DataSet.text("plain"), plain.getFile(2, 0, (byte) 0));
		// "ALPHA" finds the group named "alpha", so group names match regardless of case.
		assertEquals(0, named.getGroupId("ALPHA", 0));
		assertEquals(3, named.getFileId(0, "two", (short) 0));
		assertArrayEquals(DataSet.text("first"), named.getFileByName("alpha", "one", 0));
		assertArrayEquals(DataSet.text("second file"), named.getFile(0, 3, (byte) 0));
		pump(pool, () -> named.getFile(40000, 0, (byte) 0) != null);
		assertEquals(300, named.getFile(40000, 0, (byte) 0).length);
		// The checksum must equal the CRC of archive 0's table, which the DataSet serves as
		// archive 255, group 0.
		assertEquals(DataSet.crc(data.get(255, 0), data.get(255, 0).length), named.checksum * -358510671);
	}

	@Test
	void secondStartReadsDiskAndFetchesOnlyWhatChanged() throws Exception {
		DataSet data = new DataSet();
		for (int group = 0; group < 3; group++) {
			data.archive(3).group(group).file(0, null, DataSet.text("group " + group));
		}
		EntityPool pool = start(data, -1);
		ByteArray first = new ByteArray(disk(3), pool, 3, false, true, true);
		pump(pool, () -> first.getProgress(0) == 100);
		// Waits for the background fetches to finish so served holds all four requests before the
		// check.
		LoadQueue.waitIdle();
		assertEquals(List.of("table of archive 3", "archive 3 group 0 (background)", "archive 3 group 1 (background)",
				"archive 3 group 2 (background)"), served());

		// Only group 1 changes content and version, so the new table differs for that entry alone.
		data.archive(3).group(1).file(0, null, DataSet.text("group 1, new")).version(2);
		served.clear();
		// Dropping the shared queue starts the second session without the first session's worker.
		ObjectRefresher.queue.close((byte) 0);
		ObjectRefresher.queue = null;
		EntityPool again = new EntityPool(InetAddress.getLoopbackAddress().getHostAddress());
		ByteArray second = new ByteArray(disk(3), again, 3, false, true, true);
		pump(again, () -> second.getProgress(0) == 100 && second.loadAll(-2000000000));
		// Groups 0 and 2 are read from the disk store the first start filled, so only the table
		// and the changed group 1 are requested.
		assertEquals(List.of("table of archive 3", "archive 3 group 1 (background)"), served());
		assertArrayEquals(DataSet.text("group 0"), second.getFile(0, 0, (byte) 0));
		assertArrayEquals(DataSet.text("group 1, new"), second.getFile(1, 0, (byte) 0));
	}

	@Test
	void corruptGroupIsRejectedAndFetchedAgain() throws Exception {
		DataSet data = new DataSet();
		data.archive(4).group(0).file(0, null, DataSet.text("intact"));
		EntityPool pool = start(data, 4 << 16);
		ByteArray archive = new ByteArray(null, pool, 4, false, true, true);
		// Taken before the download so the assertion counts exactly this test's rejection,
		// whatever earlier tests left in Cache.count.
		int mismatches = Cache.count;
		pump(pool, () -> archive.getProgress(0) == 100 && archive.getFile(0, 0, (byte) 0) != null);
		assertEquals(mismatches + 1, Cache.count);
		assertArrayEquals(DataSet.text("intact"), archive.getFile(0, 0, (byte) 0));
		// Group 0 is served twice: the damaged copy, then the refetch.
		assertEquals(List.of("table of archive 4", "archive 4 group 0", "archive 4 group 0"), served());
	}

	@Test
	void refusedFirstPortFallsBackToTheSecond() throws Exception {
		DataSet data = new DataSet();
		data.archive(2).group(0).file(0, null, DataSet.text("second port"));
		EntityPool pool = start(data, -1);
		int closed;
		// Binding port 0 and closing the socket at once yields a port with no listener, so
		// connecting to it is refused.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = free.getLocalPort();
		}
		// The first port becomes the closed one and the alternate the server's; nextId is then
		// derived as start derives it.
		TextUtils.counter = closed * 88789871;
		ServerConfig.alternateId = server.port() * -1780906831;
		ObjectDefinition.nextId = TextUtils.counter * 709254995;
		ByteArray archive = new ByteArray(null, pool, 2, false, true, true);
		pump(pool, () -> archive.getProgress(0) == 100 && archive.getFile(0, 0, (byte) 0) != null);
		assertArrayEquals(DataSet.text("second port"), archive.getFile(0, 0, (byte) 0));
		// After the fallback, nextId names the server's port, so the worker moved to the
		// alternate.
		assertEquals(server.port(), ObjectDefinition.nextId * -2139551915);
	}

	@Test
	void bzip2ContainerIsDecoded() throws IOException {
		byte[] body = DataSet.text("a bzip2 body, a bzip2 body");
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		// Block size 1 is the smallest bzip2 block size, and closing the stream before packing
		// makes packed hold the complete stream.
		try (BZip2CompressorOutputStream bzip2 = new BZip2CompressorOutputStream(packed, 1)) {
			bzip2.write(body);
		}
		// Type 1, stored length, uncompressed length, the stream, then a 2-byte version trailer.
		ByteBuffer container = ByteBuffer.allocate(9 + packed.size() + 2);
		container.put((byte) 1).putInt(packed.size()).putInt(body.length).put(packed.toByteArray()).putShort((short) 1);
		assertArrayEquals(body, Container.decompress(container.array(), (byte) 0));
		// Offset 9 is the first byte of the bzip2 stream, the start of its "BZh" magic, so
		// overwriting it must make decompress throw.
		container.put(9, (byte) 'X');
		assertThrows(RuntimeException.class, () -> Container.decompress(container.array(), (byte) 0));
	}

	@Test
	void readyTestOfAnUnknownNameIsFalse() {
		DataSet data = new DataSet();
		data.archive(8).group(0, "logo").file(0, null, new byte[] {1});
		// Built through an empty anonymous subclass and fed archive 8's table bytes directly, with
		// no server or disk.
		ArchiveIndex archive = new ArchiveIndex(false, false) {
		};
		archive.decode(data.get(255, 8), 0);
		// Archive 8's only group is named "logo", so neither "huffman" nor "title_mute" is found.
		assertFalse(archive.hasFile("huffman", "", (byte) 0));
		assertFalse(archive.hasGroup("title_mute", (byte) 10));
	}
}
