/**
 * Hands out byte arrays of 100, 5000 and 30000 bytes from three fixed-capacity stacks, falling
 * back to a fresh allocation when the matching stack is empty or the size is not one of those
 * three. The stack counts are stored scaled and read through fixed multipliers, so every read and
 * update of a count must use the same multiplier and step as the existing code. renderModel draws
 * a cached group only after GameUtils.loadFileGroup reports that the group is loaded.
 */
public class BufferPool {

    static int pool5000Count;

    static byte[][] pool30000;

    static byte[][] pool100;

    static byte[][] pool5000;

    static int pool30000Count;

    static int pool100Count = 0;

    static int[][] scratch;

    static boolean ready;

    static {
        pool5000Count = 0;
        pool30000Count = 0;
        // Stack capacities are fixed here at 1000, 250 and 50 slots for the three buffer sizes.
        pool100 = new byte[1000][];
        pool5000 = new byte[250][];
        pool30000 = new byte[50][];
    }

    /**
     * Draws nothing until the file group for index has loaded, so callers can simply retry on a
     * later frame.
     */
    static final void renderModel(int index, int offset, int guard, boolean useBlending, int model){
        if(!GameUtils.loadFileGroup(index, -1527725474)){
            if(model <= -1202566385)
                throw new IllegalStateException();
            return;
        }
        GroupRenderer.drawGroup(LocDefinition2.cacheGrid[index], -1, offset, guard, useBlending, 2105302469);
    }

    /**
     * Synchronized because the counts and slot arrays are shared across callers. A size other than
     * 100, 5000 or 30000, or an empty stack for that size, always ends in new byte[size].
     */
    static synchronized byte[] acquireBuffer(int size, int task){

        /* Check for 100 byte buffer: */
        if(size == 100 && BufferPool.pool100Count * -983030625 > 0){
            if(task != 941812487)
                throw new IllegalStateException();
            // The count is decremented before indexing, so this reads the top occupied slot. The
            // next line clears that slot so the pool no longer references a buffer now in use.
            byte[] output = pool100[-983030625 * ( pool100Count -= -1310984353 )];
            pool100[-983030625 * pool100Count] = null;
            return output;
        }

        /* Check for 5000 byte buffer: */
        if(5000 == size){
            if(task != 941812487)
                throw new IllegalStateException();
            if(812115485 * pool5000Count > 0){
                if(task != 941812487)
                    throw new IllegalStateException();
                byte[] output = pool5000[812115485 * ( pool5000Count -= 742657077 )];
                pool5000[812115485 * pool5000Count] = null;
                return output;
            }
        }

        /* Check for 30000 byte buffer: */
        if(size == 30000){
            if(task != 941812487)
                throw new IllegalStateException();
            if(253920493 * pool30000Count > 0){
                if(task != 941812487)
                    throw new IllegalStateException();
                byte[] output = pool30000[253920493 * ( pool30000Count -= -1122993947 )];
                pool30000[253920493 * pool30000Count] = null;
                return output;
            }
        }

        /* If no buffer was found, create a new one: */
        return new byte[size];
    }

    /**
     * Any attempt to construct an instance throws Error.
     */
    BufferPool() throws Throwable {
        throw new Error();
    }
}
