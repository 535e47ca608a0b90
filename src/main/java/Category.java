/**
 * Fixed set of Category constants, each keeping a code and a label, and toString returns that
 * label. The static block builds eight single groups with index 0 to 7, then GROUP_ALL, which is
 * handed an array of five of them that the constructor does not keep. Every constant is given an
 * empty label.
 */
public class Category {
	public static final Category GROUP_TWO;
	static final Category GROUP_SIX;
	final String label;
	static final Category GROUP_EIGHT;
	public final int code;
	static final Category GROUP_FOUR;
	static final Category GROUP_ONE;
	public static final Category GROUP_ALL;
	protected static int defaultLevel;
	static final Category GROUP_SEVEN;
	static final Category GROUP_FIVE;
	static final Category GROUP_ZERO;

	static {
		GROUP_TWO = new Category(2, 0, "", "");
		GROUP_FOUR = new Category(4, 1, "", "");
		GROUP_EIGHT = new Category(8, 2, "", "");
		GROUP_SIX = new Category(6, 3, "", "");
		GROUP_SEVEN = new Category(7, 4, "", "");
		GROUP_ZERO = new Category(0, 5, "", "");
		GROUP_FIVE = new Category(5, 6, "", "");
		GROUP_ONE = new Category(1, 7, "", "");
		GROUP_ALL = new Category(3, -1, "", "", true, new Category[] { Category.GROUP_TWO, Category.GROUP_FOUR, Category.GROUP_EIGHT, Category.GROUP_SEVEN, Category.GROUP_SIX });
	}

	@Override
	public String toString() {
		return this.label;
	}

	Category(int groupCode, int index, String name, String label, boolean flag, Category[] members) {
		// code stores groupCode multiplied by a constant, not the raw value; index, name, flag and
		// members are discarded.
		code = groupCode * -1914636741;
		this.label = label;
	}

	Category(int groupCode, int index, String name, String label) {
		code = groupCode * -1914636741;
		this.label = label;
	}
}
