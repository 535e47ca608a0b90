/*
 * Sets a fixed camera before each test, through client's viewport fields and
 * SettingsStore.updateCamera. World points are projected with WorldView.projectPoint, which leaves
 * its result in client.textX and textY. Overhead text, hit marks, health bars and hint arrows are
 * drawn through EntityOverlay.draw and Utils.drawMarker, and each is checked against a projection
 * of the same point, taken after the drawing. Fonts and sprites are built in memory with uniform
 * metrics or solid pixels, so their sizes are known.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 3D view's camera orbit, and points and overhead text projected through it. */
class ViewProjectionTest {

	@BeforeEach
	void camera() {
		// A 512 x 334 view with zoom 512, looking at fine point (6400, 6400) on flat ground from
		// 1368 units away, pitch 256 (45 degrees), yaw 0 (north).
		client.viewportWidth = 512 * -1923859453;
		client.viewportHeight = 334 * 1173683653;
		client.viewportScale = 512 * 2041304245;
		// The distance is 600 + 3 * 256 = 1368, as noted above.
		SettingsStore.updateCamera(6400, 0, 6400, 256, 0, 600 + 3 * 256, 0);
	}

	@Test
	void pointsProjectAroundTheFocusAtTheViewCentre() {
		WorldView.projectPoint(6400, 6400, 0, 0);
		// The focus lands at the view centre, 512 / 2 = 256 and 334 / 2 = 167, give or take one
		// pixel.
		assertEquals(256, client.textX * -642634043, 1);
		assertEquals(167, client.textY * -2032802867, 1);
		// East is right of the centre, a raised point above it.
		WorldView.projectPoint(6528, 6400, 0, 0);
		assertTrue(client.textX * -642634043 > 300);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertTrue(client.textY * -2032802867 < 120);
		// South of the camera: behind it, off screen.
		WorldView.projectPoint(6400, 4000, 0, 0);
		// projectPoint leaves -1 in both coordinates for a point it does not place on screen.
		assertEquals(-1, client.textX * -642634043);
		assertEquals(-1, client.textY * -2032802867);
	}

	/** An NPC on the view's focus with a model 200 high. */
	static WalkPathController npc() {
		WalkPathController npc = new WalkPathController();
		npc.controller = new LocDefinition();
		npc.fineX = 6400 * -1091285267;
		npc.fineY = 6400 * 104867921;
		npc.defaultHeight = 200 * 193685399;
		return npc;
	}

	@Test
	void npcOverheadTextIsQueuedAboveItsModel() {
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 6);
		metrics[256] = 12;
		// Every character is 6 wide, and entry 256 gives 12, which is read back as the queued
		// text's height.
		TextRenderer.font = new ClippedSprite(metrics);
		WalkPathController npc = npc();
		npc.label = "Hello";
		npc.overheadTextCycles = 150 * 1339883679;
		client.overlayCount = 0;

		EntityOverlay.draw(npc, 0, 0, 0, 512, 334, 0);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertEquals(1, client.overlayCount * 2058084797);
		assertEquals("Hello", client.overlayTexts[0]);
		assertEquals(client.textX * -642634043, client.overlayX[0]);
		assertEquals(client.textY * -2032802867, client.overlayY[0]);
		// "Hello" is 5 * 6 = 30 wide, and half of that is 15.
		assertEquals(15, client.overlayHalfWidth[0]);
		assertEquals(12, client.overlayHeight[0]);
		assertEquals(150, client.overlayTimers[0]);

