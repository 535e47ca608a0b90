/**
 * Holds one shared static int array; constructing the class throws.
 */
public class ScratchBuffer {
	static int[] scratch;

	ScratchBuffer() throws Throwable {
		throw new Error();
	}
}
