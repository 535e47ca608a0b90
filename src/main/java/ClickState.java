/** The interface component whose click is being held (drag source). */
public class ClickState {

	/**
	 * Static, so only one held component exists at a time.
	 */
	static LocDefinition2 clickedWidget;
}
