/**
 * The component last clicked through a menu entry, redrawn when the action is taken.
 */
public class ScriptCacheHolder {

	/**
	 * Starts null; being static, it holds one component for the whole client.
	 */
	static LocDefinition2 scriptCache;
}
