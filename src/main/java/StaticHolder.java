/**
 * Holds nothing. The constructor always throws.
 */
public class StaticHolder {

	StaticHolder() throws Throwable {
		throw new Error();
	}

}
