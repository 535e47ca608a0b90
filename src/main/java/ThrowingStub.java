/**
 * Cannot be instantiated: the only constructor unconditionally throws an Error.
 */
public class ThrowingStub {
	ThrowingStub() throws Throwable {
		throw new Error();
	}
}
