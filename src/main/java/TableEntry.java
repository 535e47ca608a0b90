/**
 * One animation frame of an ObjectTypeTable: the frame file (a u16 skeleton id, then the
 * transforms) and the skeleton it refers to.
 *
 * Frame file, big-endian: u16 skeleton id, u8 count, then count * (u8 transform slot of the
 * skeleton, s16 x, s16 y, s16 z). The slot's type in the skeleton says what x, y, z mean:
 * 0 pivot (the centre of the slot's labelled vertices, moved by x, y, z), 1 move by x, y, z,
 * 2 rotate about the pivot by angles x, y, z (2048 per turn; z first, then x, then y), 3 scale
 * about the pivot by x, y, z over 128, 5 add x to the transparency of the labelled faces.
 */
public class TableEntry {
	/**
	 * The frame bytes are kept as passed in, after they have been parsed into the arrays below.
	 */
	final byte[] data;
	/**
	 * Supplies transformTypes, indexed by the slot numbers this frame reads.
	 */
	final Palette skeleton;
	/**
	 * Whether the frame may change the model's transparency, so an animated copy needs its own
	 * alpha values.
	 */
	boolean visible;
	/**
	 * Read from a single byte, so it ranges from 0 to 255.
	 */
	int transformCount;
	int[] transforms;
	int[] deltaX;
	int[] deltaY;
	int[] deltaZ;

	TableEntry(byte[] data, Palette skeleton) {
		this.data = data;
		this.skeleton = skeleton;
		PacketBuffer buffer = new PacketBuffer(data);
		// The skeleton id is skipped because the caller passes the skeleton itself.
		buffer.readUnsignedShort(0);
		this.transformCount = buffer.readUnsignedByte(0);
		this.transforms = new int[this.transformCount];
		this.deltaX = new int[this.transformCount];
		this.deltaY = new int[this.transformCount];
		this.deltaZ = new int[this.transformCount];
		for (int i = 0; i < this.transformCount; ++i) {
			this.transforms[i] = buffer.readUnsignedByte(0);
			// The cast sign-extends each u16, so 0xFFFF becomes -1 and 0x8000 becomes -32768.
			this.deltaX[i] = (short) buffer.readUnsignedShort(0);
			this.deltaY[i] = (short) buffer.readUnsignedShort(0);
			this.deltaZ[i] = (short) buffer.readUnsignedShort(0);
			// Each slot must index into skeleton.transformTypes; a single type-5 slot is enough to
			// set visible.
			if (skeleton.transformTypes[this.transforms[i]] == 5) {
				this.visible = true;
			}
		}
	}
}
