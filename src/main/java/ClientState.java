/**
 * Key state shared by the key listener and the game thread: the held keys and a 128-slot ring of
 * typed keys. Head and tail are stored multiplied like their reader in SceneHelper.advanceQueue.
 */
public class ClientState {

	static final Object lock = new Object();
	static boolean[] keysDown = new boolean[112];
	/**
	 * codeQueue and valueQueue are parallel rings of 128 slots, one key code and one character per
	 * typed key.
	 */
	static int[] codeQueue = new int[128];
	static char[] valueQueue = new char[128];
	static int queueHead;
	static int queueTail;
	static int currentCode;
	static char currentValue;

	/** Start-up wiring of the interface loader: archive 3 holds the interface groups. */
	static void init(ArchiveIndex interfaces, ArchiveIndex models, ArchiveIndex sprites, ArchiveIndex fonts, int guard) {
		LocDefinition2.interfaceArchive = interfaces;
		// Both arrays get one slot per interface group; every cacheGrid row starts null and every
		// loadedGroups entry starts false.
		int groups = interfaces.getGroupCount(-1);
		LocDefinition2.cacheGrid = new LocDefinition2[groups][];
		LocDefinition2.loadedGroups = new boolean[groups];
		SpriteStore.sprites = sprites;
		FontStore.fonts = fonts;
		// Component models are read from the same model archive as Assets.archive (LocDefinition2.getModel).
	}
}
