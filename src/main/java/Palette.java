/**
 * Animation skeleton (frame base): the transform types and label groups that a set of animation
 * frames refers to. The statics hold the frame-base archive, the second audio output, the player
 * recolour sources and the title-screen flame palettes.
 */
public class Palette extends Node2 {
	/** Archive 1, the frame bases. */
	static ByteArray mapArchive;
	/** Audio output 1 (the sound-effect mixer). */
	static SoundMixer stereoOutput;
	/** Player-kit colours that PlayerAppearance replaces with the chosen ones. */
	static short[] sourceColours = {8724, -20814, -20962, 6553, 4683};
	/** Flame palette of the title screen (256 colours). */
	static int[] palette;
	/** Second flame palette of the title screen, freed with the other title assets. */
	static int[] shades;

	/** Stored multiplied by -566642767; multiplying by 366227793 gives the id. */
	int id;
	/**
	 * Number of transforms; it is also the length of transformTypes and labels, and zero leaves
	 * both arrays empty.
	 */
	int count;
	/**
	 * Type of each transform, one u8 each, indexed the same way as labels.
	 */
	int[] transformTypes;
	/**
	 * For each transform, the labels it acts on; each row's length comes from its own u8 count.
	 */
	int[][] labels;

	/**
	 * data: u8 count, count transform types (u8), then per transform a u8 label count and that
	 * many u8 labels.
	 */
	Palette(int id, byte[] data) {
		this.id = id * -566642767;
		PacketBuffer buffer = new PacketBuffer(data);
		// A u8, so there are at most 255 transforms.
		this.count = buffer.readUnsignedByte(0);
		this.transformTypes = new int[this.count];
		this.labels = new int[this.count][];
		// The data holds all types, then all label counts, then all labels, so these three loops
		// must stay in this order or the reads fall out of step.
		for (int i = 0; i < this.count; i++) {
			this.transformTypes[i] = buffer.readUnsignedByte(0);
		}
		for (int i = 0; i < this.count; i++) {
			// Each row is sized here, but its labels come only after every count has been read.
			this.labels[i] = new int[buffer.readUnsignedByte(0)];
		}
		for (int i = 0; i < this.count; i++) {
			for (int j = 0; j < this.labels[i].length; j++) {
				this.labels[i][j] = buffer.readUnsignedByte(0);
			}
		}
	}

	/**
	 * Wires the animation archives: sequence definitions from the config archive, frame sets
	 * from frames, whose skeletons are read from bases.
	 */
	static void initialise(ArchiveIndex config, ArchiveIndex frames, ArchiveIndex bases, int guard) {
		// Only stores the three archives in CacheDefinition's statics; this call fetches nothing
		// from them.
		CacheDefinition.archiveA = config;
		CacheDefinition.archiveB = frames;
		CacheDefinition.archiveC = bases;
	}

	/**
	 * Places the widget inside a parent of the given size by its horizontal and vertical
	 * position modes.
	 */
	static void positionWidget(LocDefinition2 widget, int parentWidth, int parentHeight, byte guard) {
		// Horizontal and vertical placement are worked out independently by position, each with
		// its own mode, base offset and size.
		widget.layoutX = position(widget.xPositionMode * -1200077179, widget.baseX * 283536031, widget.layoutWidth * -1570148805, parentWidth) * -464410521;
		widget.layoutY = position(widget.yPositionMode * -112825295, widget.baseY * -1321438181, widget.layoutHeight * 1458286821, parentHeight) * -864041955;
	}

	/**
	 * Position modes (xPositionMode, yPositionMode; 0 in the plain layout): 0 from the parent's left or top, 1
	 * from its centre, 2 from its right or bottom edge; 3 to 5 the same with the offset a part of
	 * the parent's size where 16384 is the whole.
	 */
	static int position(int mode, int offset, int size, int parent) {
		// Modes 3 to 5 first turn the offset into a fraction of the parent, then fall through to
		// the same cases as modes 0 to 2.
		if (mode >= 3) {
			// Example: parent 400 and offset 8192 (half of 16384) give 400 * 8192 >> 14 = 200.
			offset = parent * offset >> 14;
		}
		// Example for mode 1: parent 400, size 100 and offset 10 give (400 - 100) / 2 + 10 = 160,
		// while mode 2 gives 400 - 100 - 10 = 290.
		return mode % 3 == 1 ? (parent - size) / 2 + offset : mode % 3 == 2 ? parent - size - offset : offset;
	}
}
