package server;

/**
 * Stands in for the game's data: the placeholder content of archives 0 to 15 that the stand-in
 * update server serves. It holds no real data, only what lets the client's own decoders run.
 * Add content in fill(), one block per archive or kind of data, with the DataSet builder.
 *
 * Archives by id: 0 animation frames, 1 frame bases, 2 config, 3 interfaces, 4 sound effects,
 * 5 maps, 6 music, 7 models, 8 sprites, 9 textures, 10 binary, 11 jingles, 12 client scripts,
 * 13 font metrics, 14 sample audio, 15 instruments.
 */
public final class Content {

	/** Archives whose groups the client looks up by name. */
	static final int[] NAMED = {5, 6, 8, 10, 11, 13};

	/** Config groups read by the definition loaders; each holds one empty definition for now. */
	static final int[] CONFIG_GROUPS = {1, 3, 4, 6, 8, 9, 10, 12, 13, 15, 16, 19};

	private Content() {
	}

	public static DataSet build() {
		DataSet data = new DataSet();
		fill(data);
		return data;
	}

	static void fill(DataSet data) {
		for (int id = 0; id <= 15; id++) {
			data.archive(id);
		}
		for (int id : NAMED) {
			data.archive(id).named();
		}
		// An empty definition: the end opcode alone.
		for (int group : CONFIG_GROUPS) {
			data.archive(2).group(group).file(0, null, new byte[] {0});
		}
		TitleContent.fill(data);
		WorldContent.fill(data);
		InterfaceContent.fill(data);
		ScriptContent.fill(data);
		SoundContent.fill(data);
	}
}
