package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The stand-in's sound and music data, in the formats the client's decoders read.
 *
 * Archive 4 (synthesized sounds, one group each, file 0; format in SoundEffect and SoundSynth): 0 a
 * chime (660 Hz sine, rising and falling, through a resonant filter), played by the area-sound
 * packet and by frame 0 of sequence 1 (the second player's stand animation); 1 a hum (220 Hz sine, looping), the ambient sound of loc 3;
 * 2 a note (262 Hz sine, looping), the instrument sample of the low keys. Archive 14 (compressed
 * samples, one group): file 0 the shared setup and file 1 a 440 Hz tone of half a second, encoded
 * by Debian's oggenc (vorbis-tools) from a sox sine and repacked from its Ogg pages into the
 * layout BitReader reads. Archive 15: patch 0, keys below 72 on the note (key 60 at its pitch,
 * looping), keys from 72 on the tone (key 69 at its pitch), released in a short fade. Archive 6 (music, standard MIDI
 * files on patch 0): the title track, an arpeggio on keys 60-67, and the game track (group
 * GAME_TRACK), one on keys 72-79; each lasts 30 seconds. Archive 2: the volume variables (group
 * 16, definition opcode 5 with the type SceneHelper.applyConfig acts on) and loc 3 (group 6).
 */
public final class SoundContent {

	static final int CHIME = 0;
	static final int HUM = 1;
	static final int NOTE = 2;
	static final int GAME_TRACK = 1;
	/** The volume variables: music (type 3), sound (4) and ambient sound (10); values 0 loud to 4 off. */
	static final int MUSIC_VOLUME = 20;
	static final int SOUND_VOLUME = 21;
	static final int AMBIENT_VOLUME = 22;
	/** The humming loc, and the sequence whose first frame plays the chime. */
	static final int HUM_LOC = 3;
	static final int CHIME_SEQUENCE = 1;

	/** tone.ogg: sox -n -r 22050 -c 1 tone.wav synth 0.5 sine 440 vol 0.5; oggenc -q -1 tone.wav. */
	static final String TONE_OGG =
			"T2dnUwACAAAAAAAAAACvIocqAAAAAC51tUEBHgF2b3JiaXMAAAAAASJWAAAAAAAAgD4AAAAAAACqAU9nZ1MAAAAAAAAAAAAA" +
			"ryKHKgEAAAA3WKGbDkT///////////////+aA3ZvcmJpczQAAABYaXBoLk9yZyBsaWJWb3JiaXMgSSAyMDIwMDcwNCAoUmVk" +
			"dWNpbmcgRW52aXJvbm1lbnQpAAAAAAEFdm9yYmlzIkJDVgEACAAAgCAKGcaA0JBVAAAQAABCiEbGUKeUBJeChRBHxFCHkPNQ" +
			"aukgeEphyZj0FGsQQgjfe8+99957IDRkFQAABABAGAUOYuAxCUIIoRjFCVGcKQhCCGE5CZZyHjoJQvcghBAu595y7r33HggN" +
			"WQUAAAIAMAghhBBCCCGEEEIKKaUUUooppphiyjHHHHPMMcgggww66KSTTjKppJOOMsmoo9RaSi3FFFNsucVYa60159xrUMoY" +
			"Y4wxxhhjjDHGGGOMMcYIQkNWAQAgAACEQQYZZBBCCCGFFFKKKaYcc8wxx4DQkFUAACAAgAAAAABHkRTJkRzJkSRJsiRL0iTP" +
			"8izP8ixPEzVRU0VVdVXbtX3bl33bd3XZt33ZdnVZl2VZd21bl3VX13Vd13Vd13Vd13Vd13Vd13UgNGQVACABAKAjOY4jOY4j" +
			"OZIjKZIChIasAgBkAAAEAOAojuI4kiM5lmNJlqRJmuVZnuVpniZqogeEhqwCAAABAAQAAAAAAKAoiuIojiNJlqVpmuepniiK" +
			"pqqqommqqqqapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmaQGjIKgBAAgBAx3Ecx1Ecx3EcyZEkCQgNWQUAyAAA" +
			"CADAUBRHkRzLsSTN0izP8jTRMz1XlE3d1FUbCA1ZBQAAAgAIAAAAAADA8RzP8RxP8iTP8hzP8SRP0jRN0zRN0zRN0zRN0zRN" +
			"0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN04DQkFUAAAIAACCIQoYxIDRkFQAABACAEKKRMdQpJcGlYCHEETHUIeQ8lFo6" +
			"CJ5SWDImPcUahBDC995z7733HggNWQUAAAEAEEaBgxh4TIIQQihGcUIUZwqCEEJYToKlnIdOgtA9CCGEy7m3nHvvvQdCQ1YB" +
			"AIAAAAxCCCGEEEIIIYSQQkophZRiiimmmHLMMccccwwyyCCDDjrppJNMKumko0wy6ii1llJLMcUUW24x1lprzTn3GpQyxhhj" +
			"jDHGGGOMMcYYY4wxgtCQVQAACAAAYZBBBhmEEEJIIYWUYoopxxxzzDEgNGQVAAAIACAAAADAUSRFciRHciRJkizJkjTJszzL" +
			"szzL00RN1FRRVV3Vdm3f9mXf9l1d9m1ftl1d1mVZ1l3b1mXd1XVd13Vd13Vd13Vd13Vd13UdCA1ZBQBIAADoSI7jSI7jSI7k" +
			"SIqkAKEhqwAAGQAAAQA4iqM4juRIjuVYkiVpkmZ5lmd5mqeJmugBoSGrAABAAAABAAAAAAAoiqI4iuNIkmVpmuZ5qieKoqmq" +
			"qmiaqqqqpmmapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmaJhAasgoAkAAA0HEcx3EUx3EcR3IkSQJCQ1YBADIAAAIA" +
			"MBTFUSTHcixJszTLszxN9EzPFWVTN3XVBkJDVgEAgAAAAgAAAAAAcDzHczzHkzzJszzHczzJkzRN0zRN0zRN0zRN0zRN0zRN" +
			"0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zQgNGQlAAAEAIAgx7SDJAmEoILkGcQcxKQZhaCC5DoGJcXkIaegYuQ5yZhB5ILS" +
			"RaYiCA1ZEQBEAQAAxiDGEHPIOSelkxQ556R0UhoIoaWOUmeptFpizCiV2lKtDYSOUkgto1RiLa121EqtJbYCAAACHAAAAiyE" +
			"QkNWBABRAACEMUgppBRijDnIHESMMegYZIYxBiFzTkHHHIVUKgcddVBSwxhzjkGooINUOkeVg1BSR50AAIAABwCAAAuh0JAV" +
			"AUCcAIBBkjTN0jTPszTP8zxRVFVPFFXVEj3T9ExTVT3TVFVTNWVXVE1ZtjzRND3TVFXPNFVVNFXZNU3VdT1VtWXTVXVZdFXd" +
			"dm3Zt11ZFm5PVWVbVF1bN1VX1lVZtn1Xtm1fEkVVFVXVdT1VdV3VdXXbdF1d91RVdk3XlWXTdW3ZdWVbV2VZ+DVVlWXTdW3Z" +
			"dF3ZdmVXt1VZ1m3RdX1dlWXhN2XZ92Vb131Zt5VhdF3bV2VZ901ZFn7ZloXd1XVfmERRVT1VlV1RVV3XdF1bV13XtjXVlF3T" +
			"dW3ZVF1ZVmVZ911X1nVNVWXZlGXbNl1XllVZ9nVXlnVbdF1dN2VZ+FVX1nVXt41jtm1fGF1X901Z1n1VlnVf1nVhmHXb1zVV" +
			"1X1Tdn3hdGVd2H3fGGZdF47PdX1flW3hWGXZ+HXhF5Zb14Xfc11fV23ZGFbZNobd941h9n3jWHXbGGZbN7q6Thh+YThu3ziq" +
			"ti10dVtYXt026sZPuI3fqKmqr5uua/ymLPu6rNvCcPu+cnyu6/uqLBu/KtvCb+u6cuy+T/lc1xdWWRaG1ZaFYdZ1YdmFYana" +
			"ujK8um8cr60rw+0Ljd9XhqptG8ur28Iw+7bw28JvHLuxMwYAAAw4AAAEmFAGCg1ZEQDECQBYJMnzLMsSRcuyRFE0RVUVRVFV" +
			"LU0zTU3zTFPTPNM0TVN1RdNUXUvTTFPzNNPUPM00TdV0VdM0ZVM0Tdc1VdN2RVWVZdWVZVl1XV0WTdOVRdV0ZdNUXVl1XVdW" +
			"XVeWJU0zTc3zTFPzPNM0VdOVTVN1XcvzVFPzRNP1RFFVVVNVXVNVZVfzPFP1RE81PVFUVdM1ZdVUVVk2VdOWTVOVZdNVbdlV" +
			"ZVeWXdm2TVWVZVM1Xdl0Xdd2Xdd2XdkVdknTTFPzPNPUPE81TVN1XVNVXdnyPNX0RFFVNU80VVVVXdc0VVe2PM9UPVFUVU3U" +
			"VNN0XVlWVVNWRdW0ZVVVddk0VVl2Zdm2XdV1ZVNVXdlUXVk2VVN2XVe2ubIqq55pyrKpqrZsqqrsyrZt667r6raomrJrmqps" +
			"q6qqu7Jr674sy7Ysqqrrmq4qy6aqyrYsy7ouy7awq65r26bqyrory3RZtV3f9m266rq2r8qur7uybOuu7eqybtu+75mmLJuq" +
			"KdumqsqyLLu2bcuyL4ym6dqmq9qyqbqy7bqursuybNuiacqyqbqubaqmLMuybPuyLNu26sq67Nqy7buuLNuybQu77Aqzr7qy" +
			"rbuybQurq9q27Ns+W1d1VQAAwIADAECACWWg0JCVAEAUAABgDGOMQWiUcs45CI1SzjkHIXMOQgipZM5BCKGkzDkIpaSUOQeh" +
			"lJRCCKWk1FoIoZSUWisAAKDAAQAgwAZNicUBCg1ZCQCkAgAYHEfTTNN1ZdkYFssSRVWVZds2hsWyRFFVZdm2hWMTRVWVZdvW" +
			"dTRRVFVZtm3dV45TVWXZtn1dODJVVZZtW9d9I1WWbVvXhaGSKsu2beu+UUm2bV03huOoJNu27vu+cSzxhaGwLJXwlV84KoEA" +
			"APAEBwCgAhtWRzgpGgssNGQlAJABAAAYpJRRSimjlFJKKcaUUowJAAAYcAAACDChDBQasiIAiAIAAJxzzjnnnHPOOeecc845" +
			"55xzzjnnGGOMMcYYY4wxxhhjjDHGGGOMMcYYY4wxxhhjjDHGBADsRDgA7ERYCIWGrAQAwgEAAIQUgpJSKaWUEjnnpJRSSiml" +
			"lMhBCKWUUkoppUTSSSmllFJKKaVxUEoppZRSSimhlFJKKaWUUkoJpZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRS" +
			"SimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKAQAmDw4AUAk2zrCSdFY4GlxoyEoA" +
			"IDcAAFCKOcYklJBKSCWEEErlGITOSQkptVZCCq2ECjponaOQUkutlZRKSZmEEEIooYRSWikltVIyCKGEUEoIIaVSSgmhZVBC" +
			"CiWUlFJJLbRUSskghFBaCamV1FoKJZWUQSmphJJSKq21lEpKrYPSUimttdZKSiGVllIHpaSWUimltRZKa621TlIpLaTWUmut" +
			"lVZKKZ2llEpJrbWWWmsppVZCKa200lopJbXWUmstldRaS62l1lJrraXWSiklpZZaa621lloqKbWUQimllZJCaqml1koqLYTQ" +
			"UkmllVZaaymllEooJZWUWiqptZZSaKWF0kpJJaWWSioppdRSKqGUElIqoZXUUmuppZZKKi211FIrqZSWSkqpFAAAdOAAABBg" +
			"RKWF2GnGlUfgiEKGCSgAABAEABiIkJlAoAAKDGQAwAFCghQAUFhgKF3oghAiSBdBFg9cOHHjiRtO6NAGABiIkJkAoRgiJGQD" +
			"wARFhXQAsLjAKF3oghAiSBdBFg9cOHHjiRtO6NACAQAAAADAAQAfAAAHBhAR0VyGxgZHh8cHSIgIAAAAAAAAAAAAAACAT2dn" +
			"UwAEESsAAAAAAACvIocqAgAAAJHkTV0XGBcXFhYWFhcXFRYWFhYXFxYWFhYXFzFqb+boUADKq3AEoO3DAwAAIPIsjxRn7QV+" +
			"d8meRwDJF6EaAQAAAFASAJC+/UIjAH53yV7rAJIHoRoBAAAAUGoCgNrXg4QAfnfJXqkAkm+AagQAAACADABMNs84AH53yd6a" +
			"ACRXhGoEAAAAwBYA0F59FwB+d8leVgDJF6EaAQAAACABAN4xZwwAfnfJXlYAyQfgCED/1q8EAAAAqPzIAH53yZ5FAMkXoBoB" +
			"AAAAUCIASHd+OAoAfnfJnkcAyRehGgEAAADQMgAo9/ImogB+d8leVgDJC3AEoP/2YQEAAABmmwB+d8leqQCSb4BqBAAAAIAE" +
			"ADioiSIAfnfJ3ugAkjdANQIAAABgNABQe20fAH53yV6pAJJvgGoEAAAAgAwAHPRwRQF+d8leqQCSD8IRgP7fvhYAAABg7ikB" +
			"fnfJnkcAyRehGgEAAADQEgBQHuSmEQB+d8meRQDJF6AaAQAAAFACAEh34EMiAH53yV5WAMkH4AhA/96HHQAAAKCyIwd+d8le" +
			"VgDJF6EaAQAAACADAPc1lzgAfnfJ3poAJFeEagQAAADAFgDQXrejAH53yV6pAJJvgGoEAAAAgAQAmDyPGAB+d8le6wCSB6Ea" +
			"AQAAAFBqAUDti70MAHZ57s6LCZXoF5EjACsTAAAA37oi9XsCUmPJra6KB5KvwRHAupRO4IUJYKFt9+fs2hZgverLy8vAvb+/" +
			"C8C8vAzAs101oAOXAA==";

	private SoundContent() {
	}

	static void fill(DataSet data) {
		data.archive(4).group(CHIME).file(0, null, effect(660, new int[] {0, 0, 4000, 32768, 65535, 0}, 400, true, 0, 0));
		data.archive(4).group(HUM).file(0, null, effect(220, new int[] {0, 49152, 65535, 49152}, 1000, false, 0, 1000));
		data.archive(4).group(NOTE).file(0, null, effect(262, new int[] {0, 24576, 65535, 24576}, 1000, false, 0, 1000));
		byte[][] tone = repack(Base64.getDecoder().decode(TONE_OGG));
		data.archive(14).group(0).file(0, null, tone[0]).file(1, null, tone[1]);
		data.archive(15).group(0).file(0, null, patch());
		DataSet.Archive music = data.archive(6);
		music.group(GAME_TRACK, "game track").file(0, null, midi(72, 76, 79, 76));
		int[][] variables = {{MUSIC_VOLUME, 3}, {SOUND_VOLUME, 4}, {AMBIENT_VOLUME, 10}};
		for (int[] variable : variables) {
			data.archive(2).group(16).file(variable[0], null, new byte[] {5, 0, (byte) variable[1], 0});
		}
		// Loc 3: one model (the flower's, as an object), a name, and opcode 78: sound HUM heard
		// within 5 tiles.
		ByteArrayOutputStream loc = new ByteArrayOutputStream();
		loc.writeBytes(new byte[] {1, 1, 0, 2, 10});
		WorldContent.string(loc, 2, "Fountain");
		loc.writeBytes(new byte[] {78, 0, HUM, 5, 0});
		data.archive(2).group(6).file(HUM_LOC, null, loc.toByteArray());
		// Sequence 1: sequence 0's two frames, 100 ticks each, and opcode 13, a sound per frame (u24
		// sound << 8 | loops << 4 | radius): the chime, once, within 5 tiles, on frame 0.
		data.archive(2).group(12).file(CHIME_SEQUENCE, null, new byte[] {1, 0, 2, 0, 100, 0, 100, 0, 0, 0, 1, 0, 0, 0, 0, 13, 2, 0, CHIME, 1 << 4 | 5, 0, 0, 0, 0});
	}

	/**
	 * One track, one sine oscillator at full strength: the pitch envelope (waveform, start and
	 * end in Hz, two flat points), the volume envelope (points x, y), no modulation pairs, the
	 * oscillator list, no echo, the duration and start (ms), a filter (one feedback pole pair
	 * at 440 Hz) or none; nine empty track slots; the loop (ms).
	 */
	public static byte[] effect(int hertz, int[] volume, int durationMs, boolean filter, int loopStart, int loopEnd) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(2);
		int32(out, hertz);
		int32(out, hertz);
		out.writeBytes(new byte[] {2, 0, 0, 0, 0, (byte) 255, (byte) 255, 0, 0});
		out.write(0);
		int32(out, 0);
		int32(out, 0);
		out.write(volume.length / 2);
		for (int value : volume) {
			WorldContent.short16(out, value);
		}
		// No modulation pairs; oscillator: strength 100, pitch offset 0 (64 - 64), delay 0; end.
		out.writeBytes(new byte[] {0, 0, 0, 100, 64, 0, 0, 0, 0});
		WorldContent.short16(out, durationMs);
		WorldContent.short16(out, 0);
		if (filter) {
			// One pole pair, no gain change: 30720 = 8192 * log2(440 / 32.7) and 3000 (radius 0.41).
			out.writeBytes(new byte[] {1, 0, 0, 0, 0, 0, 120, 0, 11, (byte) 184});
		} else {
			out.write(0);
		}
		out.writeBytes(new byte[9]);
		WorldContent.short16(out, loopStart);
		WorldContent.short16(out, loopEnd);
		return out.toByteArray();
	}

	/** Patch 0 in the format Patch reads; sample references are 1 + (id << 1 | compressed). */
	static byte[] patch() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(100);
		for (int key = 0; key < 128; key++) {
			WorldContent.short16(out, key < 72 ? 1 + (NOTE << 1) : 1 + (1 << 1 | 1));
		}
		for (int key = 0; key < 128; key++) {
			WorldContent.short16(out, key < 72 ? 0x8000 | 60 << 8 : 69 << 8);
		}
		for (int key = 0; key < 128; key++) {
			out.write(100);
		}
		for (int key = 0; key < 128; key++) {
			out.write(64);
		}
		// No exclusive groups; one parameter set, all zero but the release envelope: (position /
		// 256, level / 64) from full level to none at 8; every key on it.
		out.writeBytes(new byte[128]);
		out.writeBytes(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 64, 8, 0});
		out.writeBytes(new byte[128]);
		return out.toByteArray();
	}

	/**
	 * A standard MIDI file (format 0, 96 ticks a quarter note, 120 beats a minute): program 0 on
	 * channel 0, then the keys over and over as quarter notes of half a beat, 30 seconds in all.
	 */
	static byte[] midi(int... keys) {
		ByteArrayOutputStream events = new ByteArrayOutputStream();
		events.writeBytes(new byte[] {0, (byte) 0xc0, 0});
		for (int note = 0; note < 120; note++) {
			int key = keys[note % keys.length];
			events.writeBytes(new byte[] {0, (byte) 0x90, (byte) key, 100, 48, (byte) 0x80, (byte) key, 0});
		}
		events.writeBytes(new byte[] {0, (byte) 0xff, 0x2f, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k'});
		int32(out, events.size());
		out.writeBytes(events.toByteArray());
		return out.toByteArray();
	}

	/**
	 * Repacks an Ogg Vorbis stream (mono): the setup is the identification header's block-size
	 * byte then the setup header less its 7-byte tag; the sample is i32 rate, sample count, loop
	 * start and end (0, 0: no loop), packet count, then each audio packet as its length in
	 * 255-runs and its bytes.
	 */
	static byte[][] repack(byte[] ogg) {
		List<byte[]> packets = new ArrayList<>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		long granule = 0;
		for (int page = 0; page < ogg.length;) {
			int segments = ogg[page + 26] & 255;
			long position = 0;
			for (int i = 13; i >= 6; i--) {
				position = position << 8 | ogg[page + i] & 255;
			}
			granule = Math.max(granule, position);
			int body = page + 27 + segments;
			for (int s = 0; s < segments; s++) {
				int length = ogg[page + 27 + s] & 255;
				packet.write(ogg, body, length);
				body += length;
				if (length < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			page = body;
		}
		byte[] identification = packets.get(0);
		byte[] setupHeader = packets.get(2);
		ByteArrayOutputStream setup = new ByteArrayOutputStream();
		setup.write(identification[28]);
		setup.write(setupHeader, 7, setupHeader.length - 7);
		ByteArrayOutputStream sample = new ByteArrayOutputStream();
		int32(sample, (identification[12] & 255) | (identification[13] & 255) << 8 | (identification[14] & 255) << 16);
		int32(sample, (int) granule);
		int32(sample, 0);
		int32(sample, 0);
		int32(sample, packets.size() - 3);
		for (byte[] audio : packets.subList(3, packets.size())) {
			int length = audio.length;
			for (; length >= 255; length -= 255) {
				sample.write(255);
			}
			sample.write(length);
			sample.writeBytes(audio);
		}
		return new byte[][] {setup.toByteArray(), sample.toByteArray()};
	}

	static void int32(ByteArrayOutputStream out, int value) {
		WorldContent.short16(out, value >> 16);
		WorldContent.short16(out, value);
	}
}
