/**
 * Holds one static int, nextIndex, and its constructor always throws Error.
 */
public class StaticHolder2 {
	static int nextIndex;

	StaticHolder2() throws Throwable {
		throw new Error();
	}
}
