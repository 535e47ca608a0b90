/*
 * Backs a Java2D BufferedImage with the sprite's own int pixel array, so writes into pixels show
 * up when the image is drawn. prepare must run before either draw method, since it builds the
 * array, the image and the component used as image observer.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class ImageBuffer extends Sprite {
   Component host;

   @Override
   public final void drawSprite(Graphics graphics, int x, int y, int check) {
      graphics.drawImage(this.image, x, y, this.host);
   }

   ImageBuffer() {
   }

   @Override
   public final void drawSpriteScaled(Graphics graphics, int x, int y, int w, int h, int check) {
      // Draws the image at the origin but only inside the given rectangle, then restores the
      // caller's clip so later drawing is not limited by it.
      Shape previousClip = graphics.getClip();
      graphics.clipRect(x, y, w, h);
      graphics.drawImage(this.image, 0, 0, this.host);
      graphics.setClip(previousClip);
   }

   @Override
   final void prepare(int w, int h, Component component, byte check) {
      this.width = w * -2024297235;
      this.offset = 791703907 * h;
      this.pixels = new int[w * h + 1];
      DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
      // Pixels are packed 0xRRGGBB with no alpha mask, so the top byte of each int is ignored.
      ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
      WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(98668773 * this.width, -2024499125 * this.offset), buffer, null);
      this.image = new BufferedImage(model, raster, false, new Hashtable());
      this.host = component;
      this.updatePixels(-1735639114);
   }
}
