/**
 * The update-server worker that fetches reference tables and groups for the archives.
 */
public class EntityPool {

	// TODO(issue 3): the request/reply protocol with the update server (ObjectRefresher.queue),
	// the request tables in Cache and the hand-off of replies to ByteArray.load.
}
