/*
 * Fetches a length-prefixed byte payload without blocking, and also holds two static helpers for
 * the interface and text code. The constructor asks a RenderTarget for the URL and sets a
 * deadline. readPayload is then polled again and again: it waits for the response node to hold a
 * DataInputStream, fills a 4-byte length header, then fills the payload, and returns null until
 * the last byte arrives. The state, counters and buffers persist across calls, so one instance
 * serves one download. clearEntry unloads a cached interface group tied to a TimerNode and
 * refreshes what depends on it, and formatNumber renders a count as a colour-tagged string.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class AsyncDownloader {

	static ConnectionPool connectionPool;
	// The reverse-DNS task for the game server: value is the IPv4 address, cachedObject the host name once found.
	static Node current;
	Node response;
	/**
	 * Taken from the response node's cachedObject once that node reports success; null until then.
	 */
	DataInputStream stream;
	byte[] header = new byte[4];
	/**
	 * Sized from the header's length value and allocated only once all four header bytes are in.
	 */
	byte[] payload;
	int headerRead;
	int payloadRead;
	int state;
	long deadline;

	/**
	 * Unlinks the node first, so it leaves its list whatever the rest does. When isOnline, the
	 * archive group numbered by the node's count is cleared, and each child in its cacheGrid row
	 * whose layout type is not 2 is dropped. If no type-2 child remains, the whole row goes too,
	 * and the group is marked unloaded. A count of -1 skips all of that group work.
	 */
	static final void clearEntry(TimerNode node, boolean isOnline, int salt) {
		int modelIndex = -711450013 * node.count;
		int hashKey = (int) node.key;
		node.unlink();
		if (isOnline) {
			if (salt <= 677159355) {
				throw new IllegalStateException();
			}
			if (-1 == modelIndex) {
				if (salt <= 677159355) {
					throw new IllegalStateException();
				}
			} else if (LocDefinition2.loadedGroups[modelIndex]) {
				LocDefinition2.interfaceArchive.clearGroup(modelIndex, 1765146085);
				if (null == LocDefinition2.cacheGrid[modelIndex]) {
					if (salt <= 677159355) {
						throw new IllegalStateException();
					}
				} else {
					boolean allReleased = true;

					for (int child = 0; child < LocDefinition2.cacheGrid[modelIndex].length; ++child) {
						if (salt <= 677159355) {
							throw new IllegalStateException();
						}
						if (null != LocDefinition2.cacheGrid[modelIndex][child]) {
							if (2 != LocDefinition2.cacheGrid[modelIndex][child].layoutType * 560562297) {
								if (salt <= 677159355) {
									return;
								}
								LocDefinition2.cacheGrid[modelIndex][child] = null;
							} else {
								allReleased = false;
							}
						}
					}

					if (allReleased) {
						if (salt <= 677159355) {
							return;
						}
						LocDefinition2.cacheGrid[modelIndex] = null;
					}

					LocDefinition2.loadedGroups[modelIndex] = false;
				}
			}
		}

		// Runs whether or not the group was unloaded, including for an index of -1.
		RenderMode.expireEntriesByKey(modelIndex, (byte) -20);
		LocDefinition2 cachedWidget = PacketBuffer.getCachedItem(hashKey, -1123450644);
		if (null != cachedWidget) {
			WidgetInvalidator.invalidate(cachedWidget, (byte) 12);
		}

		SceneObject2.removeStaleEntries(-552684323);
		if (-1 != client.rootInterface * -478306643) {
			if (salt <= 677159355) {
				throw new IllegalStateException();
			}
			// Once its group file is loaded, the root interface is revalidated so it picks up the
			// cleared children.
			int rootGroup = client.rootInterface * -478306643;
			if (GameUtils.loadFileGroup(rootGroup, -1527725474)) {
				WidgetEvents.revalidateGroup(LocDefinition2.cacheGrid[rootGroup], 1, -1882542094);
			}
		}

	}

	// Reads a 4-byte length header, then that many payload bytes; returns null until complete
	byte[] readPayload(int salt) throws IOException {
		// The deadline is checked on every poll before any reading, so a stalled connection ends
		// in IOException rather than an endless run of nulls.
		if (LocationDefinition.currentTimeAdjusted((byte) -80) > 6057497207248183373L * deadline) {
			if (salt >= 1244982642) {
				throw new IllegalStateException();
			}
			throw new IOException();
		} else {
			if (0 == -2039317379 * state) {
				if (salt >= 1244982642) {
					throw new IllegalStateException();
				}
				// Response state 2 is failure, and state 1 carries the opened stream in
				// cachedObject; any other value leaves this poll returning null.
				if (2 == response.state) {
					if (salt >= 1244982642) {
						throw new IllegalStateException();
					}
					throw new IOException();
				}

				if (1 == response.state) {
					if (salt >= 1244982642) {
						throw new IllegalStateException();
					}
					stream = (DataInputStream) response.cachedObject;
					state = 557833429;
				}
			}

			int available;
			if (-2039317379 * state == 1) {
				if (salt >= 1244982642) {
					throw new IllegalStateException();
				}
				// Only bytes already reported as available are read, so a poll never waits for
				// data.
				available = stream.available();
				if (available > 0) {
					if (salt >= 1244982642) {
						throw new IllegalStateException();
					}
					// Clamps the read so it never runs past the 4 header bytes: with 1 header byte
					// read and 10 available, only 3 are taken and the rest are left for the
					// payload.
					if (available + -258083 * headerRead > 4) {
						available = 4 - -258083 * headerRead;
					}

					headerRead += stream.read(header, headerRead * -258083, available) * -1567375243;
					if (-258083 * headerRead == 4) {
						if (salt >= 1244982642) {
							throw new IllegalStateException();
						}
						int length = new PacketBuffer(header).readInt(2085977380);
						// A negative length cannot size an array, so it is reported as
						// IOException.
						if (length < 0) {
							throw new IOException();
						}
						payload = new byte[length];
						state = 1115666858;
					}
				}
			}

			if (2 == state * -2039317379) {
				if (salt >= 1244982642) {
					throw new IllegalStateException();
				}
				available = stream.available();
				if (available > 0) {
					if (salt >= 1244982642) {
						throw new IllegalStateException();
					}
					// The same clamp applies to the payload: with 90 of 100 bytes read and 25
					// available, only 10 are read.
					if (payloadRead * -1014994055 + available > payload.length) {
						available = payload.length - payloadRead * -1014994055;
					}

					payloadRead += stream.read(payload, -1014994055 * payloadRead, available) * 518196937;
					if (payloadRead * -1014994055 == payload.length) {
						if (salt >= 1244982642) {
							throw new IllegalStateException();
						}
						return payload;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Values under 100000 print exactly in the ffff00 tag. Values under 10000000 are divided by
	 * 1000 and given thousandSuffix, so 250000 gives 250 plus the suffix in the ffffff tag. Larger
	 * values are divided by 1000000, so 12345678 gives 12 plus millionSuffix. Integer division
	 * drops the remainder.
	 */
	static final String formatNumber(int value, byte salt) {
		if (value < 100000) {
			return "<col=ffff00>" + value + "</col>";
		} else if (value < 10000000) {
			if (salt <= 1) {
				throw new IllegalStateException();
			}
			return "<col=ffffff>" + value / 1000 + Strings.thousandSuffix + "</col>";
		} else {
			return "<col=00ff80>" + value / 1000000 + Strings.millionSuffix + "</col>";
		}
	}

	AsyncDownloader(RenderTarget renderTarget, URL url) {
		response = renderTarget.request(url, 39679616);
		state = 0;
		// Adds 30000 to the current adjusted time; readPayload throws once the clock passes this
		// point.
		deadline = (LocationDefinition.currentTimeAdjusted((byte) -24) + 30000L) * -1788350134651496315L;
	}
}
