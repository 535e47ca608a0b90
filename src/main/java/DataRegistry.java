/**
 * Holds one shared static int for the camera pitch and has no methods.
 */
public class DataRegistry {
	/** Camera pitch, stored multiplied by 692254891. */
	static int cameraPitch;
}
