/*
 * Gathers facts about the machine and JVM into fields, serialises them, and separately sends an
 * encrypted login request over HTTP. When collect is true the constructor reads the OS family from
 * Base64.status and the rest from system properties and Runtime; every path then turns null
 * strings into empty ones and calls trimStrings, so writeTo and computeSize never meet null.
 * writeTo's field order and computeSize's constant describe the same layout and must change
 * together. Numeric fields are stored multiplied by one constant and multiplied by another
 * wherever they are read.
 */
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Random;

public class SystemInfo extends Node2 {
	int processorCount;
	String javaVendor;
	int osType;
	boolean is64Bit;
	int tempField;
	int windowsVersion;
	int vendorType;
	int flagsA;
	int checksum;
	int buildMinor;
	int slotA;
	int buildPatch;
	int flagsB;
	String userName;
	int javaMajor;
	boolean isVerified;
	String passwordHint;
	int slotB;
	int maxMemoryMb;
	int slotC;
	String tokenA;
	String tokenB;
	int[] codes = new int[3];
	String tokenC;

	/**
	 * Keeps the leading chars of userName and javaVendor up to 40 and of tokenA and passwordHint
	 * up to 10, e.g. a 45-char userName keeps its first 40; tokenB and tokenC are not capped.
	 */
	void trimStrings(int check) {
		if(this.userName.length() > 40) {
			if(check <= 253943703) {
				throw new IllegalStateException();
			}

			this.userName = this.userName.substring(0, 40);
		}

		if(this.javaVendor.length() > 40) {
			if(check <= 253943703) {
				throw new IllegalStateException();
			}

			this.javaVendor = this.javaVendor.substring(0, 40);
		}

		if(this.tokenA.length() > 10) {
			if(check <= 253943703) {
				throw new IllegalStateException();
			}

			this.tokenA = this.tokenA.substring(0, 10);
		}

		if(this.passwordHint.length() > 10) {
			if(check <= 253943703) {
				return;
			}

			this.passwordHint = this.passwordHint.substring(0, 10);
		}

	}

	/**
	 * Writes a leading 6, then the numbers, the two booleans as 1 or 0, the strings, the three
	 * codes and checksum last; computeSize's 38 counts exactly these fixed-width writes.
	 */
	public void writeTo(PacketBuffer buffer, int check) {
		buffer.writeByte(6, -1476452752);
		buffer.writeByte(590745945 * this.osType, 1618580877);
		int is64BitFlag;
		if(this.is64Bit) {
			if(check != 1560429632) {
				throw new IllegalStateException();
			}

			is64BitFlag = 1;
		} else {
			is64BitFlag = 0;
		}

		buffer.writeByte(is64BitFlag, 2076379771);
		buffer.writeByte(667276791 * this.windowsVersion, 1211617223);
		buffer.writeByte(1504441485 * this.vendorType, 1491147049);
		buffer.writeByte(2145328361 * this.javaMajor, -1204685627);
		buffer.writeByte(-560538373 * this.buildPatch, -147426365);
		buffer.writeByte(-1820928929 * this.buildMinor, -1494164037);
		int verifiedFlag;
		if(this.isVerified) {
			if(check != 1560429632) {
				throw new IllegalStateException();
			}

			verifiedFlag = 1;
		} else {
			verifiedFlag = 0;
		}

		buffer.writeByte(verifiedFlag, -1870249042);
		buffer.writeShort(1392931821 * this.maxMemoryMb, -1229858455);
		buffer.writeByte(-1662135295 * this.processorCount, -340498400);
		buffer.writeMedium(213758901 * this.flagsA, 1760333514);
		buffer.writeShort(-1623422983 * this.flagsB, -592523795);
		buffer.writeZeroPrefixedCString(this.userName, (byte)-56);
		buffer.writeZeroPrefixedCString(this.javaVendor, (byte)-31);
		buffer.writeZeroPrefixedCString(this.tokenA, (byte)-126);
		buffer.writeZeroPrefixedCString(this.passwordHint, (byte)-53);
		buffer.writeByte(697613377 * this.slotB, -64029962);
		buffer.writeShort(736872089 * this.tempField, -1698197451);
		buffer.writeZeroPrefixedCString(this.tokenC, (byte)-80);
		buffer.writeZeroPrefixedCString(this.tokenB, (byte)-18);
		buffer.writeByte(1575405935 * this.slotA, 648272058);
		buffer.writeByte(175261619 * this.slotC, 887199201);

		for(int index = 0; index < this.codes.length; ++index) {
			if(check != 1560429632) {
				throw new IllegalStateException();
			}

			buffer.writeInt(this.codes[index], -1207542366);
		}

		buffer.writeInt(this.checksum * 1123741057, -2027035630);
	}

