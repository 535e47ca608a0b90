package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stand-in's root interface: group ROOT of archive 3, which the world service names with
 * packet ROOT_PACKET (u16 group) after the login. A placeholder of the game frame, 765 x 503:
 * a container over the whole frame (size "parent less 0"), a brown background, the 3D view
 * (content type 1337), the minimap (1338, placed from the right edge) and the compass (1339),
 * each with a round mask sprite (archive 8), a chat box, a line of text, the frame rate figures (1336)
 * and a logout button.
 *
 * Components come in both layouts the client reads. The plain layout: u8 type, u8 button kind,
 * u16 content type, s16 x, s16 y, u16 width, u16 height, u8 opacity, u16 parent (65535 none),
 * u16 hover redirect, u8 condition count, u8 script count, then by type (0: u16 scroll height,
 * u8 hidden; 3: u8 filled; 4: u8 x align, u8 y align, u8 line height, u16 font, u8 shadow,
 * two strings; 3 and 4: four colours as ints; 5: two sprite ids as ints). The extended layout:
 * byte -1, u8 type, u16 content type, s16 x, s16 y, u16 width, u16 height, width, height, x and
 * y modes (s8 each), u16 parent, u8 hidden, by type (0: u16 scroll width and height, u8; 3: int
 * colour, u8 filled, u8 opacity; 5: int sprite, u16 angle, u8 tiled, u8 opacity, u8 outline,
 * int shadow, two u8 flips; 4: u16 font, string, u8 line height, u8 x and y align, u8 shadow,
 * int colour), then u24 flags, string, u8 action count, u8, u8, u8, string, 25 handler lists and
 * 3 empty int lists. The chat box (components 5, 6 and 20) runs the scripts of ScriptContent.
 */
public final class InterfaceContent {

	static final int ROOT = 0;

	static final int ROOT_PACKET = 118;

	/** The chat box's input line (component 20 of the root). */
	static final int INPUT = 20;

	/** Indices of the message list's and the keys' handler lists. */
	static final int OPTION = 9;
	static final int MESSAGES = 18;
	static final int NAMES_CHANGED = 19;
	static final int KEYS = 24;

	/** The name list (component 21 of the root). */
	static final int NAMES = 21;

	/** The root's logout button (component 10), which the world service answers with packet 5. */
	static final int LOGOUT = 10;

	private InterfaceContent() {
	}

	static void fill(DataSet data) {
		DataSet.Archive sprites = data.archive(8);
		int minimapMask = TitleContent.nextGroup(sprites);
		sprites.group(minimapMask, "interface_minimap").file(0, null, mask(152));
		int compassMask = minimapMask + 1;
		sprites.group(compassMask, "interface_compass").file(0, null, mask(33));
		int frame = ROOT << 16;
		byte[][] components = {
				extended(0, 0, 0, 0, 0, 0, new int[] {1, 1, 0, 0}, -1, out -> {
					out.writeShort(0);
					out.writeShort(0);
					out.writeByte(0);
				}),
				extended(3, 0, 0, 0, 0, 0, new int[] {1, 1, 0, 0}, frame, out -> {
					out.writeInt(0x3e3529);
					out.writeByte(1);
					out.writeByte(0);
				}),
				plain(0, 1337, 4, 4, 512, 334, 0, out -> {
					out.writeShort(0);
					out.writeByte(0);
				}),
				extended(5, 1338, 43, 9, 152, 152, new int[] {0, 0, 2, 0}, frame, out -> {
					out.writeInt(minimapMask);
					out.writeShort(0);
					out.writeByte(0);
					out.writeByte(0);
					out.writeByte(0);
					out.writeInt(0);
					out.writeByte(0);
					out.writeByte(0);
				}),
				plain(5, 1339, 545, 4, 33, 33, 0, out -> {
					out.writeInt(compassMask);
					out.writeInt(-1);
				}),
				plain(3, 0, 7, 345, 505, 130, 0, out -> {
					out.writeByte(1);
					rectangleColours(out, 0x5d5447);
				}),
				// The message list, newest at the bottom, filled by script 0 when a message comes.
				text(12, 350, 495, 100, 2, "", handler(MESSAGES, ScriptContent.MESSAGE_LIST), ""),
		};
		for (int i = 0; i < components.length; i++) {
			data.archive(3).group(ROOT).file(i, null, components[i]);
		}
		// Component 7: the frame rate and memory figures (content type 1336) at the 3D view's right edge,
		// shown while the client's displayfps command has them on.
		data.archive(3).group(ROOT).file(7, null, plain(0, 1336, 4, 4, 508, 50, 0, out -> {
			out.writeShort(0);
			out.writeByte(0);
		}));
		// The input line: script 1 takes each key.
		data.archive(3).group(ROOT).file(INPUT, null, text(12, 456, 495, 16, 0, "*", handler(KEYS, ScriptContent.INPUT_LINE), ""));
		// The name list (script 2 when it comes), with a menu row "Remove first name" (script 3).
		Object[][] names = handler(NAMES_CHANGED, ScriptContent.NAME_LIST);
		names[OPTION] = new Object[] {ScriptContent.REMOVE_NAME};
		data.archive(3).group(ROOT).file(NAMES, null, text(560, 190, 190, 60, 0, "Names:", names, "first name", "Remove"));
		// The logout button: text with button kind 1, one menu row "Logout" that sends client packet 39.
		byte[] logout = plain(4, 0, 600, 460, 120, 24, 0, out -> {
			out.writeByte(1);
			out.writeByte(1);
			out.writeByte(0);
			out.writeShort(1);
			out.writeByte(1);
			string(out, "Logout");
			string(out, "");
			out.writeInt(0xffffff);
			out.writeInt(0);
			out.writeInt(0xffff00);
			out.writeInt(0);
			string(out, "Logout");
		});
		logout[1] = 1;
		data.archive(3).group(ROOT).file(LOGOUT, null, logout);
	}

	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	/** A component of the plain layout, its parent the frame container (file 0). */
	static byte[] plain(int type, int content, int x, int y, int width, int height, int opacity, Body body) {
		return encode(out -> {
			out.writeByte(type);
			out.writeByte(0);
			out.writeShort(content);
			out.writeShort(x);
			out.writeShort(y);
			out.writeShort(width);
			out.writeShort(height);
			out.writeByte(opacity);
			out.writeShort(0);
			out.writeShort(65535);
			out.writeByte(0);
			out.writeByte(0);
			body.write(out);
		});
	}

