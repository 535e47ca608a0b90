/**
 * Abstract codec that encodes one byte into an array and decodes arrays.
 */
public abstract class ByteCodec {

    abstract byte[] encode(byte in);

    static boolean initialized = false;

    abstract void decode(byte[] in, byte out);

    public static RenderTarget sharedSink;

    ByteCodec() {}
}
