/**
 * Anything the scene can hold and draw: lit models, animated scenery, actors, projectiles. The
 * scene asks each for its model on every draw.
 */
public abstract class Renderable extends BaseNode3 {

	int height = 1000;

	protected abstract Model2 getModel(int guard);

	/**
	 * Sizes a component against its parent's width and height.
	 */
	static void resizeWidget(LocDefinition2 widget, int parentWidth, int parentHeight, boolean force, int guard) {
		// TODO(issue 7): apply the component's width/height modes (absolute, minus, proportional) against the parent size.
	}
}
