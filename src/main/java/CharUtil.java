/**
 * Reports whether c is an ASCII digit or letter by testing the ranges '0'–'9', 'A'–'Z' and 'a'–'z'
 * in turn; chars between or beyond those ranges give false.
 */
public class CharUtil {
	CharUtil() throws Throwable {
		throw new Error();
	}

	public static boolean isAlphanumeric(char c, int check) {
		if(c >= 48) {
			if(c <= 57) {
				return true;
			}

			if(check != 579259685) {
				throw new IllegalStateException();
			}
		}

		if(c >= 65) {
			if(check != 579259685) {
				throw new IllegalStateException();
			}

			if(c <= 90) {
				return true;
			}
		}

		if(c >= 97) {
			if(check != 579259685) {
				throw new IllegalStateException();
			}

			if(c <= 122) {
				if(check != 579259685) {
					throw new IllegalStateException();
				}

				return true;
			}
		}

		return false;
	}
}
