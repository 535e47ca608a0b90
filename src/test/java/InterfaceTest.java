import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sub-interfaces, item containers, settings and the designer through the stand-in world's
 * packets and the client's handlers, in the world WorldTest enters.
 */
class InterfaceTest {

	final WorldTest world = new WorldTest();

	final List<Object[]> sent = new ArrayList<>();

	// The stand-in's root (group 0): the panel button (11) and the container (15) the panel (group
	// 1) opens in; the panel's item container (file 8) and counter (file 17).
	static final int PANEL_BUTTON = 11;
	static final int PANEL_CONTAINER = 15;
	static final int PANEL = 1;
	static final int ITEMS = PANEL << 16 | 8;

	@BeforeEach
	void enter() {
		world.enter();
		LocDefinition2.modelHolder = WorldTest.archive(3);
		LocDefinition2.cacheGrid = new LocDefinition2[3][];
		LocDefinition2.visibleFlags = new boolean[3];
		world.world.sink = (opcode, payload) -> sent.add(new Object[] {opcode, payload});
	}

	/** Hands the packets the stand-in sent since the last call to the client's handlers. */
	void deliver() {
		for (Object[] packet : sent) {
			WorldTest.feed((Integer) packet[0], (byte[]) packet[1]);
		}
		sent.clear();
	}

	@Test
	void panelButtonOpensThePanelWithItsItemsAndOnLoadThenClosesIt() throws Exception {
		world.world.button(PANEL_BUTTON);
		deliver();
		TimerNode node = (TimerNode) client.openInterfaces.get(PANEL_CONTAINER);
		assertNotNull(node);
		assertEquals(PANEL, node.count * -711450013);
		assertEquals(3, node.depth * -1277369941);
		// The container's slots: coins x100, bread, an empty slot, feathers x5, the rest empty.
		LocDefinition2 items = PacketBuffer.getCachedItem(ITEMS, -1224095477);
		assertArrayEquals(new int[] {1, 2, 0, 3, 0, 0, 0, 0}, items.slotIds);
		assertArrayEquals(new int[] {100, 1, 0, 5, 0, 0, 0, 0}, items.vertexMeta);
		// The counter's onLoad script showed client variable 10.
		assertEquals("Clicks: 0", LocDefinition2.cacheGrid[PANEL][17].titleName);
		// Pressed again, the panel closes (120); the item container stays loaded.
		world.world.button(PANEL_BUTTON);
		deliver();
		assertNull(client.openInterfaces.get(PANEL_CONTAINER));
		assertNotNull(LocDefinition2.cacheGrid[PANEL][8]);
	}
}
