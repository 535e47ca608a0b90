import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Mouse wheel listener; rotation sums the wheel notches turned since it was last cleared.
 */
public class WheelSupport implements MouseWheelListener {
	static WheelSupport wheel;
	int rotation = 0;

	void addTo(Component component, byte guard) {
		component.addMouseWheelListener(this);
	}

	void removeFrom(Component component, byte guard) {
		component.removeMouseWheelListener(this);
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		rotation += event.getWheelRotation();
	}
}
