/**
 * The region base x and the client-script runner.
 */
public class SceneScripts {

	// World x of the loaded region's corner, read * -1327002641.
	static int baseX;

	/**
	 * Runs the script named by the event's argument list, with at most opLimit instructions.
	 */
	static void runScript(ClientCommands event, int opLimit, int guard) {
		// TODO: the client-script interpreter (scripts load through
		// ResourceLoader.loadDefinition).
	}
}
