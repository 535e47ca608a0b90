/**
 * Software 2D drawing onto one shared int pixel buffer held in static fields, with rows of width
 * pixels stored one after another. bind sets the buffer and its size and opens the clip to the
 * whole buffer. The clipped drawing calls treat clipMinX and clipMinY as inclusive and clipMaxX
 * and clipMaxY as exclusive. getClip and restoreClip let a caller save the clip, narrow it with
 * setClip or intersectClip, and put it back. Colors are packed 0xRRGGBB ints, and the blend
 * methods mix a source color into existing pixels with an opacity out of 256.
 */
public class Rasterizer extends BaseNode3 {
   public static int height;
   public static int width;
   public static int[] pixels;
   public static int clipMinY = 0;
   public static int clipMaxY = 0;
   protected static int clipMinX = 0;
   protected static int clipMaxX = 0;

   public static void bind(int[] target, int w, int h) {
      // Later calls index pixels as x + y * width, so target needs at least w * h entries.
      pixels = target;
      width = w;
      height = h;
      setClip(0, 0, w, h);
   }

   /**
    * Opens the clip to the whole bound buffer.
    */
   public static void resetClip() {
      clipMinX = 0;
      clipMinY = 0;
      clipMaxX = width;
      clipMaxY = height;
   }

   /**
    * Bounds are clamped to the buffer but not checked against each other; a min above its max
    * leaves an empty region in which the clipped calls write nothing.
    */
   public static void setClip(int minX, int minY, int maxX, int maxY) {
      if(minX < 0) {
         minX = 0;
      }

      if(minY < 0) {
         minY = 0;
      }

      if(maxX > width) {
         maxX = width;
      }

      if(maxY > height) {
         maxY = height;
      }

      clipMinX = minX;
      clipMinY = minY;
      clipMaxX = maxX;
      clipMaxY = maxY;
   }

   /**
    * Each bound only moves inward, never out, and the given values are not clamped to the buffer
    * size.
    */
   public static void intersectClip(int minX, int minY, int maxX, int maxY) {
      if(clipMinX < minX) {
         clipMinX = minX;
      }

      if(clipMinY < minY) {
         clipMinY = minY;
      }

      if(clipMaxX > maxX) {
         clipMaxX = maxX;
      }

      if(clipMaxY > maxY) {
         clipMaxY = maxY;
      }

   }

   /**
    * out needs four entries, in the same order restoreClip reads them back.
    */
   public static void getClip(int[] out) {
      out[0] = clipMinX;
      out[1] = clipMinY;
      out[2] = clipMaxX;
      out[3] = clipMaxY;
   }

   public static void restoreClip(int[] clip) {
      clipMinX = clip[0];
      clipMinY = clip[1];
      clipMaxX = clip[2];
      clipMaxY = clip[3];
   }

   public static void clear() {
      int index = 0;

      // unrolled: eight pixels per iteration, then the remainder
      int end;
      // The loop header writes one pixel and the body seven, so each pass clears eight; stopping
      // below width*height-7 keeps the last write in range. For 10 pixels the first loop clears
      // 0..7 and the second clears 8 and 9.
      for(end = width * height - 7; index < end; pixels[index++] = 0) {
         pixels[index++] = 0;
         pixels[index++] = 0;
         pixels[index++] = 0;
         pixels[index++] = 0;
         pixels[index++] = 0;
         pixels[index++] = 0;
         pixels[index++] = 0;
      }

      for(end += 7; index < end; pixels[index++] = 0) {
         ;
      }

   }

   static void blendVerticalLine(int x, int y, int count, int color, int opacity) {
      if(x >= clipMinX && x < clipMaxX) {
         // Rows above the clip are dropped by shortening count; a line lying wholly outside ends
         // with count zero or below and writes nothing.
         if(y < clipMinY) {
            count -= clipMinY - y;
            y = clipMinY;
         }

         if(y + count > clipMaxY) {
            count = clipMaxY - y;
         }

         // Each channel becomes (source*opacity + dest*(256-opacity)) >> 8; with opacity 128, red
         // 255 over 0 gives 127. Opacity 256 replaces the pixel and 0 leaves it unchanged.
         int inv = 256 - opacity;
         int sr = (color >> 16 & 255) * opacity;
         int sg = (color >> 8 & 255) * opacity;
         int sb = (color & 255) * opacity;

         int index = x + y * width;

         for (int i = 0; i < count; index += width) {
            int r = (sr + (pixels[index] >> 16 & 255) * inv >> 8) << 16;
            int g = (sg + (pixels[index] >> 8 & 255) * inv >> 8) << 8;
            int b = sb + (pixels[index] & 255) * inv >> 8;
            int rgb = r + g + b;
            pixels[index] = rgb;
            i++;
         }

      }
   }

   public static void drawHorizontalLine(int x, int y, int length, int color) {
      if(y >= clipMinY && y < clipMaxY) {
         if(x < clipMinX) {
            length -= clipMinX - x;
            x = clipMinX;
         }

         if(x + length > clipMaxX) {
            length = clipMaxX - x;
         }

         int start = x + y * width;

         for(int i = 0; i < length; ++i) {
            pixels[start + i] = color;
         }

      }
   }

