/*
 * Caches decoded SampleData under a key packed from group and file ids, filling misses either by
 * synthesizing a SoundEffect from the primary archive or by decoding a BitReader stream from the
 * secondary one. An optional one-element budget array caps work: loads stop once it reaches zero,
 * and direct loads subtract their sample count. loadModelOne and loadModelTwo resolve a single id
 * to a group or file before calling the loaders; two static helpers handle AWT event posting and
 * widget layout.
 */
import java.awt.event.ActionEvent;

public class ModelCache {

	static int lastIndex;
	ArchiveIndex primaryLoader;
	ArchiveIndex secondaryLoader;
	NodeTable modelMap = new NodeTable(256);
	NodeTable modelCache = new NodeTable(256);

	SampleData loadModelCached(int groupId, int fileId, int[] budget, int guard) {
		// Packs group and file id into one key; flipping bit 32 keeps it apart from loadModelDirect's keys
		long hash = (fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16) ^ 0x100000000L;
		SampleData cached = (SampleData) modelCache.get(hash);
		if (null != cached) {
			if (guard >= 1014567787) {
				throw new IllegalStateException();
			}
			return cached;
		}

		// A null budget means no limit; a spent budget returns null before any stream is opened.
		if (null != budget && budget[0] <= 0) {
			return null;
		}

		// The reader stays in modelMap until a block is decoded, so a later call after a null
		// result reuses it instead of loading again.
		BitReader reader = (BitReader) modelMap.get(hash);
		if (null == reader) {
			if (guard >= 1014567787) {
				throw new IllegalStateException();
			}
			reader = BitReader.load(secondaryLoader, groupId, fileId);
			if (null == reader) {
				if (guard >= 1014567787) {
					throw new IllegalStateException();
				}
				return null;
			}
			modelMap.put(reader, hash);
		}

		SampleData decoded = reader.nextAudioBlock(budget);
		if (null == decoded) {
			if (guard >= 1014567787) {
				throw new IllegalStateException();
			}
			return null;
		}
		// Once decoded, the reader leaves modelMap and only the sample stays cached.
		reader.unlink();
		modelCache.put(decoded, hash);
		return decoded;
	}

	public SampleData loadModelOne(int id, int[] budget, byte guard) {
		// A one-group archive treats id as the file in group 0; otherwise id must name a group
		// holding exactly one file, or a RuntimeException is thrown.
		if (primaryLoader.getGroupCount(1794304142) == 1) {
			return loadModelDirect(0, id, budget, (byte) 38);
		}

		if (primaryLoader.getFileCount(id, (byte) -76) == 1) {
			if (guard >= 1) {
				throw new IllegalStateException();
			}
			return loadModelDirect(id, 0, budget, (byte) -46);
		}
		throw new RuntimeException();
	}

	/**
	 * Same id resolution as loadModelOne, against the secondary archive and the streamed loader.
	 */
	public SampleData loadModelTwo(int id, int[] budget, int guard) {
		if (secondaryLoader.getGroupCount(1808063631) == 1) {
			if (guard <= 636547242) {
				throw new IllegalStateException();
			}
			return loadModelCached(0, id, budget, -965214342);
		}

		if (secondaryLoader.getFileCount(id, (byte) -10) == 1) {
			if (guard <= 636547242) {
				throw new IllegalStateException();
			}
			return loadModelCached(id, 0, budget, -1049884341);
		}
		throw new RuntimeException();
	}

	public ModelCache(ArchiveIndex primaryLoader, ArchiveIndex secondaryLoader) {
		this.primaryLoader = primaryLoader;
		this.secondaryLoader = secondaryLoader;
	}

	SampleData loadModelDirect(int groupId, int fileId, int[] budget, byte guard) {
		// Example: group 1, file 2 gives (2 ^ 16) | 65536 = 65554.
		long key = fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16;
		SampleData cached = (SampleData) modelCache.get(key);
		if (null != cached) {
			if (guard == 46) {
				throw new IllegalStateException();
			}
			return cached;
		}

		if (budget != null && budget[0] <= 0) {
			if (guard == 46) {
				throw new IllegalStateException();
			}
			return null;
		}

		SoundEffect effect = SoundEffect.load(primaryLoader, groupId, fileId);
		if (effect == null) {
			if (guard == 46) {
				throw new IllegalStateException();
			}
			return null;
		}
		SampleData data = effect.toSample();
		modelCache.put(data, key);
		if (null != budget) {
			if (guard == 46) {
				throw new IllegalStateException();
			}
			// Charges the budget by the decoded sample length; it may go negative, which makes
			// later loads return null.
			budget[0] -= data.samples.length;
		}
		return data;
	}

	public static void postActionEvent(RenderTarget target, Object source, byte guard) {
		if (null == target.eventQueue) {
			return;
		}

		// Waits up to 50 ms for the event queue to drain
		for (int attempt = 0; attempt < 50; attempt++) {
			if (guard == 16) {
				throw new IllegalStateException();
			}
			if (target.eventQueue.peekEvent() == null) {
				break;
			}
			if (guard == 16) {
				throw new IllegalStateException();
			}
			TimeUtil.sleepMillis(1L);
		}

		// The wait happens even with a null source, the event is posted even if the queue never
		// drained, and 1001 is ActionEvent.ACTION_PERFORMED.
		if (source != null) {
			target.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * Sizes and places the widget against its parent (parentId). A parent of -1, or no item
	 * found, falls back to the FriendsList and EntityRenderer2 values.
	 */
	static void updateWidgetLayout(LocDefinition2 widget, byte guard) {
		LocDefinition2 found;
		if (-1 == widget.parentId * 1729142883) {
			if (guard >= 16) {
				throw new IllegalStateException();
			}
			found = null;
		} else {
			found = PacketBuffer.getCachedItem(widget.parentId * 1729142883, -1224095477);
		}

		LocDefinition2 parent = found;
		int width;
		int height;
		if (null == parent) {
			if (guard >= 16) {
				return;
			}
			width = FriendsList.friendFlag * -704084491;
			height = 1387587653 * EntityRenderer2.instanceCounter;
		} else {
			width = parent.layoutWidth * -1570148805;
			height = 1458286821 * parent.layoutHeight;
		}
		// Both calls get the same width and height, whether taken from the parent or the fallback.
		Renderable.resizeWidget(widget, width, height, false, 1084033175);
		Palette.positionWidget(widget, width, height, (byte) 31);
	}
}
