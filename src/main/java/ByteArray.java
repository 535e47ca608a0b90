/**
 * The concrete archive: reads its reference table and groups from the disk store when there is
 * one, and from the update server (EntityPool) otherwise. Until the reference table is decoded,
 * data handed to load() is taken as that table.
 */
public class ByteArray extends ArchiveIndex {

	SpriteCache disk;

	EntityPool net;

	int archiveId;

	boolean priority;

	volatile boolean tableLoaded;

	ByteArray(SpriteCache disk, EntityPool net, int archiveId, boolean clearOnRead, boolean storesRaw, boolean priority) {
		super(clearOnRead, storesRaw);
		this.disk = disk;
		this.net = net;
		this.archiveId = archiveId;
		this.priority = priority;
		// TODO(issue 3): request the reference table of archiveId from the update server through
		// net; the reply is handed to load(null, archiveId, table, true, 0).
	}

	/**
	 * 100 once the reference table is decoded, else 0.
	 */
	public int getProgress(int guard) {
		return tableLoaded ? 100 : 0;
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
			if (this.packedData[this.groupIds[i]] != null) {
				++present;
			}
		}
		return this.groupIds.length == 0 ? 100 : present * 100 / this.groupIds.length;
	}

	/**
	 * Takes a finished read: the reference table while none is decoded, else the data of group,
	 * kept only when its CRC (without the 2-byte version trailer) and version match the table.
	 */
	public void load(SpriteCache source, int group, byte[] data, boolean fromNet, int guard) {
		synchronized (this) {
			if (!tableLoaded) {
				if (data != null) {
					this.decode(data, 0);
					tableLoaded = true;
				}
				return;
			}
			if (data == null || data.length <= 2 || group < 0 || group >= this.packedData.length) {
				return;
			}
			int length = data.length - 2;
			int version = ((data[length] & 255) << 8) + (data[length + 1] & 255);
			int crc = Resampler.checksum(data, length, 0);
			if (crc != this.crcs[group] || version != (this.versions[group] & 65535)) {
				return;
			}
			this.packedData[group] = ByteArrayPacker.pack(data, false, 0);
			if (fromNet && disk != null && disk != source) {
				disk.write(group, data, data.length);
			}
		}
	}

	@Override
	void loadGroup(int group, byte guard) {
		if (!tableLoaded) {
			return;
		}
		if (disk != null) {
			byte[] data = disk.read(group);
			if (data != null) {
				load(disk, group, data, false, 0);
				if (this.packedData[group] != null) {
					return;
				}
			}
		}
		// TODO(issue 3): request group from the update server through net (with priority); the
		// reply is handed to load(null, group, data, true, 0).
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
