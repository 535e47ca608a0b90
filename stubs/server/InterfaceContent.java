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
				plain(0, 1337, 4, 4, 512, 334, out -> {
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
				plain(5, 1339, 545, 4, 33, 33, out -> {
					out.writeInt(compassMask);
					out.writeInt(-1);
				}),
				plain(3, 0, 7, 345, 505, 130, out -> {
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
		data.archive(3).group(ROOT).file(7, null, plain(0, 1336, 4, 4, 508, 50, out -> {
			out.writeShort(0);
			out.writeByte(0);
		}));
		// The input line: script 1 takes each key.
		data.archive(3).group(ROOT).file(INPUT, null, text(12, 456, 495, 16, 0, "*", handler(KEYS, ScriptContent.INPUT_LINE), ""));
		// The name list (script 2 when it comes), with menu rows "Remove first name" and "Trade with
		// first name" (script 3).
		Object[][] names = handler(NAMES_CHANGED, ScriptContent.NAME_LIST);
		names[OPTION] = new Object[] {ScriptContent.REMOVE_NAME};
		data.archive(3).group(ROOT).file(NAMES, null, text(560, 190, 190, 60, 0, "Names:", names, "first name", "Remove", "Trade with"));
		// Two buttons (39) that the world service answers by opening the panel in container 15 and
		// the designer over the 3D view in container 16.
		data.archive(3).group(ROOT).file(PANEL_BUTTON, null, component(4, 1, 0, 530, 168, 90, 16, 0, null, text("[Panel]", "", 0xffff00, "Panel")))
				.file(DESIGNER_BUTTON, null, component(4, 1, 0, 630, 168, 110, 16, 0, null, text("[Designer]", "", 0xffff00, "Designer")))
				.file(PANEL_CONTAINER, null, component(0, 0, 0, 282, 34, 230, 270, 0, null, container(0)))
				.file(DESIGNER_CONTAINER, null, component(0, 0, 0, 4, 4, 512, 334, 0, null, container(0)));
		// The logout button: text with button kind 1, one menu row "Logout" that sends client packet 39.
		byte[] logout = component(4, 1, 0, 600, 460, 120, 24, 0, null, out -> {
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
		data.archive(3).group(ROOT).file(LOGOUT, null, logout);
		panel(data);
		designer(data, sprites);
	}

	static final int PANEL = 1;
	static final int DESIGNER = 2;
	static final int PANEL_BUTTON = 11;
	static final int DESIGNER_BUTTON = 12;
	static final int PANEL_CONTAINER = 15;
	static final int DESIGNER_CONTAINER = 16;
	/** The panel's item container (file 8 of group PANEL). */
	static final int ITEMS = PANEL << 16 | 8;

	/**
	 * Group PANEL: a close button (26, then 217), a switch (kind 4: 28 flips varp 1 and sends 39;
	 * its legacy script, op 5 load varp 1, picks its second text while the varp is 1), "Darker" and
	 * "Brighter" (kind 5: 29 sets varp 0, the brightness, to 1 or 4), "continue" (kind 6: 250), an
	 * item container of 4 x 2 slots whose items move (flags 28 and 30), and a scroll area 70 high
	 * holding 160.
	 */
	static void panel(DataSet data) {
		int white = 0xffffff;
		byte[][] files = {
				component(0, 0, 0, 0, 0, 230, 270, -1, null, container(0)),
				component(3, 0, 0, 0, 0, 230, 270, 0, null, out -> {
					out.writeByte(1);
					rectangleColours(out, 0x4a4036);
				}),
				component(4, 0, 0, 8, 4, 150, 16, 0, null, text("Stand-in panel", "", 0xff9040, null)),
				component(4, 3, 0, 180, 4, 45, 16, 0, null, text("Close", "", white, "Close")),
				component(4, 4, 0, 8, 30, 150, 16, 0, new int[] {1, 1, 1}, text("Switch: off", "Switch: on", white, "Switch")),
				component(4, 5, 0, 8, 52, 70, 16, 0, new int[] {1, 1, 0}, text("Darker", "", white, "Darker")),
				component(4, 5, 0, 100, 52, 70, 16, 0, new int[] {1, 4, 0}, text("Brighter", "", white, "Brighter")),
				component(4, 6, 0, 8, 80, 200, 16, 0, null, text("Click here to continue", "", 0x00ffff, "")),
				component(2, 0, 0, 8, 104, 4, 2, 0, null, out -> {
					out.write(new byte[] {1, 1, 0, 0, 6, 6});
					out.write(new byte[20]);
					out.write(new byte[5]);
					out.write(new byte[] {0, 0, 0, 0});
				}),
				component(0, 0, 0, 8, 196, 200, 70, 0, null, container(160))};
		for (int i = 0; i < files.length; i++) {
			data.archive(3).group(PANEL).file(i, null, files[i]);
		}
		for (int line = 0; line < 7; line++) {
			data.archive(3).group(PANEL).file(files.length + line, null, component(4, 0, 0, 4, line * 22, 180, 16, 9, null, text("Scroll line " + (line + 1), "", white, null)));
		}
		// The counter (extended layout): its onLoad (handler 0) and its menu row "Count" (OPTION)
		// run script COUNTER, adding 0 or 1 to client variable 10, which is saved to the
		// player's file, and showing it.
		Object[][] handlers = handler(0, COUNTER, 0);
		handlers[OPTION] = new Object[] {COUNTER, 1};
		data.archive(3).group(PANEL).file(files.length + 7, null, text(8, 178, 200, 16, 0, "", handlers, "clicks", "Count"));
		// Int argument 0 the amount added, int local 1 the count.
		ScriptContent.Script count = new ScriptContent.Script().op(5, 10).op(17, 1).op(16, 1).push(0).jump(12, "counted").push(0).op(17, 1)
				.label("counted").op(16, 1).op(16, 0).op(22).op(17, 1).op(16, 1).op(13, 10)
				.push("Clicks: ").op(16, 1).op(111).op(20, 2).push(-1).op(110).op(21);
		data.archive(12).group(COUNTER).file(0, null, count.encode(2, 0, 1, 0));
		// A tooltip (type 8) over the title, shown while the pointer is on it.
		data.archive(3).group(PANEL).file(files.length + 8, null, component(8, 0, 0, 8, 4, 150, 16, 0, null, out -> string(out, "Opened by the server (119)")));
	}

	/** The panel counter's script (archive 12; ids 100-199 are the interfaces'). */
	static final int COUNTER = 100;

	/**
	 * Group DESIGNER, over the 3D view: per body part a pair of arrows (content types 300-313: the
	 * kit back and on), per colour a pair (314-323), the gender buttons (324, 325: sprites that
	 * show which is chosen), the preview (327: the designer's look) and "Accept" (326: 98).
	 */
	static void designer(DataSet data, DataSet.Archive sprites) {
		int plain = TitleContent.nextGroup(sprites);
		sprites.group(plain, "designer_gender").file(0, null, TitleContent.sprites(40, 20, new int[] {0x5d5447}, TitleContent.solid(40, 20, 1)));
		sprites.group(plain + 1, "designer_gender_chosen").file(0, null, TitleContent.sprites(40, 20, new int[] {0xc0a000}, TitleContent.solid(40, 20, 1)));
		DataSet.Group group = data.archive(3).group(DESIGNER);
		group.file(0, null, component(0, 0, 0, 0, 0, 512, 334, -1, null, container(0)));
		group.file(1, null, component(3, 0, 0, 0, 0, 512, 334, 0, null, out -> {
			out.writeByte(1);
			rectangleColours(out, 0x3e3529);
		}));
		group.file(2, null, component(4, 0, 0, 180, 8, 200, 16, 0, null, text("Character designer", "", 0xff9040, null)));
		String[] parts = {"Head", "Jaw", "Torso", "Arms", "Hands", "Legs", "Feet", "Hair", "Torso", "Legs", "Feet", "Skin"};
		int file = 3;
		for (int i = 0; i < parts.length; i++) {
			int x = i < 7 ? 10 : 380;
			int y = 40 + (i < 7 ? i : i - 7) * 24;
			group.file(file++, null, component(4, 0, 0, x, y, 70, 16, 0, null, text(parts[i], "", 0xffffff, null)));
			group.file(file++, null, component(4, 1, 300 + 2 * i, x + 70, y, 20, 16, 0, null, text("<lt>", "", 0xffff00, "Back")));
			group.file(file++, null, component(4, 1, 301 + 2 * i, x + 95, y, 20, 16, 0, null, text(">", "", 0xffff00, "On")));
		}
		String[] genders = {"Male", "Female"};
		for (int gender = 0; gender < 2; gender++) {
			int x = 10 + gender * 60;
			String name = genders[gender];
			group.file(file++, null, component(5, 1, 324 + gender, x, 230, 40, 20, 0, null, out -> {
				out.writeInt(plain);
				out.writeInt(plain + 1);
				string(out, name);
			}));
			group.file(file++, null, component(4, 0, 0, x + 2, 232, 40, 16, 0, null, text(name, "", 0xffffff, null)));
		}
		// The model's feet (its origin) stand on the component's centre.
		group.file(file++, null, component(6, 0, 327, 180, 90, 150, 290, 0, null, out -> {
			for (int i = 0; i < 4; i++) {
				out.writeShort(65535);
			}
			out.writeShort(900);
			out.writeShort(0);
			out.writeShort(0);
		}));
		group.file(file, null, component(4, 1, 326, 10, 290, 80, 16, 0, null, text("Accept", "", 0x00ff00, "Accept")));
	}

	/** The body of a container (type 0): its scroll height, not hidden. */
	static Body container(int scrollHeight) {
		return out -> {
			out.writeShort(scrollHeight);
			out.writeByte(0);
		};
	}

	/** The body of a text (type 4): font 1 with shadow, the text and its second text and colours, then a kind's tooltip. */
	static Body text(String text, String second, int colour, String tooltip) {
		return out -> {
			out.write(new byte[] {0, 0, 0, 0, 1, 1});
			string(out, text);
			string(out, second);
			out.writeInt(colour);
			out.writeInt(0x00ff00);
			out.writeInt(0);
			out.writeInt(0);
			if (tooltip != null) {
				string(out, tooltip);
			}
		};
	}

	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	/** A component of the plain layout, its parent the frame container (file 0). */
	static byte[] plain(int type, int content, int x, int y, int width, int height, Body body) {
		return component(type, 0, content, x, y, width, height, 0, null, body);
	}

	/**
	 * A component of the plain layout: its kind (1 button, 3 close, 4 switch, 5 set, 6 continue;
	 * the body ends with the kind's tooltip), the parent's file (-1 none), and a condition {op,
	 * value, varp} or null: op 1 holds while the varp equals the value, through the one-op
	 * legacy script 5 (load the varp) that the switch and set buttons also name their varp by.
	 */
	static byte[] component(int type, int kind, int content, int x, int y, int width, int height, int parent, int[] condition, Body body) {
		return encode(out -> {
			out.writeByte(type);
			out.writeByte(kind);
			out.writeShort(content);
			out.writeShort(x);
			out.writeShort(y);
			out.writeShort(width);
			out.writeShort(height);
			out.writeByte(0);
			out.writeShort(parent & 65535);
			out.writeShort(65535);
			if (condition == null) {
				out.writeShort(0);
			} else {
				out.write(new byte[] {1, (byte) condition[0], 0, (byte) condition[1], 1, 0, 3, 0, 5, 0, (byte) condition[2], 0, 0});
			}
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
