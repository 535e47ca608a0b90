/**
 * The component array holding the clicked (dragged) component, kept while drawEntities skips it
 * so that Resampler.updateInterface can draw it on top at the end of the pass.
 */
public class DrawState {
	/**
	 * Null by default; being static, it holds at most one array at a time.
	 */
	static LocDefinition2[] fyTable;
}
