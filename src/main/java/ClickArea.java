/**
 * Holds one span per row: hitTest(value, index) is true when offsetsY[index] <= value <=
 * offsetsY[index] + offsetsX[index], e.g. start 10 and length 5 accept 10 to 15, and false for an
 * index outside offsetsY. initCache installs a new Cache2 as Registry.defaultStore.
 */
public class ClickArea extends BaseNode3 {
	static ByteArray sharedBuffer;
	public final int height;
	public final int[] offsetsX;
	public final int[] offsetsY;
	public final int width;
	static SoundMixer2 sharedSprite;

	public boolean hitTest(int value, int index, int check) {
		if(index >= 0) {
			if(check <= 1218670993) {
				throw new IllegalStateException();
			}

			if(index < this.offsetsY.length) {
				if(check <= 1218670993) {
					throw new IllegalStateException();
				}

				int start = this.offsetsY[index];
				if(value >= start && value <= this.offsetsX[index] + start) {
					return true;
				}
			}
		}

		return false;
	}

	public static void initCache(int check) {
		Registry.defaultStore = new Cache2();
	}

	ClickArea(int width, int height, int[] offsetsX, int[] offsetsY, int type) {
		this.width = width * -661447675;
		this.height = height * -55002895;
		this.offsetsX = offsetsX;
		this.offsetsY = offsetsY;
	}
}
