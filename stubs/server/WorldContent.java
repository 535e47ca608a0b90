package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The stand-in's world data: a small flat map and the definitions the world service's content
 * uses, each with a placeholder model.
 *
 * Archive 5 (maps): for the four regions 49..50 x 49..50 the terrain file "m{x}_{y}" (every tile
 * of plane 0 underlay 1 at height 0, planes 1 to 3 plain), and for region 50_50 the loc file
 * "l50_50" (see LOCS). Archive 2 (config): locs (group 6) 0 a tree (object, 1x1), 1 a wall, 2 a
 * flower (floor decoration); NPCs (group 9) 0 to 2, size 1; item (group 10) 0; spot animation
 * (group 13) 0 playing sequence 0; sequence (group 12) 0, two frames. Archive 7 (models): groups
 * 0 to 2, placeholder bytes.
 */
public final class WorldContent {

	static final Charset TEXT = Charset.forName("windows-1252");

	/** The locs of region 50_50: id, region-local x, y, type (10 object, 0 wall, 22 floor decoration), rotation. */
	static final int[][] LOCS = {{0, 10, 10, 10, 0}, {0, 12, 10, 10, 0}, {1, 14, 12, 0, 1}, {2, 16, 16, 22, 0}};

	static final String[] NPC_NAMES = {"Guard", "Chicken", "Cow"};

	private WorldContent() {
	}

	static void fill(DataSet data) {
		int group = 0;
		for (int x = 49; x <= 50; x++) {
			for (int y = 49; y <= 50; y++) {
				data.archive(5).group(group++, "m" + x + "_" + y).file(0, null, terrain());
			}
		}
		data.archive(5).group(group, "l50_50").file(0, null, locs(LOCS));
		String[] locNames = {"Tree", "Wall", "Flower"};
		for (int id = 0; id < 3; id++) {
			ByteArrayOutputStream def = new ByteArrayOutputStream();
			// opcode 1: one model (u16 id, u8 type), 2: name
			def.write(1);
			def.write(1);
			def.write(0);
			def.write(id);
			def.write(id == 0 ? 10 : id == 1 ? 0 : 22);
			string(def, 2, locNames[id]);
			def.write(0);
			data.archive(2).group(6).file(id, null, def.toByteArray());
			data.archive(7).group(id).file(0, null, new byte[] {0, 0});
		}
		for (int id = 0; id < NPC_NAMES.length; id++) {
			ByteArrayOutputStream def = new ByteArrayOutputStream();
			// opcode 1: one model (u16), 2: name, 12: size
			def.write(1);
			def.write(1);
			def.write(0);
			def.write(id);
			string(def, 2, NPC_NAMES[id]);
			def.write(12);
			def.write(1);
			def.write(0);
			data.archive(2).group(9).file(id, null, def.toByteArray());
		}
		ByteArrayOutputStream item = new ByteArrayOutputStream();
		item.write(1);
		item.write(0);
		item.write(0);
		string(item, 2, "Coins");
		item.write(0);
		data.archive(2).group(10).file(0, null, item.toByteArray());
		// Spot animation 0: model 0 (opcode 1), sequence 0 (opcode 2).
		data.archive(2).group(13).file(0, null, new byte[] {1, 0, 0, 2, 0, 0, 0});
		// Sequence 0, opcode 1: two frames of 5 ticks, frame files 0 and 1 of frame group 0.
		data.archive(2).group(12).file(0, null, new byte[] {1, 0, 2, 0, 5, 0, 5, 0, 0, 0, 1, 0, 0, 0, 0, 0});
	}

	/** A flat region: plane 0 tiles underlay 1 (code 82) and height 0 (code 1, 0); upper planes code 0. */
	static byte[] terrain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int tile = 0; tile < 64 * 64; tile++) {
				if (plane == 0) {
					out.write(82);
					out.write(1);
				}
				out.write(0);
			}
		}
		return out.toByteArray();
	}

	/**
	 * A loc file: per loc id (sorted) a smart id delta from -1, then per placement a smart delta of
	 * (plane << 12 | x << 6 | y) + 1 from the last, and the byte type << 2 | rotation; 0 ends each list.
	 */
	static byte[] locs(int[][] locs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lastId = -1;
		for (int i = 0; i < locs.length;) {
			int id = locs[i][0];
			smart(out, id - lastId);
			lastId = id;
			int lastPos = 0;
			for (; i < locs.length && locs[i][0] == id; i++) {
				int pos = locs[i][1] << 6 | locs[i][2];
				smart(out, pos - lastPos + 1);
				lastPos = pos;
				out.write(locs[i][3] << 2 | locs[i][4]);
			}
			smart(out, 0);
		}
		smart(out, 0);
		return out.toByteArray();
	}

	static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value + 32768 >> 8);
			out.write(value + 32768);
		}
	}

	static void string(ByteArrayOutputStream out, int opcode, String text) {
		out.write(opcode);
		out.writeBytes(text.getBytes(TEXT));
		out.write(0);
	}
}
