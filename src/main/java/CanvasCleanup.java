import java.awt.Component;

/**
 * Unhooks KeyHandler.instance from a component as both its key listener and its focus listener.
 */
public class CanvasCleanup {
	/** Removes the keyboard listeners from the canvas. */
	static void detach(Component component, int guard) {
		component.removeKeyListener(KeyHandler.instance);
		component.removeFocusListener(KeyHandler.instance);
	}
}
