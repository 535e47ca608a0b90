/** Sleeping helper. */
public class TimeUtil {

	static void sleepMillis(long millis) {
		// An interrupt ends the sleep early; the exception is dropped and the thread's interrupt
		// flag stays cleared.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			/* empty */
		}
	}
}
