/**
 * Evaluates the legacy condition scripts of interface components, and holds the second title
 * palette.
 */
public class RegionOriginX {

	static int[] altPalette;

	/**
	 * Runs condition script index of the component: a list of operands joined by add (the
	 * default), subtract (15), divide (16) and multiply (17), ended by 0. Returns -1 when there is
	 * no such script or it fails.
	 */
	static int getValue(LocDefinition2 def, int index, int guard) {
		// A component with no scripts, or an index past its last script, gets -1 without running
		// the interpreter.
		if (def.conditionScripts == null || index >= def.conditionScripts.length) {
			return -1;
		}
		// Any exception inside, such as a script that runs off its end without a 0 or an operand
		// outside BitTables.bufferB, also yields -1.
		try {
			int[] script = def.conditionScripts[index];
			int result = 0;
			int pc = 0;
			// operator holds the pending join for the next operand (0 add, 1 subtract, 2 divide, 3
			// multiply); an operator opcode only sets it and contributes no value. For example
			// [20, 5, 15, 20, 3, 0] adds 5, sets subtract, subtracts 3 and returns 2.
			int operator = 0;
			while (true) {
				int opcode = script[pc++];
				int value = 0;
				int nextOperator = 0;
				if (opcode == 0) {
					return result;
				}
				if (opcode == 4 || opcode == 10) {
					// The component id is packed from two script words, high 16 bits first, and
					// the item id follows as a third word; an item id of -1 or a missing component
					// or slot list leaves the value 0.
					LocDefinition2 items = PacketBuffer.getCachedItem(script[pc++] << 16 | script[pc++], -1040808997);
					int itemId = script[pc++];
					if (itemId != -1 && items != null && items.slotIds != null) {
						for (int slot = 0; slot < items.slotIds.length; ++slot) {
							// Slots store ids one above the item id. Opcode 4 sums the counts of
							// every matching slot, while opcode 10 gives 999999999 on the first
							// match.
							if (items.slotIds[slot] == itemId + 1) {
								if (opcode == 10) {
									value = 999999999;
									break;
								}
								value += items.slotItemCounts[slot];
							}
						}
					}
				} else if (opcode == 5) {
					value = BitTables.bufferB[script[pc++]];
				} else if (opcode == 7) {
					value = BitTables.bufferB[script[pc++]] * 100 / 46875;
				} else if (opcode == 13) {
					int var = BitTables.bufferB[script[pc++]];
					int bit = script[pc++];
					// Tests one bit of the stored value: 6 with bit 1 gives 1, and with bit 0
					// gives 0.
					value = (var & 1 << bit) != 0 ? 1 : 0;
				} else if (opcode == 14) {
					value = BitUtils.getValue(script[pc++], -2125786826);
				} else if (opcode == 15) {
					nextOperator = 1;
				} else if (opcode == 16) {
					nextOperator = 2;
				} else if (opcode == 17) {
					nextOperator = 3;
				} else if (opcode == 18) {
					value = (Collision.localPlayer.fineX * 850935525 >> 7) + SceneScripts.baseX * -1327002641;
				} else if (opcode == 19) {
					value = (Collision.localPlayer.fineY * -763748175 >> 7) + SaveData.spareCount * 2062356389;
				} else if (opcode == 20) {
					value = script[pc++];
				} else if (opcode == 1 || opcode == 2 || opcode == 3 || opcode == 6) {
					// TODO: skill level, base level, experience and xp table entry for
					// skill script[pc], once the stats packet keeps them.
					++pc;
				}
				// TODO: 8 combat level, 9 total level, 11 run energy and 12 weight read 0
				// until the client keeps them.
				if (nextOperator == 0) {
					// Any opcode not listed above reads no operand and joins a value of 0.
					if (operator == 0) {
						result += value;
					} else if (operator == 1) {
						result -= value;
					} else if (operator == 2 && value != 0) {
						result /= value;
					} else if (operator == 3) {
						result *= value;
					}
					// The join resets to add after every operand, so an operator applies to
					// exactly one following value.
					operator = 0;
				} else {
					operator = nextOperator;
				}
			}
		} catch (Exception e) {
			return -1;
		}
	}
}
