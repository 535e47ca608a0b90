/*
 * Sets up shared node tables, a CRC32 instance and a 256-slot byte-array table at class load. It
 * also decodes the bit-packed player list: the local player is created from a 30-bit position, 18
 * bits are read for each other slot from 1 to 2047, and the buffer is then realigned to a byte
 * boundary.
 */
import java.util.zip.CRC32;

public class Cache {

	public static int bufferPos;
	public static byte flag;
	public static NodeTable mainBuffer;
	public static int mainBufferPos;
	public static int smallBufferPos;
	public static NodeTable smallBuffer;
	public static Record loader;
	public static LinkedRing stream;
	public static NodeTable outputBuffer;
	public static int outputBufferPos;
	public static long checksum;
	public static int inputBufferPos;
	public static NodeTable inputBuffer;
	public static PacketBuffer lookup;
	public static int sequence;
	public static int count;
	static CRC32 crc;
	public static int frameCount;
	static ByteArray[] slots;

	static {
		frameCount = 0;
		mainBuffer = new NodeTable(4096);
		mainBufferPos = 0;
		smallBuffer = new NodeTable(32);
		smallBufferPos = 0;
		stream = new LinkedRing();
		outputBuffer = new NodeTable(4096);
		outputBufferPos = 0;
		inputBuffer = new NodeTable(4096);
		inputBufferPos = 0;
		lookup = new PacketBuffer(8);
		sequence = 0;
		crc = new CRC32();
		slots = new ByteArray[256];
		flag = 0;
		count = 0;
		bufferPos = 0;
	}

	Cache() throws Throwable {
		throw new Error();
	}

	// Reads the local player's packed position, then the packed region data of every other player slot.
	static final void readPlayerInfo(BitBuffer src, int dummy) {
		src.syncBitPos(475628527);
		int playerId = client.localPlayerIndex * 1323126647;
		AnimLoader activePlayer = client.players[playerId] = new AnimLoader();
		Collision.localPlayer = activePlayer;
		activePlayer.index = playerId * 808423679;
		// Bits 28-29 hold the plane, bits 14-27 the absolute x and bits 0-13 the absolute y; for
		// example, plane 1, x 3200 and y 3200 pack as (1<<28)|(3200<<14)|3200.
		int info = src.gBit(30, 894469558);
		byte offset = (byte) (info >> 28);
		int x = info >> 14 & 16383;
		int y = info & 16383;
		activePlayer.pathX[0] = x - -1327002641 * SceneScripts.baseX;
		// Tile x times 128 plus size times 64 puts the fine coordinate at the centre of the
		// player's footprint; for example, tile 10 with size 1 gives 1344 before scaling.
		activePlayer.fineX = ((activePlayer.pathX[0] << 7) + (activePlayer.getSize(-1839514692) << 6)) * (-1091285267);
		activePlayer.pathY[0] = y - 2062356389 * SaveData.spareCount;
		activePlayer.fineY = ((activePlayer.pathY[0] << 7) + (activePlayer.getSize(-356988073) << 6)) * (104867921);
		MapRegionLoader.plane = (activePlayer.plane = 962302373 * offset) * 1890845383;
		if (null != ClientUtil.stores[playerId]) {
			if (dummy != 1170045093) {
				throw new IllegalStateException();
			}
			activePlayer.setSource(ClientUtil.stores[playerId], -315018095);
		}

		ClientUtil.count = 0;
		ClientUtil.indices[(ClientUtil.count -= 1449375747) * -925282987 - 1] = playerId;
		ClientUtil.tempBytes[playerId] = 0;
		ClientUtil.cursor = 0;
		for (int index = 1; index < 2048; index++) {
			if (playerId != index) {
				int localInfo = src.gBit(18, 894469558);
				// Repacks the 18-bit region value into the same layout as the local position: bits
				// 16-17 move to 28-29, bits 8-15 move to 14-21, and bits 0-7 stay in place.
				ClientUtil.flags[index] = ((localInfo >> 8 & 0xFF) << 14) + ((localInfo >> 16) << 28) + (localInfo & 0xFF);
				ClientUtil.lengths[index] = 0;
				ClientUtil.hashes[index] = -1;
				ClientUtil.keys[(ClientUtil.cursor -= 2095743357) * -373211093 - 1] = index;
				ClientUtil.tempBytes[index] = 0;
			}
		}
		// Realigns after the bit reads so that later byte reads start on a whole byte.
		src.alignToByte(962403052);
	}
}
