/**
 * The second game-server port, tried after a failed connection on the first (TextUtils.counter).
 * Stored multiplied: the port is alternateId * -1320270767 (the retry stores alternateId * -226799347
 * in ObjectDefinition.nextId, which is read times -2139551915).
 */
public class ServerConfig {

	/**
	 * Starts at 0, so it reads as port 0 until a port is stored.
	 */
	static int alternateId;
}
