package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's client scripts (archive 12, group = script id, file 0) and the small assembler
 * that writes them as ResourceLoader.loadDefinition reads them: a null name (byte 0), then per
 * instruction a u16 opcode and its operand (a string for opcode 3, a byte for 21, 38, 39 and from
 * 100 up, else an int), then the trailer: int instruction count, u16 int locals, u16 string
 * locals, u16 int arguments, u16 string arguments. The instruction numbers are the runner's
 * (SceneScripts). Script ids 0-99 are the chat box's and the name list's.
 */
public final class ScriptContent {

	private ScriptContent() {
	}

	/** A script being written; jumps name a label, set where it stands with label(). */
	public static final class Script {

		final List<Object[]> instructions = new ArrayList<>();

		final Map<String, Integer> labels = new HashMap<>();

		public Script op(int opcode, Object operand) {
			instructions.add(new Object[] {opcode, operand});
			return this;
		}

		public Script op(int opcode) {
			return op(opcode, 0);
		}

		public Script push(int value) {
			return op(0, value);
		}

		public Script push(String value) {
			return op(3, value);
		}

		public Script label(String name) {
			labels.put(name, instructions.size());
			return this;
		}

		/** Jump (6) or compare-branch (7-12) to the label. */
		public Script jump(int opcode, String label) {
			return op(opcode, label);
		}

		public byte[] encode(int intLocals, int stringLocals, int intArguments, int stringArguments) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			for (int i = 0; i < instructions.size(); i++) {
				int opcode = (Integer) instructions.get(i)[0];
				Object operand = instructions.get(i)[1];
				out.write(opcode >> 8);
				out.write(opcode);
				if (opcode == 3) {
					out.writeBytes(((String) operand).getBytes(WorldContent.TEXT));
					out.write(0);
				} else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
					out.write((Integer) operand);
				} else {
					int value = operand instanceof String ? labels.get(operand) - i - 1 : (Integer) operand;
					writeInt(out, value);
				}
			}
			writeInt(out, instructions.size());
			for (int value : new int[] {intLocals, stringLocals, intArguments, stringArguments}) {
				out.write(value >> 8);
				out.write(value);
			}
			return out.toByteArray();
		}
	}

	static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
