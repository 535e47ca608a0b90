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
		SettingsStore.updateCamera(6400, 0, 6400, 256, 0, 600 + 3 * 256, 0);
	}

	@Test
	void pointsProjectAroundTheFocusAtTheViewCentre() {
		WorldView.projectPoint(6400, 6400, 0, 0);
		assertEquals(256, client.textX * -642634043, 1);
		assertEquals(167, client.textY * -2032802867, 1);
		// East is right of the centre, a raised point above it.
		WorldView.projectPoint(6528, 6400, 0, 0);
		assertTrue(client.textX * -642634043 > 300);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertTrue(client.textY * -2032802867 < 120);
		// South of the camera: behind it, off screen.
		WorldView.projectPoint(6400, 4000, 0, 0);
		assertEquals(-1, client.textX * -642634043);
		assertEquals(-1, client.textY * -2032802867);
	}

	@Test
	void npcOverheadTextIsQueuedAboveItsModel() {
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 6);
		metrics[256] = 12;
		TextRenderer.font = new ClippedSprite(metrics);
		WalkPathController npc = new WalkPathController();
		npc.controller = new LocDefinition();
		npc.delayTicks = 6400 * -1091285267;
		npc.spriteId = 6400 * 104867921;
		npc.defaultHeight = 200 * 193685399;
		npc.label = "Hello";
		npc.opacity = 150 * 1339883679;
		client.overlayCount = 0;

		EntityOverlay.draw(npc, 0, 0, 0, 512, 334, 0);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertEquals(1, client.overlayCount * 2058084797);
		assertEquals("Hello", client.overlayTexts[0]);
		assertEquals(client.textX * -642634043, client.overlayX[0]);
		assertEquals(client.textY * -2032802867, client.overlayY[0]);
		assertEquals(15, client.overlayHalfWidth[0]);
		assertEquals(12, client.overlayHeight[0]);
		assertEquals(150, client.overlayTimers[0]);

		// Once its cycles have run out the text is not queued.
		npc.opacity = 0;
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
		player.delayTicks = 6400 * -1091285267;
		player.spriteId = 6400 * 104867921;
		// The model last built is 200 high; the player's own height field is the ground's.
		((Renderable) player).height = 200;
		player.height = 50 * -1413325677;
		player.label = "Hi";
		player.opacity = 150 * 1339883679;
		client.overlayCount = 0;

		EntityOverlay.draw(player, 0, 0, 0, 512, 334, 0);
		WorldView.projectPoint(6400, 6400, 200, 0);
		assertEquals(1, client.overlayCount * 2058084797);
		assertEquals(client.textY * -2032802867, client.overlayY[0]);
	}
}
