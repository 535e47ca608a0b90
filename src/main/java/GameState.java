/**
 * Keeps one shared instance whose reset empties the client's name list by setting its count to
 * zero.
 */
public class GameState {
	/** The player's name lists; emptied at each login until the server sends them again. */
	static final GameState socialList = new GameState();

	void reset(int guard) {
		// The only list the client holds is the ignore list in client.nameList.
		client.nameCount = 0;
	}
}
