import java.util.ArrayDeque;

/**
 * Finished disk reads (TitleSpriteLoader nodes) waiting for Opcode.drainQueue; guarded by lock.
 */
public class LoadQueue {

	public static final Object lock = new Object();

	public static final ArrayDeque<TitleSpriteLoader> pending = new ArrayDeque<TitleSpriteLoader>();
}
