/**
 * One named entry of LocDefinitionLoader.connections, linked to its parent entry (the root
 * sentinel of LocDefinitionLoader.connectionRoot for a top-level entry). Also holds the
 * "clientdrop" command's action.
 */
public class Connection extends Node2 {

	// Stored multiplied by 1424113319; multiplying by -1538029289 gives the real id.
	int id;
	String name;
	String value;
	/**
	 * Typed as Node2 so the root sentinel can be the parent of a top-level entry.
	 */
	Node2 parent;

	/**
	 * Drops the game connection on purpose: the socket is closed and the connection marked lost,
	 * as after a failed write.
	 */
	static void drop(int guard) {
		// close runs only when a connection object exists; connectionLost is set either way.
		if (null != UnusedHolder.cachedModel) {
			UnusedHolder.cachedModel.close((byte) 4);
		}
		client.connectionLost = true;
	}
}
