/**
 * Plays a loaded MIDI sequence by driving sample-based voices, and it works as a scene node whose
 * fillSamples and skipSamples advance both the event clock and the audio. start primes every
 * track, and each output block is then split at the next event time: the mixer renders or skips up
 * to that point, and advanceSequence reads every message due at that tick and sends it to
 * handleMessage. handleMessage updates per-channel controller arrays for 16 channels, or starts
 * and stops voices through noteOn and noteOff. Voices sit in the mixer's voice list and are
 * indexed by channel and key in activeNotes, and by exclusive group in heldNotes. renderVoice
 * steps one voice's glide, vibrato and envelopes and feeds computePitch, computeGain and
 * computePan to its stream. prepareNotes has to return true before playback so that the patches
 * and samples the sequence uses are cached.
 */
public class MidiSynth extends SceneNode {

	/**
	 * Stores the level that getMasterVolume returns and that computeGain applies as a factor over
	 * 256, with rounding.
	 */
	public synchronized void setMasterVolume(int volume, int guard) {
		this.masterVolume = volume * -1087483535;
	}

	/**
	 * Builds the track's patch table and walks each patch id it references. A patch missing from
	 * the cache is loaded from the archive, and then only the notes the track uses are loaded for
	 * it, restricted to one channel when channelNumber is positive. The method returns true only
	 * if every patch and every sample set loaded. In that case the table is cleared; otherwise it
	 * is kept, so a repeat call walks the same entries again.
	 */
	public synchronized boolean prepareNotes(MusicTrack soundMidiEncoder, ArchiveIndex archive, ModelCache unit, int channelNumber, byte preparationMode) {
		soundMidiEncoder.buildPatchTable();
		boolean preparedFully = true;
		int[] channels = null;
		if (channelNumber > 0) {
			channels = new int[] { channelNumber };
		}
		for (PatchEntry midiPatchEvent = (PatchEntry) soundMidiEncoder.patchTable.first(); midiPatchEvent != null; midiPatchEvent = (PatchEntry) soundMidiEncoder.patchTable.next()) {
			if (preparationMode != 14)
				throw new IllegalStateException();
			int patchId = (int) midiPatchEvent.key;
			Patch patch = (Patch) patches.get(patchId);
			if (null == patch) {
				if (preparationMode != 14)
					throw new IllegalStateException();
				// A null result leaves this patch unprepared but still lets the remaining patches
				// be tried.
				patch = PatchLoader.load(archive, patchId, (byte) -120);
				if (patch == null) {
					if (preparationMode != 14)
						throw new IllegalStateException();
					preparedFully = false;
					continue;
				}
				// Cached under its id, which is the same key noteOn looks up through
				// bank[channel].
				patches.put(patch, patchId);
			}
			if (!patch.loadSamples(unit, midiPatchEvent.notes, channels, -1948754697)) {
				if (preparationMode != 14)
					throw new IllegalStateException();
				preparedFully = false;
			}
		}
		if (preparedFully)
			soundMidiEncoder.clearPatchTable();
		return preparedFully;
	}

	/**
	 * Receives channel pressure (status 0xD0) from handleMessage and has no body, so those
	 * messages have no effect.
	 */
	void sysexEvent(int channel, int amount, int guard) {}

	/**
	 * Restarts playback from the beginning. Any sounding voices are cut and channel state is reset
	 * before the new data is loaded.
	 */
	public synchronized void start(MusicTrack soundMidiEncoder, boolean looping, int guard) {
		this.reset(672606060);
		this.sequencer.load(soundMidiEncoder.midiData);
		this.looping = looping;
		// The playback clock counts in the same units as the sequencer's tickToTime values, so it
		// has to restart at zero together with the tracks.
		this.samplePosition = 0L;
		int numTracks = this.sequencer.trackCount();
		int track = 0;
		while (track < numTracks) {
			if (guard == 1795164056)
				return;
			// Positions each track at its first event and reads the delta before it, so trackTicks
			// holds every track's first event tick before the next track is chosen.
			this.sequencer.seekTrack(track);
			this.sequencer.readDelta(track);
			this.sequencer.saveTrack(track);
			track++;
		}
		// Records which track is next, its tick and that tick's time; these three fields are what
		// fillSamples and advanceSequence compare against.
		this.currentTrack = this.sequencer.nextTrack() * 1612242437;
		this.nextEventIndex = (this.sequencer.trackTicks[-1394786611 * this.currentTrack] * 1749204303);
		this.nextEventTime = 6805670313575731931L * this.sequencer.tickToTime(-744080977 * this.nextEventIndex);
	}

	public synchronized void reset(int i) {
		this.sequencer.clear();
		this.resetAll(1966699480);
	}

	/**
	 * Bits above the low 7 of program become the bank base for later program changes. For example,
	 * program 133 gives bankMsb 128 and selects bank 133 right away.
	 */
	void setDefaultBank(int channel, int program, byte guard) {
		this.defaultBank[channel] = program;
		this.bankMsb[channel] = program & ~0x7f;
		this.setBank(channel, this.defaultBank[channel], 875212938);
	}

	/**
	 * Only a real change has an effect. Clearing the channel's exclusive-group slots stops voices
	 * of the old patch from being cut or tracked as group holders of the new one.
	 */
	void setBank(int channel, int program, int guard) {
		if (this.bank[channel] != program) {
			if (guard == 385329323)
				throw new IllegalStateException();
			this.bank[channel] = program;
			for (int note = 0; note < 128; note++) {
				if (guard == 385329323)
					throw new IllegalStateException();
				this.heldNotes[channel][note] = null;
			}
		}
	}

