/**
 * Base37Codec subclass that pairs a process override with static helpers. updateVelocity moves an
 * entity's fineX and fineY using its forceMove fields. sendNamedPacket writes a string and a value
 * to client.outBuffer. advanceWaveform advances a buffer 128 cells wide and 256 rows tall in
 * FireBuffer.slotIndices by i rows. The helpers work on client state and on static arrays in
 * LoadState, WaveState, FireBuffer and BlurBuffer, not on RenderUtil fields.
 */
public class RenderUtil extends Base37Codec {
	static String sharedText;

	/**
	 * Returns true only when codecType matches the scaled hash and codecName matches the scaled
	 * xPos; a codecType match with a guard other than 1 throws IllegalStateException.
	 */
	@Override
	protected boolean process(int value, int codecType, int codecName, MinimapMarkers map, byte guard) {
		if (codecType == hash * -1214662027) {
			if (guard != 1) {
				throw new IllegalStateException();
			}
			if (xPos * -72684509 == codecName) {
				if (guard != 1) {
					throw new IllegalStateException();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves fineX and fineY a fraction of the way toward their targets. A zero divisor
	 * makes the integer division throw ArithmeticException.
	 */
	static final void updateVelocity(ComponentBase entity, int weightA) {
		int divisor = entity.forceMoveStartCycle * 192202217 - 172510427 * client.cycle;
		int deltaA = (entity.forceMoveStartX * -550787968 + entity.size * -1114491200);
		int deltaB = (entity.forceMoveStartY * -1882208384 + entity.size * -1114491200);
		// Integer division truncates toward zero, so a remaining distance of 5 with divisor 10
		// adds nothing before the scaling multiply.
		entity.fineX += (deltaA - entity.fineX * 850935525) / divisor * -1091285267;
		entity.fineY += ((deltaB - entity.fineY * -763748175) / divisor * 104867921);
		entity.moveDelay = 0;
		entity.targetOrientation = entity.forceMoveOrientation * -1821365691;
	}

	/**
	 * Starts the packet with psize1(191), then writes a size byte of encodedLength + 1, which must
	 * be computed before the string follows as a C string. value goes last through
	 * writeByteSub128, and weightName is unused.
	 */
	static final void sendNamedPacket(String inputString, int value, int weightName) {
		client.outBuffer.psize1(191, (byte) -8);
		client.outBuffer.writeByte(NoiseGenerator.encodedLength(inputString, (byte) -77) + 1, 1498629404);
		client.outBuffer.writeCString(inputString, 1482073803);
		client.outBuffer.writeByteSub128(value, 103702395);
	}

	RenderUtil() {
	}

	/**
	 * Callers must pass weightWave below -641218076: with i above 0, a larger value reaches the
	 * refill loop and throws IllegalStateException there. An i of 0 would divide by zero at 2000 /
	 * i once both fade counters are zero.
	 */
	static final void advanceWaveform(int i, int weightWave) {
		int rows = 256;
		WaveState.offset += i * -720771968;
		if (-191990151 * WaveState.offset > LoadState.noiseMap.length) {
			if (weightWave >= -641218076) {
				throw new IllegalStateException();
			}
			WaveState.offset -= 1705645001 * LoadState.noiseMap.length;
			int slot = (int) (Math.random() * 12.0);
			NoiseGenerator.fillNoiseMap(SlotTable.cacheSlots[slot], 852550306);
		}
		int colResetA = 0;
		// With i = 2, cell 0 reads cell 256, and limit covers 254 rows of 128 cells; the noise
		// term is subtracted before clamping at 0.
		int shift = i * 128;
		int limit = (rows - i) * 128;
		// scroll the buffer up by i rows and fade it with the wave table
		for (int n = 0; n < limit; n++) {
			int samplePos = FireBuffer.slotIndices[colResetA + shift] - (i * LoadState.noiseMap[(-191990151 * WaveState.offset + colResetA) & (LoadState.noiseMap.length - 1)] / 6);
			if (samplePos < 0) {
				if (weightWave >= -641218076) {
					throw new IllegalStateException();
				}
				samplePos = 0;
			}
			FireBuffer.slotIndices[colResetA++] = samplePos;
		}
		// refill the freed bottom rows with random values
		for (int filterY = rows - i; filterY < rows; filterY++) {
			int rowBase = 128 * filterY;
			for (int rowOffset = 0; rowOffset < 128; rowOffset++) {
				if (weightWave >= -641218076) {
					throw new IllegalStateException();
				}
				// About half of the cells in columns 11 to 117 become 255; the rest, and every
				// cell in the outer columns, become 0.
				if ((int) (100.0 * Math.random()) < 50) {
					if (weightWave >= -641218076) {
						return;
					}
					if (rowOffset > 10 && rowOffset < 118) {
						if (weightWave >= -641218076) {
							throw new IllegalStateException();
						}
						FireBuffer.slotIndices[rowOffset + rowBase] = 255;
						continue;
					}
				}
				FireBuffer.slotIndices[rowBase + rowOffset] = 0;
			}
		}
		if (LoadState.fadeAmount * -1563587127 > 0) {
			if (weightWave >= -641218076) {
				throw new IllegalStateException();
			}
			LoadState.fadeAmount -= 1721266660 * i;
		}
		if (2215713 * LoadState.fadeOther > 0) {
			if (weightWave >= -641218076) {
				return;
			}
			LoadState.fadeOther -= i * 582603652;
		}
		// When both fade counters are zero, a random draw in [0, 2000 / i) restarts fadeAmount on
		// 0 or fadeOther on 1, so i = 4 gives each a 1-in-500 chance.
		if (-1563587127 * LoadState.fadeAmount == 0) {
			if (weightWave >= -641218076) {
				throw new IllegalStateException();
			}
			if (LoadState.fadeOther * 2215713 == 0) {
				if (weightWave >= -641218076) {
					throw new IllegalStateException();
				}
				int randValue = (int) (Math.random() * (2000 / i));
				if (randValue == 0) {
					if (weightWave >= -641218076) {
						throw new IllegalStateException();
					}
					LoadState.fadeAmount = -1737366528;
				}
				if (1 == randValue) {
					if (weightWave >= -641218076) {
						return;
					}
					LoadState.fadeOther = -1177320448;
				}
			}
		}
		// heights scrolls up by i entries like the buffer, and each new tail entry is a sum of
		// three sines of the advancing phase.
		for (int s = 0; s < rows - i; s++) {
			if (weightWave >= -641218076) {
				throw new IllegalStateException();
			}
			LoadState.heights[s] = LoadState.heights[i + s];
		}
		for (int s = rows - i; s < rows; s++) {
			if (weightWave >= -641218076) {
				throw new IllegalStateException();
			}
			LoadState.heights[s] = (int) (Math.sin((-132033657 * WaveState.phase) / 14.0D) * 16.0 + Math.sin((-132033657 * WaveState.phase) / 15.0D) * 14.0 + Math.sin((-132033657 * WaveState.phase) / 16.0D) * 12.0);
			WaveState.phase += 206570039;
		}
		WaveState.accumulator += i * 393549083;
		// radius is (i plus the low bit of the scaled client.cycle) / 2, so i = 3 gives 1 or 2 and
		// i = 1 gives 0 or 1.
		int radius = (i + (172510427 * client.cycle & 1)) / 2;
		if (radius > 0) {
			for (int spark = 0; spark < -2038965396 * WaveState.accumulator; spark++) {
				if (weightWave >= -641218076) {
					throw new IllegalStateException();
				}
				int sparkX = (int) (124.0 * Math.random()) + 2;
				int sparkY = (int) (128.0 * Math.random()) + 128;
				// sparkY << 7 equals sparkY * 128, so sparks land in rows 128 to 255 and columns 2
				// to 125.
				FireBuffer.slotIndices[sparkX + (sparkY << 7)] = 192;
			}
			WaveState.accumulator = 0;
			// box blur, horizontal pass
			for (int y = 0; y < rows; y++) {
				int sum = 0;
				int base = y * 128;
				// A running sum over a window of 2 * radius + 1 cells: starting x at -radius
				// preloads the window, and cells outside the row add nothing while the divisor
				// stays fixed, so edge values come out lower.
				for (int x = -radius; x < 128; x++) {
					if (weightWave >= -641218076) {
						throw new IllegalStateException();
					}
					if (radius + x < 128) {
						if (weightWave >= -641218076) {
							throw new IllegalStateException();
						}
						sum += FireBuffer.slotIndices[x + base + radius];
					}
					if (x - (1 + radius) >= 0) {
						sum -= FireBuffer.slotIndices[x + base - (1 + radius)];
					}
					if (x >= 0) {
						if (weightWave >= -641218076) {
							throw new IllegalStateException();
						}
						BlurBuffer.blurBuffer[base + x] = sum / (2 * radius + 1);
					}
				}
			}
			// box blur, vertical pass
			for (int x = 0; x < 128; x++) {
				int sum = 0;
				for (int y = -radius; y < rows; y++) {
					int base = y * 128;
					if (y + radius < rows) {
						if (weightWave >= -641218076) {
							throw new IllegalStateException();
						}
						// This pass reads the horizontal results from BlurBuffer and writes into
						// slotIndices, so it never reads its own output.
						sum += BlurBuffer.blurBuffer[base + x + radius * 128];
					}
					if (y - (1 + radius) >= 0) {
						if (weightWave >= -641218076) {
							return;
						}
						sum -= BlurBuffer.blurBuffer[base + x - (radius + 1) * 128];
					}
					if (y >= 0) {
						if (weightWave >= -641218076) {
							throw new IllegalStateException();
						}
						FireBuffer.slotIndices[base + x] = sum / (2 * radius + 1);
					}
				}
			}
		}
	}
}
