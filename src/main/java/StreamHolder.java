public class StreamHolder {
	/** The open game connection; closed and cleared when the world is unloaded. */
	static EngineState current;
}
