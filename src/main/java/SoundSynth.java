/*
 * Renders one synthesized tone into a shared sample buffer. decode must run first, since
 * synthesize dereferences what it builds: the envelope that steps oscillator phase, the amplitude
 * envelope, three optional envelope pairs, partials read until a zero, echo settings and a filter
 * setup. synthesize then sums the delayed oscillator partials and applies the optional phase-step
 * and amplitude modulators, the on/off gate, the echo and the lfoState filter. It finally clips
 * the result to 16-bit range. outputBuffer and the per-partial work arrays are static, so each
 * call overwrites the previous result, whichever instance makes it.
 */
import java.util.Random;

public class SoundSynth {

   Envelope filterEnvelope;
   Envelope volumeEnvelope;
   Envelope vibratoEnvelope;
   Envelope vibratoDepthEnv;
   Envelope pitchEnvelope;
   Envelope panEnvelope;
   Envelope tremoloEnvelope;
   static int[] noiseTable;
   /**
    * These are per-partial settings with five slots; a zero stepAmount marks a slot that
    * synthesize skips.
    */
   int[] stepAmount = new int[]{ 0, 0, 0, 0, 0 };
   int[] pitchOffset = new int[]{ 0, 0, 0, 0, 0 };
   int[] attackRate = new int[]{ 0, 0, 0, 0, 0 };
   VorbisFloor lfoState;
   int durationMs;
   static int[] outputBuffer;
   static int[] sineTable;
   int loopStart;
   int loopEnd;
   int echoDelay = 0;
   Envelope tremoloEnvA;
   Envelope tremoloEnvB;
   static int[] phaseAcc;
   static int[] delayCount;
   static int[] gainLevel;
   static int[] decayRate;
   static int[] panLevel;

   static {
      // The generator is seeded with 0, so the table is the same on every run. Each entry is
      // (nextInt & 2) - 1, which is always -1 or 1.
      noiseTable = new int[32768];
      Random random = new Random(0L);

      for(int i = 0; i < 32768; ++i) {
         noiseTable[i] = (random.nextInt() & 2) - 1;
      }

      sineTable = new int[32768];

      for(int i = 0; i < 32768; ++i) {
         // Entries lie between -16384 and 16384; oscillate masks phases with 32767 to index this
         // table.
         sineTable[i] = (int)(Math.sin((double)i / 5215.1903D) * 16384.0D);
      }

      // synthesize requires count to be at most 220500, the buffer length.
      outputBuffer = new int[220500];
      phaseAcc = new int[5];
      delayCount = new int[5];
      gainLevel = new int[5];
      decayRate = new int[5];
      panLevel = new int[5];
   }

   SoundSynth() {
      this.durationMs = 100;
      this.loopStart = 500;
      this.loopEnd = 0;
   }

