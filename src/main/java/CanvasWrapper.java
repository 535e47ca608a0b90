/*
 * A canvas that forwards paint and update calls to a wrapped component. It also provides a
 * per-tick pass over the client's pending graphics entries: entries on the current plane are
 * advanced and placed into the scene, and finished or off-plane entries are unlinked.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

public final class CanvasWrapper extends Canvas {

	Component component;
	
	static int[] rasterBuffer;

	CanvasWrapper(Component component) {
		this.component = component;
	}

	@Override
	public final void paint(Graphics graphics) {
		component.paint(graphics);
	}
    
	@Override
	public final void update(Graphics graphics) {
		component.update(graphics);
	}
    
	static final void processPendingEntries(int guard) {
	
	    // Each entry falls to the unlink at the bottom when its plane differs, or when it is on
	    // this plane but already finished. An entry whose start cycle has not yet come stays
	    // linked and untouched. A guard other than -764972531 throws or returns.
	    for (PendingEntry entry = (PendingEntry) client.graphicsObjects.first(); entry != null; entry = (PendingEntry) client.graphicsObjects.next()) {
            if(guard != -764972531) {
                throw new IllegalStateException();
            }
            
			if (MapRegionLoader.plane * 1014567787 == entry.plane * -187167669) {
				if (!entry.finished) {
					if (client.cycle * 172510427 >= -1366165455 * entry.startCycle) {
						if(guard != -764972531) {
							return;
						}

						// The entry may finish during this update, in which case it is removed at
						// once instead of being added to the tile cache.
						entry.update(client.elapsedTicks * 826582051, 1755580843);
						if (entry.finished) {
						    if(guard != -764972531) {
						        return;
						    }
							entry.unlink();
							continue;
						}

						SceneHelper2.tileCache.addEntity(entry.plane * -187167669, 974426311 * entry.localX, 451042115 * entry.localY, entry.height * 959896903, 60, entry, 0, -1, false);
					}
					continue;
				}

				if(guard != -764972531) {
				    throw new IllegalStateException();
				}
			}
            
			entry.unlink();
		}
	}

}
