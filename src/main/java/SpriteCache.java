/*
 * Stores one archive's groups as chains of 520-byte sectors in a data file that several archives
 * share, found through a 6-byte entry per group in the archive's own index file. read looks up the
 * entry, then follows the chain, checking that each sector header names this group, the expected
 * part and this archive, and returns null on any mismatch or I/O error. write first rewrites the
 * group's existing chain in place and, if that fails, writes a fresh chain from the end of the
 * data file. Both use one static scratch buffer while holding the dataFile lock.
 * encodeCharSequence is a separate UTF-8 helper.
 */
import java.io.EOFException;
import java.io.IOException;

/**
 * Disk store of one archive's groups over the shared data file and the archive's index file.
 * Index entry per group (6 bytes): u24 length, u24 first sector. Data sectors are 520 bytes: u16
 * group, u16 part, u24 next sector, u8 archive id, then 512 bytes of the group.
 */
public final class SpriteCache {

	/**
	 * Scratch space for index entries and sector headers, sized for one full sector. Being static,
	 * it is shared by every instance, so the public read and write use it only while holding the
	 * dataFile lock.
	 */
	static byte[] sector = new byte[520];

	public static ByteArray spriteCache;

	int archiveId;

	ChunkBuffer dataFile;

	ChunkBuffer indexFile;

	/**
	 * Largest group length accepted: read returns null for a longer entry and the public write
	 * throws.
	 */
	int maxEntrySize;

	public SpriteCache(int archiveId, ChunkBuffer dataFile, ChunkBuffer indexFile, int maxEntrySize) {
		this.archiveId = archiveId;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxEntrySize = maxEntrySize;
	}

	/**
	 * Returns the stored bytes of group, or null when absent or damaged.
	 */
	public byte[] read(int group) {
		synchronized (dataFile) {
			try {
				// The index must reach the end of this group's entry; for group 10 that means at
				// least 66 bytes, otherwise the group is treated as absent.
				if (indexFile.getTotalLength(0) < (long) (group * 6 + 6)) {
					return null;
				}
				indexFile.seek((long) (group * 6));
				indexFile.read(sector, 0, 6, 0);
				int length = ((sector[0] & 255) << 16) + ((sector[1] & 255) << 8) + (sector[2] & 255);
				int block = ((sector[3] & 255) << 16) + ((sector[4] & 255) << 8) + (sector[5] & 255);
				if (length < 0 || length > maxEntrySize) {
					return null;
				}
				// Sector 0 never starts a chain, and a start past the number of whole sectors in
				// the data file means the entry is damaged.
				if (block <= 0 || (long) block > dataFile.getTotalLength(0) / 520L) {
					return null;
				}
				byte[] out = new byte[length];
				int done = 0;
				// Each pass consumes one sector, and part must count up from 0 in step with the
				// headers found.
				for (int part = 0; done < length; ++part) {
					if (block == 0) {
						return null;
					}
					dataFile.seek((long) block * 520L);
					// Only the bytes still needed are read; a 1300-byte group reads 512, 512 and
					// then 276 data bytes behind each 8-byte header.
					int chunk = Math.min(512, length - done);
					dataFile.read(sector, 0, chunk + 8, 0);
					int sectorGroup = ((sector[0] & 255) << 8) + (sector[1] & 255);
					int sectorPart = ((sector[2] & 255) << 8) + (sector[3] & 255);
					int next = ((sector[4] & 255) << 16) + ((sector[5] & 255) << 8) + (sector[6] & 255);
					int sectorArchive = sector[7] & 255;
					// A header for another group, part or archive means the chain was overwritten
					// or broken.
					if (sectorGroup != group || sectorPart != part || sectorArchive != archiveId) {
						return null;
					}
					// The last sector stores next 0; if more bytes are still needed, the block ==
					// 0 check at the top of the loop returns null.
					if (next < 0 || (long) next > dataFile.getTotalLength(0) / 520L) {
						return null;
					}
					System.arraycopy(sector, 8, out, done, chunk);
					done += chunk;
					block = next;
				}
				return out;
			} catch (IOException e) {
				// Any I/O failure is reported the same way as a missing group.
				return null;
			}
		}
	}

	/**
	 * Stores length bytes of data as group, reusing its sectors when it already exists. Returns
	 * false when the write failed.
	 */
	public boolean write(int group, byte[] data, int length) {
		synchronized (dataFile) {
			if (length < 0 || length > maxEntrySize) {
				throw new IllegalArgumentException();
			}
			// The in-place attempt reuses the group's sectors; it fails when there is no usable
			// entry or the chain does not match, and the second call then writes a new chain.
			return write(group, data, length, true) || write(group, data, length, false);
		}
	}

