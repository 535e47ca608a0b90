/*
 * Feeds player-option packets through PacketReader, then builds a right-click menu as the 3D view
 * does. Cancel and Walk here come from addChatMessage, the player's rows from addNpcOptions, and
 * sortByRank reorders the rows by opcode. The menu arrays on client are shared static state, so
 * menuOptionCount is reset before each build.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The right-click rows of a player under the cursor, with the codes MenuActionProcessor acts on. */
class PlayerMenuTest {

	/** The player-option packet (104: u8 slot, u8 on top, text) handed to PacketReader. */
	static void option(int slot, int onTop, String text) {
		// The payload is slot, on-top flag, the text bytes and one trailing zero: text length + 3
		// bytes.
		byte[] payload = Arrays.copyOf(new byte[] {(byte) slot, (byte) onTop}, text.length() + 3);
		System.arraycopy(text.getBytes(), 0, payload, 2, text.length());
		WorldTest.feed(PacketReader.PLAYER_OPTION, payload);
	}

	@Test
	void playerOptionPacketGivesRowsSortedBelowWalkHereUnlessOnTop() {
		Collision.localPlayer = new AnimLoader();
		Collision.localPlayer.combatLevel = 3 * 32942365;
		AnimLoader player = new AnimLoader();
		player.name = "Ann";
		player.combatLevel = 3 * 32942365;
		option(0, 1, "Attack");
		option(2, 0, "Follow");
		option(3, 0, "Trade with");
		// Afterwards playerOptions[3] is null, so this text clears the slot that "Trade with" had
		// filled.
		option(3, 0, "hidden");

		// As the 3D view adds them: Cancel, Walk here, then the player's rows.
		client.menuOptionCount = 0;
		GameUtils.addChatMessage("Cancel", "", 1006, 0, 0, 0, 926504849);
		GameUtils.addChatMessage("Walk here", "", 23, 0, 10, 20, 926504849);
		Palette2.addNpcOptions(player, 5, 10, 20, 0);
		// Worked example: Attack, from slot 0 and on top, gets 44. Follow, from slot 2 and not on
		// top, gets 2046, which sorts it below Walk here.
		Utils.sortByRank((byte) 0);
		assertEquals(4, client.menuOptionCount * -2093403587);
		assertArrayEquals(new String[] {"Cancel", "Follow", "Walk here", "Attack"}, Arrays.copyOf(client.menuActions, 4));
		assertArrayEquals(new int[] {1006, 2046, 23, 44}, Arrays.copyOf(client.menuOpcodes, 4));
		assertNull(client.playerOptions[3]);
		assertEquals("<col=ffffff>Ann<col=ffff00> (level-3)", client.menuTargets[3]);
		// Identifier 5 and the 10,20 arguments are copied into each of the player's rows.
		assertEquals(5, client.menuIdentifiers[1]);
		assertEquals(10, client.menuArgumentsX[1]);
		assertEquals(20, client.menuArgumentsY[1]);

		// With an item selected only its use row is offered.
		client.menuOptionCount = 0;
		// While an item is selected, the player gets only the row that uses the item on them,
		// opcode 14.
		client.itemSelectionState = 397345565;
		client.selectedItemName = "Knife";
		Palette2.addNpcOptions(player, 5, 10, 20, 0);
		assertEquals(1, client.menuOptionCount * -2093403587);
		assertEquals(14, client.menuOpcodes[0]);
		assertEquals("Knife -> <col=ffffff>Ann<col=ffff00> (level-3)", client.menuTargets[0]);
	}
}
