/*
 * Writes four client scripts into archive 12 through the Script builder. label() records the count
 * of instructions added so far, so a label marks the instruction added next. encode turns each
 * jump's label into an offset from the instruction after the jump: a jump at index 5 to a label at
 * 9 gets 3.
 */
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

	/** The message list's script: its last lines (the newest at the bottom) into the component. */
	static final int MESSAGE_LIST = 0;

	/** The input line's script, run for each key: it keeps the line in client string 0. */
	static final int INPUT_LINE = 1;

	/** The name list's script: the names under "Names:"; and its menu rows', which take the first name off or trade with it. */
	static final int NAME_LIST = 2;
	static final int REMOVE_NAME = 3;

	/** The lines the message list shows. */
	static final int LINES = 7;

	private ScriptContent() {
	}

	static void fill(DataSet data) {
		// Int locals: 0 the message id, 1 the index (0 the newest); string local 0 the text.
		Script list = new Script().push("").op(19, 0).push(0).op(17, 1)
				.label("loop").op(16, 1).op(120).jump(12, "done").op(16, 1).push(LINES).jump(12, "done")
				.op(16, 1).op(121).op(17, 0)
				// a message with no sender (a game message) is its text alone, the others "sender: text"
				.op(16, 0).op(123).op(112).push(0).jump(8, "game")
				.op(16, 0).op(123).push(": ").op(16, 0).op(124).op(20, 3).jump(6, "line")
				.label("game").op(16, 0).op(124)
				.label("line").op(16, 1).push(0).jump(8, "first")
				.push("<br>").op(18, 0).op(20, 3).op(19, 0).jump(6, "next")
				.label("first").op(19, 0)
				.label("next").op(16, 1).push(1).op(22).op(17, 1).jump(6, "loop")
				.label("done").op(18, 0).push(-1).op(110).op(21);
		data.archive(12).group(MESSAGE_LIST).file(0, null, list.encode(2, 1, 0, 0));
		// Enter (84) sends the line, a command when it starts with "::"; Backspace (85) takes off
		// the last char; a char the line takes is added. The line is drawn with the cursor.
		Script input = new Script().op(102).push(84).jump(8, "enter").op(102).push(85).jump(8, "back")
				.op(103).op(116).push(0).jump(8, "draw")
				.op(14, 0).op(103).op(114).op(15, 0).jump(6, "draw")
				.label("back").op(14, 0).op(112).push(0).jump(8, "draw")
				.op(14, 0).push(0).op(14, 0).op(112).push(1).op(23).op(113).op(15, 0).jump(6, "draw")
				.label("enter").op(14, 0).op(112).push(0).jump(8, "draw")
				.op(14, 0).push("::").op(115).push(0).jump(8, "chat")
				.op(14, 0).push(2).op(14, 0).op(112).op(113).op(130).jump(6, "clear")
				.label("chat").push(0).op(14, 0).op(131)
				.label("clear").push("").op(15, 0)
				.label("draw").op(14, 0).op(117).op(20, 2).push(-1).op(110).op(21);
		data.archive(12).group(INPUT_LINE).file(0, null, input.encode(0, 0, 0, 0));
		// Int local 0 the index; string local 0 the text.
		Script names = new Script().push("Names:").op(19, 0).push(0).op(17, 0)
				.label("loop").op(16, 0).op(140).jump(12, "done")
				.op(18, 0).push("<br>").op(16, 0).op(141).op(20, 3).op(19, 0)
				.op(16, 0).push(1).op(22).op(17, 0).jump(6, "loop")
				.label("done").op(18, 0).push(-1).op(110).op(21);
		data.archive(12).group(NAME_LIST).file(0, null, names.encode(1, 1, 0, 0));
		// Row 1 takes the first name off the list, row 2 trades with that player (name action 4).
		Script remove = new Script().op(140).push(0).jump(8, "done").op(104).push(2).jump(8, "trade")
				.push(0).op(141).op(142).jump(6, "done")
				.label("trade").push(4).push(0).op(141).op(143)
				.label("done").op(21);
		data.archive(12).group(REMOVE_NAME).file(0, null, remove.encode(0, 0, 0, 0));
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
				WorldContent.short16(out, opcode);
				if (opcode == 3) {
					out.writeBytes(((String) operand).getBytes(WorldContent.TEXT));
					out.write(0);
				} else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
					out.write((Integer) operand);
				} else {
					int value = operand instanceof String ? labels.get(operand) - i - 1 : (Integer) operand;
					SoundContent.int32(out, value);
				}
			}
			SoundContent.int32(out, instructions.size());
			for (int value : new int[] {intLocals, stringLocals, intArguments, stringArguments}) {
				WorldContent.short16(out, value);
			}
			return out.toByteArray();
		}
	}
}
