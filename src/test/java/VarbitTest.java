/*
 * Writes one varbit definition into config group 14 of a hand-built data set, installs it as
 * ChatRoute.archive, and reads bits 4 to 6 of var 7 through BitUtils.getValue. The second read,
 * after the var changes, shows that the definition is kept but the value is read anew.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import server.DataSet;

/** Variable bits: a varbit's definition (config group 14) names a var and the bit range read out of it. */
class VarbitTest {

	@Test
	void readsTheBitRangeOfItsVar() {
		DataSet data = new DataSet();
		// Varbit 3: opcode 1, var 7 (u16), low bit 4, high bit 6, end.
		data.archive(2).group(14).file(3, null, new byte[] {1, 0, 7, 4, 6, 0});
		ArchiveIndex config = new ArchiveIndex(false, false) {
		};
		config.decode(data.get(255, 2), 0);
		config.packedData[14] = data.get(2, 14);
		ChatRoute.archive = config;

		BitTables.bufferB[7] = 0b1_1101_1111;
		// 0b1_1101_1111 shifted right by 4 gives 0b11101, and its low three bits are 0b101.
		assertEquals(0b101, BitUtils.getValue(3, 0));
		// The decoded definition is kept: a new var value is read through it.
		BitTables.bufferB[7] = 0b0011_0000;
		// 0b0011_0000 shifted right by 4 gives 0b11, and three bits of that are 0b011.
		assertEquals(0b011, BitUtils.getValue(3, 0));
	}
}
