/*
 * Base for drawable images whose pixel array can be bound to the Rasterizer; subclasses prepare
 * for a given size and component, then draw at a point, plainly or scaled.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class Sprite {

	public int width;
	public Image image;
	int offset;
	public int[] pixels;

	public abstract void drawSprite(Graphics graphics, int x, int y, int guard);

	abstract void prepare(int width, int height, Component component, byte guard);

	Sprite() {
	}

	public abstract void drawSpriteScaled(Graphics graphics, int x, int y, int width, int height, int guard);

	public static void sortEntries(String[] names, short[] ids, int guard) {
		// Sorts the whole names array, indices 0 to length - 1, passing ids along.
		ObjectTypeTable.sortByName(names, ids, 0, names.length - 1, 874877929);
	}

	public final void updatePixels(int guard) {
		// Binds pixels with the stored width and offset.
		Rasterizer.bind(pixels, width * 98668773, offset * -2024499125);
	}

	/**
	 * A nonzero ClanMember.playbackState stores the level in RenderTarget.volume; otherwise it is
	 * sent to the synth.
	 */
	public static void setVolumeLevel(int level, int guard) {
		if (ClanMember.playbackState * -857641171 != 0) {
			if (guard <= 1967927172) {
				throw new IllegalStateException();
			}
			RenderTarget.volume = level * -1386500467;
		} else {
			ClanMember.synth.setMasterVolume(level, -1216833605);
		}
	}
}
