/**
 * Holds two shared 2000-int buffers and a mask table whose entry n has the low n+1 bits set, e.g.
 * 7 at n=2.
 */
public class BitTables {
	public static int[] bufferA;
	public static int[] bufferB;
	public static int[] powersOfTwo = new int[32];

	static {
		int value = 2;

		for(int index = 0; index < 32; ++index) {
			powersOfTwo[index] = value - 1;
			value += value;
		}

		bufferA = new int[2000];
		bufferB = new int[2000];
	}

	BitTables() throws Throwable {
		throw new Error();
	}
}
