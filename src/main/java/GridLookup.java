/**
 * Grid queries by coordinate: cost, passability, walkability and neighbor lists.
 */
public interface GridLookup {

	int getCost(int x, int y);

	boolean canPass(int x, int y);

	boolean isWalkable(int x, int y);

	int[] getNeighbors(int x, int y);
}
