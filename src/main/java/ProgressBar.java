/*
 * Draws a centred 304-by-34 loading bar with a caption, and wraps throwables into WrappedException
 * with accumulated messages. Drawing goes to a reusable off-screen image and falls back to
 * painting directly on the canvas if that fails. If the canvas itself fails, a repaint is
 * requested.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class ProgressBar {

    public static Sprite gameClient;

    /**
     * The font and its metrics are created lazily on first use and then shared through static
     * fields.
     */
    protected static final void drawProgressBar(int percent, String taskName, Color color, boolean unpackReload, int task){

        try {
            Graphics gameGraphics = RenderState.canvas.getGraphics();

            if (ClientUtil.defaultFont == null) {
                if(task == -1485199564)
                    throw new IllegalStateException();
                // Font style 1 is bold.
                ClientUtil.defaultFont = new Font("Helvetica", 1, 13);
                ScriptRunner.fontMetrics = RenderState.canvas.getFontMetrics(ClientUtil.defaultFont);
            }

            if(unpackReload) {
                if(task == -1485199564)
                    throw new IllegalStateException();
                gameGraphics.setColor(Color.black);
                // Clears the whole canvas before drawing, using the scaled width and height
                // fields.
                gameGraphics.fillRect(0, 0, FriendsList.friendFlag * -704084491, EntityRenderer2.instanceCounter * 1387587653);
            }

            if(color == null) {
                if(task == -1485199564)
                    return;
                // Dark red is used when no colour is given.
                color = new Color(140, 17, 17);
            }

            try {
                if(SoundMixer.cachedImage == null) {
                    if (task == -1485199564)
                        throw new IllegalStateException();
                    SoundMixer.cachedImage = RenderState.canvas.createImage(304, 34);
                }
                Graphics cachedGraphics = SoundMixer.cachedImage.getGraphics();
                cachedGraphics.setColor(color);
                cachedGraphics.drawRect(0, 0, 303, 33);
                // Each percent fills 3 pixels. At 50 percent, pixels 2 to 151 are coloured and the
                // black fill covers the remaining 150, so both fills together always span 300
                // pixels.
                cachedGraphics.fillRect(2, 2, 3 * percent, 30);
                cachedGraphics.setColor(Color.black);
                cachedGraphics.drawRect(1, 1, 301, 31);
                cachedGraphics.fillRect(3 * percent + 2, 2, 300 - 3 * percent, 30);
                cachedGraphics.setFont(ClientUtil.defaultFont);
                cachedGraphics.setColor(Color.white);
                cachedGraphics.drawString(taskName, (304 - ScriptRunner.fontMetrics.stringWidth(taskName)) / 2, 22);
                // Centred by subtracting half the image width (152) and about half its height
                // (18).
                gameGraphics.drawImage(SoundMixer.cachedImage, -704084491 * FriendsList.friendFlag / 2 - 152, EntityRenderer2.instanceCounter * 1387587653 / 2 - 18, null);
            } catch (Exception e) {
                // Fallback drawing uses the same geometry directly on the canvas graphics.
                int centerX = -704084491 * FriendsList.friendFlag / 2 - 152;
                int centerY = EntityRenderer2.instanceCounter * 1387587653 / 2 - 18;
                gameGraphics.setColor(color);
                gameGraphics.drawRect(centerX, centerY, 303, 33);
                gameGraphics.fillRect(centerX + 2, centerY + 2, 3 * percent, 30);
                gameGraphics.setColor(Color.black);
                gameGraphics.drawRect(centerX + 1, 1 + centerY, 301, 31);
                gameGraphics.fillRect(3 * percent + (centerX + 2), centerY + 2, 300 - 3 * percent, 30);
                gameGraphics.setFont(ClientUtil.defaultFont);
                gameGraphics.setColor(Color.white);
                gameGraphics.drawString(taskName, centerX + (304 - ScriptRunner.fontMetrics.stringWidth(taskName)) / 2, centerY + 22);
            }
        } catch (Exception e) {
            // Any failure, including obtaining the graphics, only triggers a repaint.
            RenderState.canvas.repaint();
        }

    }

    ProgressBar() throws Throwable {
        throw new Error();
    }

    /**
     * An existing WrappedException is reused, with the new message appended after a space, so "a"
     * then "b" becomes "a b". Any other throwable is wrapped fresh.
     */
    public static WrappedException annotateError(Throwable throwable, String message){
        WrappedException annotatedError;
        if(throwable instanceof WrappedException){
            annotatedError = (WrappedException)throwable;
            annotatedError.message = annotatedError.message + ' ' + message;
        } else {
            annotatedError = new WrappedException(throwable, message);
        }
        return annotatedError;
    }
}