	/**
	 * Any voice already on this key is released first, so a repeated key never leaves two voices
	 * registered under one slot.
	 */
	void noteOn(int channel, int key, int velocity, int guard) {
		this.noteOff(channel, key, 64, (short) -2732);
		if (0 != (this.controlFlags[channel] & 0x2)) {
			// Legato: retarget a still-held voice on this channel instead of starting a new one
			for (Voice voice = (Voice) this.mixer.voices.first(); null != voice; voice = (Voice) this.mixer.voices.next()) {
				if (guard != -400211620)
					throw new IllegalStateException();
				// Only a voice that is still held (negative release) is reused. It moves from its
				// old key slot to the new one and keeps sounding.
				if (-1739972285 * voice.channel == channel && voice.release * 2100056089 < 0) {
					this.activeNotes[channel][voice.key * -1351189343] = null;
					this.activeNotes[channel][key] = voice;
					// Pitch is counted in 1/256 semitone. currentPitch is what the voice sounds at
					// now, including any unfinished glide. The base moves by the key distance (for
					// example 60 to 64 adds 1024), and glideRange becomes the gap back to
					// currentPitch, so the pitch starts where it was and renderVoice glides it to
					// the new key.
					int currentPitch = (-606468337 * voice.pitch + (voice.glide * 1417262905 * (voice.glideRange * -1442649453) >> 12));
					voice.pitch += ((key - -1351189343 * voice.key << 8) * -1298266129);
					voice.glideRange = -1392852069 * (currentPitch - -606468337 * voice.pitch);
					voice.glide = 1617989632;
					voice.key = key * -835295391;
					return;
				}
			}
		}
		// The patch is found by the channel's bank value. A missing patch, or a key with no
		// sample, drops the note silently.
		Patch patch = (Patch) this.patches.get(this.bank[channel]);
		if (null == patch) {
			if (guard != -400211620)
				throw new IllegalStateException();
			return;
		}
		SampleData sampleData = patch.samples[key];
		if (sampleData == null) {
			if (guard != -400211620)
				throw new IllegalStateException();
			return;
		}
		Voice voice = new Voice();
		voice.channel = channel * -1796115605;
		voice.patch = patch;
		voice.sample = sampleData;
		voice.params = patch.params[key];
		voice.exclusiveGroup = -616255179 * patch.exclusiveGroups[key];
		voice.key = -835295391 * key;
		// Velocity is squared for the loudness response. Adding 1024 before shifting by 11 rounds
		// the result to the nearest unit.
		voice.volume = -1588246895 * ((1024 + patch.volumes[key] * (velocity * velocity * (-2041096739 * patch.volume))) >> 11);
		voice.pan = (321904659 * (patch.pans[key] & 0xff));
		// Key 60 gives a base of 15360 before the per-key fine offset is subtracted. The offset's
		// sign bit is masked out here because it is used as a flag below.
		voice.pitch = -1298266129 * (key << 8) - (patch.offsets[key] & 32767) * -1298266129;
		voice.decay = 0;
		voice.attack = 0;
		voice.attackIndex = 0;
		// Marks the voice as held. Every held check in this class tests the read-back release for
		// a negative value, and noteOff or silenceChannel set it to 0 to begin the release phase.
		voice.release = 1374286807;
		voice.releaseIndex = (0);
		// With a nonzero filterCutoff for the channel, that value works as a start offset into the
		// sample. The stream then starts at gain 0, and renderVoice ramps it up, instead of
		// starting at the computed gain.
		if (0 == this.filterCutoff[channel]) {
			if (guard != -400211620)
				throw new IllegalStateException();
			voice.stream = RenderBuffer.create(sampleData, this.computePitch(voice, (byte) 12), this.computeGain(voice, -1765338663), this.computePan(voice, -738533624));
		} else {
			voice.stream = RenderBuffer.create(sampleData, this.computePitch(voice, (byte) 93), 0, this.computePan(voice, 705203626));
			boolean reversed;
			if (patch.offsets[key] < 0) {
				if (guard != -400211620)
					throw new IllegalStateException();
				reversed = true;
			} else
				reversed = false;
			this.setSamplePosition(voice, reversed, (byte) -23);
		}
		// A negative per-key offset both takes the looping path in setSamplePosition and sets the
		// stream's loop count to -1.
		if (patch.offsets[key] < 0) {
			if (guard != -400211620)
				throw new IllegalStateException();
			voice.stream.setLoopCount(-1);
		}
		// A voice with a non-negative exclusive group puts the channel's previous holder of that
		// group into release if it is still held, then takes its slot.
		if (-985999075 * voice.exclusiveGroup >= 0) {
			if (guard != -400211620)
				throw new IllegalStateException();
			Voice replaced = this.heldNotes[channel][-985999075 * voice.exclusiveGroup];
			if (replaced != null) {
				if (guard != -400211620)
					throw new IllegalStateException();
				if (replaced.release * 2100056089 < 0) {
					if (guard != -400211620)
						throw new IllegalStateException();
					this.activeNotes[channel][replaced.key * -1351189343] = null;
					replaced.release = 0;
				}
			}
			this.heldNotes[channel][voice.exclusiveGroup * -985999075] = voice;
		}
		// Registering under the key is what lets noteOff and a later noteOn on the same key find
		// this voice.
		this.mixer.voices.addLast(voice);
		this.activeNotes[channel][key] = voice;
	}

	/**
	 * Positions are in 1/256 sample, since the end is length << 8, and filterCutoff scales them as
	 * a fraction over 16384. For example, length 1000 and cutoff 8192 give 1000 * 8192 >> 6 =
	 * 128000, which is half of 256000.
	 */
	void setSamplePosition(Voice voice, boolean reversed, byte guard) {
		int length = voice.sample.samples.length;
		int samplePosition;
		if (reversed) {
			if (guard == -1)
				throw new IllegalStateException();
			if (voice.sample.looping) {
				if (guard == -1)
					throw new IllegalStateException();
				// For looping samples the span is extended by the length past loopStart, so the
				// offset can run beyond the end. For example, length 1000, loopStart 200 and
				// cutoff 12288 give 345600, which is at least 256000. That position is mirrored to
				// 512000 - 1 - 345600 = 166399 and played reversed.
				samplePosition = (int) (((long) (length + length - voice.sample.loopStart) * (long) this.filterCutoff[-1739972285 * voice.channel]) >> 6);
				int end = length << 8;
				if (samplePosition >= end) {
					if (guard == -1)
						throw new IllegalStateException();
					samplePosition = end + end - 1 - samplePosition;
					voice.stream.setReversed(true);
				}
			} else
				samplePosition = (int) (((long) (length) * (long) this.filterCutoff[voice.channel * -1739972285]) >> 6);
		} else
			samplePosition = (int) (((long) (length) * (long) this.filterCutoff[voice.channel * -1739972285]) >> 6);
		voice.stream.setPosition(samplePosition);
	}

	/**
	 * Receives polyphonic aftertouch (status 0xA0) from handleMessage and has no body, so those
	 * messages have no effect.
	 */
	void polyAftertouch(int channel, int key, int amount, int guard) {
	}

