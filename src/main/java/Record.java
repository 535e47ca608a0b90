/**
 * Groups a one-byte kind, an int length and a ByteArray payload.
 */
public class Record extends BaseNode3 {
	byte kind;
	int length;
	ByteArray payload;

	Record() {}
}
