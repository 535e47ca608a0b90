/**
 * Cannot be instantiated, since its sole constructor always throws an Error.
 */
public abstract class AbstractHelper {
	AbstractHelper() throws Throwable {
		throw new Error();
	}
}
