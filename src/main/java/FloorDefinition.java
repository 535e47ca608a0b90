/**
 * Definition of a client string variable (config group 15): whether it is saved to disk.
 */
public class FloorDefinition extends BaseNode3 {

	static ArchiveIndex archive;
	static LruCache cache = new LruCache(64);
	/**
	 * Stays false unless the record contains opcode 2.
	 */
	boolean enabled = false;

	/**
	 * Reads opcodes until 0: 2 marks the variable as saved.
	 */
	void decode(PacketBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(-1);
			if (opcode == 0) {
				return;
			}
			// No opcode reads data after itself, so any value besides 0 and 2 is read and ignored.
			if (opcode == 2) {
				enabled = true;
			}
		}
	}
}
