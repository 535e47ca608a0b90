public class HeaderBar {
	/** The title logo, drawn centred at the top of the login screen. */
	static EntityCache scrollBar;
}
