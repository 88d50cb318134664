package com.welnoza;

/**
 * The format name CutRingActivity gives a resample target; the sample format of AudioParams is
 * its bits per sample.
 */
public class WriteParams extends AudioParams {

	public void setBitsPerSample(int bitsPerSample) {
		setSampleFmt(bitsPerSample);
	}
}
