/**
 * Declares an annotation type with no elements.
 */
public @interface Marker {

}
