/**
 * Holds one static EngineState reference; its constructor always throws.
 */
public class UnusedHolder {

	static EngineState cachedModel;

	UnusedHolder() throws Throwable {
		throw new Error();
	}

}
