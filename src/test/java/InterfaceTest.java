/*
 * Checks interfaces across the world WorldTest runs and the client's own handlers. enter logs in,
 * swaps in archive 3 with three empty group caches, and redirects every packet the world sends
 * into sent instead of the client. deliver then replays them through WorldTest.feed, so each test
 * chooses when the client sees the server's answer. The out buffer is reset with zero keys, so an
 * opcode is read back by subtracting the first value of a zero-keyed IsaacRandom. Other tests call
 * the drag, menu, varp and settings code directly, without the world.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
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

	/**
	 * Packets the world emitted, as opcode and payload, waiting for deliver.
	 */
	final List<Object[]> sent = new ArrayList<>();

	// The stand-in's root (group 0): the panel button (11) and the container (15) the panel (group
	// 1) opens in; the panel's item container (file 8) and counter (file 17).
	static final int PANEL_BUTTON = 11;
	static final int PANEL_CONTAINER = 15;
	static final int PANEL = 1;
	/**
	 * Component ids pack group << 16 | file: group 1, file 8 gives 65544.
	 */
	static final int ITEMS = PANEL << 16 | 8;
	// The designer (group 2) and the button (12) and container (16) of the root it opens with.
	static final int DESIGNER_BUTTON = 12;
	static final int DESIGNER_CONTAINER = 16;

	@BeforeEach
	void enter() {
		world.enter();
		LocDefinition2.interfaceArchive = WorldTest.archive(3);
		LocDefinition2.cacheGrid = new LocDefinition2[3][];
		LocDefinition2.loadedGroups = new boolean[3];
		// Captured rather than fed, so the client sees nothing until deliver runs.
		world.world.sink = (opcode, payload) -> sent.add(new Object[] {opcode, payload});
		client.outBuffer.pos = 0;
		client.outBuffer.setKeys(new int[4], 0);
	}

	/** Hands the packets the stand-in sent since the last call to the client's handlers. */
	void deliver() {
		for (Object[] packet : sent) {
			WorldTest.feed((Integer) packet[0], (byte[]) packet[1]);
		}
		// Cleared after the replay so a later deliver never feeds the same packets twice.
		sent.clear();
	}

	@Test
	void panelButtonOpensThePanelWithItsItemsAndOnLoadThenClosesIt() throws Exception {
		world.world.button(PANEL_BUTTON);
		deliver();
		// openInterfaces is keyed by the container component; the node records the opened group
		// and a depth of 3.
		TimerNode node = (TimerNode) client.openInterfaces.get(PANEL_CONTAINER);
		assertNotNull(node);
		assertEquals(PANEL, node.count * -711450013);
		assertEquals(3, node.depth * -1277369941);
		// The container's slots: coins x100, bread, an empty slot, feathers x5, the rest empty.
		LocDefinition2 items = PacketBuffer.getCachedItem(ITEMS, -1224095477);
		assertArrayEquals(new int[] {1, 2, 0, 3, 0, 0, 0, 0}, items.slotIds);
		assertArrayEquals(new int[] {100, 1, 0, 5, 0, 0, 0, 0}, items.slotItemCounts);
		// The counter's onLoad script showed client variable 10.
		assertEquals("Clicks: 0", LocDefinition2.cacheGrid[PANEL][17].text);
		// Pressed again, the panel closes (120); the item container stays loaded.
		world.world.button(PANEL_BUTTON);
		deliver();
		assertNull(client.openInterfaces.get(PANEL_CONTAINER));
		assertNotNull(LocDefinition2.cacheGrid[PANEL][8]);
		// Loaded as the root (packet 118), it keeps the item container through a login's reset too.
		GameUtils.loadFileGroup(PANEL, -1527725474);
		client.rootInterface = PANEL * 603944229;
		// The reset runs with the panel as root, so what it keeps and drops is checked on group
		// 1's cache.
		ClientStateUtil.resetClientState(0);
		assertArrayEquals(new int[] {1, 2, 0, 3, 0, 0, 0, 0}, LocDefinition2.cacheGrid[PANEL][8].slotIds);
		assertNull(LocDefinition2.cacheGrid[PANEL][17]);
	}

	@Test
	void itemDraggedOntoAnotherSlotSwapsThemAndSends131() throws Exception {
		// The root laid out over the frame, 765 x 503.
		FriendsList.friendFlag = 765 * 1960722013;
		EntityRenderer2.instanceCounter = 503 * 120187533;
		world.worldTick();
		// The sink is set again after the tick so the button's answer is captured for deliver.
		world.world.sink = (opcode, payload) -> sent.add(new Object[] {opcode, payload});
		world.world.button(PANEL_BUTTON);
		deliver();
		LocDefinition2 items = PacketBuffer.getCachedItem(ITEMS, -1224095477);
		client.outBuffer.pos = 0;
		java.awt.Canvas canvas = new java.awt.Canvas();
		// The panel opens at 282, 34 of the frame, its items at 8, 104 in 38-pixel steps: press on
		// slot 0, drag over five cycles to slot 2, let go.
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 300, 150, 0, false));
		// Slot 0 starts at 282 + 8 = 290, 34 + 104 = 138, so a press at 300, 150 lands on it.
		MouseHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 300, 150, 1, false, MouseEvent.BUTTON1));
		client.cycle();
		assertEquals(items, ClickState.clickedWidget);
		for (int step = 1; step <= 5; step++) {
			// Steps of 16 pixels reach 380, inside slot 2, which starts at 290 + 2 * 38 = 366.
			MouseHandler.instance.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 300 + step * 16, 150, 0, false));
			client.cycle();
		}
		MouseHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 380, 150, 1, false, MouseEvent.BUTTON1));
		client.cycle();
		assertNull(ClickState.clickedWidget);
		// Slots 0 and 2 exchange ids and counts, so the coins' 100 moves to slot 2.
		assertArrayEquals(new int[] {0, 2, 1, 3, 0, 0, 0, 0}, items.slotIds);
		assertArrayEquals(new int[] {0, 1, 100, 5, 0, 0, 0, 0}, items.slotItemCounts);
		// Nine bytes: the opcode, then an 8-byte body.
		byte[] out = java.util.Arrays.copyOf(client.outBuffer.data, 9);
		assertEquals(131, out[0] - new IsaacRandom(new int[4]).next((short) 0) & 255);
		byte[] move = java.util.Arrays.copyOfRange(out, 1, 9);
		// The first four bytes are 65544, the ITEMS component, and the last four hold slots 0 and
		// 2.
		assertArrayEquals(new byte[] {0, 1, 0, 8, 0, 0, 0, 2}, move);
	}

	@Test
	void pressedComponentDragStartsPastItsDeadZoneAndLetsGoOnRelease() {
		LocDefinition2 panel = new LocDefinition2();
		LocDefinition2 handle = new LocDefinition2();
		handle.parent = panel;
		handle.dragDeadZone = 4 * 437455827;
		// Pressed 10, 10 into the handle, which stands at 100, 100.
		Collision.setJob(handle, 10, 10, 1954873772);
		assertEquals(handle, client.clickedComponent);
		assertEquals(panel, client.clickedComponentParent);
		client.clickedComponentX = 100 * 1695113303;
		client.clickedComponentY = 100 * -1537097295;
		MouseHandler.currentButton = 1 * -1179700083;
		for (int[] pointer : new int[][] {{113, 110}, {115, 110}}) {
			// 113 less the handle's 100 and the 10-pixel grip is 3; 115 gives 5.
			MouseHandler.lastMouseX = pointer[0] * 697266671;
			MouseHandler.lastMouseY = pointer[1] * -923019425;
			Collision.advanceJob(0);
			// 3 pixels stay inside the dead zone of 4, 5 leave it.
			assertEquals(pointer[0] == 115, client.jobStarted);
		}
		// With no button held, the job ends and the clicked component is cleared.
		MouseHandler.currentButton = 0;
		Collision.advanceJob(0);
		assertNull(client.clickedComponent);
		assertFalse(client.jobStarted);
	}

	@Test
	void closeRowSends217AndClosesTheDialogButNotAnOverlay() {
		// Two open nodes: the dialog at depth 3 on the panel container and the overlay at depth 1
		// on 16; the Close row must take only the dialog.
		TimerNode dialog = new TimerNode();
		dialog.count = PANEL * 418869067;
		dialog.depth = 3 * -381218557;
		client.openInterfaces.put(dialog, PANEL_CONTAINER);
		TimerNode overlay = new TimerNode();
		overlay.count = 2 * 418869067;
		overlay.depth = 1 * -381218557;
		client.openInterfaces.put(overlay, 16);
		MenuActionProcessor.dispatchMenuAction(0, PANEL << 16 | 3, 26, 0, "Close", "", 0, 0, 0);
		assertEquals(217, client.outBuffer.data[0] - new IsaacRandom(new int[4]).next((short) 0) & 255);
		assertNull(client.openInterfaces.get(PANEL_CONTAINER));
		assertNotNull(client.openInterfaces.get(16));
	}

	@Test
	void varpsSetTheBrightnessAndTheMouseButtonsByTheirDefinitionsType() {
		// Varp 0 is a brightness (type 1): 4 raises every channel to 0.6.
		int grey = SineTable.colorPalette[64];
		// VARP_SMALL carries the varp id in two bytes and then the value: varp 0 gets 4.
		WorldTest.feed(PacketReader.VARP_SMALL, new byte[] {0, 0, 4});
		assertTrue(SineTable.colorPalette[64] > grey);
		// Varp 2 is the mouse buttons (type 5); varp 1 has no type and sets nothing.
		WorldTest.feed(PacketReader.VARP_SMALL, new byte[] {0, 2, 1});
		assertEquals(1, client.mouseButtonSetting * 8413627);
		WorldTest.feed(PacketReader.VARP_SMALL, new byte[] {0, 1, 1});
		// Varp 1 stores its value, but without a type it leaves the mouse setting at the 1 set
		// before.
		assertEquals(1, BitTables.bufferB[1]);
		assertEquals(1, client.mouseButtonSetting * 8413627);
	}

	@Test
	void savedClientVariablesComeBackFromTheFileAndTheOthersDoNot(@org.junit.jupiter.api.io.TempDir java.io.File dir) {
		// Points the settings file at the temp directory, so the second store reads back what the
		// first one saved.
		DayCalendar.tagName = dir.getPath();
		SettingsStore store = new SettingsStore();
		store.setValue(10, 3, (byte) 0);
		store.setValue(2, 7, (byte) 0);
		assertTrue(store.isDirty((byte) 0));
		store.saveIfDue((byte) 0);
		assertFalse(store.isDirty((byte) 0));
		SettingsStore next = new SettingsStore();
		assertEquals(3, next.getValue(10, (byte) 0));
		// Variable 2 was set but never persisted, so a fresh store reads -1 for it, while variable
		// 10 survives.
		assertEquals(-1, next.getValue(2, (byte) 0));
		// A logout keeps the saved ones and forgets the others.
		store.resetEntries(0);
		assertEquals(3, store.getValue(10, (byte) 0));
		assertEquals(-1, store.getValue(2, (byte) 0));
	}

	@Test
	void designerChangesTheLookAndAcceptSends98WhichTheStandInShowsAndCloses() throws Exception {
		// The body kits as the load stage counts them, and the look a login starts with.
		EntityDefinition.modelArchive = LocDefinition.transformCache;
		EntityDefinition.modelStore = Assets.archive;
		// The kit count is taken from group 3 of the transform cache, as the load stage counts it.
		EntityDefinition.pendingCount = LocDefinition.transformCache.getFileCount(3, (byte) 0) * -1901790179;
		// Starts from a known look with five zero colours, so the packet's bytes are predictable.
		client.appearance.initialise(null, new int[5], false, -1, 0);
		world.world.button(DESIGNER_BUTTON);
		deliver();
		LocDefinition2[] designer = LocDefinition2.cacheGrid[2];
		// The female button (content type 325), the second head (301), the torso's second colour
		// (317), then Accept (326).
		for (int content : new int[] {325, 301, 317, 326}) {
			for (LocDefinition2 component : designer) {
				if (component != null && component.contentId * -1576291853 == content) {
					MenuActionProcessor.dispatchMenuAction(0, component.id * 1176964233, 24, 0, "", "", 0, 0, 0);
				}
			}
		}
		// The female button (file 41) shows the chosen sprite, its second.
		SaveData.applyEntityDefaults(designer[41], (byte) 6);
		assertEquals(designer[41].alternateSpriteId * -1531441059, designer[41].defaultSpriteId * -249807129);
		// Copies up to the write position: the opcode and the 13-byte look.
		byte[] out = java.util.Arrays.copyOf(client.outBuffer.data, client.outBuffer.pos * 334524255);
		assertEquals(98, out[0] - new IsaacRandom(new int[4]).next((short) 0) & 255);
		// Female, kits: head 11 (the second female head), no jaw, torso 12, arms 14, hands 15, legs
		// 16, feet 18; colours: torso 1.
		byte[] look = {1, 11, -1, 12, 14, 15, 16, 18, 0, 1, 0, 0, 0};
		assertArrayEquals(look, java.util.Arrays.copyOfRange(out, 1, 14));
		// The world receives the same look, answers by closing the designer, and shows it on the
		// next world tick.
		world.world.look(look);
		deliver();
		assertNull(client.openInterfaces.get(DESIGNER_CONTAINER));
		world.worldTick();
		PlayerAppearance appearance = client.players[1].appearance;
		assertTrue(appearance.female);
		assertEquals(256 + 16, appearance.partIndices[7]);
		assertEquals(1, appearance.colourIndices[1]);
	}
}
