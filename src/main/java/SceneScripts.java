/**
 * The region base x and the client-script runner.
 *
 * A script (ResourceLoader.loadDefinition: archive 12, group = script id, a Sequence) is a list
 * of instructions: an opcode (frameIds) with one operand, a string (labels) for opcode 3 and an
 * int (frameDurations; one byte for 21, 38, 39 and from 100 up) for the others. Its trailer gives
 * the int locals (lengthCode), string locals (frameCount), int arguments (priority) and string
 * arguments (replayMode); the arguments are the first locals, copied from the handler list (the
 * script id, then the ints and strings in order). These instructions stand in for a larger
 * instruction set. "pop" takes the int stack unless it names a string; o is the operand; jumps
 * add o to the number of the next instruction.
 *
 *   0 push o                      1 push varp o              2 pop into varp o
 *   3 push string o               4 push varbit o            5 push client variable o
 *   6 jump                        7 pop b, a: jump if a != b 8 jump if a == b
 *   9 jump if a < b              10 jump if a > b           11 jump if a <= b
 *  12 jump if a >= b             13 pop into client variable o
 *  14 push client string o ("" when unset)                15 pop string into client string o
 *  16 push int local o           17 pop into int local o
 *  18 push string local o        19 pop string into string local o
 *  20 join the top o strings (the deepest first)          21 return
 *  22 pop b, a: push a + b       23 pop b, a: push a - b
 *  38 pop an int                 39 pop a string
 * 100 push the event's x         101 its y (both relative to the component; 101 is also the
 *     wheel turn)                102 its key code           103 its key char
 * 104 its option                 105 push its target (string)
 * 106 push the event's component id                         107 push client.cycle
 * 110 pop component id (-1: the event's), pop string: set the component's text
 * 111 pop n: push it as a string 112 pop string: push its length
 * 113 pop end, start, pop string: push the part from start to end
 * 114 pop char, pop string: push the string with the char added
 * 115 pop strings b, a: push 1 when a starts with b, else 0
 * 116 pop char: push 1 when the input line takes it (ExperienceTable.isPrintable)
 * 117 push the input line's cursor (string)
 * 120 push the number of messages                         121 pop n: push the n-th newest's id
 * 122 pop id: push the message's type                     123 pop id: push its sender (string)
 * 124 pop id: push its text (string)
 * 130 pop string: a typed command (ClientCommands.handleDebugCommand, packet 91)
 * 131 pop string, pop effects (colour << 8 | effect): public chat (packet 45)
 * 140 push the name list's length                         141 pop n: push the n-th name
 * 142 pop string: remove the name from the list (packet 82)
 * 143 pop string name, pop action: ClientUtil.applyNameAction
 */
public class SceneScripts {

	// World x of the loaded region's corner, read * -1327002641.
	static int baseX;

	/**
	 * Shared by every run, but each run keeps its own depth starting at 0, so values an earlier
	 * run left behind are overwritten and never read. More than 1000 pushes throw
	 * ArrayIndexOutOfBoundsException, which the run's catch reports.
	 */
	static int[] intStack = new int[1000];

	/**
	 * The string counterpart of intStack, with the same sharing and the same 1000-slot bound.
	 */
	static String[] stringStack = new String[1000];

	// The public chat packet (our layout): u8 size, u16 effects, smart length, the Huffman code.
	static final int PUBLIC_CHAT = 45;

