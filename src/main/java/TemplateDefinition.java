/**
 * Definition of a client int variable (config group 19): whether it is saved to disk.
 */
public class TemplateDefinition extends BaseNode3 {

	static ArchiveIndex archive;
	/**
	 * Cache of decoded definitions with a capacity of 64.
	 */
	static LruCache cache = new LruCache(64);
	boolean enabledFlag = false;

	/**
	 * Reads opcodes until 0: 2 marks the variable as saved.
	 */
	void decode(PacketBuffer buffer, int guard) {
		while (true) {
			// Opcodes other than 0 and 2 are skipped without reading any further bytes, since none
			// of them carries a payload here.
			int opcode = buffer.readUnsignedByte(-1);
			if (opcode == 0) {
				return;
			}
			if (opcode == 2) {
				enabledFlag = true;
			}
		}
	}
}