	/**
	 * With collect false nothing is probed: numbers stay 0, booleans false, and only the
	 * empty-string defaults and trimming run.
	 */
	public SystemInfo(boolean collect) {
		if(collect) {
			if(Base64.status.startsWith("win")) {
				this.osType = 286205673;
			} else if(Base64.status.startsWith("mac")) {
				this.osType = 572411346;
			} else if(Base64.status.startsWith("linux")) {
				this.osType = 858617019;
			} else {
				this.osType = 1144822692;
			}

			String osArch;
			try {
				// A missing property makes toLowerCase throw; the catch gives an empty string,
				// which then fails every prefix and substring test below.
				osArch = System.getProperty("os.arch").toLowerCase();
			} catch (Exception ex) {
				osArch = "";
			}

			String osVersion;
			try {
				osVersion = System.getProperty("os.version").toLowerCase();
			} catch (Exception ex) {
				osVersion = "";
			}

			String vendor = "Unknown";
			String version = "1.1";

			try {
				vendor = System.getProperty("java.vendor");
				version = System.getProperty("java.version");
			} catch (Exception ex) {
				;
			}

			// Only the amd64 and x86_64 prefixes count, so e.g. "aarch64" gives false.
			if(!osArch.startsWith("amd64") && !osArch.startsWith("x86_64")) {
				this.is64Bit = false;
			} else {
				this.is64Bit = true;
			}

			// Substrings are tried in order and the first hit wins, e.g. "6.1" fails seven tests
			// then matches; no hit leaves windowsVersion at 0. The second OS family stores its
			// 10.x release in the same field.
			if(this.osType * 590745945 == 1) {
				if(osVersion.indexOf("4.0") != -1) {
					this.windowsVersion = 899644359;
				} else if(osVersion.indexOf("4.1") != -1) {
					this.windowsVersion = 1799288718;
				} else if(osVersion.indexOf("4.9") != -1) {
					this.windowsVersion = -1596034219;
				} else if(osVersion.indexOf("5.0") != -1) {
					this.windowsVersion = -696389860;
				} else if(osVersion.indexOf("5.1") != -1) {
					this.windowsVersion = 203254499;
				} else if(osVersion.indexOf("5.2") != -1) {
					this.windowsVersion = -1392779720;
				} else if(osVersion.indexOf("6.0") != -1) {
					this.windowsVersion = 1102898858;
				} else if(osVersion.indexOf("6.1") != -1) {
					this.windowsVersion = 2002543217;
				} else if(osVersion.indexOf("6.2") != -1) {
					this.windowsVersion = -493135361;
				} else if(osVersion.indexOf("6.3") != -1) {
					this.windowsVersion = 406508998;
				}
			} else if(2 == osType * 590745945) {
				if(osVersion.indexOf("10.4") != -1) {
					this.windowsVersion = 813017996;
				} else if(osVersion.indexOf("10.5") != -1) {
					this.windowsVersion = 1712662355;
				} else if(osVersion.indexOf("10.6") != -1) {
					this.windowsVersion = -1682660582;
				} else if(osVersion.indexOf("10.7") != -1) {
					this.windowsVersion = -783016223;
				} else if(osVersion.indexOf("10.8") != -1) {
					this.windowsVersion = 116628136;
				} else if(osVersion.indexOf("10.9") != -1) {
					this.windowsVersion = 1016272495;
				} else if(osVersion.indexOf("10.10") != -1) {
					this.windowsVersion = 1915916854;
				}
			}

			if(vendor.toLowerCase().indexOf("sun") != -1) {
				this.vendorType = 1333587525;
			} else if(vendor.toLowerCase().indexOf("microsoft") != -1) {
				this.vendorType = -1627792246;
			} else if(vendor.toLowerCase().indexOf("apple") != -1) {
				this.vendorType = -294204721;
			} else if(vendor.toLowerCase().indexOf("oracle") != -1) {
				this.vendorType = -1921996967;
			} else {
				this.vendorType = 1039382804;
			}

			// Digits are read from index 2 until a non-digit, e.g. "1.8.0_202" gives javaMajor 8.
			int index = 2;
			int value = 0;
			try {
				for(; index < version.length(); ++index) {
					char digit = version.charAt(index);
					if(digit < 48 || digit > 57) {
						break;
					}

					value = value * 10 + digit - 48;
				}
			} catch (Exception ex) {
				;
			}

			this.javaMajor = -1856799911 * value;

			// In "1.8.0_202" the '.' found from index 2 is at 3, so parsing starts at 4 and gives
			// 0.
			index = version.indexOf(46, 2) + 1;
			value = 0;
			try {
				for(; index < version.length(); ++index) {
					char digit = version.charAt(index);
					if(digit < 48 || digit > 57) {
						break;
					}

					value = value * 10 + digit - 48;
				}
			} catch (Exception ex) {
				;
			}

			this.buildPatch = -329200077 * value;

			// The '_' at 5 starts parsing at 6, giving 202; with no '_', indexOf returns -1 and
			// parsing restarts at index 0.
			index = version.indexOf(95, 4) + 1;
			value = 0;
			try {
				for(; index < version.length(); ++index) {
					char digit = version.charAt(index);
					if(digit < 48 || digit > 57) {
						break;
					}

					value = value * 10 + digit - 48;
				}
			} catch (Exception ex) {
				;
			}

			this.buildMinor = value * 759990175;
			this.isVerified = false;
			// Whole MiB plus one, e.g. 268435456 bytes gives 257.
			this.maxMemoryMb = ((int)(Runtime.getRuntime().maxMemory() / 1048576L) + 1) * 802415077;
			// Versions of 3 and below, e.g. "1.3.1", report 0 processors.
			if(javaMajor * 2145328361 > 3) {
				this.processorCount = Runtime.getRuntime().availableProcessors() * 1520577537;
			} else {
				this.processorCount = 0;
			}

			this.flagsA = 0;
		}

		if(this.userName == null) {
			this.userName = "";
		}

		if(this.javaVendor == null) {
			this.javaVendor = "";
		}

		if(this.tokenA == null) {
			this.tokenA = "";
		}

		if(this.passwordHint == null) {
			this.passwordHint = "";
		}

		if(null == this.tokenC) {
			this.tokenC = "";
		}

		if(null == this.tokenB) {
			this.tokenB = "";
		}

		this.trimStrings(951232250);
	}

