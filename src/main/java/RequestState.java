/**
 * Keeps one shared static slot for a server request awaiting its reply.
 */
public class RequestState {
	/** A request still waiting for the server's answer; dropped at each login. */
	static Object pendingRequest;
}
