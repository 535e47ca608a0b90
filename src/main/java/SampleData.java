/**
 * Holds byte samples with a count, loop bounds and a looping flag; transfer rewrites them in place
 * through a Resampler and returns the same object.
 */
public class SampleData extends BaseNode {

	public boolean looping;
	public byte[] samples;
	public int sampleCount;
	int loopEnd;
	public int loopStart;

	public SampleData transfer(Resampler resampler) {
		samples = resampler.resample(samples, -39828148);
		sampleCount = resampler.scale(sampleCount, 1346609927);
		// Equal loop points stay equal after rescaling.
		if (loopStart == loopEnd) {
			loopEnd = resampler.scaleOffset(loopEnd, -1466997979);
			loopStart = loopEnd;
		} else {
			loopStart = resampler.scaleOffset(loopStart, -1485374580);
			loopEnd = resampler.scaleOffset(loopEnd, 1675450648);
			// Distinct loop points that the rescale made equal are kept one sample apart.
			if (loopStart == loopEnd) {
				loopStart--;
			}
		}
		return this;
	}

	SampleData(int sampleCount, byte[] samples, int loopStart, int loopEnd) {
		this.sampleCount = sampleCount;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
	}

	SampleData(int sampleCount, byte[] samples, int loopStart, int loopEnd, boolean looping) {
		this.sampleCount = sampleCount;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
		this.looping = looping;
	}
}
