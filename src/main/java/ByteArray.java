/**
 * The concrete archive: asks the update server (EntityPool) for its reference table, then reads
 * each group from the disk store when there is one (through LoadQueue) and from the update server
 * otherwise or when the disk copy is missing or stale. Until the reference table is decoded, data
 * handed to load() is taken as that table. With prefetch set and a disk store, every group is
 * checked on disk once the table is known, and the missing or changed ones are fetched in the
 * background into the disk store; getProgress follows that check.
 */
public class ByteArray extends ArchiveIndex {

	/** requestKinds: no request, wanted now, background check. */
	static final byte NONE = 0, URGENT = 1, BACKGROUND = 2;

	SpriteCache disk;

	EntityPool net;

	int archiveId;

	boolean prefetch;

	/**
	 * Written last inside the synchronized load and read without the lock by the progress methods
	 * and loadGroup, hence volatile; a reader that sees true also sees the arrays set before it.
	 */
	volatile boolean tableLoaded;

	/** Per group: the request under way (NONE, URGENT or BACKGROUND). */
	byte[] requestKinds;

	/** Per group: the background check has not found a valid copy yet. */
	boolean[] unchecked;

	int uncheckedCount;

	ByteArray(SpriteCache disk, EntityPool net, int archiveId, boolean clearOnRead, boolean storesRaw, boolean prefetch) {
		super(clearOnRead, storesRaw);
		this.disk = disk;
		this.net = net;
		this.archiveId = archiveId;
		this.prefetch = prefetch;
		// The reference table is requested urgently as soon as the archive exists.
		net.request(this, 255, archiveId, true);
	}

	/**
	 * 0 until the reference table is decoded; then the percentage of groups checked in the
	 * background (100 when there is no background check).
	 */
	public int getProgress(int guard) {
		if (!tableLoaded) {
			return 0;
		}
		// E.g. 200 groups with 50 still unchecked gives 100 - 25 = 75; an empty table gives 100
		// instead of dividing by zero.
		return this.groupIds.length == 0 ? 100 : 100 - uncheckedCount * 100 / this.groupIds.length;
	}

	/**
	 * Percentage of the groups whose data is present.
	 */
	public int getLoadPercent(int guard) {
		if (!tableLoaded) {
			return 0;
		}
		int present = 0;
		for (int i = 0; i < this.groupIds.length; ++i) {
			// packedData is indexed by group id, not by position, since the ids in groupIds can
			// have gaps.
			if (this.packedData[this.groupIds[i]] != null) {
				++present;
			}
		}
		return this.groupIds.length == 0 ? 100 : present * 100 / this.groupIds.length;
	}

	/**
	 * Takes a finished read (source: the disk store, or null for the network): the reference table
	 * while none is decoded, else the data of group, kept only when its CRC (without the 2-byte
	 * version trailer) and version match the table. A disk miss goes on to the network; data from
	 * the network is written to the disk store.
	 */
	public void load(SpriteCache source, int group, byte[] data, boolean fromNet, int guard) {
		synchronized (this) {
			if (!tableLoaded) {
				if (data == null) {
					// A failed table read is requested again; no group can load before the table.
					net.request(this, 255, archiveId, true);
					return;
				}
				this.decode(data, 0);
				requestKinds = new byte[this.packedData.length];
				unchecked = new boolean[this.packedData.length];
				if (prefetch && disk != null) {
					for (int i = 0; i < this.groupIds.length; ++i) {
						requestKinds[this.groupIds[i]] = BACKGROUND;
						unchecked[this.groupIds[i]] = true;
						LoadQueue.read(this, disk, this.groupIds[i]);
					}
					// Without prefetch or a disk store uncheckedCount stays 0, so getProgress
					// reports 100 once the table is in.
					uncheckedCount = this.groupIds.length;
				}
				tableLoaded = true;
				return;
			}
			if (group < 0 || group >= this.packedData.length) {
				return;
			}
			byte kind = requestKinds[group];
			boolean valid = false;
			if (data != null && data.length > 2) {
				int length = data.length - 2;
				// The version is the big-endian trailer: bytes 0x01 0x2C give 300. The CRC covers
				// everything before those two bytes, and the table's version is compared on its
				// low 16 bits only.
				int version = ((data[length] & 255) << 8) + (data[length + 1] & 255);
				int crc = Resampler.checksum(data, length, -1512509955);
				valid = crc == this.crcs[group] && version == (this.versions[group] & 65535);
			}
			if (!valid) {
				// Bad data from disk, or from the network for a group the background check has not
				// cleared, is requested from the network, urgently only for an URGENT request; bad
				// network data for a checked group, or any data with no request, ends the request.
				if ((!fromNet || unchecked[group]) && kind != NONE) {
					net.request(this, archiveId, group, kind == URGENT);
				} else {
					requestKinds[group] = NONE;
				}
				return;
			}
			requestKinds[group] = NONE;
			if (unchecked[group]) {
				unchecked[group] = false;
				--uncheckedCount;
			}
			if (fromNet && disk != null) {
				LoadQueue.write(disk, group, data);
			}
			// Data for a background request only confirms the group and reaches the disk store;
			// memory keeps it for any other request.
			if (kind != BACKGROUND) {
				this.packedData[group] = ByteArrayPacker.pack(data, false, 0);
			}
		}
	}

	@Override
	void loadGroup(int group, byte guard) {
		if (!tableLoaded || this.packedData[group] != null) {
			return;
		}
		byte kind = requestKinds[group];
		// An urgent request already under way needs nothing more.
		if (kind == URGENT) {
			return;
		}
		requestKinds[group] = URGENT;
		if (kind == BACKGROUND) {
			// Already on its way: a background request still waiting is sent first.
			SceneState.removeEntry(archiveId, group, (short) 0);
		} else if (disk != null) {
			LoadQueue.read(this, disk, group);
		} else {
			net.request(this, archiveId, group, true);
		}
	}

	/**
	 * Releases the packed data and unpacked files of group; they are read again on next use.
	 */
	@Override
	void invalidate(int group, int guard) {
		if (!tableLoaded || group < 0 || group >= this.packedData.length) {
			return;
		}
		this.packedData[group] = null;
		if (this.files[group] != null) {
			this.clearGroup(group, 0);
		}
	}
}
