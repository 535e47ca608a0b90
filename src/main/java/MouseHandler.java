/*
 * Receives AWT mouse and focus events and writes the pointer position, press position, press time
 * and held button into volatile static fields. Coordinates and button codes are stored as products
 * with fixed constants, so any reader has to undo the same factor. Most handlers are synchronized
 * on the listener. Each one acts only while the shared instance exists.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseHandler implements MouseListener, MouseMotionListener,
									 FocusListener {

	public static volatile int dragState;
	
	public static volatile int buttonDown;

	public static MouseHandler instance = new MouseHandler();
	
	static volatile int mouseY;
	
	static volatile int mouseX;
	
	static PacketBuffer buffer;
	
	public static int pressCount;
	
	static volatile int modifiers;
	
	static volatile int pressX;
	
	public static int clickCount;
	
	static volatile long pressTime;
	
	public static int dragCount;
	
	public static int releaseCount;
	
	public static int releaseX;
	
	public static long releaseTime;
	
	public static int clickWindow;
	
	static volatile int pressY;

	// Snapshot of the fields above, taken once per tick by ClientUtils.backupState.
	public static int currentButton;
	public static int lastMouseX;
	public static int lastMouseY;
	public static int clickType;
	public static int lastX;
	public static int lastY;
	public static long lastPressTime;

	static {
		dragState = 0;
		buttonDown = 0;
		// These are the same values that mouseExited writes, so a pointer outside the component
		// reads the same as one at startup.
		mouseX = -689813859;
		mouseY = 1850538391;
		clickCount = 0;
		pressCount = 0;
		clickWindow = 0;
		modifiers = 0;
		pressX = 0;
		pressY = 0;
		pressTime = 0L;
		dragCount = 0;
		releaseCount = 0;
		releaseX = 0;
		releaseTime = 0L;
	}

	MouseHandler() {
		;
	}

	@Override
	public final synchronized void mouseExited(MouseEvent event) {
		// Leaving resets only the drag state and the pointer; buttonDown and the press fields keep
		// their values.
		if(null != instance) {
			dragState = 0;
			mouseX = -689813859;
			mouseY = 1850538391;
		}

	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// Popup-trigger events are consumed here and in press and release as well, marking them
		// handled for any later listeners.
		if(event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public final synchronized void focusLost(FocusEvent event) {
		if(instance != null) {
		    // Clears the held button so it is not still reported as down after focus leaves.
		    buttonDown = 0;
		}
	}

	@Override
	public final synchronized void mouseDragged(MouseEvent event) {
	
	    if(instance != null) {
			// Dragging updates the pointer exactly as a plain move does.
			dragState = 0;
			mouseX = event.getX() * 689813859;
			mouseY = event.getY() * -1850538391;
		}

	}

	@Override
	public final void focusGained(FocusEvent event) {
		;
	}

	@Override
	public final synchronized void mouseReleased(MouseEvent event) {
		if(null != instance) {
			dragState = 0;
			// Only buttonDown is cleared; modifiers and the press position and time still describe
			// the last press.
			buttonDown = 0;
		}

		if(event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public final synchronized void mousePressed(MouseEvent event) {
		if(null != instance) {
			dragState = 0;
			pressX = event.getX() * -140343581;
			pressY = event.getY() * -184250135;
			// The press time comes from LocationDefinition's adjusted clock and is scaled like the
			// other stored fields.
			pressTime = LocationDefinition.currentTimeAdjusted((byte) -63) * -7213468014044862927L;
            
			// Middle button 4, right button 2, else 1. The middle button is tested first, so it
			// wins when both are down.
			if (javax.swing.SwingUtilities.isMiddleMouseButton(event)) {
				modifiers = 358791300;
				buttonDown = 1215259788;
			} else if (javax.swing.SwingUtilities.isRightMouseButton(event)) {
				modifiers = -1968087998;
				buttonDown = 607629894;
			} else {
				modifiers = -984043999;
				buttonDown = 303814947;
			}
		}

		if(event.isPopupTrigger()) {
			event.consume();
		}

	}

	@Override
	public final synchronized void mouseMoved(MouseEvent event) {
		if(instance != null) {
			dragState = 0;
			mouseX = event.getX() * 689813859;
			mouseY = event.getY() * -1850538391;
		}
	}

	@Override
	public final synchronized void mouseEntered(MouseEvent event) {
		if(instance != null) {
			dragState = 0;
			mouseX = event.getX() * 689813859;
			mouseY = event.getY() * -1850538391;
		}
	}

}
