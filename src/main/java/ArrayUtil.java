/**
 * Zeroes a slice of an int array; a length of 0 or less changes nothing.
 */
public class ArrayUtil {

	/**
	 * Zeroes length ints of array from offset on.
	 */
	public static void clear(int[] array, int offset, int length) {
		for (int end = offset + length; offset < end; offset++) {
			array[offset] = 0;
		}
	}
}
