/**
 * The component holding the inventory item selected for "use", stored times 1322662479.
 */
public class SelectedItemWidget {
	/**
	 * Starts at 0; zero times the multiplier stays 0, so it reads as component 0.
	 */
	static int widgetId;
}
