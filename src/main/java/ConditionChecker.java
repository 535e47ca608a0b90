/**
 * Tests a definition's list of conditions and fails at the first unmet one, and looks up the
 * parent index of an entry in LocDefinitionLoader's shared connections table.
 */
public class ConditionChecker {

	/**
	 * conditionOperators holds per-condition operator codes and conditionTargets the targets.
	 * Code 2 needs value < target, 3 needs value > target, 4 needs them unequal, any other code
	 * needs equality. Null conditionOperators gives false; an empty array gives true.
	 */
	static final boolean conditionsMet(LocDefinition2 def, int id) {
		if (null == def.conditionOperators) {
			if (id == 751361142)
				throw new IllegalStateException();
			return false;
		}
		// Conditions are checked in array order and the first failure returns at once, so later
		// slots are never evaluated; conditionTargets must be at least as long as
		// conditionOperators. Example: operator 3 with value 4 and target 4 fails, because 4 <= 4.
		for (int i = 0; i < def.conditionOperators.length; i++) {
			int value = RegionOriginX.getValue(def, i, 1839385890);
			int target = def.conditionTargets[i];
			if (2 == def.conditionOperators[i]) {
				if (id == 751361142)
					throw new IllegalStateException();
				if (value >= target) {
					if (id == 751361142)
						throw new IllegalStateException();
					return false;
				}
			} else if (3 == def.conditionOperators[i]) {
				if (id == 751361142)
					throw new IllegalStateException();
				if (value <= target) {
					if (id == 751361142)
						throw new IllegalStateException();
					return false;
				}
			} else if (def.conditionOperators[i] == 4) {
				if (target == value) {
					if (id == 751361142)
						throw new IllegalStateException();
					return false;
				}
			} else if (value != target) {
				if (id == 751361142)
					throw new IllegalStateException();
				return false;
			}
		}
		return true;
	}

	ConditionChecker() {
		/* empty */
	}

	/**
	 * Returns -1 when no entry exists at index or when the entry's parent is the root sentinel;
	 * otherwise it returns the parent's id times a fixed constant. An id of 0 makes either -1 path
	 * throw instead.
	 */
	static int getParentIndex(int index, byte id) {
		Connection entry = (Connection) LocDefinitionLoader.connections.get(index);
		if (null == entry) {
			if (id == 0)
				throw new IllegalStateException();
			return -1;
		}
		if (LocDefinitionLoader.connectionRoot.sentinel == entry.parent) {
			if (id == 0)
				throw new IllegalStateException();
			return -1;
		}
		return ((Connection) entry.parent).id * -1538029289;
	}
}
