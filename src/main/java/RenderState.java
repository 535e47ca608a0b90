/*
 * Static-only holder of rendering data: sine and cosine tables of 4096 entries, 128 by 128 height
 * and shadow grids, a counter and the canvas.
 */
import java.awt.Canvas;

public class RenderState {

	static int[] sinTable = new int[4096];
	static int[][] shadowMap = new int[128][128];
	static int counter;
	static int[][] heightMap = new int[128][128];
	static int[] cosTable = new int[4096];
	public static Canvas canvas;

	RenderState() throws Throwable {
		throw new Error();
	}

	/**
	 * True exactly when bit 21 of flags is set.
	 */
	public static boolean isFlagSet(int flags, int guard) {
		boolean set;
		if ((flags >> 21 & 1) != 0) {
			if (guard >= -1148585651) {
				throw new IllegalStateException();
			}

			set = true;
		} else {
			set = false;
		}

		return set;
	}
}
