/** Left half of the title background, drawn at the title's left edge. */
public class TitleLeft {

	/**
	 * A static Sprite2 reference, null until assigned and shared by all readers.
	 */
	static Sprite2 errorHandler;
}
