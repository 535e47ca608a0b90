/*
 * Builds the preferences file path and opens the file read-write as a BoundedFile, passing 10000L;
 * FrameCounter's loadPreferences and savePreferences both go through it.
 */
import java.io.File;
import java.io.IOException;

/**
 * Opens the per-user preference files.
 */
public class FileOpener {

	/**
	 * Opens preferences file name of the given game in DayCalendar.tagName, for example
	 * "preferences2_game.dat". A file that does not exist is created only for writing; for reading,
	 * or when the file cannot be opened, null is returned.
	 */
	static BoundedFile open(String name, String game, boolean write, byte guard) {
		File dir = new File(DayCalendar.tagName == null ? "." : DayCalendar.tagName);
		File file = new File(dir, "preferences" + name + (game == null || game.isEmpty() ? "" : "_" + game) + ".dat");
		if (!write && !file.exists()) {
			return null;
		}
		try {
			// The directory is made first so a save can create the file even in a new folder.
			dir.mkdirs();
			return new BoundedFile(file, "rw", 10000L);
		} catch (IOException e) {
			return null;
		}
	}
}
