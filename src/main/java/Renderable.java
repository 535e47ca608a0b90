/**
 * Anything the scene can hold and draw: lit models, animated scenery, actors, projectiles. The
 * scene asks each for its model on every draw.
 */
public abstract class Renderable extends BaseNode3 {

	int height = 1000;

	protected abstract Model2 getModel(int guard);

	/**
	 * Sizes a component against its parent's width and height by its width and height modes
	 * (widthMode, heightMode; 0 in the plain layout): 0 the given size, 1 the parent's less the given
	 * size, 2 a part of the parent's where 16384 is the whole.
	 */
	static void resizeWidget(LocDefinition2 widget, int parentWidth, int parentHeight, boolean force, int guard) {
		// Mode 1 with size 20 in a 500 parent gives 480; mode 2 with 8192 gives 500 * 8192 >> 14 =
		// 250; any other mode keeps the given size.
		widget.layoutWidth = size(widget.widthMode * -1815068025, widget.baseWidth * 1720449131, parentWidth) * -1431749901;
		widget.layoutHeight = size(widget.heightMode * 64933677, widget.baseHeight * -1925916855, parentHeight) * -1244623635;
	}

	/**
	 * Widths and heights use the same rule, each against its own parent dimension.
	 */
	static int size(int mode, int value, int parent) {
		return mode == 1 ? parent - value : mode == 2 ? parent * value >> 14 : value;
	}
}
