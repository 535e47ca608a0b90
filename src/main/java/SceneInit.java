/**
 * Keeps the config and model archive indexes here and hands the same two references to
 * ObjectDefinition, so both classes read one pair of indexes.
 */
public class SceneInit {
	static ArchiveIndex configArchive;
	static ArchiveIndex modelArchive;

	/**
	 * Wires the spot animation definitions: group 13 of the config archive, their models from the
	 * model archive.
	 */
	static void setup(ArchiveIndex config, ArchiveIndex models, byte guard) {
		configArchive = config;
		modelArchive = models;
		ObjectDefinition.indexArchive = config;
		ObjectDefinition.spriteArchive = models;
	}
}
