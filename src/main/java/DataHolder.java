/**
 * Holds static ArchiveIndex and HuffmanCodec references and cannot be instantiated.
 */
public class DataHolder {
	static ArchiveIndex handler;
	public static HuffmanCodec shared;

	DataHolder() throws Throwable {
		throw new Error();
	}
}
