/**
 * Holds one static slot for the map edge sprite, null until something assigns it.
 */
public class Overlay {
	/** The "mapedge" sprite, loaded at load stage 80. */
	static Sprite2 mapEdge;
}
