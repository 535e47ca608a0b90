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
	static short[] sourceColours;
	/** Flame palette of the title screen (256 colours). */
	static int[] palette;
	/** Second flame palette of the title screen, freed with the other title assets. */
	static int[] shades;

	/** Stored multiplied by -566642767; multiplying by 366227793 gives the id. */
	int id;
	int count;
	int[] transformTypes;
	int[][] labels;

	/**
	 * data: u8 count, count transform types (u8), then per transform a u8 label count and that
	 * many u8 labels.
	 */
	Palette(int id, byte[] data) {
		this.id = id * -566642767;
		PacketBuffer buffer = new PacketBuffer(data);
		this.count = buffer.readUnsignedByte(0);
		this.transformTypes = new int[this.count];
		this.labels = new int[this.count][];
		for (int i = 0; i < this.count; i++) {
			this.transformTypes[i] = buffer.readUnsignedByte(0);
		}
		for (int i = 0; i < this.count; i++) {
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
		CacheDefinition.archiveA = config;
		CacheDefinition.archiveB = frames;
		CacheDefinition.archiveC = bases;
	}

	/**
	 * Places the widget inside a parent of the given size by its horizontal and vertical
	 * position modes.
	 */
	static void positionWidget(LocDefinition2 widget, int parentWidth, int parentHeight, byte guard) {
		// TODO(issue 7): apply the component's x/y position modes (absolute, centred, from the
		// right/bottom, proportional) against parentWidth/parentHeight.
	}
}
