/**
 * A mode kept in client.currentMode and client.previousMode; both start as initial after a login.
 */
public class StateKind {
	/**
	 * StateKind has no fields, so its instances can differ only by identity.
	 */
	static final StateKind initial = new StateKind();

	StateKind() {
	}
}
