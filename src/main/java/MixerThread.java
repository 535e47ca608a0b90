/**
 * Background loop for two mixer slots. Until stopRequested is set, it updates each non-null mixer,
 * sleeps 10 ms, then posts an action event for source. The running flag stays true while the loop
 * runs, which lets SoundMixer.close wait for it to finish. An exception is reported and ends the
 * loop.
 */
public class MixerThread implements Runnable {
    static byte[][] buffers;
    volatile SoundMixer[] mixers = new SoundMixer[2];
    volatile boolean running;
    RenderTarget source;
    volatile boolean stopRequested;
    static Sprite2 errorHandler;
    MixerThread() {
        this.stopRequested = false;
        this.running = false;
    }
    @Override
    public void run() {
        this.running = true;
        try {
            while (!this.stopRequested) {
                for (int index = 0; index < 2; index++) {
                    SoundMixer mixer = mixers[index];
                    if (mixer != null) {
                        mixer.updateMixer(-1851688534);
                    }
                }
                SceneState.sleepMillis(10L);
                ModelCache.postActionEvent(source, null, (byte) 90);
            }
        } catch (Exception e) {
            ErrorReporter.reportError(null, e, (byte) 12);
        } finally {
            this.running = false;
        }
    }
}