   /**
    * Top and bottom rows take the full width while the side lines cover only the h-2 rows between
    * them, so no corner pixel is blended twice; rectangles under three rows get no side lines.
    */
   public static void drawBlendedRect(int x, int y, int w, int h, int color, int opacity) {
      blendHorizontalLine(x, y, w, color, opacity);
      blendHorizontalLine(x, y + h - 1, w, color, opacity);
      if(h >= 3) {
         blendVerticalLine(x, y + 1, h - 2, color, opacity);
         blendVerticalLine(x + w - 1, y + 1, h - 2, color, opacity);
      }

   }

   public static void fillGradientRect(int x, int y, int w, int h, int topColor, int bottomColor) {
      int blend = 0;
      // step is the 16.16 fraction of the move from topColor to bottomColor per row; an h of zero
      // throws ArithmeticException here.
      int step = 65536 / h;
      if(x < clipMinX) {
         w -= clipMinX - x;
         x = clipMinX;
      }

      if(y < clipMinY) {
         // Rows cut off at the top still advance blend, so the visible rows keep the colors they
         // would have in the unclipped rectangle.
         blend += (clipMinY - y) * step;
         h -= clipMinY - y;
         y = clipMinY;
      }

      if(x + w > clipMaxX) {
         w = clipMaxX - x;
      }

      if(y + h > clipMaxY) {
         h = clipMaxY - y;
      }

      int rowSkip = width - w;
      int index = x + y * width;

      for(int row = -h; row < 0; ++row) {
         // The two weights sum to about 256. Red and blue are scaled together under mask 0xff00ff
         // and green alone; the masks then keep the top byte of each product and the unsigned
         // shift moves them back. For h 4 the third row has blend 32768, weights 128 and 128, and
         // so the average of the two colors.
         int topWeight = 65536 - blend >> 8;
         int bottomWeight = blend >> 8;
         int rowColor = ((topColor & 16711935) * topWeight + (bottomColor & 16711935) * bottomWeight & -16711936) + ((topColor & '\uff00') * topWeight + (bottomColor & '\uff00') * bottomWeight & 16711680) >>> 8;

         for(int col = -w; col < 0; ++col) {
            pixels[index++] = rowColor;
         }

         index += rowSkip;
         blend += step;
      }

   }

   /**
    * Same blend as blendVerticalLine, stepping along a row instead of down a column.
    */
   static void blendHorizontalLine(int x, int y, int count, int color, int opacity) {
      if(y >= clipMinY && y < clipMaxY) {
         if(x < clipMinX) {
            count -= clipMinX - x;
            x = clipMinX;
         }

         if(x + count > clipMaxX) {
            count = clipMaxX - x;
         }

         int inv = 256 - opacity;
         int sr = (color >> 16 & 255) * opacity;
         int sg = (color >> 8 & 255) * opacity;
         int sb = (color & 255) * opacity;

         int index = x + y * width;

         for (int i = 0; i < count; i++) {
            int r = (sr + (pixels[index] >> 16 & 255) * inv >> 8) << 16;
            int g = (sg + (pixels[index] >> 8 & 255) * inv >> 8) << 8;
            int b = sb + (pixels[index] & 255) * inv >> 8;
            int rgb = r + g + b;
            pixels[index++] = rgb;
         }

      }
   }

   /**
    * No clipping is done: row i fills lengths[i] pixels from x + starts[i] on row y + i, so the
    * caller must keep every span inside the buffer. The row count comes from starts.length, so
    * lengths must be at least as long.
    */
   public static void fillSpans(int x, int y, int color, int[] starts, int[] lengths) {
      int rowStart = x + y * width;

      for(int row = 0; row < starts.length; row++) {
         int index = rowStart + starts[row];

         for(int col = -lengths[row]; col < 0; ++col) {
            pixels[index++] = color;
         }

         rowStart += width;
      }

   }

   public static void drawRect(int x, int y, int w, int h, int color) {
      drawHorizontalLine(x, y, w, color);
      drawHorizontalLine(x, y + h - 1, w, color);
      // The vertical edges cover the corners again, writing the same color over them.
      drawVerticalLine(x, y, h, color);
      drawVerticalLine(x + w - 1, y, h, color);
   }

