/**
 * Cache node that records an asset name, a priority narrowed to short, and its creation time in
 * whole seconds, stored scaled. It also carries a helper that rounds an int up to a power of two.
 */
public class NamedCacheEntry extends BaseNode2 {

   String assetName;
   int timestamp;
   short priority;
   static int loadCount;
   static ByteArray spriteCache;

    NamedCacheEntry(String assetName, int priority) {
        this.timestamp = (int) (LocationDefinition.currentTimeAdjusted((byte) -1) / 1000L) * 1731070475;
        this.assetName = assetName;
        this.priority = (short) priority;
    }

    /**
     * Spreads the top set bit of input - 1 rightward, then adds 1: 5 gives 8, 8 stays 8, and 0
     * gives 0.
     */
    public static int roundUpPow2(int input, int guard) {
        --input;
        input |= input >>> 1;
        input |= input >>> 2;
        input |= input >>> 4;
        input |= input >>> 8;
        input |= input >>> 16;
        return 1 + input;
    }
}
