/**
 * Cannot be instantiated, since its single constructor always throws Error.
 */
public class ThrowingUtil {
	ThrowingUtil() throws Throwable {
		throw new Error();
	}
}
