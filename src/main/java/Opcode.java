/**
 * Defines four fixed instances, each pairing an id with a flag value that map returns in scaled
 * form. It also has two helpers: toText Base64-encodes a whole byte array, and drainQueue empties
 * the pending sprite-load queue.
 */
public class Opcode implements IntMapper {

	public final int opcodeId;
	final int flags;
	public static final Opcode SLOT_THIRD;
	public static final Opcode SLOT_FIRST;
	public static final Opcode SLOT_DEFAULT;
	public static final Opcode SLOT_SECOND;

	@Override
	public int map(int i) {
		return flags * -2115977491;
	}

	Opcode(int id, int flag) {
		opcodeId = 1799778225 * id;
		flags = -993177883 * flag;
	}

	public static String toText(byte[] bytes, byte i) {
		return CryptoUtils.encodeBase64(bytes, 0, bytes.length, (byte) -56);
	}

	public static void drainQueue(byte i) {
		while (true) {
			TitleSpriteLoader pendingSpriteLoad;
			synchronized (LoadQueue.lock) {
				// Only the poll runs under the lock, so each sprite load runs outside it.
				pendingSpriteLoad = LoadQueue.pending.poll();
			}
			if (null == pendingSpriteLoad) {
				break;
			}
			pendingSpriteLoad.spriteBuffer.load(pendingSpriteLoad.spriteSource, (int) pendingSpriteLoad.key, pendingSpriteLoad.spriteData, false, -1137595681);
		}
		if (i >= 111) {
			throw new IllegalStateException();
		}
	}

	static {
		SLOT_DEFAULT = new Opcode(2, 0);
		SLOT_FIRST = new Opcode(3, 1);
		SLOT_THIRD = new Opcode(0, 2);
		SLOT_SECOND = new Opcode(1, 3);
	}
}
