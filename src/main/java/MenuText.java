/** NPC menu wording. */
public class MenuText {

	/**
	 * Static and not final, so the wording can be replaced at run time.
	 */
	static String attackAction = "Attack";
	static String levelLabel = "level-";
}
