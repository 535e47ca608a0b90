/*
 * Builds an instrument's bytes by hand and checks what Patch decodes from them. The layout is a
 * volume byte, then per-key tables of 128 entries (two of 16-bit values taking 256 bytes each,
 * then three of single bytes), then a parameter-set count and one 11-byte set.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The instrument format read by Patch. */
class PatchTest {

	@Test
	void decodesPerKeyTablesGroupsAndParameterSets() {
		// 1 volume byte, 896 table bytes, the count, the set, and 128 bytes left zero.
		byte[] data = new byte[1 + 128 * 7 + 1 + 11 + 128];
		int pos = 0;
		data[pos++] = 100;
		// Key 60's sample id is the low byte of its 16-bit entry: 3.
		data[pos + 60 * 2 + 1] = 3;
		pos += 256;
		// High byte 0x80 sets the loop bit, so key 60's offset has pitch 5 and reads as negative.
		data[pos + 60 * 2] = (byte) 0x80;
		data[pos + 60 * 2 + 1] = 5;
		pos += 256;
		data[pos + 60] = 64;
		pos += 128;
		data[pos + 60] = 32;
		pos += 128;
		// Key 61 gets exclusive group 2 and key 60 group 0.
		data[pos + 61] = 2;
		pos += 128;
		// One parameter set follows; its first byte, 7, becomes the vibrato rate.
		data[pos++] = 1;
		byte[] set = {7, 0, 0, 0, 0, 0, 0, 1, 0, 64, 0};
		System.arraycopy(set, 0, data, pos, set.length);

		Patch patch = new Patch(data);
		assertEquals(100, patch.volume * -2041096739);
		assertEquals(3, patch.sampleIds[60]);
		assertEquals(0, patch.sampleIds[61]);
		// The top bit of the offset marks a looping sample; the low 15 bits are the pitch offset.
		assertTrue(patch.offsets[60] < 0);
		assertEquals(5, patch.offsets[60] & 32767);
		assertEquals(64, patch.volumes[60]);
		assertEquals(32, patch.pans[60] & 255);
		// Group 0 means none: -1, which MidiSynth never looks up among the held notes.
		assertEquals(-1, patch.exclusiveGroups[60]);
		assertEquals(2, patch.exclusiveGroups[61]);
		assertEquals(7, patch.params[60].vibratoRate * 2097569529);
		assertEquals(2, patch.params[60].attackEnvelope.length);
		assertNull(patch.params[60].releaseEnvelope);
		// With a single set, key 0 refers to the same object as key 60.
		assertSame(patch.params[60], patch.params[0]);
	}
}
