/*
 * AWT calls mouseWheelMoved to add notches to rotation, and each game tick drains the sum with
 * takeRotation. Both methods lock the listener, so no notch is lost between the read and the
 * reset.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Mouse wheel listener; rotation sums the wheel notches turned since it was last cleared.
 */
public class WheelSupport implements MouseWheelListener {
	static WheelSupport wheel = new WheelSupport();
	int rotation = 0;

	void addTo(Component component, byte guard) {
		component.addMouseWheelListener(this);
	}

	void removeFrom(Component component, byte guard) {
		component.removeMouseWheelListener(this);
	}

	/** The notches turned since the last call. */
	synchronized int takeRotation(int guard) {
		int turned = rotation;
		rotation = 0;
		return turned;
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		// Negative when turned away from the user, positive when turned toward.
		rotation += event.getWheelRotation();
	}
}