	/**
	 * Cuts voices at once: every voice when channel is negative, otherwise only those on the
	 * channel. Each stream fades over a hundredth of the sample rate, and a stream still active is
	 * handed to fadingStreams so its tail is mixed after the voice is gone.
	 */
	void releaseNotes(int channel, int guard) {
		for (Voice voice = (Voice) this.mixer.voices.last(); null != voice; voice = (Voice) this.mixer.voices.previous()) {
			if (guard != 1879816876)
				break;
			if (channel >= 0) {
				if (guard != 1879816876)
					throw new IllegalStateException();
				if (-1739972285 * voice.channel != channel)
					continue;
				if (guard != 1879816876)
					throw new IllegalStateException();
			}
			if (null != voice.stream) {
				voice.stream.fadeOut(SoundMixer.sampleRate * 950779287 / 100);
				if (voice.stream.isActive())
					this.mixer.fadingStreams.addListener(voice.stream);
				voice.clearStream((byte) 1);
			}
			if (2100056089 * voice.release < 0) {
				if (guard != 1879816876)
					throw new IllegalStateException();
				// Only held voices can still be in activeNotes, so only their key slot is cleared.
				this.activeNotes[-1739972285 * voice.channel][-1351189343 * voice.key] = null;
			}
			voice.unlink();
		}
	}

	/**
	 * A negative channel applies the defaults to all 16 channels. The defaults are volume 12800
	 * (100 << 7), centred pan, pressure and bends at 8192, full expression at 16383, and a bend
	 * range of 256, which is 2 semitones.
	 */
	void resetControllers(int channel, int guard) {
		if (channel < 0) {
			if (guard <= 150421821)
				return;
			for (int ch = 0; ch < 16; ch++) {
				if (guard <= 150421821)
					return;
				this.resetControllers(ch, 1641838057);
			}
		} else {
			this.channelVolume[channel] = 12800;
			this.pan[channel] = 8192;
			this.expressionLevel[channel] = 16383;
			this.pitchBend[channel] = 8192;
			this.modulation[channel] = 0;
			this.pressure[channel] = 8192;
			// These two calls act only while their flag bits are still set, so they have to run
			// before controlFlags is zeroed.
			this.clearSustain(channel, 197799118);
			this.resetVibrato(channel, (short) -19456);
			this.controlFlags[channel] = 0;
			// 32767 matches no parameter selector, so data entry does nothing until a new one is
			// chosen.
			this.rpn[channel] = 32767;
			this.vibratoScale[channel] = 256;
			this.filterCutoff[channel] = 0;
			this.setPitchWheel(channel, 8192, (byte) -90);
		}
	}

	/**
	 * Unlike releaseNotes, this starts the release phase of held voices instead of cutting their
	 * streams, so the envelopes finish normally. A negative channel applies it to every voice.
	 */
	void silenceChannel(int channel, int guard) {
		Voice midiVoice = (Voice) this.mixer.voices.last();
		while (midiVoice != null) {
			if (guard <= 1909738330)
				throw new IllegalStateException();
			if (channel >= 0) {
				if (guard <= 1909738330)
					return;
				if (channel != midiVoice.channel * -1739972285)
					midiVoice = (Voice) this.mixer.voices.previous();
				else {
					if (guard <= 1909738330)
						throw new IllegalStateException();
					if (2100056089 * midiVoice.release < 0) {
						this.activeNotes[-1739972285 * midiVoice.channel][-1351189343 * midiVoice.key] = null;
						midiVoice.release = 0;
					}
					midiVoice = (Voice) this.mixer.voices.previous();
				}
			} else {
				if (2100056089 * midiVoice.release < 0) {
					this.activeNotes[-1739972285 * midiVoice.channel][-1351189343 * midiVoice.key] = null;
					midiVoice.release = 0;
				}
				midiVoice = (Voice) this.mixer.voices.previous();
			}
		}
	}

	/**
	 * Cuts all voices, then resets controllers and restores each channel's bank from defaultBank.
	 * The constructor, start and a status-255 message all use this to return the channel state to
	 * its defaults.
	 */
	void resetAll(int i) {
		this.releaseNotes(-1, 1879816876);
		this.resetControllers(-1, 1133214492);
		for (int ch = 0; ch < 16; ch++) {
			if (i <= 53999667)
				return;
			this.bank[ch] = this.defaultBank[ch];
		}
		for (int ch = 0; ch < 16; ch++)
			this.bankMsb[ch] = this.defaultBank[ch] & ~0x7f;
	}

	/**
	 * Runs when flag 0x2 turns off. Any voice on the channel that is still held but no longer has
	 * a key slot was kept alive only by the flag, so it enters release now.
	 */
	void clearSustain(int channel, int guard) {
		if ((this.controlFlags[channel] & 0x2) != 0) {
			if (guard >= 1584139030)
				throw new IllegalStateException();
			for (Voice voice = (Voice) this.mixer.voices.last(); voice != null; voice = (Voice) this.mixer.voices.previous()) {
				if (guard >= 1584139030)
					throw new IllegalStateException();
				if (channel == -1739972285 * voice.channel && this.activeNotes[channel][voice.key * -1351189343] == null) {
					if (guard >= 1584139030)
						throw new IllegalStateException();
					if (voice.release * 2100056089 < 0) {
						if (guard >= 1584139030)
							throw new IllegalStateException();
						voice.release = 0;
					}
				}
			}
		}
	}

	public int getMasterVolume(int i) {
		return -188592239 * this.masterVolume;
	}