		// Once its cycles have run out the text is not queued.
		npc.overheadTextCycles = 0;
		EntityOverlay.draw(npc, 0, 0, 0, 512, 334, 0);
		assertEquals(1, client.overlayCount * 2058084797);
	}

	@Test
	void playerOverheadTextStandsOnItsModelNotOnTheGroundHeight() {
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 6);
		metrics[256] = 12;
		TextRenderer.font = new ClippedSprite(metrics);
		AnimLoader player = new AnimLoader();
		player.appearance = new PlayerAppearance();
		player.fineX = 6400 * -1091285267;
		player.fineY = 6400 * 104867921;
		// The model last built is 200 high; the player's own height field is the ground's.
		((Renderable) player).height = 200;
		player.height = 50 * -1413325677;
		player.label = "Hi";
		player.overheadTextCycles = 150 * 1339883679;
		client.overlayCount = 0;

		EntityOverlay.draw(player, 0, 0, 0, 512, 334, 0);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertEquals(1, client.overlayCount * 2058084797);
		// The text stands at the 200-high model point, not at the ground height of 50.
		assertEquals(client.textY * -2032802867, client.overlayY[0]);
	}

	@Test
	void npcHitMarkAndHealthBarAreDrawnOverIt() {
		int[] pixels = new int[512 * 334];
		Rasterizer.bind(pixels, 512, 334);
		Sprite2 mark = new Sprite2(24, 24);
		Arrays.fill(mark.pixels, 255);
		AnimLoader.hitMarks = new Sprite2[] {null, mark};
		byte[] metrics = new byte[257];
		metrics[256] = 8;
		Assets.titleArchive = new ClippedSprite(metrics);
		WalkPathController npc = npc();
		// A hit of 5 (type 1) this cycle, leaving 3 of 10 hitpoints, as the NPC update stores it.
		client.cycle = 1000 * -1268854957;
		npc.enqueueEntry(5, 1, 1000, (byte) 1);
		// Ends the health bar relative to the current cycle, as the NPC update does.
		npc.healthBarEndCycle = client.cycle * -2024202595 - 1662360908;
		npc.hitpoints = 3 * 1098547603;
		npc.maxHitpoints = 10 * -1015517573;

		EntityOverlay.draw(npc, 0, 0, 0, 512, 334, 0);
		// The bar, 30 wide and 5 high over the head: 9 green for 3 of 10, then red.
		WorldView.projectPoint(6400, 6400, 215, 0);
		// The bar's top-left corner is 3 above and 15 left of the point projected over the head.
		int bar = (client.textY * -2032802867 - 3) * 512 + client.textX * -642634043 - 15;
		// 3 of 10 hitpoints is 9 of the 30 columns, so columns 0 to 8 are green (65280) and column
		// 9 is red (16711680).
		assertEquals(65280, pixels[bar + 8]);
		assertEquals(16711680, pixels[bar + 9]);
		// The bottom-right corner is row 4, column 29, still red.
		assertEquals(16711680, pixels[bar + 4 * 512 + 29]);
		assertEquals(0, pixels[bar + 30]);
		// The type 1 mark centred on the middle of the body.
		WorldView.projectPoint(6400, 6400, 100, 0);
		// The 24 x 24 mark is centred, so its top-left pixel is 12 left and 12 up from the point.
		assertEquals(255, pixels[(client.textY * -2032802867 - 12) * 512 + client.textX * -642634043 - 12]);

		// Past their cycles neither is drawn.
		Arrays.fill(pixels, 0);
		// 300 cycles later, both the hit and the health bar have expired.
		client.cycle = 1300 * -1268854957;
		EntityOverlay.draw(npc, 0, 0, 0, 512, 334, 0);
		assertEquals(0, Arrays.stream(pixels).sum());
	}

	@Test
	void hintArrowOverAnNpcBlinksAboveItsHead() {
		int[] pixels = new int[512 * 334];
		Rasterizer.bind(pixels, 512, 334);
		Sprite2 arrow = new Sprite2(24, 24);
		Arrays.fill(arrow.pixels, 255);
		client.headIconsHint = new Sprite2[] {arrow};
		client.npcs[7] = npc();
		client.hintArrowType = 1 * -1251361253;
		client.hintArrowNpc = 7 * 36648635;
		client.cycle = 1000 * -1268854957;

		Utils.drawMarker(0, 0, 0);
		WorldView.projectPoint(6400, 6400, 215, 0);
		// The arrow's top-left pixel is 12 left and 28 above the point over the head.
		assertEquals(255, pixels[(client.textY * -2032802867 - 28) * 512 + client.textX * -642634043 - 12]);
		// In the second half of each 20 cycles it is hidden.
		Arrays.fill(pixels, 0);
		// Cycle 1000 is at 0 of its 20-cycle period and 1010 is at 10, the start of the hidden
		// half.
		client.cycle = 1010 * -1268854957;
		Utils.drawMarker(0, 0, 0);
		assertEquals(0, Arrays.stream(pixels).sum());
		// client.npcs is static, so the slot is cleared so that later tests do not see it.
		client.npcs[7] = null;
	}
}