	boolean write(int group, byte[] data, int length, boolean overwrite) {
		try {
			int block;
			if (overwrite) {
				if (indexFile.getTotalLength(0) < (long) (group * 6 + 6)) {
					return false;
				}
				indexFile.seek((long) (group * 6));
				indexFile.read(sector, 0, 6, 0);
				block = ((sector[3] & 255) << 16) + ((sector[4] & 255) << 8) + (sector[5] & 255);
				if (block <= 0 || (long) block > dataFile.getTotalLength(0) / 520L) {
					return false;
				}
			} else {
				// Rounds the file length up to whole sectors, so the new chain starts just past
				// the end; 1040 bytes gives sector 2, and an empty file gives 0, which is moved to
				// 1 because sector 0 is never used.
				block = (int) ((dataFile.getTotalLength(0) + 519L) / 520L);
				if (block == 0) {
					block = 1;
				}
			}
			sector[0] = (byte) (length >> 16);
			sector[1] = (byte) (length >> 8);
			sector[2] = (byte) length;
			sector[3] = (byte) (block >> 16);
			sector[4] = (byte) (block >> 8);
			sector[5] = (byte) block;
			indexFile.seek((long) (group * 6));
			// The index entry is rewritten before any data, with the new length and the first
			// sector.
			indexFile.write(sector, 0, 6, -1982254663);
			int done = 0;
			for (int part = 0; done < length; ++part) {
				int next = 0;
				if (overwrite) {
					dataFile.seek((long) block * 520L);
					try {
						dataFile.read(sector, 0, 8, 0);
					} catch (EOFException e) {
						break;
					}
					int sectorGroup = ((sector[0] & 255) << 8) + (sector[1] & 255);
					int sectorPart = ((sector[2] & 255) << 8) + (sector[3] & 255);
					next = ((sector[4] & 255) << 16) + ((sector[5] & 255) << 8) + (sector[6] & 255);
					int sectorArchive = sector[7] & 255;
					if (sectorGroup != group || sectorPart != part || sectorArchive != archiveId) {
						return false;
					}
					if (next < 0 || (long) next > dataFile.getTotalLength(0) / 520L) {
						return false;
					}
				}
				// With no existing successor, the next sector is taken from the end of the file.
				// The current block may itself be that end sector, not yet written, so it is
				// skipped: a 1040-byte file with block 2 gives next 3.
				if (next == 0) {
					overwrite = false;
					next = (int) ((dataFile.getTotalLength(0) + 519L) / 520L);
					if (next == 0) {
						++next;
					}
					if (next == block) {
						++next;
					}
				}
				// The final chunk stores next 0, which is where read stops.
				if (length - done <= 512) {
					next = 0;
				}
				// Header layout matches what read checks: u16 group, u16 part, u24 next, u8
				// archive.
				sector[0] = (byte) (group >> 8);
				sector[1] = (byte) group;
				sector[2] = (byte) (part >> 8);
				sector[3] = (byte) part;
				sector[4] = (byte) (next >> 16);
				sector[5] = (byte) (next >> 8);
				sector[6] = (byte) next;
				sector[7] = (byte) archiveId;
				dataFile.seek((long) block * 520L);
				dataFile.write(sector, 0, 8, -1982254663);
				int chunk = Math.min(512, length - done);
				dataFile.write(data, done, chunk, -1982254663);
				done += chunk;
				block = next;
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Writes str from index 0 into dest at offset as UTF-8 (one to three bytes per char) and
	 * returns the number of bytes written.
	 */
	public static int encodeCharSequence(byte[] dest, int offset, CharSequence str, int guard) {
		// dest needs room for up to three bytes per char. Example: 'é' (233) becomes 0xC3 (192 |
		// 233 >> 6) and 0xA9 (128 | 233 & 63).
		int length = str.length();
		int pos = offset;
		for (int i = 0; i < length; ++i) {
			char c = str.charAt(i);
			if (c <= 127) {
				dest[pos++] = (byte) c;
			} else if (c <= 2047) {
				dest[pos++] = (byte) (192 | c >> 6);
				dest[pos++] = (byte) (128 | c & 63);
			} else {
				dest[pos++] = (byte) (224 | c >> 12);
				dest[pos++] = (byte) (128 | c >> 6 & 63);
				dest[pos++] = (byte) (128 | c & 63);
			}
		}
		return pos - offset;
	}
}
