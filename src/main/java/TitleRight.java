/** Right half of the title background, drawn 382 pixels right of the left edge. */
public class TitleRight {

	/**
	 * A static Sprite2 reference for the right half, null until assigned.
	 */
	static Sprite2 sprite;
}
