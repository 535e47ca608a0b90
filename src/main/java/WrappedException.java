/*
 * A runtime exception that keeps a cause and a message in its own fields. It also holds a routine
 * that paints black bars over the parts of the host container lying around the drawn area. The bar
 * sizes come from the client's margins and several size fields; when all four sizes are zero or
 * less, nothing is drawn. Any failure while painting is swallowed.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

public class WrappedException extends RuntimeException {

	Throwable cause;
	String message;

	/**
	 * The superclass is built with no arguments, so getMessage and getCause return null; the
	 * values are held only in these two fields.
	 */
	WrappedException(Throwable cause, String message) {
		this.message = message;
		this.cause = cause;
	}

	public static String suffix;
	
	static int counter;

	static Applet applet;

	static void drawLetterbox(int guard) {
		// Left and top are the margins. Right is ScreenFader.pixelHeight minus
		// FriendsList.friendFlag minus left, and bottom is Viewport.canvasHeight minus
		// EntityRenderer2.instanceCounter minus top, each field scaled first. For example, 800,
		// 765 and 10 give a right bar 25 wide.
		int left = 500640173 * client.marginLeft;
		int top = 2001480539 * client.marginTop;
		int right = 1434560713 * ScreenFader.pixelHeight - -704084491 * FriendsList.friendFlag - left;
		int bottom = -335976891 * Viewport.canvasHeight - 1387587653 * EntityRenderer2.instanceCounter - top;

		if (left <= 0) {
		    if(guard != 2085708210) {
		        throw new IllegalStateException();
		    }

			if (right <= 0 && top <= 0) {
				if(guard != 2085708210) {
					throw new IllegalStateException();
				}

				if (bottom <= 0) {
					return;
				}

				if(guard != 2085708210) {
					throw new IllegalStateException();
				}
			}
		}
            
		try {
			Container container = client.shell.getContainer(890575826);
			int x = 0;
			int y = 0;
			
			// When the container is the frame, drawing is shifted by the frame's insets so the
			// bars start inside its border.
			if(container == ClientCommands.frame) {
			    if(guard != 2085708210) {
			        throw new IllegalStateException();
			    }
                   
				Insets insets = ClientCommands.frame.getInsets();
				x = insets.left;
				y = insets.top;
			}

			Graphics gp = container.getGraphics();
			gp.setColor(Color.black);
			
			if (left > 0) {
			    if(guard != 2085708210) {
			        throw new IllegalStateException();
			    }
                   
				gp.fillRect(x, y, left, Viewport.canvasHeight * -335976891);
			}

			if (top > 0) {
			    if(guard != 2085708210) {
			        throw new IllegalStateException();
			    }
                   
				gp.fillRect(x, y, 1434560713 * ScreenFader.pixelHeight, top);
			}

			if (right > 0) {
			    if(guard != 2085708210) {
			        throw new IllegalStateException();
			    }
                   
				// The right and bottom bars are anchored at the far edge by subtracting their own
				// size from the full width or height.
				gp.fillRect(ScreenFader.pixelHeight * 1434560713 + x - right, y, right, Viewport.canvasHeight * -335976891);
			}

			if (bottom > 0) {
			    if(guard != 2085708210) {
			        throw new IllegalStateException();
			    }
                   
				gp.fillRect(x, -335976891 * Viewport.canvasHeight + y - bottom, ScreenFader.pixelHeight * 1434560713, bottom);
			}
		} catch (Exception e) {
			;
		}
	}
}
