/** Y origin of the component array kept in DrawState.fyTable, read times 516722579. */
public class DrawOriginY {
	/**
	 * One static value, so only one array's origin is kept at once.
	 */
	static int originY;
}
