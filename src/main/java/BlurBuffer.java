public class BlurBuffer {
	/** Scratch field of the horizontal blur pass over FireBuffer. */
	static int[] blurBuffer = new int[32768];
}
