/**
 * Holds animation data and a 128-entry LRU cache, along with a loader that returns model
 * definitions from ModelDefinition's cache or decodes them from the model archive.
 */
public class Sequence extends BaseNode3 {

	static LruCache cache;
	int[] frameIds;
	int frameCount;
	int priority;
	int replayMode;
	int[] frameDurations;
	int lengthCode;
	String[] labels;

	Sequence() {
	}

	static {
		cache = new LruCache(128);
	}

	public static ModelDefinition loadDefinition(int modelId, int salt) {
		ModelDefinition model = (ModelDefinition) ModelDefinition.cache.get(modelId);
		if (model != null) {
			return model;
		} else {
			byte[] data = EntityDefinition.modelArchive.getFileBytes(8, modelId, -1201377073);
			model = new ModelDefinition();
			// Missing data still caches an empty definition, so later lookups skip the archive.
			if (data != null) {
				model.readOpcodes(new PacketBuffer(data), (byte) -31);
			}

			ModelDefinition.cache.put(model, modelId);
			return model;
		}
	}
}
