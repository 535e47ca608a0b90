/** Background image of the title screen. */
public class TitleImages {

	static Sprite2 background;
}
