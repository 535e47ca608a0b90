/** Longest name a category accepts. */
public class NameLimits {

	static int maxLength(Category category, byte guard) {
		// The same 12 whatever the category, matching NameHasher's length limit.
		return 12;
	}
}
