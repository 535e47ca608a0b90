/*
 * Enters the world through WorldTest, installs a root interface holding only the 3D view, and sets
 * up a renderer on a real Canvas. AWT mouse events are then fed to MouseHandler.instance, and
 * client.cycle and client.draw run to check the menu and the outgoing packets. The order matters:
 * a hover needs a cycle and a draw before the menu can list what lies under the pointer. A ground
 * click is resolved to a tile by the next draw and sent by the cycle after it. Outgoing opcodes
 * are recovered with an IsaacRandom seeded with four zeros, matching the keys set on
 * client.outBuffer.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.DataSet;

/**
 * The mouse in the 3D view through the game tick, in the world WorldTest enters with the
 * stand-in's root interface: a left click on the ground walks, a right click opens the menu.
 */
class WalkTest {

	final WorldTest world = new WorldTest();

	final java.awt.Canvas canvas = new java.awt.Canvas();

	@BeforeEach
	void enter() throws Exception {
		world.enter();
		// The root interface: the 3D view alone (content type 1337) at 4, 4, 512 x 334.
		DataSet frame = new DataSet();
		frame.archive(3).group(0).file(0, null, java.util.Arrays.copyOf(new byte[] {0, 0, 5, 57, 0, 4, 0, 4, 2, 0, 1, 78, 0, -1, -1, -1, -1, 0, 0, 0, 0,
				0}, 40));
		// The interface archive is read through TitleAssetsTest.archive, so its groups load from
		// the frame data set when asked for.
		LocDefinition2.interfaceArchive = TitleAssetsTest.archive(frame, 3);
		// One interface slot, whose group is not yet loaded.
		LocDefinition2.cacheGrid = new LocDefinition2[1][];
		LocDefinition2.loadedGroups = new boolean[1];
		FriendsList.friendFlag = 765 * 1960722013;
		EntityRenderer2.instanceCounter = 503 * 120187533;
		RenderState.canvas = canvas;
		// A 765 x 503 renderer on the canvas. The menu test reads its pixels with a row stride of
		// 765.
		ProgressBar.gameClient = ModelDefinition.createRenderer(765, 503, canvas, (byte) 0);
		LoginInput.session = new SaveData();
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		metrics[256] = 12;
		TextRenderer.font = new ClippedSprite(metrics);
		EntityDefinition.modelArchive = LocDefinition.transformCache;
		EntityDefinition.modelStore = Assets.archive;
		// One world tick brings in the players and NPCs before each test.
		world.worldTick();
		// The camera without the random offsets a login gives it: behind the player, facing north.
		client.cameraOffsetX = 0;
		client.cameraOffsetY = 0;
		client.lightnessOffset = 0;
		client.cameraYaw = 0;
		client.clickMarkerState = 0;
		client.menuOpen = false;
	}

	/** The mouse over x, y for a frame: the menu is built from the last frame's picks. */
	void hover(int x, int y) {
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		client.cycle();
		client.draw();
	}

