package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stands in for the game's login server (service 14 of StandInServer) and its password-recovery
 * page. It takes the login packet the way the client builds it: it decrypts the RSA block with its
 * own key pair, checks the build number and the 16 archive CRCs against the stand-in's data set,
 * decrypts the XTEA block, logs what it received and answers:
 * 2 success (header, then the first player list) for the account and password of its settings,
 * 3 for a wrong account or password, 56 when the account has an authenticator code and none was
 * sent, 57 for a wrong code, 21 (wait, then retry) while "wait" is above 0, 29 with the "message"
 * lines, 6 when the build or a CRC differs. After a success both ISAAC ciphers are seeded as the
 * client seeds its own (server inbound = session key, outbound = key + 50 per word) and the link
 * goes on to WorldService.
 *
 * Settings (name=value arguments of main, or system properties "login.name"): account (player),
 * password (secret), code (authenticator code, 6 digits; empty: none), wait (number of logins
 * answered with the wait code), message (lines joined by '|'; empty: none), x, y, plane (start
 * tile), staff, seed (of the RSA key pair), page (base address of the recovery page's answer).
 * The client needs the key's modulus: main prints the client's start setting "modulus=...".
 *
 * Started with the stand-in server: java -cp target/client-1.0.jar server.StandInServer [name=value ...]
 */
public final class LoginService {

	/** The build number the login packet must carry. */
	public static final int BUILD = 107;

	public static final Properties settings = new Properties();

	static {
		settings.setProperty("account", "player");
		settings.setProperty("password", "secret");
		settings.setProperty("code", "");
		settings.setProperty("wait", "0");
		settings.setProperty("message", "");
		settings.setProperty("x", "3200");
		settings.setProperty("y", "3200");
		settings.setProperty("plane", "0");
		settings.setProperty("staff", "0");
		settings.setProperty("seed", "43600");
		settings.setProperty("page", "http://127.0.0.1:43602/");
	}

	static final Charset TEXT = Charset.forName("windows-1252");

	static BigInteger modulus;

	static BigInteger privateExponent;

	/** Trusted-computer codes given out, by lower-case account name. */
	static final Map<String, Integer> trusted = new ConcurrentHashMap<>();

	final DataSet data;

	final Consumer<String> log;

	public LoginService(DataSet data, Consumer<String> log) {
		this.data = data;
		this.log = log;
	}

	/** Takes the name=value settings and prints the client's setting for this key pair. */
	static void configure(String[] args) {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				settings.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		System.out.println("[stand-in] client setting: modulus=" + modulus().toString(16));
	}

	static String setting(String name) {
		return System.getProperty("login." + name, settings.getProperty(name));
	}

	/** The stand-in's 1024-bit RSA modulus (public exponent 65537), made from the setting "seed". */
	public static synchronized BigInteger modulus() {
		if (modulus == null) {
			Random random = new Random(Long.parseLong(setting("seed")));
			BigInteger e = BigInteger.valueOf(65537);
			for (;;) {
				BigInteger p = BigInteger.probablePrime(512, random);
				BigInteger q = BigInteger.probablePrime(512, random);
				BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
				BigInteger n = p.multiply(q);
				if (n.bitLength() == 1024 && e.gcd(phi).equals(BigInteger.ONE)) {
					modulus = n;
					privateExponent = e.modInverse(phi);
					return modulus;
				}
			}
		}
		return modulus;
	}

	static byte[] decryptRsa(byte[] block) {
		modulus();
		return new BigInteger(block).modPow(privateExponent, modulus).toByteArray();
	}

	/** One login connection, after its service byte 14. */
	public void serve(DataInputStream in, DataOutputStream out) throws IOException {
		out.write(0);
		out.flush();
		int type = in.readUnsignedByte();
		byte[] body = new byte[in.readUnsignedShort()];
		in.readFully(body);
		ByteBuffer packet = ByteBuffer.wrap(body);
		int build = packet.getInt();
		byte[] rsa = new byte[packet.getShort() & 0xffff];
		packet.get(rsa);
		ByteBuffer secure = ByteBuffer.wrap(decryptRsa(rsa));
		if (secure.get() != 1) {
			log.accept("login: the RSA block does not decrypt (is the client's modulus setting this stand-in's?)");
			reply(out, 22);
			return;
		}
		int mode = secure.get() & 255;
		int[] key = {secure.getInt(), secure.getInt(), secure.getInt(), secure.getInt()};
		int trustedCode = secure.getInt(secure.position());
		int code = (secure.getInt(secure.position()) >>> 8);
		secure.position(secure.position() + 8);
		String password = string(secure);

		byte[] rest = new byte[packet.remaining()];
		packet.get(rest);
		xtea(rest, key, false);
		ByteBuffer fields = ByteBuffer.wrap(rest);
		String username = string(fields);
		int flags = fields.get() & 255;
		int width = fields.getShort() & 0xffff;
		int height = fields.getShort() & 0xffff;
		byte[] identity = new byte[24];
		fields.get(identity);
		String token = string(fields);
		int affiliate = fields.getInt();
		int route = rest[rest.length - 65] & 255;
		StringBuilder crcs = new StringBuilder();
		for (int archive = 0; archive < 16; archive++) {
			int sent = fields.getInt(rest.length - 64 + archive * 4);
			byte[] table = data.get(255, archive);
			int own = table == null ? 0 : DataSet.crc(table, table.length);
			if (sent != own) {
				crcs.append(' ').append(archive);
			}
		}
		log.accept("login: " + (type == 18 ? "reconnect" : "new") + " login, build " + build + ", mode " + mode + ", user '" + username + "', password "
				+ (password.equals(setting("password")) ? "right" : "wrong") + ", flags " + flags + ", window " + width + "x" + height + ", identity "
				+ (identity[0] == -1 && identity[23] == -1 ? "none" : WorldService.hex(identity)) + ", token '" + token + "', affiliate " + affiliate + ", route " + route
				+ ", system info " + (rest.length - 65 - fields.position()) + " bytes, CRCs " + (crcs.length() == 0 ? "all match" : "differ for archives" + crcs));

		String account = username.trim().toLowerCase();
		String authenticator = setting("code");
		int waits = Integer.parseInt(setting("wait"));
		boolean remember = false;
		if (build != BUILD || crcs.length() != 0) {
			reply(out, 6);
			return;
		}
		if (!account.equals(setting("account").toLowerCase()) || !password.equals(setting("password"))) {
			reply(out, 3);
			return;
		}
		if (!authenticator.isEmpty()) {
			if (mode == 0 && trusted.containsKey(account) && trusted.get(account) == trustedCode) {
				log.accept("login: trusted computer code accepted");
			} else if (mode == 1 || mode == 3) {
				if (code != Integer.parseInt(authenticator)) {
					log.accept("login: authenticator code " + code + " is wrong");
					reply(out, 57);
					return;
				}
				log.accept("login: authenticator code accepted" + (mode == 1 ? ", remember this computer" : ""));
				remember = mode == 1;
			} else {
				reply(out, 56);
				return;
			}
		}
		if (waits > 0) {
			settings.setProperty("wait", Integer.toString(waits - 1));
			log.accept("login: answer 21, wait");
			out.write(21);
			out.write(2);
			out.flush();
			return;
		}
		if (!setting("message").isEmpty()) {
			String[] lines = (setting("message") + "||").split("\\|", -1);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (int line = 0; line < 3; line++) {
				text.write(lines[line].getBytes(TEXT));
				text.write(0);
			}
			log.accept("login: answer 29, message '" + setting("message") + "'");
			out.write(29);
			out.writeShort(text.size());
			text.writeTo(out);
			out.flush();
			return;
		}

		byte[] players = playerList(type != 18);
		if (type == 18) {
			log.accept("login: answer 15, reconnected");
			out.write(15);
			out.writeShort(players.length);
			out.write(players);
		} else {
			int given = new Random().nextInt();
			if (remember) {
				trusted.put(account, given);
			}
			log.accept("login: answer 2, logged in as player 1" + (remember ? ", trusted code given" : ""));
			out.write(2);
			out.write(remember ? 1 : 0);
			out.writeInt(remember ? given : 0);
			out.write(Integer.parseInt(setting("staff")));
			out.write(1);
			out.writeShort(1);
			out.write(0);
			// The first packet's opcode (162, the map region) travels plain.
			out.write(162);
			out.writeShort(players.length);
			out.write(players);
		}
		out.flush();
		Isaac inbound = new Isaac(key);
		for (int word = 0; word < 4; word++) {
			key[word] += 50;
		}
		Isaac outbound = new Isaac(key);
		WorldService world = new WorldService(Integer.parseInt(setting("x")), Integer.parseInt(setting("y")), log);
		world.identityMissing = identity[0] == -1 && identity[23] == -1;
		world.serve(in, out, inbound, outbound);
	}

	void reply(DataOutputStream out, int code) throws IOException {
		log.accept("login: answer " + code);
		out.write(code);
		out.flush();
	}

	/**
	 * The first packet: the player list in bits, the local player's tile (plane << 28 | x << 14 | y,
	 * 30 bits), then 18 bits (plane, region x, region y) for every other index from 1 to 2047, all
	 * zero; with map, the map region: [u16 zone x][u16 zone y] (tile / 8) and 4 zero key words for
	 * each region within 6 zones of it.
	 */
	static byte[] playerList(boolean map) {
		int x = Integer.parseInt(setting("x"));
		int y = Integer.parseInt(setting("y"));
		int bits = 30 + 2046 * 18;
		ByteBuffer list = ByteBuffer.allocate((bits + 7) / 8 + 4 + 1600);
		int tile = Integer.parseInt(setting("plane")) << 28 | x << 14 | y;
		for (int bit = 0; bit < 30; bit++) {
			if ((tile >>> (29 - bit) & 1) != 0) {
				list.array()[bit >> 3] |= 128 >> (bit & 7);
			}
		}
		list.position((bits + 7) / 8);
		if (map) {
			int zoneX = x >> 3;
			int zoneY = y >> 3;
			list.putShort((short) zoneX).putShort((short) zoneY);
			int regions = ((zoneX + 6) / 8 - (zoneX - 6) / 8 + 1) * ((zoneY + 6) / 8 - (zoneY - 6) / 8 + 1);
			list.position(list.position() + regions * 16);
		}
		return java.util.Arrays.copyOf(list.array(), list.position());
	}

	static String string(ByteBuffer buffer) {
		int start = buffer.position();
		while (buffer.get() != 0) {
		}
		return new String(buffer.array(), start, buffer.position() - start - 1, TEXT);
	}

	/** XTEA (32 rounds) over the whole 8-byte blocks of data, big-endian words; the tail stays plain. */
	static void xtea(byte[] data, int[] key, boolean encrypt) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		for (int at = 0; at + 8 <= data.length; at += 8) {
			int v0 = buffer.getInt(at);
			int v1 = buffer.getInt(at + 4);
			if (encrypt) {
				for (int round = 0, sum = 0; round < 32; round++) {
					v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
					sum += 0x9E3779B9;
					v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
				}
			} else {
				for (int round = 0, sum = 0x9E3779B9 * 32; round < 32; round++) {
					v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
					sum -= 0x9E3779B9;
					v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
				}
			}
			buffer.putInt(at, v0);
			buffer.putInt(at + 4, v1);
		}
	}

	/**
	 * The forgotten-password page (POST data2=urlencoded base64 of [2][u8 n][RSA block A][u8 n][RSA
	 * block B][u16 n][XTEA name]). Block A carries two key words and the name hash, which make the
	 * XTEA key {k0, k1, hash high, hash low}. A known account gets the page address, XTEA-encrypted
	 * with that key and zero-padded; any other name gets WRONG.
	 */
	public byte[] recover(String query, byte[] body) throws IOException {
		String form = new String(body, StandardCharsets.ISO_8859_1);
		String encoded = "";
		for (String pair : form.split("&")) {
			if (pair.startsWith("data2=")) {
				encoded = URLDecoder.decode(pair.substring(6), "ISO-8859-1");
			}
		}
		ByteBuffer request = ByteBuffer.wrap(Base64.getDecoder().decode(encoded));
		request.get();
		byte[] first = new byte[request.get() & 255];
		request.get(first);
		int second = request.get() & 255;
		request.position(request.position() + second);
		byte[] name = new byte[request.getShort() & 0xffff];
		request.get(name);
		ByteBuffer block = ByteBuffer.wrap(first);
		byte[] rsa = new byte[block.getShort() & 0xffff];
		block.get(rsa);
		ByteBuffer keys = ByteBuffer.wrap(decryptRsa(rsa));
		keys.position(17);
		int[] key = new int[4];
		key[0] = keys.getInt();
		key[1] = keys.getInt();
		long hash = keys.getLong();
		key[2] = (int) (hash >> 32);
		key[3] = (int) hash;
		xtea(name, key, false);
		String account = string(ByteBuffer.wrap(name));
		if (!account.trim().equalsIgnoreCase(setting("account"))) {
			log.accept("recovery: no account '" + account + "', answer WRONG");
			return "WRONG".getBytes(StandardCharsets.ISO_8859_1);
		}
		String page = setting("page") + "passwordchoice.ws";
		log.accept("recovery: account '" + account + "', answer the page " + page);
		byte[] text = page.getBytes(StandardCharsets.ISO_8859_1);
		byte[] reply = new byte[(text.length + 7) / 8 * 8];
		System.arraycopy(text, 0, reply, 0, text.length);
		xtea(reply, key, true);
		return reply;
	}

	/** The ISAAC word generator, read from the last word of each batch down, as the client reads it. */
	static final class Isaac {

		final int[] memory = new int[256];

		final int[] results = new int[256];

		int a;

		int b;

		int c;

		int index;

		Isaac(int[] key) {
			System.arraycopy(key, 0, results, 0, key.length);
			int[] s = new int[8];
			java.util.Arrays.fill(s, 0x9E3779B9);
			for (int round = 0; round < 4; round++) {
				mix(s);
			}
			for (int pass = 0; pass < 2; pass++) {
				int[] source = pass == 0 ? results : memory;
				for (int i = 0; i < 256; i += 8) {
					for (int j = 0; j < 8; j++) {
						s[j] += source[i + j];
					}
					mix(s);
					System.arraycopy(s, 0, memory, i, 8);
				}
			}
			generate();
			index = 256;
		}

		static void mix(int[] s) {
			s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
			s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
			s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
			s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
			s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
			s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
			s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
			s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
		}

		void generate() {
			b += ++c;
			for (int i = 0; i < 256; i++) {
				int x = memory[i];
				switch (i & 3) {
					case 0: a ^= a << 13; break;
					case 1: a ^= a >>> 6; break;
					case 2: a ^= a << 2; break;
					default: a ^= a >>> 16; break;
				}
				a += memory[i + 128 & 255];
				int y = memory[i] = memory[x >>> 2 & 255] + a + b;
				results[i] = b = memory[y >>> 10 & 255] + x;
			}
		}

		int next() {
			if (--index < 0) {
				generate();
				index = 255;
			}
			return results[index];
		}
	}
}