   /**
    * Clears the first count samples of the static outputBuffer, fills them and returns that same
    * array. A rate below 10 returns the cleared buffer with nothing added.
    */
   final int[] synthesize(int count, int rate) {
      ArrayUtil.clear(outputBuffer, 0, count);
      if(rate < 10) {
         return outputBuffer;
      } else {
         // ratio turns partial delays and the echo delay into sample offsets. For example, count
         // 22050 and rate 1000 give 22.05, so an attackRate of 10 delays that partial by 220
         // samples.
         double ratio = (double)count / ((double)rate + 0.0D);
         this.panEnvelope.reset();
         this.volumeEnvelope.reset();
         int vibStepA = 0;
         int vibBaseA = 0;
         int vibPhase = 0;
         if(this.vibratoEnvelope != null) {
            this.vibratoEnvelope.reset();
            this.vibratoDepthEnv.reset();
            vibStepA = (int)((double)(this.vibratoEnvelope.unused3 - this.vibratoEnvelope.value) * 32.768D / ratio);
            vibBaseA = (int)((double)this.vibratoEnvelope.value * 32.768D / ratio);
         }

         int tremStepA = 0;
         int tremBaseA = 0;
         int tremPhase = 0;
         if(this.pitchEnvelope != null) {
            this.pitchEnvelope.reset();
            this.tremoloEnvB.reset();
            tremStepA = (int)((double)(this.pitchEnvelope.unused3 - this.pitchEnvelope.value) * 32.768D / ratio);
            tremBaseA = (int)((double)this.pitchEnvelope.value * 32.768D / ratio);
         }

         for(int i = 0; i < 5; ++i) {
            if(this.stepAmount[i] != 0) {
               phaseAcc[i] = 0;
               delayCount[i] = (int)((double)this.attackRate[i] * ratio);
               // The amplitude share is a percentage of 16384: stepAmount 50 gives 8192, which is
               // later applied as vol * gain >> 15.
               gainLevel[i] = (this.stepAmount[i] << 14) / 100;
               decayRate[i] = (int)((double)(this.panEnvelope.unused3 - this.panEnvelope.value) * 32.768D * Math.pow(1.0057929410678534D, (double)this.pitchOffset[i]) / ratio);
               panLevel[i] = (int)((double)this.panEnvelope.value * 32.768D / ratio);
            }
         }

         for(int i = 0; i < count; ++i) {
            int pan = this.panEnvelope.nextValue(count);
            int vol = this.volumeEnvelope.nextValue(count);
            if(this.vibratoEnvelope != null) {
               int vib = this.vibratoEnvelope.nextValue(count);
               int vol2 = this.vibratoDepthEnv.nextValue(count);
               // Half the modulator output is added to the phase-step input, so it bends the
               // frequency of every partial together.
               pan += oscillate(vibPhase, vol2, this.vibratoEnvelope.unused1) >> 1;
               vibPhase += (vib * vibStepA >> 16) + vibBaseA;
            }

            if(this.pitchEnvelope != null) {
               int vib = this.pitchEnvelope.nextValue(count);
               int vol2 = this.tremoloEnvB.nextValue(count);
               // Amplitude is scaled by (half the modulator output + 32768) / 32768, so a zero
               // modulator output leaves it unchanged.
               vol = vol * ((oscillate(tremPhase, vol2, this.pitchEnvelope.unused1) >> 1) + 32768) >> 15;
               tremPhase += (vib * tremStepA >> 16) + tremBaseA;
            }

            for(int j = 0; j < 5; ++j) {
               if(this.stepAmount[j] != 0) {
                  // Each partial writes delayCount samples later. Samples that would land past
                  // count are dropped, and that partial's phase stops advancing.
                  int k = i + delayCount[j];
                  if(k < count) {
                     outputBuffer[k] += oscillate(phaseAcc[j], vol * gainLevel[j] >> 15, this.panEnvelope.unused1);
                     phaseAcc[j] += (pan * decayRate[j] >> 16) + panLevel[j];
                  }
               }
            }
         }

         if(this.tremoloEnvelope != null) {
            this.tremoloEnvelope.reset();
            this.tremoloEnvA.reset();
            // gateOpen starts at 1, so samples are zeroed until the first threshold is reached.
            int gateTimer = 0;
            int gateCounter = 0;
            int gateOpen = 1;

            for(int i = 0; i < count; ++i) {
               int pan = this.tremoloEnvelope.nextValue(count);
               int vol = this.tremoloEnvA.nextValue(count);
               int next;
               // The threshold lies between the envelope's value and unused3, weighted by
               // whichever envelope matches the current gate state. gateTimer gains 256 per sample
               // and flips the state each time it reaches the threshold.
               if(gateOpen != 0) {
                  next = this.tremoloEnvelope.value + ((this.tremoloEnvelope.unused3 - this.tremoloEnvelope.value) * pan >> 8);
               } else {
                  next = this.tremoloEnvelope.value + ((this.tremoloEnvelope.unused3 - this.tremoloEnvelope.value) * vol >> 8);
               }

               gateTimer += 256;
               if(gateTimer >= next) {
                  gateTimer = 0;
                  gateOpen = gateOpen == 0?1:0;
               }

               if(gateOpen != 0) {
                  outputBuffer[i] = 0;
               }
            }
         }

         // Walking forward adds durationMs percent of the sample shift positions earlier, and that
         // sample already holds its own echo. So durationMs 50 gives repeats at 50, 25, about 12
         // percent and so on.
         if(this.echoDelay > 0 && this.durationMs > 0) {
            int shift = (int)((double)this.echoDelay * ratio);

            for(int i = shift; i < count; ++i) {
               outputBuffer[i] += outputBuffer[i - shift] * this.durationMs / 100;
            }
         }

         // The filter runs only when lfoState has a curve on either side, and it is skipped when
         // count is smaller than the two tap counts combined.
         if(this.lfoState.curveCounts[0] > 0 || this.lfoState.curveCounts[1] > 0) {
            this.filterEnvelope.reset();
            int pos = this.filterEnvelope.nextValue(count + 1);
            int taps0 = this.lfoState.computeCoefficients(0, (float)pos / 65536.0F);
            int taps1 = this.lfoState.computeCoefficients(1, (float)pos / 65536.0F);
            if(count >= taps0 + taps1) {
               int i = 0;
               int limit = taps1;
               if(taps1 > count - taps0) {
                  limit = count - taps0;
               }

               // The first stretch uses only the feedback taps that have earlier output samples to
               // read, which is at most i of them.
               for(; i < limit; ++i) {
                  int acc = (int)((long)outputBuffer[i + taps0] * VorbisFloor.scaleCache >> 16);

                  for(int j = 0; j < taps0; ++j) {
                     acc += (int)((long)outputBuffer[i + taps0 - 1 - j] * VorbisFloor.scaledCoefficients[0][j] >> 16);
                  }

                  for(int j = 0; j < i; ++j) {
                     acc -= (int)((long)outputBuffer[i - 1 - j] * VorbisFloor.scaledCoefficients[1][j] >> 16);
                  }

                  // Writing in place works because the feed-forward terms read indices i to i +
                  // taps0, which are not yet overwritten, while the feedback terms read outputs
                  // that are already filtered.
                  outputBuffer[i] = acc;
                  pos = this.filterEnvelope.nextValue(count + 1);
               }

               // the filter coefficients are recomputed every 128 samples
               int stop = 128;

               while(true) {
                  if(stop > count - taps0) {
                     stop = count - taps0;
                  }

                  while(i < stop) {
                     int acc = (int)((long)outputBuffer[i + taps0] * VorbisFloor.scaleCache >> 16);

                     for(int j = 0; j < taps0; ++j) {
                        acc += (int)((long)outputBuffer[i + taps0 - 1 - j] * VorbisFloor.scaledCoefficients[0][j] >> 16);
                     }

                     for(int j = 0; j < taps1; ++j) {
                        acc -= (int)((long)outputBuffer[i - 1 - j] * VorbisFloor.scaledCoefficients[1][j] >> 16);
                     }

                     outputBuffer[i] = acc;
                     pos = this.filterEnvelope.nextValue(count + 1);
                     ++i;
                  }

                  if(i >= count - taps0) {
                     // In the tail, j starts at i + taps0 - count, which skips the feed-forward
                     // taps that would read past count.
                     for(; i < count; ++i) {
                        int acc = 0;

                        for(int j = i + taps0 - count; j < taps0; ++j) {
                           acc += (int)((long)outputBuffer[i + taps0 - 1 - j] * VorbisFloor.scaledCoefficients[0][j] >> 16);
                        }

                        for(int j = 0; j < taps1; ++j) {
                           acc -= (int)((long)outputBuffer[i - 1 - j] * VorbisFloor.scaledCoefficients[1][j] >> 16);
                        }

                        outputBuffer[i] = acc;
                        this.filterEnvelope.nextValue(count + 1);
                     }

                     break;
                  }

                  taps0 = this.lfoState.computeCoefficients(0, (float)pos / 65536.0F);
                  taps1 = this.lfoState.computeCoefficients(1, (float)pos / 65536.0F);
                  stop += 128;
               }
            }
         }

         // Samples are clamped, not wrapped, to -32768..32767.
         for(int i = 0; i < count; ++i) {
            if(outputBuffer[i] < -32768) {
               outputBuffer[i] = -32768;
            }

            if(outputBuffer[i] > 32767) {
               outputBuffer[i] = 32767;
            }
         }

         return outputBuffer;
      }
   }

