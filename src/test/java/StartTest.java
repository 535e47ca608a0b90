/*
 * Runs the first two client.cycle calls from a fresh start and checks that each moves loadStage to
 * its next value, with the loading message and progress to match. The first cycle also creates the
 * scene's tile cache and collision maps, so the second cycle's checks only hold after it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/** The start: the game loop's first ticks run the first load stages through the real classes. */
class StartTest {

	@Test
	void firstTicksRunLoadStagesZeroAndTwenty() {
		client.cycle();
		assertEquals(20, client.loadStage * 441386653);
		assertEquals(Strings.loadingMap, LoadState.message);
		assertEquals(5, LoadState.progressCode * -1587504821);
		assertNotNull(SceneHelper2.tileCache);
		assertNotNull(client.collisionMaps[3]);

		client.cycle();
		assertEquals(30, client.loadStage * 441386653);
		assertEquals(Strings.loadingSprites, LoadState.message);
		assertEquals(10, LoadState.progressCode * -1587504821);
	}
}
