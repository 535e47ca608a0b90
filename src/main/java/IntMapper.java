/**
 * Maps an int index to an int value.
 */
public interface IntMapper {

    int map(int index);
}
