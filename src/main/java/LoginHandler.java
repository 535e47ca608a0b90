/** Counts attempts of the running session; cleared on each session reset. */
public class LoginHandler {

	static LoginHandler instance = new LoginHandler();
	/**
	 * Starts at zero in every new instance.
	 */
	int attempts;
}