	/**
	 * Runs the script named by the event's argument list, with at most opLimit instructions.
	 */
	static void runScript(ClientCommands event, int opLimit, int guard) {
		Object[] arguments = event.items;
		// This cast and the local setup below sit outside the try. A non-Integer id, or more
		// arguments than the script has locals, therefore throws to the caller instead of being
		// reported.
		int id = (Integer) arguments[0];
		// A script that cannot be loaded drops the event without a report.
		Sequence script = ResourceLoader.loadDefinition(id, 0);
		if (script == null) {
			return;
		}
		// The trailer's counts are stored multiplied like the client's other fields; the product
		// gives the number of locals.
		int[] intLocals = new int[script.lengthCode * 1866387855];
		String[] stringLocals = new String[script.frameCount * 1695580995];
		int ints = 0;
		int strings = 0;
		// Arguments after the id fill the locals in order by type: [id, 5, "a", 7] gives int
		// locals 5, 7 and string local "a". Anything that is not an Integer is cast to String.
		for (int i = 1; i < arguments.length; ++i) {
			if (arguments[i] instanceof Integer) {
				intLocals[ints++] = (Integer) arguments[i];
			} else {
				stringLocals[strings++] = (String) arguments[i];
			}
		}
		int[] opcodes = script.frameIds;
		int[] operands = script.frameDurations;
		// is and ss count the values on each stack, so they also index the next free slot; pc is
		// the next instruction to run.
		int is = 0;
		int ss = 0;
		int pc = 0;
		int count = 0;
		try {
			while (true) {
				// count includes the current instruction, so with opLimit 200000 the 200001st
				// throws. The catch then ends the run, so a script that loops forever stops.
				if (++count > opLimit) {
					throw new RuntimeException("instruction limit");
				}
				int opcode = opcodes[pc];
				// pc moves past the instruction before it runs, so jump operands count from the
				// following instruction and pc - 1 is the current one. At instruction 10, an
				// operand of -3 jumps to 8.
				int o = operands[pc++];
				if (opcode == 0) {
					intStack[is++] = o;
				} else if (opcode == 1) {
					intStack[is++] = BitTables.bufferB[o];
				} else if (opcode == 2) {
					PacketReader.setVarp(o, intStack[--is]);
				} else if (opcode == 3) {
					// The string operand sits in labels at the current instruction's index.
					stringStack[ss++] = script.labels[pc - 1];
				} else if (opcode == 4) {
					intStack[is++] = BitUtils.getValue(o, 0);
				} else if (opcode == 5) {
					intStack[is++] = Collision.screenLayer.getValue(o, (byte) 0);
				} else if (opcode == 6) {
					pc += o;
				} else if (opcode >= 7 && opcode <= 12) {
					int b = intStack[--is];
					int a = intStack[--is];
					// a is the deeper value: pushing 3 then 5 and running opcode 9 tests 3 < 5, so
					// the jump is taken.
					if (opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : opcode == 10 ? a > b : opcode == 11 ? a <= b : a >= b) {
						pc += o;
					}
				} else if (opcode == 13) {
					Collision.screenLayer.setValue(o, intStack[--is], (byte) 0);
				} else if (opcode == 14) {
					String value = Collision.screenLayer.getString(o, 0);
					// Pushes "" instead of null, so a later join or length never meets a null from
					// here.
					stringStack[ss++] = value == null ? "" : value;
				} else if (opcode == 15) {
					Collision.screenLayer.setString(o, stringStack[--ss], 0);
				} else if (opcode == 16) {
					intStack[is++] = intLocals[o];
				} else if (opcode == 17) {
					intLocals[o] = intStack[--is];
				} else if (opcode == 18) {
					stringStack[ss++] = stringLocals[o];
				} else if (opcode == 19) {
					stringLocals[o] = stringStack[--ss];
				} else if (opcode == 20) {
					StringBuilder joined = new StringBuilder();
					// Joins in push order: with "a", "b", "c" on top and o = 2 the stack ends "a",
					// "bc". With o = 0 it pushes "".
					for (int i = ss - o; i < ss; ++i) {
						joined.append(stringStack[i]);
					}
					ss -= o;
					stringStack[ss++] = joined.toString();
				} else if (opcode == 21) {
					return;
				} else if (opcode == 22) {
					int b = intStack[--is];
					// The result replaces the deeper value in place: 10 then 4 gives 14 here and 6
					// for opcode 23. Overflow wraps as int arithmetic does.
					intStack[is - 1] += b;
				} else if (opcode == 23) {
					int b = intStack[--is];
					intStack[is - 1] -= b;
				} else if (opcode == 38) {
					--is;
				} else if (opcode == 39) {
					--ss;
				} else if (opcode == 100) {
					// Event fields are stored multiplied; the product gives the plain value the
					// script sees.
					intStack[is++] = event.depth * -1266545209;
				} else if (opcode == 101) {
					intStack[is++] = event.lastTick * 446820265;
				} else if (opcode == 102) {
					intStack[is++] = event.frameCount * 462131247;
				} else if (opcode == 103) {
					intStack[is++] = event.counter * 986398993;
				} else if (opcode == 104) {
					intStack[is++] = event.savedX * 1283669287;
				} else if (opcode == 105) {
					stringStack[ss++] = event.label;
				} else if (opcode == 106) {
					intStack[is++] = event.renderState.id * 1176964233;
				} else if (opcode == 107) {
					intStack[is++] = client.cycle * 172510427;
				} else if (opcode == 110) {
					int component = intStack[--is];
					// -1 means the component that raised the event; other ids are looked up
					// through PacketBuffer.getCachedItem.
					LocDefinition2 target = component == -1 ? event.renderState : PacketBuffer.getCachedItem(component, -1040808997);
					String text = stringStack[--ss];
					// Only a real change redraws, so a script that sets the same text every time
					// causes no invalidation.
					if (target != null && !text.equals(target.text)) {
						target.text = text;
						WidgetInvalidator.invalidate(target, (byte) 0);
					}
				} else if (opcode == 111) {
					stringStack[ss++] = Integer.toString(intStack[--is]);
				} else if (opcode == 112) {
					intStack[is++] = stringStack[--ss].length();
				} else if (opcode == 113) {
					// end is popped first, so it must be pushed last: "hello" with 1 and 3 becomes
					// "el". Out-of-range indices throw, and the run is reported and ends.
					int end = intStack[--is];
					int start = intStack[--is];
					String text = stringStack[ss - 1];
					stringStack[ss - 1] = text.substring(start, end);
				} else if (opcode == 114) {
					// Works on the top string in place, so the string depth is unchanged: "ab"
					// with 99 becomes "abc".
					stringStack[ss - 1] = stringStack[ss - 1] + (char) intStack[--is];
				} else if (opcode == 115) {
					String prefix = stringStack[--ss];
					// The prefix is the top string: pushing "hello" and then "he" leaves 1 on the
					// int stack.
					intStack[is++] = stringStack[--ss].startsWith(prefix) ? 1 : 0;
				} else if (opcode == 116) {
					intStack[is - 1] = ExperienceTable.isPrintable((char) intStack[is - 1], 0) ? 1 : 0;
				} else if (opcode == 117) {
					stringStack[ss++] = Constants.cursor;
				} else if (opcode == 120) {
					intStack[is++] = ChatLog.messages.size();
				} else if (opcode == 121) {
					// The index on top is replaced by that message's key, cut to an int.
					intStack[is - 1] = (int) ChatLog.messages.get(intStack[is - 1]).key;
				} else if (opcode >= 122 && opcode <= 124) {
					ChatLog message = (ChatLog) ChatLog.messageMap.get(intStack[--is]);
					if (opcode == 122) {
						intStack[is++] = message.type;
					} else {
						stringStack[ss++] = opcode == 123 ? message.sender : message.text;
					}
				} else if (opcode == 130) {
					ClientCommands.handleDebugCommand(stringStack[--ss], 0);
				} else if (opcode == 131) {
					// Strings and ints come off separate stacks, so pushing the text before or
					// after the effects makes no difference. The same holds for opcode 143.
					sendPublicChat(stringStack[--ss], intStack[--is]);
				} else if (opcode == 140) {
					intStack[is++] = client.nameCount * -1562841147;
				} else if (opcode == 141) {
					stringStack[ss++] = client.nameList[intStack[--is]].name;
				} else if (opcode == 142) {
					FriendNameRemover.removeFromNameList(stringStack[--ss], -1886785041);
				} else if (opcode == 143) {
					ClientUtil.applyNameAction(intStack[--is], stringStack[--ss], 1181640980);
				} else {
					// An unknown opcode ends the run through the catch below, like any other
					// failure.
					throw new IllegalStateException("opcode " + opcode);
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException, including the instruction limit, ends only this script; pc - 1
			// in the report names the failing instruction.
			ErrorReporter.reportError("script " + id + " at " + (pc - 1), e, (byte) 0);
		}
	}

	/**
	 * Runs the events of a queue in the order they were queued, taking each off the queue.
	 */
	static void runEvents(Lock events) {
		for (ClientCommands event; (event = (ClientCommands) events.first()) != null;) {
			// The event is unlinked before it runs, so one whose script fails is already off the
			// queue and is not run again.
			event.unlink();
			runScript(event, 200000, 1368523998);
		}
	}

	/**
	 * Sends a line of public chat: its effects (colour << 8 | effect), then its length and
	 * characters Huffman-coded as the players' chat block (MapRegionLoader.readEntityUpdate) holds
	 * them.
	 */
	static void sendPublicChat(String text, int effects) {
		BitBuffer out = client.outBuffer;
		out.psize1(PUBLIC_CHAT, (byte) 0);
		// A zero placeholder for the size byte; start is the position just after it.
		out.writeByte(0, 0);
		// pos is stored multiplied; the product is the byte index.
		int start = out.pos * 334524255;
		out.writeShort(effects, 0);
		byte[] chars = new byte[text.length()];
		TextEncoder.encodeString(text, 0, chars.length, chars, 0, 0);
		out.writeSmart(chars.length, 0);
		// encode returns the number of bytes it wrote, and pos is advanced by that count in its
		// stored form.
		out.pos += DataHolder.shared.encode(chars, 0, chars.length, out.data, out.pos * 334524255, (byte) 0) * 663334047;
		// The size counts everything after the size byte (effects, length and code bytes); the
		// cast keeps its low eight bits.
		out.data[start - 1] = (byte) (out.pos * 334524255 - start);
	}
}
