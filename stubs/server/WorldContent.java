package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The stand-in's world data: a small flat map and the definitions the world service's content
 * uses, each with a placeholder model.
 *
 * Archive 5 (maps): for the four regions 49..50 x 49..50 the terrain file "m{x}_{y}" (every tile
 * of plane 0 underlay 1 at height 0, planes 1 to 3 plain), and for region 50_50 the loc file
 * "l50_50" (see LOCS). Archive 2 (config): locs (group 6) 0 a tree (object, 1x1), 1 a wall (two, one near
 * the start so the minimap shows it), 2 a flower (floor decoration, with map-function icon 0), 3 the
 * humming loc of SoundContent; NPCs
 * (group 9) 0 to 2, size 1; the locs and NPCs with their menu options (LOC_OPTIONS, NPC_OPTIONS);
 * item (group 10) 0; spot animation
 * (group 13) 0 playing sequence 0; sequence (group 12) 0, two frames; body kit (group 3) 0, the
 * torso, model 3. Archive 7 (models, in the format Model.java describes): 0 a tree, 1 a wall
 * along the tile's west edge, 2 a flower, 3 a person (the kit and the NPCs), 4 a coin stack (the
 * item). Underlay (group 1) 1 is grass green.
 */
public final class WorldContent {

	static final Charset TEXT = Charset.forName("windows-1252");

	/** A roof (a flat slab three tiles wide) on plane 1 near the start, which the command ::toggleroof hides. */
	static final int ROOF = 31;

	/** The locs of region 50_50: id, region-local x, y, type (10 object, 0 wall, 22 floor decoration), rotation[, plane]. */
	static final int[][] LOCS = {{0, 10, 10, 10, 0}, {0, 12, 10, 10, 0}, {1, 5, 8, 0, 0}, {1, 14, 12, 0, 1}, {2, 8, 6, 22, 0}, {3, 3, 3, 10, 0},
			{ROOF, 2, 3, 10, 0, 1}};


	/** The varp of the NPC attack option; the world sets it to 2, Attack below the others on NPCs above the player's level. */
	static final int ATTACK_OPTION_VARP = 30;

	static final String[] NPC_NAMES = {"Guard", "Chicken", "Cow"};

	static final int[] NPC_LEVELS = {21, 1, 2};

	/** The menu options of the NPCs and the locs, opcodes 30 to 34 in order (null: none). */
	static final String[][] NPC_OPTIONS = {{"Talk-to", "Attack"}, {"Attack"}, {"Milk", "Attack"}};

