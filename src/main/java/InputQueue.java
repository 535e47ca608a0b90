/** Pending input handled before each mouse click. */
public class InputQueue {

	static void process(byte guard) {
		// TODO(issue 7): handle the held component (ClickState.clickedWidget) drag and release.
	}
}