	/**
	 * Sums the base pitch, the remaining glide offset and the pitch bend, where vibratoScale is
	 * the bend range. With its reset value of 256, a full bend of 8191 adds 511, which is about
	 * two semitones.
	 */
	int computePitch(Voice voice, byte guard) {
		int pitch = (-606468337 * voice.pitch
				+ (voice.glideRange * -1442649453 * (voice.glide * 1417262905) >> 12)
				+ (this.vibratoScale[voice.channel * -1739972285] * (this.pitchBend[-1739972285 * voice.channel] - 8192) >> 12));
		InstrumentParams instrument = voice.params;
		if (instrument.vibratoRate * 2097569529 > 0) {
			if (guard <= 1)
				throw new IllegalStateException();
			if (-1511163761 * instrument.vibratoDepth > 0 || this.modulation[-1739972285 * voice.channel] > 0) {
				if (guard <= 1)
					throw new IllegalStateException();
				// Depth grows linearly while vibratoTicks is below the delay, then holds. The mod
				// wheel adds modulation >> 7 on top of it.
				int depth = -1511163761 * instrument.vibratoDepth << 2;
				int delay = instrument.vibratoDelay * 107206065 << 1;
				// Vibrato depth ramps up during the delay period
				if (-1638224529 * voice.vibratoTicks < delay) {
					if (guard <= 1)
						throw new IllegalStateException();
					depth = depth * (voice.vibratoTicks * -1638224529) / delay;
				}
				int amplitude = depth + (this.modulation[-1739972285 * voice.channel] >> 7);
				// The constant is 2*pi/512, so the 9-bit phase covers one full sine cycle.
				pitch += ((int) ((double) amplitude * Math.sin((voice.vibratoPhase * 1197118449 & 0x1ff) * 0.01227184630308513)));
			}
		}
		// 0.000325520833 is 1/3072, one octave in 1/256 semitones, so raising pitch by 3072
		// doubles the rate. The rate is the sample's sampleCount times 256 over the output rate,
		// rounded and kept at 1 or more.
		int rate = (int) ((double) (256 * voice.sample.sampleCount) * Math.pow(2.0, (double) pitch * 0.0003255208333333333) / (double) (SoundMixer.sampleRate * 950779287) + 0.5);
		if (rate < 1)
			rate = 1;
		return rate;
	}

	/**
	 * Every step adds half its divisor before shifting, so each step rounds. Defaults of volume
	 * 12800 and expression 16383 give about 25598, which squaring reduces to about 19997. That
	 * value is then scaled by the voice volume over 32768 and by the master volume over 256.
	 */
	int computeGain(Voice voice, int guard) {
		InstrumentParams instrument = voice.params;
		int gain = 4096 + this.channelVolume[-1739972285 * voice.channel] * this.expressionLevel[-1739972285 * voice.channel] >> 13;
		gain = 16384 + gain * gain >> 15;
		gain = gain * (voice.volume * 921647729) + 16384 >> 15;
		gain = 128 + gain * (this.masterVolume * -188592239) >> 8;
		if (411243333 * instrument.decayRate > 0) {
			if (guard == 16748608)
				throw new IllegalStateException();
			// 1.953125E-5 is 1/51200, so the gain halves each time decayRate * decay grows by
			// 51200.
			gain = (int) ((double) gain * Math.pow(0.5, (double) (411243333 * instrument.decayRate) * ((double) (-1114538843 * voice.decay) * 1.953125E-5)) + 0.5);
		}
		if (null != instrument.attackEnvelope) {
			int position = voice.attack * 2099813285;
			// The envelope is a list of byte pairs (time, level). Time is compared after shifting
			// left by 8, and level 64 means unity in the final >> 6. Between two points the level
			// is interpolated linearly; for example, halfway between levels 64 and 0 gives 32,
			// which halves the gain.
			int level = instrument.attackEnvelope[1 + (voice.attackIndex * -714337965)];
			if (voice.attackIndex * -714337965 < instrument.attackEnvelope.length - 2) {
				if (guard == 16748608)
					throw new IllegalStateException();
				int start = (instrument.attackEnvelope[voice.attackIndex * -714337965] & 0xff) << 8;
				int end = (instrument.attackEnvelope[2 + -714337965 * voice.attackIndex] & 0xff) << 8;
				level += (position - start) * (instrument.attackEnvelope[3 + -714337965 * voice.attackIndex] - level) / (end - start);
			}
			gain = gain * level + 32 >> 6;
		}
		// The release envelope applies only after noteOff has set release to 0 and renderVoice has
		// advanced it past zero.
		if (2100056089 * voice.release > 0 && null != instrument.releaseEnvelope) {
			if (guard == 16748608)
				throw new IllegalStateException();
			int position = voice.release * 2100056089;
			int level = instrument.releaseEnvelope[1 + (-1403536261 * voice.releaseIndex)];
			if (-1403536261 * voice.releaseIndex < instrument.releaseEnvelope.length - 2) {
				if (guard == 16748608)
					throw new IllegalStateException();
				int start = (instrument.releaseEnvelope[-1403536261 * voice.releaseIndex] & 0xff) << 8;
				int end = (instrument.releaseEnvelope[2 + -1403536261 * voice.releaseIndex] & 0xff) << 8;
				level += (position - start) * (instrument.releaseEnvelope[3 + -1403536261 * voice.releaseIndex] - level) / (end - start);
			}
			gain = 32 + gain * level >> 6;
		}
		return gain;
	}

	/**
	 * Combines the channel pan (0 to 16384, with 8192 as centre) with the voice's 0 to 255 pan,
	 * for which 64 leaves the channel value unchanged. Below centre the value is scaled toward 0;
	 * above it, the distance to 16384 is scaled. For example, channel 4096 with voice pan 32 gives
	 * 2048.
	 */
	int computePan(Voice voice, int guard) {
		int value = this.pan[-1739972285 * voice.channel];
		if (value < 8192)
			value = -459871717 * voice.pan * value + 32 >> 6;
		else
			value = 16384 - (32 + (128 - -459871717 * voice.pan) * (16384 - value) >> 6);
		return value;
	}

	@Override
	protected synchronized SceneNode duplicate() {
		return null;
	}

	@Override
	protected synchronized void skipSamples(int duration) {
		if (this.sequencer.isLoaded()) {
			// The playback clock advances this many time units per output sample; the value comes
			// from tempo, division and sample rate.
			int ticksPerSample = (-1944750791 * this.tempo * this.sequencer.division / (950779287 * SoundMixer.sampleRate));
			do {
				long currentSamplePos = (long) duration * (long) ticksPerSample + -1209074189985400087L * this.samplePosition;
				if (8908181804516333907L * this.nextEventTime - currentSamplePos < 0L) {
					// Uses ceiling division so the split falls at or after the event time. For
					// example, with 10 units per sample, position 0 and the next event at 25, it
					// advances 3 samples to position 30, then processes the event.
					int ticksToAdvance = (int) ((8908181804516333907L * this.nextEventTime - -1209074189985400087L * this.samplePosition + (long) ticksPerSample - 1L) / (long) ticksPerSample);
					this.samplePosition += (-1173095531581883047L * ((long) ticksToAdvance * (long) ticksPerSample));
					this.mixer.skipSamples(ticksToAdvance);
					duration -= ticksToAdvance;
					this.advanceSequence(1825283252);
				} else {
					this.samplePosition = (-1173095531581883047L * currentSamplePos);
					break;
				}
			} while (this.sequencer.isLoaded());
		}
		this.mixer.skipSamples(duration);
	}

