/** X origin of the component array kept in DrawState.fyTable, read times -1526767787. */
public class DrawOriginX {
	/**
	 * One static value, so only one array's origin is kept at once.
	 */
	static int originX;
}