   /**
    * Returns one sample at phase, masked to 32768 steps per cycle. Waveform 1 is a square giving
    * amplitude in the first half of the cycle, and 2 reads the sine table. Waveform 3 is a ramp
    * upward from -amplitude (phase 16384 gives 0). Waveform 4 reads the noise table, and any other
    * value gives 0.
    */
   final int oscillate(int phase, int amplitude, int waveform) {
      if(waveform == 1) {
         return (phase & 32767) < 16384?amplitude:-amplitude;
      } else if(waveform == 2) {
         return sineTable[phase & 32767] * amplitude >> 14;
      } else if(waveform == 3) {
         return ((phase & 32767) * amplitude >> 14) - amplitude;
      } else {
         return waveform == 4?noiseTable[phase / 2607 & 32767] * amplitude:0;
      }
   }

   /**
    * Each optional pair is led by a byte. A nonzero byte marks the pair present, and pos is moved
    * back before the pair is read. A zero byte leaves those envelopes null, which synthesize
    * checks for.
    */
   final void decode(PacketBuffer buffer) {
      this.panEnvelope = new Envelope();
      this.panEnvelope.readEnvelope(buffer);
      this.volumeEnvelope = new Envelope();
      this.volumeEnvelope.readEnvelope(buffer);
      if(buffer.readUnsignedByte(424711764) != 0) {
         buffer.pos -= 663334047;
         this.vibratoEnvelope = new Envelope();
         this.vibratoEnvelope.readEnvelope(buffer);
         this.vibratoDepthEnv = new Envelope();
         this.vibratoDepthEnv.readEnvelope(buffer);
      }

      if(buffer.readUnsignedByte(108381660) != 0) {
         buffer.pos -= 663334047;
         this.pitchEnvelope = new Envelope();
         this.pitchEnvelope.readEnvelope(buffer);
         this.tremoloEnvB = new Envelope();
         this.tremoloEnvB.readEnvelope(buffer);
      }

      if(buffer.readUnsignedByte(1087411918) != 0) {
         buffer.pos -= 663334047;
         this.tremoloEnvelope = new Envelope();
         this.tremoloEnvelope.readEnvelope(buffer);
         this.tremoloEnvA = new Envelope();
         this.tremoloEnvA.readEnvelope(buffer);
      }

      // Partials are read until a signed value of zero appears; each partial then reads its
      // pitchOffset and attackRate.
      for(int i = 0; i < 10; ++i) {
         int value = buffer.readSmartSigned((byte)52);
         if(value == 0) {
            break;
         }

         this.stepAmount[i] = value;
         this.pitchOffset[i] = buffer.readSmartUnsigned((byte)-118);
         this.attackRate[i] = buffer.readSmartSigned((byte)49);
      }

      this.echoDelay = buffer.readSmartSigned((byte)0);
      this.durationMs = buffer.readSmartSigned((byte)50);
      this.loopStart = buffer.readUnsignedShort(1930364056);
      this.loopEnd = buffer.readUnsignedShort(692734337);
      this.lfoState = new VorbisFloor();
      this.filterEnvelope = new Envelope();
      // The filter setup is read last and also fills filterEnvelope.
      this.lfoState.readFloorSetup(buffer, this.filterEnvelope);
   }
}
