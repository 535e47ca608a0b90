import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The right-click rows of a player under the cursor, with the codes MenuActionProcessor acts on. */
class PlayerMenuTest {

	@Test
	void playerOptionsOrItemUseRows() {
		Collision.activeMenu = new AnimLoader();
		Collision.activeMenu.combatLevel = 3 * 32942365;
		AnimLoader player = new AnimLoader();
		player.name = "Ann";
		player.combatLevel = 3 * 32942365;
		client.playerOptions[0] = "Follow";
		client.playerOptions[2] = "Trade with";
		client.menuOptionCount = 0;

		Palette2.addNpcOptions(player, 5, 10, 20, 0);
		assertEquals(2, client.menuOptionCount * -2093403587);
		assertArrayEquals(new String[] {"Trade with", "Follow"}, Arrays.copyOf(client.menuActions, 2));
		assertArrayEquals(new int[] {46, 44}, Arrays.copyOf(client.menuOpcodes, 2));
		assertEquals("<col=ffffff>Ann<col=ffff00> (level-3)", client.menuTargets[1]);
		assertEquals(5, client.menuIdentifiers[1]);
		assertEquals(10, client.menuArgumentsX[1]);
		assertEquals(20, client.menuArgumentsY[1]);

		// With an item selected only its use row is offered.
		client.menuOptionCount = 0;
		client.itemSelectionState = 397345565;
		client.selectedItemName = "Knife";
		Palette2.addNpcOptions(player, 5, 10, 20, 0);
		assertEquals(1, client.menuOptionCount * -2093403587);
		assertEquals(14, client.menuOpcodes[0]);
		assertEquals("Knife -> <col=ffffff>Ann<col=ffff00> (level-3)", client.menuTargets[0]);
	}
}
