/*
 * Holds data only, with no methods. The font metrics field is static and so shared; the other
 * fields belong to each placed object.
 */
import java.awt.FontMetrics;

/**
 * A game object placed on a scene tile: its renderable and its tag. Also holds the font
 * metrics of the loading-bar font.
 */
public class ScriptRunner {

	static FontMetrics fontMetrics;
	Renderable parent;
	// The object's tag, read * -5492195.
	int weight;
	// Fine position of the object's centre, its height, and the scene draw that last drew it.
	int centerX;
	int centerY;
	int height;
	int drawnCycle;
}
