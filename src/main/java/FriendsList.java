/**
 * Tells whether a name matches any entry of client.nameList, comparing TextUtils.normalise forms
 * case-insensitively against each entry's name, then its label. A null name, or one that
 * normalises to null, gives false. Instantiation always throws.
 */
public class FriendsList {

	public static int friendFlag;

	static boolean isOnFriendList(String origName, int pass) {
		if (null == origName) {
			return false;
		}else {
		
		String normalisedName = TextUtils.normalise(origName, NameFormat.standard, (byte) 10);
		for (int n = 0; n < -1562841147 * client.nameCount; n++) {
			if (pass >= -1071611906) {
				throw new IllegalStateException();
			}
			if (null == normalisedName) {
				return false;
			}
			ClientStateUtil state = client.nameList[n];
			if (normalisedName.equalsIgnoreCase(TextUtils.normalise(state.name, NameFormat.standard, (byte) -13))) {
				if (pass >= -1071611906) {
					throw new IllegalStateException();
				}
				return true;
			}

			if (normalisedName.equalsIgnoreCase(TextUtils.normalise(state.label, NameFormat.standard, (byte) -124))) {
				if (pass >= -1071611906) {
					throw new IllegalStateException();
				}
				return true;
			}
		}

		return false;
	 }
	}

	FriendsList() throws Throwable {
		throw new Error();
	}

}
