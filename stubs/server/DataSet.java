package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the game's data archives on the update server: archives of groups of files, built
 * in code and encoded the way the client reads them.
 *
 * Builder: {@code archive(id).group(groupId, name).file(fileId, name, bytes)}. Encoded forms: a
 * group is a container (u8 type 0 none or 2 gzip, int stored length, for gzip an int uncompressed
 * length, the body) followed by its 2-byte version; a one-file group's body is the file, a
 * multi-file group's body is the files one after the other, one int size delta per file and a
 * last byte 1 (one chunk). The reference table of an archive (served as archive 255, group id) is
 * a container of: u8 format (5, 6 or 7), int revision (6 and up), u8 named, the group count and
 * the group id deltas (smart in format 7, else u16), [named] group name hashes, CRCs, versions,
 * u16 file counts, per group the file id deltas, [named] per group the file name hashes. The CRC
 * of a group is the CRC-32 of its container without the version.
 */
public final class DataSet {

	final Map<Integer, Archive> archives = new TreeMap<>();

	/** The archive id, created empty on first use. */
	public Archive archive(int id) {
		return archives.computeIfAbsent(id, Archive::new);
	}

	/**
	 * The stored bytes of group of archiveId, archive 255 meaning the reference table of archive
	 * group; null when there is no such thing.
	 */
	public byte[] get(int archiveId, int group) {
		if (archiveId == 255) {
			Archive archive = archives.get(group);
			return archive == null ? null : archive.table();
		}
		Archive archive = archives.get(archiveId);
		Group entry = archive == null ? null : archive.groups.get(group);
		return entry == null ? null : entry.encoded();
	}

	/** The client's name hash: h = 31 * h + c over the lower-cased name's CP1252 bytes. */
	public static int hash(String name) {
		if (name == null) {
			return 0;
		}
		int hash = 0;
		for (byte b : name.toLowerCase().getBytes(java.nio.charset.Charset.forName("windows-1252"))) {
			hash = hash * 31 + (b & 255);
		}
		return hash;
	}

	/** A container of body: type 0 (stored) or 2 (gzip). */
	public static byte[] container(byte[] body, int type) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			if (type == 0) {
				out.writeByte(0);
				out.writeInt(body.length);
				out.write(body);
			} else if (type == 2) {
				ByteArrayOutputStream packed = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
					gzip.write(body);
				}
				out.writeByte(2);
				out.writeInt(packed.size());
				out.writeInt(body.length);
				packed.writeTo(out);
			} else {
				throw new IllegalArgumentException("container type " + type);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	public static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	public static byte[] text(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static final class Archive {

		final int id;

		final Map<Integer, Group> groups = new TreeMap<>();

		int format = 6;

		int revision = 1;

		int compression = 2;

		boolean named;

		byte[] table;

		Archive(int id) {
			this.id = id;
		}

		/** Gives the archive name hash tables, so its groups and files can be found by name. */
		public Archive named() {
			named = true;
			table = null;
			return this;
		}

		/** Reference table format: 5, 6 or 7 (7 writes ids as smarts). */
		public Archive format(int format) {
			this.format = format;
			table = null;
			return this;
		}

		/** Container type of the table and groups: 0 none, 2 gzip. */
		public Archive compression(int type) {
			this.compression = type;
			table = null;
			for (Group group : groups.values()) {
				group.encoded = null;
			}
			return this;
		}

		/** The group id (name may be null), created on first use; a name makes the archive named. */
		public Group group(int groupId, String name) {
			Group group = groups.computeIfAbsent(groupId, g -> new Group(this, g));
			if (name != null) {
				group.name = name;
				named = true;
			}
			table = null;
			return group;
		}

		public Group group(int groupId) {
			return group(groupId, null);
		}

		byte[] table() {
			if (table == null) {
				table = container(encodeTable(), compression);
			}
			return table;
		}

		byte[] encodeTable() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				out.writeByte(format);
				if (format >= 6) {
					out.writeInt(revision);
				}
				out.writeByte(named ? 1 : 0);
				id(out, groups.size());
				int last = 0;
				for (int groupId : groups.keySet()) {
					id(out, groupId - last);
					last = groupId;
				}
				if (named) {
					for (Group group : groups.values()) {
						out.writeInt(hash(group.name));
					}
				}
				for (Group group : groups.values()) {
					out.writeInt(group.crc());
				}
				for (Group group : groups.values()) {
					out.writeInt(group.version);
				}
				for (Group group : groups.values()) {
					out.writeShort(group.files.size());
				}
				for (Group group : groups.values()) {
					last = 0;
					for (int fileId : group.files.keySet()) {
						id(out, fileId - last);
						last = fileId;
					}
				}
				if (named) {
					for (Group group : groups.values()) {
						for (String name : group.fileNames.values()) {
							out.writeInt(hash(name));
						}
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return bytes.toByteArray();
		}

		void id(DataOutputStream out, int value) throws IOException {
			if (format < 7) {
				out.writeShort(value);
			} else if (value < 32768) {
				out.writeShort(value);
			} else {
				out.writeInt(value | 0x80000000);
			}
		}
	}

	public static final class Group {

		final Archive archive;

		final int id;

		String name;

		int version = 1;

		final Map<Integer, byte[]> files = new TreeMap<>();

		final Map<Integer, String> fileNames = new TreeMap<>();

		byte[] encoded;

		Group(Archive archive, int id) {
			this.archive = archive;
			this.id = id;
		}

		/** Adds (or replaces) file fileId; name may be null. */
		public Group file(int fileId, String name, byte[] data) {
			files.put(fileId, data);
			fileNames.put(fileId, name);
			if (name != null) {
				archive.named = true;
			}
			encoded = null;
			archive.table = null;
			return this;
		}

		/** The group's version (0..65535), stored after its container. */
		public Group version(int version) {
			this.version = version;
			encoded = null;
			archive.table = null;
			return this;
		}

		/** Container and version of the group. */
		byte[] encoded() {
			if (encoded == null) {
				byte[] body = container(payload(), archive.compression);
				encoded = new byte[body.length + 2];
				System.arraycopy(body, 0, encoded, 0, body.length);
				encoded[body.length] = (byte) (version >> 8);
				encoded[body.length + 1] = (byte) version;
			}
			return encoded;
		}

		int crc() {
			byte[] data = encoded();
			return DataSet.crc(data, data.length - 2);
		}

		byte[] payload() {
			if (files.isEmpty()) {
				throw new IllegalStateException("archive " + archive.id + " group " + id + " has no file");
			}
			if (files.size() == 1) {
				return files.values().iterator().next();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				for (byte[] data : files.values()) {
					out.write(data);
				}
				int last = 0;
				for (byte[] data : files.values()) {
					out.writeInt(data.length - last);
					last = data.length;
				}
				out.writeByte(1);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return bytes.toByteArray();
		}
	}
}