	@Override
	protected synchronized int size() {
		return 0;
	}

	/**
	 * Returns true for any voice without a stream. Such a voice is removed from the list only when
	 * it is no longer held, and its group slot is cleared only if the voice still owns it.
	 */
	boolean recycleVoice(Voice voice, int guard) {
		if (null == voice.stream) {
			if (guard >= 1349073658)
				throw new IllegalStateException();
			if (voice.release * 2100056089 >= 0) {
				if (guard >= 1349073658)
					throw new IllegalStateException();
				voice.unlink();
				if (-985999075 * voice.exclusiveGroup > 0) {
					if (guard >= 1349073658)
						throw new IllegalStateException();
					if (this.heldNotes[-1739972285 * voice.channel][-985999075 * voice.exclusiveGroup] == voice) {
						if (guard >= 1349073658)
							throw new IllegalStateException();
						this.heldNotes[-1739972285 * voice.channel][voice.exclusiveGroup * -985999075] = (null);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Stores the 14-bit bend value that computePitch centres on 8192.
	 */
	void setPitchBend(int channel, int value, int guard) {
		this.pitchBend[channel] = value;
	}

	/**
	 * Dispatches every message due at the current tick. The outer loop repeats while the next
	 * track chosen is due at the same tick, because the field compared in its condition is not
	 * updated until the end.
	 */
	void advanceSequence(int guard) {
		int trackIndex = this.currentTrack * -1394786611;
		int tick = this.nextEventIndex * -744080977;
		long samplePosition = 8908181804516333907L * this.nextEventTime;
		while (-744080977 * this.nextEventIndex == tick) {
			if (guard <= -728952882)
				throw new IllegalStateException();
			// Reads messages from this track while its next event is at the current tick. After
			// each message the following delta is read and the track state is saved.
			while (tick == this.sequencer.trackTicks[trackIndex]) {
				if (guard <= -728952882)
					throw new IllegalStateException();
				this.sequencer.seekTrack(trackIndex);
				int command = this.sequencer.readMessage(trackIndex);
				// A command of 1 marks the end of a track
				if (command == 1) {
					if (guard <= -728952882)
						throw new IllegalStateException();
					this.sequencer.endTrack();
					this.sequencer.saveTrack(trackIndex);
					// The sequence ends only when every track has ended. Otherwise other tracks
					// continue.
					if (!this.sequencer.allTracksEnded()) {
						if (guard <= -728952882)
							throw new IllegalStateException();
						break;
					}
					if (this.looping) {
						if (guard <= -728952882)
							throw new IllegalStateException();
						// Looping rewinds by the end time. A sequence that ends at tick 0 is not
						// looped, because rewinding by nothing would process the same end again.
						if (tick != 0) {
							this.sequencer.rewind(samplePosition);
							break;
						}
					}
					// After this the sequencer is no longer loaded, so the fill and skip loops
					// fall through to plain mixing and hasMoreEvents reports false.
					this.resetAll(82383874);
					this.sequencer.clear();
					return;
				}
				// Only values with bit 0x80 set are dispatched as channel messages.
				if (0 != (command & 0x80))
					this.handleMessage(command, (byte) -30);
				this.sequencer.readDelta(trackIndex);
				this.sequencer.saveTrack(trackIndex);
			}
			trackIndex = this.sequencer.nextTrack();
			tick = this.sequencer.trackTicks[trackIndex];
			samplePosition = this.sequencer.tickToTime(tick);
		}

		this.currentTrack = 1612242437 * trackIndex;
		this.nextEventIndex = 1749204303 * tick;
		this.nextEventTime = 6805670313575731931L * samplePosition;
	}

	/**
	 * Advances one voice by one block. It returns true when the voice has finished and been
	 * detached, and false while it keeps playing.
	 */
	boolean renderVoice(Voice midiVoice, int[] soundData, int offset, int length, int guard) {
		// The voice's fade time is a hundredth of the sample rate. It is used both to ramp gain
		// and pan and for the final fade-out.
		midiVoice.fadeTime = -161471203 * (SoundMixer.sampleRate * 950779287 / 100);
		if (2100056089 * midiVoice.release >= 0) {
			if (guard != 1130485154)
				throw new IllegalStateException();
			if (midiVoice.stream == null || midiVoice.stream.isFinished()) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				midiVoice.clearStream((byte) 1);
				midiVoice.unlink();
				if (midiVoice.exclusiveGroup * -985999075 > 0) {
					if (guard != 1130485154)
						throw new IllegalStateException();
					if (midiVoice == this.heldNotes[-1739972285 * midiVoice.channel][-985999075 * midiVoice.exclusiveGroup])
						this.heldNotes[midiVoice.channel * -1739972285][-985999075 * midiVoice.exclusiveGroup] = (null);
				}
				return true;
			}
		}
		// Glide counts down by 16 * 2^(pressure/2032) each call, so a higher value from controller
		// 5 finishes the glide faster. The reset value 8192 gives about 262 per call.
		int glide = 1417262905 * midiVoice.glide;
		if (glide > 0) {
			glide -= (int) (16.0 * Math.pow(2.0, ((double) this.pressure[midiVoice.channel * -1739972285] * 0.0004921259842519685)) + 0.5);
			if (glide < 0) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				glide = 0;
			}
			midiVoice.glide = 1264977673 * glide;
		}
		midiVoice.stream.setRate(this.computePitch(midiVoice, (byte) 3));
		InstrumentParams instrument = midiVoice.params;
		boolean stopped = false;
		midiVoice.vibratoTicks += 1385648527;
		midiVoice.vibratoPhase += -1496882295 * instrument.vibratoRate;
		// The distance from key 60, plus the glide offset, in 1/256 semitones is divided by
		// 196608, so each octave above key 60 adds 1/64. For example, key 72 with decayScale 64
		// steps decay by 128 * 2^1 = 256 instead of 128, so higher keys move through their
		// envelopes faster.
		double semitones = ((double) ((1417262905 * midiVoice.glide * (-1442649453 * midiVoice.glideRange) >> 12) + (midiVoice.key * -1351189343 - 60 << 8)) * 5.086263020833333E-6);
		if (411243333 * instrument.decayRate > 0) {
			if (guard != 1130485154)
				throw new IllegalStateException();
			if (-450600173 * instrument.decayScale > 0)
				midiVoice.decay += ((int) (128.0 * Math.pow(2.0, (double) (-450600173 * instrument.decayScale) * semitones) + 0.5) * -232125651);
			else
				midiVoice.decay += 352687744;
		}
		if (instrument.attackEnvelope != null) {
			if (guard != 1130485154)
				throw new IllegalStateException();
			if (instrument.attackScale * -1804927363 > 0) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				midiVoice.attack += ((int) (128.0 * Math.pow(2.0, (double) (instrument.attackScale * -1804927363) * semitones) + 0.5) * 295228461);
			} else
				midiVoice.attack -= 865462656;
			// Moves to the next point pair while the position has passed the time of the following
			// point.
			while (midiVoice.attackIndex * -714337965 < instrument.attackEnvelope.length - 2) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				if (2099813285 * midiVoice.attack <= (instrument.attackEnvelope[2 + -714337965 * midiVoice.attackIndex] & 0xff) << 8)
					break;
				if (guard != 1130485154)
					throw new IllegalStateException();
				midiVoice.attackIndex -= 169560650;
			}
			// An attack envelope that reaches its last point with level 0 has gone silent, so the
			// voice is stopped.
			if (instrument.attackEnvelope.length - 2 == -714337965 * midiVoice.attackIndex && 0 == instrument.attackEnvelope[midiVoice.attackIndex * -714337965 + 1]) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				stopped = true;
			}
		}
		if (2100056089 * midiVoice.release >= 0) {
			if (guard != 1130485154)
				throw new IllegalStateException();
			// Release advances only when the sustain flag 0x1 (controller 64) is clear and the
			// voice does not currently hold its exclusive-group slot.
			if (instrument.releaseEnvelope != null && 0 == (this.controlFlags[-1739972285 * midiVoice.channel] & 0x1)) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				if (midiVoice.exclusiveGroup * -985999075 < 0 || this.heldNotes[-1739972285 * midiVoice.channel][midiVoice.exclusiveGroup * -985999075] != midiVoice) {
					if (guard != 1130485154)
						throw new IllegalStateException();
					if (instrument.releaseScale * -466625913 > 0) {
						if (guard != 1130485154)
							throw new IllegalStateException();
						midiVoice.release += ((int) (128.0 * Math.pow(2.0, (double) (-466625913 * instrument.releaseScale) * semitones) + 0.5) * -1374286807);
					} else
						midiVoice.release += 184947840;
					while (-1403536261 * midiVoice.releaseIndex < instrument.releaseEnvelope.length - 2) {
						if (guard != 1130485154)
							throw new IllegalStateException();
						if (midiVoice.release * 2100056089 <= (instrument.releaseEnvelope[2 + -1403536261 * midiVoice.releaseIndex] & 0xff) << 8)
							break;
						midiVoice.releaseIndex -= 743602842;
					}
					if (instrument.releaseEnvelope.length - 2 == -1403536261 * midiVoice.releaseIndex) {
						if (guard != 1130485154)
							throw new IllegalStateException();
						stopped = true;
					}
				}
			}
		}
		// A stopped voice renders this block with a fade-out, hands any tail to fadingStreams, and
		// loses its stream. If it was not held, it also leaves the voice list and its group slot.
		if (stopped) {
			if (guard != 1130485154)
				throw new IllegalStateException();
			midiVoice.stream.fadeOut(midiVoice.fadeTime * -1101150923);
			if (null != soundData) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				midiVoice.stream.fillSamples(soundData, offset, length);
			} else
				midiVoice.stream.skipSamples(length);
			if (midiVoice.stream.isActive()) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				this.mixer.fadingStreams.addListener(midiVoice.stream);
			}
			midiVoice.clearStream((byte) 1);
			if (2100056089 * midiVoice.release >= 0) {
				if (guard != 1130485154)
					throw new IllegalStateException();
				midiVoice.unlink();
				if (midiVoice.exclusiveGroup * -985999075 > 0) {
					if (guard != 1130485154)
						throw new IllegalStateException();
					if (midiVoice == this.heldNotes[-1739972285 * midiVoice.channel][midiVoice.exclusiveGroup * -985999075]) {
						if (guard != 1130485154)
							throw new IllegalStateException();
						this.heldNotes[midiVoice.channel * -1739972285][-985999075 * midiVoice.exclusiveGroup] = (null);
					}
				}
			}
			return true;
		}
		// A voice that is still playing ramps to its new gain and pan over the fade time to avoid
		// clicks.
		midiVoice.stream.rampTo(midiVoice.fadeTime * -1101150923, this.computeGain(midiVoice, -316581913), this.computePan(midiVoice, 367379646));
		return false;
	}

	/**
	 * 5.4931640625E-4 is 9/16384, so the ratio starts at 2097152 (2^21) for wheel 0 and doubles
	 * about every 1820 wheel units.
	 */
	void setPitchWheel(int channel, int wheelValue, byte guard) {
		this.pitchWheel[channel] = wheelValue;
		this.pitchRatio[channel] = (int) (2097152.0 * Math.pow(2.0, (double) this.pitchWheel[channel] * 5.4931640625E-4) + 0.5);
	}

	/**
	 * Drops the loaded samples of every cached patch, so prepareNotes has to load them again
	 * before those notes can sound.
	 */
	public synchronized void stopAll(int guard) {
		for (Patch instrument = (Patch) this.patches.first(); null != instrument; instrument = (Patch) this.patches.next()) {
			if (guard == 812979975)
				throw new IllegalStateException();
			instrument.clearSamples(-474256894);
		}
	}

	/**
	 * Unlinks every patch from the cache. noteOn then finds no patch until prepareNotes loads them
	 * again.
	 */
	public synchronized void resetVoices(int guard) {
		for (Patch instrument = (Patch) this.patches.first(); instrument != null; instrument = (Patch) this.patches.next()) {
			if (guard == -653283524)
				throw new IllegalStateException();
			instrument.unlink();
		}
	}

	// Dispatches a packed MIDI message: status in the low byte, data bytes in the next two
	void handleMessage(int data, byte guard) {
		// The upper nibble of the status byte selects the message kind; the lower nibble is the
		// channel.
		int command = data & 0xf0;
		if (command == 128) {
			if (guard >= 0)
				return;
			int channel = data & 0xf;
			int key = data >> 8 & 0x7f;
			int velocity = data >> 16 & 0x7f;
			this.noteOff(channel, key, velocity, (short) -8112);
		} else if (144 == command) {
			if (guard >= 0)
				throw new IllegalStateException();
			int channel = data & 0xf;
			int key = data >> 8 & 0x7f;
			int velocity = data >> 16 & 0x7f;
			if (velocity > 0) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.noteOn(channel, key, velocity, -400211620);
			} else
				this.noteOff(channel, key, 64, (short) -20288);
		} else if (160 == command) {
			if (guard >= 0)
				return;
			int channel = data & 0xf;
			int key = data >> 8 & 0x7f;
			int velocity = data >> 16 & 0x7f;
			this.polyAftertouch(channel, key, velocity, -2095279615);
		} else if (command == 176) {
			if (guard >= 0)
				throw new IllegalStateException();
			int channel = data & 0xf;
			int controller = data >> 8 & 0x7f;
			int value = data >> 16 & 0x7f;
			if (controller == 0)
				this.bankMsb[channel] = (this.bankMsb[channel] & ~0x1fc000) + (value << 14);
			if (32 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.bankMsb[channel] = (this.bankMsb[channel] & ~0x3f80) + (value << 7);
			}
			if (1 == controller) {
				if (guard >= 0)
					return;
				this.modulation[channel] = (value << 7) + (this.modulation[channel] & ~0x3f80);
			}
			if (33 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.modulation[channel] = value + (this.modulation[channel] & ~0x7f);
			}
			if (5 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.pressure[channel] = (this.pressure[channel] & ~0x3f80) + (value << 7);
			}
			if (37 == controller) {
				if (guard >= 0)
					return;
				this.pressure[channel] = (this.pressure[channel] & ~0x7f) + value;
			}
			if (controller == 7)
				this.channelVolume[channel] = (value << 7) + (this.channelVolume[channel] & ~0x3f80);
			if (39 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.channelVolume[channel] = (this.channelVolume[channel] & ~0x7f) + value;
			}
			if (10 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.pan[channel] = (this.pan[channel] & ~0x3f80) + (value << 7);
			}
			if (42 == controller)
				this.pan[channel] = (value + (this.pan[channel] & ~0x7f));
			if (11 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.expressionLevel[channel] = (this.expressionLevel[channel] & ~0x3f80) + (value << 7);
			}
			if (controller == 43) {
				if (guard >= 0)
					return;
				this.expressionLevel[channel] = (value + (this.expressionLevel[channel] & ~0x7f));
			}
			if (64 == controller) {
				if (guard >= 0)
					return;
				if (value >= 64) {
					if (guard >= 0)
						throw new IllegalStateException();
					this.controlFlags[channel] |= 0x1;
				} else
					this.controlFlags[channel] &= ~0x1;
			}
			// Flag 0x2 turns on the legato and hold behaviour in noteOn and noteOff. clearSustain
			// runs before the flag is cleared because it acts only while the flag is set.
			if (controller == 65) {
				if (guard >= 0)
					return;
				if (value >= 64) {
					if (guard >= 0)
						throw new IllegalStateException();
					this.controlFlags[channel] |= 0x2;
				} else {
					this.clearSustain(channel, -543579502);
					this.controlFlags[channel] &= ~0x2;
				}
			}
			// 99 and 98 write the selector without the 16384 bit, and 101 and 100 write it with
			// that bit. As a result, data entry reaches vibratoScale only after 101 and 100 both
			// select 0, which makes rpn exactly 16384.
			if (99 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.rpn[channel] = (this.rpn[channel] & 0x7f) + (value << 7);
			}
			if (98 == controller) {
				if (guard >= 0)
					return;
				this.rpn[channel] = (this.rpn[channel] & 0x3f80) + value;
			}
			if (101 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.rpn[channel] = 16384 + (this.rpn[channel] & 0x7f) + (value << 7);
			}
			if (100 == controller)
				this.rpn[channel] = (16384 + (this.rpn[channel] & 0x3f80) + value);
			// 120 cuts the channel's voices at once, 121 resets its controllers, and 123 lets held
			// voices release normally.
			if (controller == 120)
				this.releaseNotes(channel, 1879816876);
			if (controller == 121) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.resetControllers(channel, 2051670404);
			}
			if (123 == controller)
				this.silenceChannel(channel, 2030955246);
			if (6 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (16384 == this.rpn[channel]) {
					if (guard >= 0)
						throw new IllegalStateException();
					this.vibratoScale[channel] = (this.vibratoScale[channel] & (~0x3f80)) + (value << 7);
				}
			}
			if (controller == 38) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (16384 == this.rpn[channel]) {
					if (guard >= 0)
						return;
					this.vibratoScale[channel] = (this.vibratoScale[channel] & (~0x7f)) + value;
				}
			}
			if (16 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.filterCutoff[channel] = (this.filterCutoff[channel] & ~0x3f80) + (value << 7);
			}
			if (48 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.filterCutoff[channel] = (this.filterCutoff[channel] & ~0x7f) + value;
			}
			if (81 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (value >= 64) {
					if (guard >= 0)
						throw new IllegalStateException();
					this.controlFlags[channel] |= 0x4;
				} else {
					this.resetVibrato(channel, (short) -15908);
					this.controlFlags[channel] &= ~0x4;
				}
			}
			if (17 == controller) {
				if (guard >= 0)
					throw new IllegalStateException();
				this.setPitchWheel(channel, (value << 7) + (this.pitchWheel[channel] & ~0x3f80), (byte) -18);
			}
			if (controller == 49)
				this.setPitchWheel(channel, (this.pitchWheel[channel] & ~0x7f) + value, (byte) -39);
		} else if (command == 192) {
			if (guard >= 0)
				throw new IllegalStateException();
			int channel = data & 0xf;
			// The program number is added to the bank base built from controllers 0 and 32.
			int patch = this.bankMsb[channel] + (data >> 8 & 0x7f);
			this.setBank(channel, patch, 457740223);
		} else if (208 == command) {
			int channel = data & 0xf;
			int amount = data >> 8 & 0x7f;
			this.sysexEvent(channel, amount, -1168672386);
		} else if (command == 224) {
			if (guard >= 0)
				throw new IllegalStateException();
			int channel = data & 0xf;
			// The LSB sits in bits 8 to 14 and the MSB in bits 16 to 22. Shifting by 9 moves the
			// MSB into bits 7 to 13; for example, LSB 0 and MSB 64 give 8192, the centre.
			int value = (data >> 9 & 0x3f80) + (data >> 8 & 0x7f);
			this.setPitchBend(channel, value, -425310021);
		} else if ((data & 0xff) == 255)
			this.resetAll(1493268747);
	}

	/**
	 * While flag 0x4 is set, it zeroes the state of every voice on the channel. handleMessage
	 * calls it before clearing the flag.
	 */
	void resetVibrato(int channel, short guard) {
		if (0 != (this.controlFlags[channel] & 0x4)) {
			if (guard >= 255)
				throw new IllegalStateException();
			for (Voice voice = (Voice) this.mixer.voices.last(); null != voice; voice = (Voice) this.mixer.voices.previous()) {
				if (guard >= 255)
					throw new IllegalStateException();
				if (-1739972285 * voice.channel == channel)
					voice.state = 0;
			}
		}
	}

	/**
	 * Becomes false once the sequence has ended without looping, or after reset.
	 */
	public synchronized boolean hasMoreEvents(int guard) {
		return this.sequencer.isLoaded();
	}

	/**
	 * Frees the key slot. Without flag 0x2 the voice starts its release. With the flag, it is
	 * released only if another held voice exists on the channel, so the last held note keeps
	 * sounding until clearSustain runs.
	 */
	void noteOff(int channel, int key, int velocity, short guard) {
		Voice voice = this.activeNotes[channel][key];
		if (voice == null) {
			if (guard >= 2048)
				return;
			else
				return;
		}
		this.activeNotes[channel][key] = null;
		if ((this.controlFlags[channel] & 0x2) != 0) {
			if (guard >= 2048)
				throw new IllegalStateException();
			for (Voice midiVoice = (Voice) this.mixer.voices.last(); null != midiVoice; midiVoice = (Voice) this.mixer.voices.previous()) {
				if (guard >= 2048)
					throw new IllegalStateException();
				if (voice.channel * -1739972285 == midiVoice.channel * -1739972285) {
					if (guard >= 2048)
						throw new IllegalStateException();
					if (2100056089 * midiVoice.release < 0) {
						if (guard >= 2048)
							return;
						if (voice != midiVoice) {
							voice.release = 0;
							return;
						}
					}
				}
			}
		} else
			voice.release = 0;
	}

	/**
	 * Per-channel 14-bit controller values, indexed by MIDI channel 0 to 15.
	 */
	int[] channelVolume = new int[16];

	int[] pan = new int[16];

	int[] expressionLevel = new int[16];

	/**
	 * Bank restored by resetAll; set through programChange and setDefaultBank.
	 */
	int[] defaultBank = new int[16];

	int[] bank = new int[16];

	int[] bankMsb = new int[16];

	int[] pitchBend = new int[16];

	int[] modulation = new int[16];

	int[] pressure = new int[16];

	/**
	 * Bit 0x1 is sustain (controller 64), bit 0x2 is set by controller 65 and bit 0x4 by
	 * controller 81.
	 */
	int[] controlFlags = new int[16];

	int[] rpn = new int[16];

	int[] vibratoScale = new int[16];

	int[] filterCutoff = new int[16];

	int[] pitchWheel = new int[16];

	int[] pitchRatio = new int[16];

	/**
	 * The voice currently registered for each channel and key; noteOff and noteOn's legato path
	 * use it.
	 */
	Voice[][] activeNotes = new Voice[16][128];

	/**
	 * The latest voice in each exclusive group, per channel. setBank clears a channel's row.
	 */
	Voice[][] heldNotes = new Voice[16][128];

	MidiReader sequencer;

	NodeTable patches;

	VoiceMixer mixer;

	boolean looping;

	/**
	 * Time of the next event in the sequencer's time units, compared with samplePosition by the
	 * fill and skip loops.
	 */
	long nextEventTime;

	int tempo = -548039616;

	long samplePosition;

	int currentTrack;

	int masterVolume = 777089280;

	/**
	 * Holds the tick of the next event; advanceSequence compares it to detect further tracks due
	 * at the same tick.
	 */
	int nextEventIndex;

	/**
	 * resetAll is needed here because the arrays start as zeros, which would mean silent volume
	 * and hard-left pan.
	 */
	public MidiSynth() {
		this.sequencer = new MidiReader();
		this.mixer = new VoiceMixer(this);
		this.patches = new NodeTable(128);
		this.resetAll(899710228);
	}

	@Override
	protected synchronized void fillSamples(int[] soundData, int off, int len) {
		if (this.sequencer.isLoaded()) {
			int ticksPerSample = (this.sequencer.division * (this.tempo * -1944750791) / (950779287 * SoundMixer.sampleRate));
			do {
				long currentSamplePos = (ticksPerSample * (long) len + -1209074189985400087L * this.samplePosition);
				if ((8908181804516333907L * this.nextEventTime) - currentSamplePos >= 0L) {
					this.samplePosition = (-1173095531581883047L * currentSamplePos);
					break;
				}
				int ticksToAdvance = (int) ((8908181804516333907L * this.nextEventTime - -1209074189985400087L * this.samplePosition + (long) ticksPerSample - 1L) / (long) ticksPerSample);
				this.samplePosition += (long) ticksPerSample * (long) ticksToAdvance * -1173095531581883047L;
				this.mixer.fillSamples(soundData, off, ticksToAdvance);
				off += ticksToAdvance;
				len -= ticksToAdvance;
				this.advanceSequence(-334370785);
			} while (this.sequencer.isLoaded());
		}
		this.mixer.fillSamples(soundData, off, len);
	}

	@Override
	protected synchronized SceneNode copyFrom() {
		return this.mixer;
	}

	/**
	 * Changes only the default bank. It takes effect on the channel at once, and it is what
	 * resetAll restores.
	 */
	public synchronized void programChange(int channel, int program, int guard) {
		this.setDefaultBank(channel, program, (byte) 11);
	}
}
