public class ObjectRefresher {

	static long lastTimeMs;
	// How far the clock has gone back in total, stored times -8205259287612752631L.
	static long timeOffset;
	public static EngineState queue;

	/**
	 * For each queued group whose files are loaded, refreshes the definition cached under node.key
	 * when the group's first non-null definition is not newFormat. A group with no definitions
	 * counts as cached.
	 */
	static void loadPendingModels(int guard) {
		for (TimerNode node = (TimerNode)client.openInterfaces.first(); node != null; node = (TimerNode)client.openInterfaces.next()) {
			if (guard >= 704807059) {
				return;
			}

			int groupId = node.count * -711450013;
			if (GameUtils.loadFileGroup(groupId, -1527725474)) {
				boolean cached = true;
				LocDefinition2[] definitions = LocDefinition2.cacheGrid[groupId];
				int i = 0;

				// the first non-null definition decides
				while (i < definitions.length) {
					if (guard >= 704807059) {
						throw new IllegalStateException();
					}
					if (definitions[i] == null) {
						i++;
						continue;
					}
					if (guard >= 704807059) {
						throw new IllegalStateException();
					}
					cached = definitions[i].newFormat;
					break;
				}

				if (!cached) {
					if (guard >= 704807059) {
						throw new IllegalStateException();
					}
					LocDefinition2 definition = PacketBuffer.getCachedItem((int) node.key, -867920565);
					if (null != definition) {
						if (guard >= 704807059) {
							throw new IllegalStateException();
						}

						WidgetInvalidator.invalidate(definition, (byte) 120);
					}
				}
			}
		}

	}

	/**
	 * Holds only statics; construction always throws.
	 */
	ObjectRefresher() throws Throwable {
		throw new Error();
	}
}