   public static void drawLine(int x0, int y0, int x1, int y1, int color) {
      int dx = x1 - x0;
      int dy = y1 - y0;
      if(dy == 0) {
         if(dx >= 0) {
            drawHorizontalLine(x0, y0, dx + 1, color);
         } else {
            drawHorizontalLine(x0 + dx, y0, -dx + 1, color);
         }

      } else if(dx == 0) {
         if(dy >= 0) {
            drawVerticalLine(x0, y0, dy + 1, color);
         } else {
            drawVerticalLine(x0, y0 + dy, -dy + 1, color);
         }

      } else {
         // Swaps the endpoints when needed so the delta along the major axis is positive; the
         // other delta may still be negative, which gives a falling slope.
         if(dx + dy < 0) {
            x0 += dx;
            dx = -dx;
            y0 += dy;
            dy = -dy;
         }

         if(dx > dy) {
            // y0 becomes a 16.16 fixed-point y, dy the slope, dx the last x
            y0 = (y0 << 16) + 32768;
            // The slope is rounded to the nearest 1/65536, and the added 32768 starts at a pixel's
            // center so >> 16 rounds. From (0,0) to (4,2) the slope is 32768 and the plotted y
            // values are 0, 1, 1, 2, 2.
            dy = (int)Math.floor((double)(dy << 16) / (double)dx + 0.5D);
            dx = dx + x0;
            // Clipping on the major axis moves the minor coordinate ahead by the skipped steps;
            // the minor axis is instead checked for each pixel.
            if(x0 < clipMinX) {
               y0 += dy * (clipMinX - x0);
               x0 = clipMinX;
            }

            if(dx >= clipMaxX) {
               dx = clipMaxX - 1;
            }

            while(x0 <= dx) {
               int py = y0 >> 16;
               if(py >= clipMinY && py < clipMaxY) {
                  pixels[x0 + py * width] = color;
               }

               y0 += dy;
               ++x0;
            }

         } else {
            // x0 becomes a 16.16 fixed-point x, dx the slope, dy the last y
            x0 = (x0 << 16) + 32768;
            dx = (int)Math.floor((double)(dx << 16) / (double)dy + 0.5D);
            dy = dy + y0;
            if(y0 < clipMinY) {
               x0 += dx * (clipMinY - y0);
               y0 = clipMinY;
            }

            if(dy >= clipMaxY) {
               dy = clipMaxY - 1;
            }

            while(y0 <= dy) {
               int px = x0 >> 16;
               if(px >= clipMinX && px < clipMaxX) {
                  pixels[px + y0 * width] = color;
               }

               x0 += dx;
               ++y0;
            }

         }
      }
   }

   public static void drawVerticalLine(int x, int y, int length, int color) {
      if(x >= clipMinX && x < clipMaxX) {
         if(y < clipMinY) {
            length -= clipMinY - y;
            y = clipMinY;
         }

         if(y + length > clipMaxY) {
            length = clipMaxY - y;
         }

         int start = x + y * width;

         for(int i = 0; i < length; ++i) {
            pixels[start + i * width] = color;
         }

      }
   }

   protected Rasterizer() {
   }

   public static void fillRectAlpha(int x, int y, int width, int height, int rgb, int alpha) {
      if (x < clipMinX) {
         width -= clipMinX - x;
         x = clipMinX;
      }

      if (y < clipMinY) {
         height -= clipMinY - y;
         y = clipMinY;
      }

      if (x + width > clipMaxX) {
         width = clipMaxX - x;
      }

      if (y + height > clipMaxY) {
         height = clipMaxY - y;
      }

      int a = alpha;
      // The source is premultiplied once, red and blue together under 0xff00ff and green under
      // 0xff00; each pixel then adds its own channels scaled by 256 - alpha, so alpha 256 paints
      // rgb outright and 0 keeps the pixel.
      int r = (rgb & 16711935) * a >> 8 & 16711935;
      int g = (rgb & '\uff00') * a >> 8 & '\uff00';
      int delta = 256 - a;
      int rgba = r + g;
      // The width and height parameters hide the static fields, so the buffer width is read as
      // Rasterizer.width.
      int pixelSteps = Rasterizer.width - width;
      int pixelOffset = x + y * Rasterizer.width;

      for (int row = 0; row < height; row++) {
         for (int col = -width; col < 0; col++) {
            int prev = pixels[pixelOffset];
            r = ((prev & 16711935) * delta) >> 8 & 0xff00ff;
            g = ((prev & 65280) * delta) >> 8 & 0xff00;
            pixels[pixelOffset++] = rgba + r + g;
         }

         pixelOffset += pixelSteps;
      }

   }

   public static void fillRect(int x, int y, int width, int height, int rgb) {
      if (x < clipMinX) {
         width -= clipMinX - x;
         x = clipMinX;
      }

      if (y < clipMinY) {
         height -= clipMinY - y;
         y = clipMinY;
      }

      if (x + width > clipMaxX) {
         width = clipMaxX - x;
      }

      if (y + height > clipMaxY) {
         height = clipMaxY - y;
      }

      // pixelSteps skips from the end of one filled row to the start of the next; a rectangle
      // wholly outside the clip leaves a zero or negative size and writes no pixel.
      int pixelSteps = Rasterizer.width - width;
      int pixelOffset = x + y * Rasterizer.width;

      for (int row = -height; row < 0; row++) {
         for (int col = -width; col < 0; col++) {
            pixels[pixelOffset++] = rgb;
         }

         pixelOffset += pixelSteps;
      }

   }
}
