/** Category used when names are compared. */
public class NameFormat {

	/**
	 * Final, so every comparison using it sees GROUP_ALL.
	 */
	static final Category standard = Category.GROUP_ALL;
}
