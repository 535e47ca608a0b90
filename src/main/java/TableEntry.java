/**
 * One animation frame of an ObjectTypeTable: the frame file (a u16 skeleton id, then the
 * transforms) and the skeleton it refers to.
 */
public class TableEntry {
	final byte[] data;
	final Palette skeleton;
	/**
	 * Whether the frame may change the model's transparency, so an animated copy needs its own
	 * alpha values. Kept true until the transforms are decoded.
	 */
	boolean visible = true;

	TableEntry(byte[] data, Palette skeleton) {
		// TODO(issue 7): decode the frame's transforms (with Model2.applyFrame) and clear visible
		// when none of them touches transparency.
		this.data = data;
		this.skeleton = skeleton;
	}
}
