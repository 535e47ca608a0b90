/** Title layout value reset when the title screen closes. */
public class TitleLayout {

	static int offset;
}
