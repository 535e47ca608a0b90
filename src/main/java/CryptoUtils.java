/*
 * Holds the login RSA public key, a lookup that prefers an override table entry over a
 * definition's own flags, and a Base64 encoder, all as static members. Construction always throws.
 * The modulus is filled in by the static initializer when the class is first used, so it is set
 * before any method here runs.
 */
import java.math.BigInteger;

public class CryptoUtils {
    /**
     * The login's RSA modulus; the start setting "modulus" (hex) replaces this default.
     */
    static BigInteger modulus;

    /**
     * Hex 10001 is 65537, the usual RSA public exponent, paired with modulus.
     */
    static final BigInteger publicExponent = new BigInteger("10001", 16);

    protected static int loginState;

    static Sprite2[] cachedSpans;

    static {
        modulus = new BigInteger("d0246e134e56d9085cefb2f0d24e87ace4de956c5f31525ea67bf88ef78199c5d66e06aa0e129ece7b5565db0c3bc38bbdc453dc93abf83f8c2dcd9e23d7c0ddba0a9de556746d076378c89c41fa091115559db705591317ece6cb1ee8ffe9f4f5b5204c6148d6a87bb2b9c9dacf7edee83dcf5953fb87e4078f40a1bd888977", 16);
    }

    /**
     * The key puts the component id in the high 32 bits and adds the int from childIndex. That int is
     * sign-extended, so a negative value borrows from the high half. Returns the override if
     * present, otherwise packedFlags.
     */
    static int lookupValue(LocDefinition2 def, int guard) {
        CacheEntry entry = (CacheEntry) client.overrideTable.get(((long) (def.id * 1176964233) << 32) + -5591703 * def.childIndex);
        if (null != entry) {
            if (guard >= -358510671) {
                throw new IllegalStateException();
            }
            return entry.value;
        }
        return def.flags * -1121486011;
    }

    /**
     * Always throws Error, so the class can only be used through its static members.
     */
    CryptoUtils() throws Throwable {
        throw new Error();
    }

    /**
     * Turns length bytes starting at offset into Base64, four characters for each three bytes,
     * padding a short final group with = or ==; a length of 0 yields an empty string.
     */
    static String encodeBase64(byte[] bytes, int offset, int length, byte guard) {
        StringBuilder builder = new StringBuilder();
        for (int index = offset; index < length + offset; index += 3) {
            if (guard == 1) {
                throw new IllegalStateException();
            }
            // Masking with 0xff makes the byte unsigned, so >>> 2 gives an index in 0..63 instead
            // of a negative one.
            int b0 = bytes[index] & 0xff;
            builder.append(Base64.base64Alphabet[b0 >>> 2]);
            // Worked case: length 4 runs the loop at index 0 (three bytes, four characters) and at
            // index 3 (one byte left, two characters plus ==), giving 8 characters.
            if (index < offset + length - 1) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }
                int b1 = bytes[1 + index] & 0xff;
                builder.append(Base64.base64Alphabet[(b0 & 3) << 4 | b1 >>> 4]);
                if (index < offset + length - 2) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }
                    int b2 = bytes[2 + index] & 0xff;
                    builder.append(Base64.base64Alphabet[(b1 & 0xf) << 2 | b2 >>> 6]).append(Base64.base64Alphabet[b2 & 0x3f]);
                } else {
                    // Exactly two bytes remained, so the low four bits of b1 make one last
                    // character and a single = pads the group.
                    builder.append(Base64.base64Alphabet[(b1 & 0xf) << 2]).append("=");
                }
            } else {
                builder.append(Base64.base64Alphabet[(b0 & 3) << 4]).append("==");
            }
        }
        return builder.toString();
    }
}
