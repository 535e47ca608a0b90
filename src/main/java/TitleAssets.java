/** Pixel buffer of the title screen. */
public class TitleAssets {

	static int[] sharedBuffer;
}