	/** A yellow text (extended layout, font 1), aligned to its top (0) or bottom (2), with its menu target and rows. */
	static byte[] text(int x, int y, int width, int height, int yAlign, String text, Object[][] handlers, String target, String... actions) {
		return extended(4, 0, x, y, width, height, new int[] {0, 0, 0, 0}, ROOT << 16, out -> {
			out.writeShort(1);
			string(out, text);
			out.writeByte(0);
			out.writeByte(0);
			out.writeByte(yAlign);
			out.writeByte(1);
			out.writeInt(0xffff00);
		}, handlers, target, actions);
	}

	/** The 25 handler lists of an extended component, with the one at index given: the script id, its arguments. */
	static Object[][] handler(int index, Object... list) {
		Object[][] handlers = new Object[25][];
		handlers[index] = list;
		return handlers;
	}

	/** A component of the extended layout; modes are width, height, x, y; parent -1 for none. */
	static byte[] extended(int type, int content, int x, int y, int width, int height, int[] modes, int parent, Body body) {
		return extended(type, content, x, y, width, height, modes, parent, body, new Object[25][], "");
	}

	/**
	 * A component of the extended layout with handlers (LocDefinition2.readAltDefinition's order:
	 * OPTION a menu row, MESSAGES the message list's changes, NAMES_CHANGED the name list's, KEYS
	 * the keys typed), its menu target and rows.
	 */
	static byte[] extended(int type, int content, int x, int y, int width, int height, int[] modes, int parent, Body body, Object[][] handlers,
			String target, String... actions) {
		return encode(out -> {
			out.writeByte(-1);
			out.writeByte(type);
			out.writeShort(content);
			out.writeShort(x);
			out.writeShort(y);
			out.writeShort(width);
			out.writeShort(height);
			for (int mode : modes) {
				out.writeByte(mode);
			}
			out.writeShort(parent & 65535);
			out.writeByte(0);
			body.write(out);
			// flags, the target, the rows, three bytes, name, the handler lists (a count, then
			// each entry a type byte, 0 an int, 1 a string) and three empty int lists
			out.write(new byte[] {0, 0, 0});
			string(out, target);
			out.writeByte(actions.length);
			for (String action : actions) {
				string(out, action);
			}
			out.write(new byte[] {0, 0, 0, 0});
			for (Object[] list : handlers) {
				out.writeByte(list == null ? 0 : list.length);
				for (int i = 0; list != null && i < list.length; i++) {
					if (list[i] instanceof Integer) {
						out.writeByte(0);
						out.writeInt((Integer) list[i]);
					} else {
						out.writeByte(1);
						string(out, (String) list[i]);
					}
				}
			}
			out.write(new byte[3]);
		});
	}

	/** The colour, then the active, hover and active hover colours (0: the same). */
	static void rectangleColours(DataOutputStream out, int colour) throws IOException {
		out.writeInt(colour);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
	}

	static void string(DataOutputStream out, String text) throws IOException {
		out.write(text.getBytes(WorldContent.TEXT));
		out.write(0);
	}

	static byte[] encode(Body body) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			body.write(new DataOutputStream(bytes));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** A size x size mask: clear (index 0) inside the circle, opaque outside. */
	static byte[] mask(int size) {
		byte[] indices = new byte[size * size];
		double radius = size / 2.0;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				double dx = x + 0.5 - radius;
				double dy = y + 0.5 - radius;
				indices[x + y * size] = (byte) (dx * dx + dy * dy <= radius * radius ? 0 : 1);
			}
		}
		return TitleContent.sprites(size, size, new int[] {0x3e3529}, new TitleContent.Image(0, 0, size, size, indices));
	}
}
