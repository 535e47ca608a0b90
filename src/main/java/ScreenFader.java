/*
 * Serves an int pixel array as an AWT Image by being its own ImageProducer, and also holds static
 * client helpers for changing game state and attaching input listeners. prepare allocates the
 * pixels and a 32-bit RGB colour model, creates the image from this producer, and pushes frames
 * while the component prepares it. Only one ImageConsumer is kept: addConsumer, also reached
 * through startProduction, replaces any earlier one, and the synchronized methods guard that
 * field. drawSprite pushes the whole array before drawing, while drawSpriteScaled pushes one
 * rectangle and draws clipped to it; pushes do nothing while no consumer is attached.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

public final class ScreenFader extends Sprite implements ImageProducer, ImageObserver {
   static int pixelWidth = 0;
   protected static int pixelHeight = 0;
   ImageConsumer consumer;
   ColorModel colorModel;

   @Override
   public synchronized boolean isConsumer(ImageConsumer consumer) {
      return this.consumer == consumer;
   }

   /**
    * Allocates one int more than width times height; the colour model takes red, green and blue
    * from masks 0xFF0000, 0xFF00 and 0xFF and ignores the top byte.
    */
   @Override
   final void prepare(int width, int height, Component component, byte check) {
      this.width = width * -2024297235;
      this.offset = 791703907 * height;
      this.pixels = new int[width * height + 1];
      this.colorModel = new DirectColorModel(32, 16711680, 65280, 255);
      this.image = component.createImage(this);
      this.flushPixels(1310478052);
      component.prepareImage(this.image, this);
      this.flushPixels(1310478052);
      component.prepareImage(this.image, this);
      this.flushPixels(1310478052);
      component.prepareImage(this.image, this);
      this.updatePixels(-646912190);
   }

   @Override
   public final void drawSprite(Graphics graphics, int x, int y, int check) {
      this.flushPixels(1310478052);
      graphics.drawImage(this.image, x, y, this);
   }

   /**
    * Draws the image at the origin without scaling, with the clip narrowed to the rectangle and
    * then restored, so only the pushed region changes on screen.
    */
   @Override
   public final void drawSpriteScaled(Graphics graphics, int x, int y, int width, int height, int check) {
      this.updateRegion(x, y, width, height, (byte)80);
      Shape clip = graphics.getClip();
      graphics.clipRect(x, y, width, height);
      graphics.drawImage(this.image, 0, 0, this);
      graphics.setClip(clip);
   }

   /**
    * Moves the client to newState; it does nothing if that state is already current, and a check
    * of 0 makes most branches throw or return early. Leaving state 0 drops a cached image, font
    * and metrics.
    */
   static void setGameState(int newState, byte check) {
      if (client.gameState * 936508589 == newState) {
         if (check == 0) {
            return;
         }
         return;
      }

      if (client.gameState * 936508589 == 0) {
         if (check == 0) {
            throw new IllegalStateException();
         }

         SoundMixer.cachedImage = null;
         ClientUtil.defaultFont = null;
         ScriptRunner.fontMetrics = null;
      }

      // Entering 20, 40 or 45 resets the login step, timer and retry count.
      if (newState != 20 && newState != 40) {
         if (check == 0) {
            throw new IllegalStateException();
         }

         if (45 == newState) {
            if (check == 0) {
               throw new IllegalStateException();
            }

            client.loginStep = 0;
            client.loginTimer = 0;
            client.retryCount = 0;
         }
      } else {
         client.loginStep = 0;
         client.loginTimer = 0;
         client.retryCount = 0;
      }

      // Every state other than 20 and 40 closes the config manager and drops it.
      if (20 != newState && newState != 40) {
         if (check == 0) {
            throw new IllegalStateException();
         }

         if (SettingsBlock.configManager != null) {
            if (check == 0) {
               return;
            }

            SettingsBlock.configManager.close((byte)4);
            SettingsBlock.configManager = null;
         }
      }

      // Leaving state 25 resets the region loading counters.
      if (936508589 * client.gameState == 25) {
         if (check == 0) {
            return;
         }

         client.regionStep = 0;
         client.regionTicks = 0;
         client.regionCountdown = -1182963131;
         client.regionProgress = 0;
         client.regionTotal = 163081389;
      }

      // States 5 and 10 open the title screen with flag true and mode 0. State 20 does the same,
      // but with mode 4 when coming from 11, and 11 opens it with flag false and mode 4. Any other
      // state, once title assets are loaded, releases them and clears LoadState.loaded.
      if (newState != 5) {
         if (check == 0) {
            throw new IllegalStateException();
         }

         if (newState != 10) {
            if (20 == newState) {
               int titleMode;
               if (11 == 936508589 * client.gameState) {
                  if (check == 0) {
                     throw new IllegalStateException();
                  }

                  titleMode = 4;
               } else {
                  titleMode = 0;
               }

               GameClock.openTitleScreen(RenderState.canvas, ClickArea.sharedBuffer, Indexes.mainIndex, true, titleMode, (short)875);
            } else if (11 == newState) {
               if (check == 0) {
                  return;
               }

               GameClock.openTitleScreen(RenderState.canvas, ClickArea.sharedBuffer, Indexes.mainIndex, false, 4, (short)10462);
            } else if (!LoadState.loaded) {
               if (check == 0) {
                  throw new IllegalStateException();
               }
            } else {
               TitleLeft.errorHandler = null;
               TitleRight.sprite = null;
               Constants2.iconSprites = null;
               MixerThread.errorHandler = null;
               ExperienceTable.optionSprites = null;
               IndexEntry.sharedPool = null;
               LevelComparator.cachedComparators = null;
               MixerChannel.titleBuffer = null;
               GameClock.titlePixels = null;
               GameClock.titleSprites = null;
               TitleCache.entries = null;
               Pacer.buckets = null;
               EntitySync.entityPool = null;
               Collision.activeWidget = null;
               TitleLogo.sharedPool = null;
               Palette.shades = null;
               FlameEffect.buffer = null;
               ScratchBuffer.scratch = null;
               LoadState.logo = null;
               LoadState.panel = null;
               SceneHelper.slotIndices = null;
               LocDefinitionLoader.cache = null;
               ClanMember.playbackState = 1020770469;
               ClanMember.archive = null;
               ClanMember.slot = -798691919;
               TitleSpriteLoader.loadedCount = -1176467347;
               RenderTarget.volume = 0;
               TitleSpriteLoader.loaded = false;
               PlaybackConfig.tag = 14203914;
               IsaacRandom.sendConnectionState(true, -1859042069);
               LoadState.loaded = false;
            }
         } else {
            if (check == 0) {
               throw new IllegalStateException();
            }

            GameClock.openTitleScreen(RenderState.canvas, ClickArea.sharedBuffer, Indexes.mainIndex, true, 0, (short)23661);
         }
      } else {
         GameClock.openTitleScreen(RenderState.canvas, ClickArea.sharedBuffer, Indexes.mainIndex, true, 0, (short)23661);
      }

      // The new state is stored only after every branch above has read the old one.
      client.gameState = newState * -1951611099;
   }

   @Override
   public void startProduction(ImageConsumer consumer) {
      this.addConsumer(consumer);
   }

   @Override
   public void requestTopDownLeftRightResend(ImageConsumer consumer) {
   }

   /**
    * A single shared MouseHandler receives mouse, motion and focus events.
    */
   public static void attachListeners(Component component, int check) {
      component.addMouseListener(MouseHandler.instance);
      component.addMouseMotionListener(MouseHandler.instance);
      component.addFocusListener(MouseHandler.instance);
   }

   /**
    * Returning true keeps the image asking this observer for further updates.
    */
   @Override
   public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height) {
      return true;
   }

   ScreenFader() {
   }

   /**
    * Sends the whole array with a scanline of one row length and reports SINGLEFRAMEDONE. Without
    * a consumer it returns, throwing only for an unexpected checksum.
    */
   synchronized void flushPixels(int checksum) {
      if (null == this.consumer) {
         if (checksum != 1310478052) {
            throw new IllegalStateException();
         }
         return;
      }
      this.consumer
         .setPixels(
            0,
            0,
            98668773 * this.width,
            -2024499125 * this.offset,
            this.colorModel,
            this.pixels,
            0,
            98668773 * this.width
         );
      this.consumer.imageComplete(2);
   }

   /**
    * Hint 14 combines TOPDOWNLEFTRIGHT, COMPLETESCANLINES and SINGLEPASS.
    */
   @Override
   public synchronized void addConsumer(ImageConsumer consumer) {
      this.consumer = consumer;
      consumer.setDimensions(98668773 * this.width, -2024499125 * this.offset);
      consumer.setProperties(null);
      consumer.setColorModel(this.colorModel);
      consumer.setHints(14);
   }

   /**
    * Any consumer other than the current one is ignored.
    */
   @Override
   public synchronized void removeConsumer(ImageConsumer consumer) {
      if (this.consumer == consumer) {
         this.consumer = null;
      }
   }

   /**
    * Sends only the rectangle, starting in pixels at x + y times the row length, so x 10, y 2 in a
    * 765-wide array starts at 1540; without a consumer it returns, throwing only when check is 1.
    */
   synchronized void updateRegion(int x, int y, int width, int height, byte check) {
      if (null == this.consumer) {
         if (check == 1) {
            throw new IllegalStateException();
         }
         return;
      }
      this.consumer
         .setPixels(
            x, y, width, height, this.colorModel, this.pixels, x + y * (98668773 * this.width), 98668773 * this.width
         );
      this.consumer.imageComplete(2);
   }
}
