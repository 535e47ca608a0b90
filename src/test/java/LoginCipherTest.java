/*
 * Round-trips the three ciphers used to build a login packet. XTEA encrypts and decrypts a byte
 * range of a PacketBuffer. rsaEncrypt produces a block that the test decrypts itself, with a
 * private exponent it derives from seeded primes. ISAAC-keyed opcodes are written by one BitBuffer
 * and read back by others sharing its byte array. Each test builds its own buffers and keys, so no
 * state carries between them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The login packet's ciphers: RSA block, XTEA block, ISAAC opcodes. */
class LoginCipherTest {

	@Test
	void xteaRangeEncryptsWholeBlocksAndLeavesTheTail() {
		// A fixed key makes the expected ciphertext below reproducible.
		int[] key = {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f};
		PacketBuffer buffer = new PacketBuffer(12);
		buffer.writeBytes("xxABCDEFGHyy".getBytes(), 0, 12, 0);
		// The range 2..12 is ten bytes: one whole 8-byte block (bytes 2..10) is encrypted and the
		// 2-byte tail "yy" is left as plain text.
		buffer.xteaEncryptRange(key, 2, 12, 0);
		PacketBuffer expected = new PacketBuffer(12);
		expected.writeBytes("xx".getBytes(), 0, 2, 0);
		expected.writeInt(0x497df3d0, 0);
		expected.writeInt(0x72612cb5, 0);
		expected.writeBytes("yy".getBytes(), 0, 2, 0);
		assertArrayEquals(expected.data, buffer.data);
		// Encryption must not move the write position: pos, multiplied by the constant the code
		// pairs with it, still reads 12.
		assertEquals(12, buffer.pos * 334524255);

		// The same key over the same range restores every byte, the untouched tail included.
		buffer.xteaDecryptRange(key, 2, 12, -1723836566);
		assertArrayEquals("xxABCDEFGHyy".getBytes(), buffer.data);
	}

	@Test
	void rsaBlockCarriesItsLengthAndDecryptsWithThePrivateKey() {
		// A seeded Random gives the same primes, and so the same key pair, on every run.
		Random random = new Random(1);
		BigInteger p = BigInteger.probablePrime(512, random);
		BigInteger q = BigInteger.probablePrime(512, random);
		BigInteger modulus = p.multiply(q);
		BigInteger exponent = new BigInteger("10001", 16);
		// The private exponent is the inverse of 65537 modulo (p-1)(q-1), so modPow with it undoes
		// encryption with 0x10001.
		BigInteger secret = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
		PacketBuffer block = new PacketBuffer(200);
		block.writeByte(1, 0);
		block.writeInt(123456789, 0);
		block.writeCString("secret", 0);
		// The plain bytes are copied first because rsaEncrypt overwrites the buffer's contents.
		byte[] plain = Arrays.copyOf(block.data, block.pos * 334524255);

		block.rsaEncrypt(exponent, modulus, -985678569);
		// rsaEncrypt writes a 2-byte big-endian length and then the ciphertext, leaving pos right
		// after the last ciphertext byte.
		int length = (block.data[0] & 255) << 8 | block.data[1] & 255;
		assertEquals(2 + length, block.pos * 334524255);
		byte[] sent = Arrays.copyOfRange(block.data, 2, 2 + length);
		// The exact byte comparison works because the block starts with 1: toByteArray gives no
		// leading zero or sign byte to strip.
		assertArrayEquals(plain, new BigInteger(sent).modPow(secret, modulus).toByteArray());
	}

	@Test
	void outboundOpcodesReadBackOnlyWithTheSameKey() {
		int[] key = {11, 22, 33, 44};
		BitBuffer out = new BitBuffer(600);
		// Writer and reader are seeded with the same four ints, and the reader gets its own copy
		// of the array.
		out.setKeys(key, 0);
		for (int i = 0; i < 600; i++) {
			// i & 255 wraps, so the 600 writes cover every opcode 0..255 more than once.
			out.psize1(i & 255, (byte) 0);
		}
		BitBuffer in = new BitBuffer(600);
		in.data = out.data;
		in.setKeys(key.clone(), 0);
		for (int i = 0; i < 600; i++) {
			assertEquals(i & 255, in.readOpcode(0));
		}

		BitBuffer other = new BitBuffer(600);
		other.data = out.data;
		// Under a different key the first 16 reads must not come out as 0..15; comparing the
		// strings compares the arrays element by element.
		other.setKeys(new int[] {61, 72, 83, 94}, 0);
		int[] read = new int[16];
		for (int i = 0; i < 16; i++) {
			read[i] = other.readOpcode(0);
		}
		assertNotEquals(Arrays.toString(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}), Arrays.toString(read));
	}
}
