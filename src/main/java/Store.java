/**
 * Empty class with no members; it holds no state and defines no behaviour.
 */
public class Store {}
