/*
 * Runs a ClickHandler on its own thread and checks that its first sample equals the pointer
 * position stored in MouseHandler. The test waits up to five seconds for a sample, stops the loop
 * by clearing running, joins the thread and reads the samples under the recorder's lock.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The mouse recorder samples the pointer position that the mouse listener stores. */
class MouseRecorderTest {

	@Test
	void recordsThePointerPosition() throws InterruptedException {
		// Position fields are stored times these multipliers; the recorder's samples hold the
		// plain 100 and 50.
		MouseHandler.mouseX = 100 * 689813859;
		MouseHandler.mouseY = 50 * -1850538391;
		ClickHandler recorder = new ClickHandler();
		Thread thread = new Thread(recorder);
		thread.start();
		for (int wait = 0; wait < 500 && sampleCount(recorder) == 0; wait++) {
			Thread.sleep(10);
		}
		recorder.running = false;
		thread.join();
		synchronized (recorder.lock) {
			assertEquals(100, recorder.xs[0]);
			assertEquals(50, recorder.ys[0]);
		}
	}

	static int sampleCount(ClickHandler recorder) {
		synchronized (recorder.lock) {
			return recorder.count;
		}
	}
}