	/**
	 * Returns 4 for an OFFLINE reply, 7 for WRONG, 3 for RELOAD, 6 for the social-network message,
	 * 2 when the decrypted reply parses as a URL, and 5 otherwise, including a reply filling all
	 * 1000 bytes and any exception, which is printed. loginName travels XTEA-encrypted under a key
	 * whose words are all carried inside the RSA-encrypted keyBlock.
	 */
	static final int sendLoginRequest(long userId, String loginName, byte check) {
		Random random = new SecureRandom();
		// Room for rsaEncrypt's 2-byte length and up to 129 bytes of a 1024-bit result.
		PacketBuffer keyBlock = new PacketBuffer(131);
		PacketBuffer seedBlock = new PacketBuffer(131);
		int[] xteaKey = new int[4];
		xteaKey[0] = random.nextInt();
		xteaKey[1] = random.nextInt();
		// e.g. userId 5 gives key words 2 and 3 the values 0 and 5.
		xteaKey[2] = (int)(userId >> 32);
		xteaKey[3] = (int)userId;
		// Byte 10, four random ints, key words 0 and 1, userId, a zero long and four more random
		// ints: 57 bytes before encryption.
		keyBlock.writeByte(10, -810444398);

		for(int index = 0; index < 4; ++index) {
			if(check != 4) {
				throw new IllegalStateException();
			}

			keyBlock.writeInt(random.nextInt(), -31760660);
		}

		keyBlock.writeInt(xteaKey[0], -2131577670);
		keyBlock.writeInt(xteaKey[1], -973982089);
		keyBlock.writeLong(userId);
		keyBlock.writeLong(0L);

		for(int index = 0; index < 4; ++index) {
			if(check != 4) {
				throw new IllegalStateException();
			}

			keyBlock.writeInt(random.nextInt(), -19361782);
		}

		keyBlock.rsaEncrypt(CryptoUtils.publicExponent, CryptoUtils.modulus, -985678569);
		seedBlock.writeByte(10, 697200162);

		for(int index = 0; index < 3; ++index) {
			seedBlock.writeInt(random.nextInt(), 246780613);
		}

		seedBlock.writeLong(random.nextLong());
		seedBlock.writeLong48(random.nextLong());
		Utils.writeHandshake(seedBlock, (byte)0);
		seedBlock.writeLong(random.nextLong());
		seedBlock.rsaEncrypt(CryptoUtils.publicExponent, CryptoUtils.modulus, -985678569);
		int payloadLength = NoiseGenerator.encodedLength(loginName, (byte)-40);
		// XTEA works on 8-byte blocks
		if(0 != payloadLength % 8) {
			if(check != 4) {
				throw new IllegalStateException();
			}

			// e.g. a 6-char name gives 7, padded to 8; a 7-char name gives 8 and stays.
			payloadLength += 8 - payloadLength % 8;
		}

		PacketBuffer payload = new PacketBuffer(payloadLength);
		payload.writeCString(loginName, -2110668464);
		// pos holds the byte offset times 663334047 and is read back times 334524255; setting it
		// to the padded length counts the padding as written before encryption.
		payload.pos = payloadLength * 663334047;
		payload.xteaEncrypt(xteaKey, -1792638376);
		// The 5 covers the leading 2, the one-byte lengths of keyBlock and seedBlock, and the
		// two-byte payload length.
		PacketBuffer packet = new PacketBuffer(334524255 * keyBlock.pos + 5 + 334524255 * seedBlock.pos + payload.pos * 334524255);
		packet.writeByte(2, -1636444927);
		packet.writeByte(keyBlock.pos * 334524255, -1593987626);
		packet.writeBytes(keyBlock.data, 0, keyBlock.pos * 334524255, 481130251);
		packet.writeByte(334524255 * seedBlock.pos, -391712738);
		packet.writeBytes(seedBlock.data, 0, 334524255 * seedBlock.pos, 439830795);
		packet.writeShort(payload.pos * 334524255, -1124893401);
		packet.writeBytes(payload.data, 0, payload.pos * 334524255, -2027247662);
		String encoded = Opcode.toText(packet.data, (byte)1);

		try {
			URL url = new URL(ClientUtils.buildUrl("services", false, -1899906431) + "m=accountappeal/login.ws");
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(5000);
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			writer.write("data2=" + LongComparator.urlEncode(encoded, -1963225830) + "&dest=" + LongComparator.urlEncode("passwordchoice.ws", -1803077938));
			writer.flush();
			InputStream input = connection.getInputStream();
			// Reading stops at -1; filling all 1000 bytes leaves the loop and returns 5 without
			// parsing.
			packet = new PacketBuffer(new byte[1000]);

			do {
				int bytesRead = input.read(packet.data, packet.pos * 334524255, 1000 - packet.pos * 334524255);
				if(bytesRead == -1) {
					if(check != 4) {
						throw new IllegalStateException();
					}

					writer.close();
					input.close();
					String response = new String(packet.data);
					if(response.startsWith("OFFLINE")) {
						return 4;
					}

					if(response.startsWith("WRONG")) {
						if(check != 4) {
							throw new IllegalStateException();
						}

						return 7;
					}

					if(response.startsWith("RELOAD")) {
						if(check != 4) {
							throw new IllegalStateException();
						}

						return 3;
					}

					if(response.startsWith("Not permitted for social network accounts.")) {
						return 6;
					}

					packet.xteaDecrypt(xteaKey, (byte)118);

					// strip trailing zero padding
					while(packet.pos * 334524255 > 0) {
						if(check != 4) {
							throw new IllegalStateException();
						}

						// e.g. a 16-byte reply ending in three zero bytes keeps pos 13.
						if(packet.data[packet.pos * 334524255 - 1] != 0) {
							break;
						}

						if(check != 4) {
							throw new IllegalStateException();
						}

						packet.pos -= 663334047;
					}

					String responseText = new String(packet.data, 0, packet.pos * 334524255);
					boolean validUrl;
					if(responseText == null) {
						if(check != 4) {
							throw new IllegalStateException();
						}

						validUrl = false;
					} else {
						// Constructing a URL only parses the text; nothing is fetched here.
						try {
							new URL(responseText);
							validUrl = true;
						} catch (MalformedURLException ex) {
							validUrl = false;
						}
					}

					if(validUrl) {
						if(check != 4) {
							throw new IllegalStateException();
						}

						Launcher.launchUrl(responseText, true, false, 1666437112);
						return 2;
					}

					return 5;
				}

				packet.pos += bytesRead * 663334047;
			} while(334524255 * packet.pos < 1000);

			if(check != 4) {
				throw new IllegalStateException();
			}

			return 5;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return 5;
		}
	}

	/**
	 * Each of the six strings counts its chars plus 2, e.g. userName "abc" adds 5; 38 is writeTo's
	 * 13 byte fields, three shorts, one medium and four ints at 1, 2, 3 and 4 bytes: 13 + 6 + 3 +
	 * 16.
	 */
	public int computeSize(byte check) {
		int size = 0;
		size += 2 + this.userName.length();
		size += 2 + this.javaVendor.length();
		size += 2 + this.tokenA.length();
		size += 2 + this.passwordHint.length();
		size += 2 + this.tokenC.length();
		size += 2 + this.tokenB.length();
		size += 38;
		return size;
	}
}
