public class Placeholder {

	/**
	 * The constructor always throws.
	 */
	Placeholder() throws Throwable {
		throw new Error();
	}

}
