/**
 * An empty class: it declares no fields, methods or constructors.
 */
public class SharedEntry {}