	static final String[][] LOC_OPTIONS = {{"Chop down"}, {}, {"Pick"}};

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
			options(def, LOC_OPTIONS[id]);
			if (id == 2) {
				// opcode 60: the map-function icon (u16), the first mapfunction sprite
				def.write(60);
				def.write(0);
				def.write(0);
			}
			def.write(0);
			data.archive(2).group(6).file(id, null, def.toByteArray());
		}
		data.archive(7).group(0).file(0, null, model(box(-16, 16, -120, 0, -16, 16, hsl(6, 4, 40)), box(-56, 56, -260, -120, -56, 56, hsl(20, 5, 50))));
		data.archive(7).group(1).file(0, null, model(box(-64, -52, -240, 0, -64, 64, hsl(0, 0, 70))));
		data.archive(7).group(2).file(0, null, model(box(-4, 4, -30, 0, -4, 4, hsl(20, 5, 40)), box(-12, 12, -44, -30, -12, 12, hsl(0, 7, 60))));
		data.archive(7).group(3).file(0, null, model(box(-20, 20, -90, 0, -12, 12, hsl(43, 4, 30)), box(-24, 24, -170, -90, -16, 16, hsl(43, 5, 50)),
				box(-14, 14, -200, -170, -14, 14, hsl(4, 4, 75))));
		data.archive(7).group(4).file(0, null, model(box(-24, 24, -12, 0, -24, 24, hsl(8, 7, 60))));
		data.archive(7).group(ROOF).file(0, null, model(box(-192, 192, -24, 0, -192, 192, hsl(2, 6, 40))));
		ByteArrayOutputStream roof = new ByteArrayOutputStream();
		roof.writeBytes(new byte[] {1, 1, 0, ROOF, 10});
		string(roof, 2, "Roof");
		roof.write(0);
		data.archive(2).group(6).file(ROOF, null, roof.toByteArray());
		// Underlay 1 (file 0 of group 1): opcode 1, a grass green (u24 RGB).
		data.archive(2).group(1).file(0, null, new byte[] {1, 0x48, (byte) 0x90, 0x38, 0});
		kits(data);
		variables(data);
		// Varp 30 (group 16, opcode 5 the type): the NPC attack option (type 22).
		data.archive(2).group(16).file(ATTACK_OPTION_VARP, null, new byte[] {5, 0, 22, 0});
		for (int id = 0; id < NPC_NAMES.length; id++) {
			ByteArrayOutputStream def = new ByteArrayOutputStream();
			// opcode 1: one model (u16, the person), 2: name, 95: combat level, 12: size
			def.write(1);
			def.write(1);
			def.write(0);
			def.write(3);
			string(def, 2, NPC_NAMES[id]);
			options(def, NPC_OPTIONS[id]);
			// opcode 95: the combat level (u16)
			def.write(95);
			def.write(0);
			def.write(NPC_LEVELS[id]);
			def.write(12);
			def.write(1);
			def.write(0);
			data.archive(2).group(9).file(id, null, def.toByteArray());
		}
		// Items 0-2 (opcodes 1 model, 2 name, 4 and 5 the icon's zoom and tilt, 11 stackable, 40 a
		// recolour of the coin stack's colour).
		String[] itemNames = {"Coins", "Bread", "Feather"};
		int[] itemColours = {hsl(8, 7, 60), hsl(6, 5, 40), hsl(0, 0, 110)};
		for (int id = 0; id < itemNames.length; id++) {
			ByteArrayOutputStream item = new ByteArrayOutputStream();
			item.write(1);
			item.write(0);
			item.write(4);
			string(item, 2, itemNames[id]);
			item.writeBytes(new byte[] {4, 2, (byte) 200, 5, 1, (byte) 200});
			if (id == 0) {
				item.write(11);
			} else {
				item.write(40);
				item.write(1);
				short16(item, itemColours[0]);
				short16(item, itemColours[id]);
			}
			item.write(0);
			data.archive(2).group(10).file(id, null, item.toByteArray());
		}
		// Spot animation 0: model 0 (opcode 1), sequence 0 (opcode 2).
		data.archive(2).group(13).file(0, null, new byte[] {1, 0, 0, 2, 0, 0, 0});
		// Frame group 0 (archive 0; see TableEntry.java): frames 0 and 1 of skeleton 0 (archive 1,
		// see Palette.java: one move transform over label 0), resting and raised by 16.
		data.archive(0).group(0).file(0, null, new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0}).file(1, null, new byte[] {0, 0, 1, 0, 0, 0, -1, -16, 0, 0});
		data.archive(1).group(0).file(0, null, new byte[] {1, 1, 1, 0});
		// Sequence 0, opcode 1: two frames of 5 ticks, frame files 0 and 1 of frame group 0.
		data.archive(2).group(12).file(0, null, new byte[] {1, 0, 2, 0, 5, 0, 5, 0, 0, 0, 1, 0, 0, 0, 0, 0});
	}

	/** The body kits: id, body part (0-6 male, 7-13 female: head, jaw, torso, arms, hands, legs, feet), model. */
	static final int[][] KITS = {{0, 0, 5}, {1, 0, 6}, {2, 1, 7}, {3, 2, 8}, {4, 2, 9}, {5, 3, 10}, {6, 4, 11}, {7, 5, 12}, {8, 5, 13}, {9, 6, 14},
			{10, 7, 15}, {11, 7, 6}, {12, 9, 8}, {13, 9, 9}, {14, 10, 10}, {15, 11, 11}, {16, 12, 16}, {17, 12, 12}, {18, 13, 14}};

	/**
	 * The body kits of both genders (config group 3: opcode 1 body part, 2 one model) and their
	 * models 5-16, in the colours the client's designer tables replace (hair, torso, legs, feet,
	 * skin, and a darker second colour of each).
	 */
	static void kits(DataSet data) {
		int hair = hsl(8, 4, 20);
		int torso = hsl(43, 5, 50);
		int legs = hsl(43, 4, 30);
		int feet = hsl(6, 3, 25);
		int skin = hsl(4, 4, 75);
		int[][][] head = box(-14, 14, -200, -170, -14, 14, skin);
		int[][][][][] models = {
				{head, box(-15, 15, -210, -198, -15, 15, hair)},
				{head, box(-15, 15, -226, -198, -15, 15, hair)},
				{box(-10, 10, -176, -164, 10, 16, hair)},
				{box(-24, 24, -170, -98, -16, 16, torso), box(-25, 25, -98, -90, -17, 17, hsl(43, 5, 30))},
				{box(-28, 28, -170, -90, -18, 18, torso)},
				{box(-34, -24, -168, -110, -8, 8, torso), box(24, 34, -168, -110, -8, 8, torso)},
				{box(-34, -24, -110, -96, -7, 7, skin), box(24, 34, -110, -96, -7, 7, skin)},
				{box(-20, -4, -90, -8, -12, 12, legs), box(4, 20, -90, -8, -12, 12, legs)},
				{box(-20, 20, -90, -8, -12, 12, legs)},
				{box(-20, -4, -8, 0, -14, 16, feet), box(4, 20, -8, 0, -14, 16, feet)},
				{head, box(-16, 16, -210, -150, -16, -8, hair), box(-15, 15, -210, -198, -15, 15, hair)},
				{box(-26, 26, -95, -40, -16, 16, legs), box(-16, 16, -40, -8, -8, 8, skin)}};
		for (int i = 0; i < models.length; i++) {
			data.archive(7).group(5 + i).file(0, null, model(models[i]));
		}
		for (int[] kit : KITS) {
			data.archive(2).group(3).file(kit[0], null, new byte[] {1, (byte) kit[1], 2, 1, 0, (byte) kit[2], 0});
		}
	}

	/**
	 * The variables (config archive): varps (group 16, opcode 5 the setting type) 0 brightness
	 * (1), 2 mouse buttons (5), 3 chat effects (6), 1 a plain switch; varbit 0 (group 14, opcode 1:
	 * u16 varp, u8 low and high bit) bit 0 of varp 1; client variables (group 19) 0-19, 10-19 saved
	 * to the player's file (opcode 2).
	 */
	static void variables(DataSet data) {
		int[] types = {1, 0, 5, 6};
		for (int id = 0; id < types.length; id++) {
			data.archive(2).group(16).file(id, null, types[id] == 0 ? new byte[] {0} : new byte[] {5, 0, (byte) types[id], 0});
		}
		data.archive(2).group(14).file(0, null, new byte[] {1, 0, 1, 0, 0, 0});
		for (int id = 0; id < 20; id++) {
			data.archive(2).group(19).file(id, null, id < 10 ? new byte[] {0} : new byte[] {2, 0});
		}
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
				int pos = (locs[i].length > 5 ? locs[i][5] << 12 : 0) | locs[i][1] << 6 | locs[i][2];
				smart(out, pos - lastPos + 1);
				lastPos = pos;
				out.write(locs[i][3] << 2 | locs[i][4]);
			}
			smart(out, 0);
		}
		smart(out, 0);
		return out.toByteArray();
	}

	/** 16-bit HSL: 6 bits hue, 3 saturation, 7 lightness. */
	static int hsl(int hue, int saturation, int lightness) {
		return hue << 10 | saturation << 7 | lightness;
	}

	/**
	 * A box from x0..x1, y0..y1 (y grows downwards), z0..z1 in one colour: 8 vertices and 12
	 * faces (vertex indices, colour), each wound clockwise seen from outside.
	 */
	static int[][][] box(int x0, int x1, int y0, int y1, int z0, int z1, int colour) {
		int[][] vertices = new int[8][];
		for (int i = 0; i < 8; i++) {
			vertices[i] = new int[] {(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1};
		}
		// Each side's corners in order around it.
		int[][] sides = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}};
		int[][] faces = new int[12][];
		int[] centre = {x0 + x1, y0 + y1, z0 + z1};
		for (int side = 0; side < 6; side++) {
			int[] c = sides[side];
			int[] a = vertices[c[0]];
			int[] b = vertices[c[1]];
			int[] d = vertices[c[2]];
			// Outward when (d - a) x (b - a) points away from the centre; else turn the order.
			long[] ab = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
			long[] ad = {d[0] - a[0], d[1] - a[1], d[2] - a[2]};
			long nx = ad[1] * ab[2] - ad[2] * ab[1];
			long ny = ad[2] * ab[0] - ad[0] * ab[2];
			long nz = ad[0] * ab[1] - ad[1] * ab[0];
			long out = nx * (2 * a[0] + 2 * d[0] - 2 * centre[0]) + ny * (2 * a[1] + 2 * d[1] - 2 * centre[1]) + nz * (2 * a[2] + 2 * d[2] - 2 * centre[2]);
			if (out < 0) {
				c = new int[] {c[0], c[3], c[2], c[1]};
			}
			faces[side * 2] = new int[] {c[0], c[1], c[2], colour};
			faces[side * 2 + 1] = new int[] {c[0], c[2], c[3], colour};
		}
		return new int[][][] {vertices, faces};
	}

	/** A model file of the given parts: u16 vertex count, u16 face count, u8 flags 0, the vertices, the faces. */
	static byte[] model(int[][][]... parts) {
		ByteArrayOutputStream vertices = new ByteArrayOutputStream();
		ByteArrayOutputStream faces = new ByteArrayOutputStream();
		int vertexCount = 0;
		int faceCount = 0;
		for (int[][][] part : parts) {
			for (int[] v : part[0]) {
				for (int value : v) {
					short16(vertices, value);
				}
			}
			for (int[] f : part[1]) {
				for (int i = 0; i < 3; i++) {
					short16(faces, f[i] + vertexCount);
				}
				short16(faces, f[3]);
			}
			vertexCount += part[0].length;
			faceCount += part[1].length;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		short16(out, vertexCount);
		short16(out, faceCount);
		out.write(0);
		out.writeBytes(vertices.toByteArray());
		out.writeBytes(faces.toByteArray());
		return out.toByteArray();
	}

	static void short16(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value + 32768 >> 8);
			out.write(value + 32768);
		}
	}

	static void options(ByteArrayOutputStream out, String[] options) {
		for (int slot = 0; slot < options.length; slot++) {
			string(out, 30 + slot, options[slot]);
		}
	}

	static void string(ByteArrayOutputStream out, int opcode, String text) {
		out.write(opcode);
		out.writeBytes(text.getBytes(TEXT));
		out.write(0);
	}
}