	void press(int x, int y, int mask, int button) {
		// The pointer moves first, so the press and the release happen where the pointer is.
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		MouseHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, false, button));
		MouseHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
	}

	@Test
	void clickOnTheGroundSendsTheWalkRequestAndTheStandInWalksThePlayer() throws Exception {
		// 60 pixels below the middle of the 3D view (4, 4, 512 x 334): two tiles south of the player.
		hover(260, 231);
		// 260 - 4 = 256 is the view's centre column, and 231 - 4 = 227 = 167 + 60 is 60 rows below
		// its centre.
		press(260, 231, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		client.cycle();
		// The last menu entry is the top row, and here it has code 23, Walk here.
		assertEquals(23, client.menuOpcodes[client.menuOptionCount * -2093403587 - 1]);
		// The next draw finds the tile under the click, the tick after it walks there.
		client.draw();
		Rasterizer2 scene = SceneHelper2.tileCache;
		assertEquals(48, scene.clickedX);
		assertEquals(46, scene.clickedY);
		// Empties the outgoing buffer and resets the cipher keys to zeros, so the opcode sent next
		// can be recovered.
		client.outBuffer.pos = 0;
		client.outBuffer.setKeys(new int[4], 0);
		client.cycle();
		// clickedX is back to -1, which shows the cycle consumed the click.
		assertEquals(-1, scene.clickedX);
		byte[] sent = java.util.Arrays.copyOf(client.outBuffer.data, client.outBuffer.pos * 334524255);
		// The first byte is the opcode plus the first output of an IsaacRandom with the same zero
		// keys; subtracting and masking to a byte gives the opcode back.
		int opcode = sent[0] - new IsaacRandom(new int[4]).next((short) 0) & 255;
		assertEquals(129, opcode);
		// Size 5, x 3200 and y 3198 little-endian, not running.
		assertArrayEquals(new byte[] {5, (byte) 3200, 3200 >> 8, (byte) 3198, 3198 >> 8, (byte) 128}, java.util.Arrays.copyOfRange(sent, 1, 7));
		assertEquals(48, client.destinationX * 348486015);
		assertEquals(46, client.destinationY * -2034848081);

		// The stand-in takes the request; its next player list steps the player south.
		world.world.walkTo(java.util.Arrays.copyOfRange(sent, 2, 7));
		world.worldTick();
		AnimLoader player = client.players[1];
		assertEquals(48, player.pathX[0]);
		// The walk targets tile 46, and the first step south from 48 is 47.
		assertEquals(47, player.pathY[0]);
	}

	/** Hovers the guard (3 east, 2 north of the player), 100 above its feet, for a frame: its point in the view. */
	int[] hoverGuard() {
		client.cycle();
		client.draw();
		WalkPathController guard = client.npcs[1];
		// Projects a point 100 above the guard's fine position, read back from its fields.
		WorldView.projectPoint(guard.fineX * 850935525, guard.fineY * -763748175, 100, 0);
		// Adds 4 because the view starts at 4, 4 in the frame.
		int x = 4 + client.textX * -642634043;
		int y = 4 + client.textY * -2032802867;
		hover(x, y);
		return new int[] {x, y};
	}

	@Test
	void rightClickOnAnNpcListsItsOptionsFirstAndWalkHereMarksTheMenusPoint() {
		int[] point = hoverGuard();
		int x = point[0];
		int y = point[1];
		press(x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		client.cycle();
		assertTrue(client.menuOpen);
		// Sorted (the last row is the top one): Examine (1003), and Attack on an NPC above the
		// player's level (2010: the world's attack-option varp), go below Walk here.
		assertEquals(5, client.menuOptionCount * -2093403587);
		// Rows are stored bottom-up, so index 4, Talk-to, is the top row and index 0, Cancel, is
		// the bottom.
		assertArrayEquals(new String[] {"Cancel", "Attack", "Examine", "Walk here", "Talk-to"}, java.util.Arrays.copyOf(client.menuActions, 5));
		assertArrayEquals(new int[] {1006, 2010, 1003, 23, 9}, java.util.Arrays.copyOf(client.menuOpcodes, 5));
		assertTrue(client.menuTargets[4].contains("Guard"));
		// The menu stands under the click, centred on it; the next frame draws it.
		int menuX = ObjectTypeTable.originX * 1431836259;
		int menuY = ClientUtil.highlightLevel * -2035627519;
		assertEquals(y, menuY);
		// menuX is the left edge; adding half the value in SoundMixer.spare brings it back to the
		// click's x.
		assertEquals(x, menuX + SoundMixer.spare * 1755352163 / 2);
		// 22 plus 15 per row for 5 rows is 97.
		assertEquals(22 + 5 * 15, MenuSize.menuHeight * 591650091);
		client.draw();
		// The menu's corner pixel is 0x5d5447, and the pixel diagonally inside it is 0.
		assertEquals(0x5d5447, ProgressBar.gameClient.pixels[menuX + menuY * 765]);
		assertEquals(0, ProgressBar.gameClient.pixels[menuX + 1 + (menuY + 1) * 765]);

		// Walk here, the second row from the top: the cross goes where the menu was opened.
		press(x, menuY + 31 + 15 - 5, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		client.cycle();
		client.draw();
		// The cycle, the draw and a second cycle are needed before the click marker is set.
		client.cycle();
		assertTrue(client.clickMarkerState != 0);
		// The marker goes to the point where the menu was opened, not where Walk here was clicked.
		assertEquals(x, client.lastClickX * 541030845);
		assertEquals(y, client.lastClickY * -1578569105);
	}

	@Test
	void leftClickOnAnNpcDoesItsFirstOption() {
		int[] point = hoverGuard();
		client.outBuffer.pos = 0;
		client.outBuffer.setKeys(new int[4], 0);
		press(point[0], point[1], InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		client.cycle();
		byte[] sent = java.util.Arrays.copyOf(client.outBuffer.data, client.outBuffer.pos * 334524255);
		// Talk-to (row code 9): opcode 253, the NPC index 1 (little-endian, +128).
		assertEquals(253, sent[0] - new IsaacRandom(new int[4]).next((short) 0) & 255);
		// The index is the high byte from sent[2] and the low byte sent[1] - 128: (0 << 8) | 1 =
		// 1.
		assertEquals(1, (sent[2] & 255) << 8 | sent[1] - 128 & 255);
	}
}
