public class SceneInit {
	static ArchiveIndex configArchive;
	static ArchiveIndex modelArchive;

	/**
	 * Keeps the config and model archives for the scenery (loc) definitions.
	 */
	static void setup(ArchiveIndex config, ArchiveIndex models, byte guard) {
		configArchive = config;
		modelArchive = models;
		// TODO(issue 4): hand the archives to the loc definition loader (LocDefinitionLoader).
	}
}
