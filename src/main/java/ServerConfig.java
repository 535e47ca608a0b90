/**
 * The second game-server port, tried after a failed connection on the first (TextUtils.counter).
 * Stored multiplied: the port is alternateId * -226799347.
 */
public class ServerConfig {

	static int alternateId;
}
