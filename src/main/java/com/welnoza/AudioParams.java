package com.welnoza;

/**
 * The audio format WelnoZa resamples or mixes to: sample rate in Hz, channel count (1 or 2) and
 * sample format as bits per sample (8 or 16). getAudioParams fills it from a probed file.
 */
public class AudioParams {

	private long sampleRate;
	private int channels;
	private int sampleFmt;

	public AudioParams() {
	}

	public AudioParams(long sampleRate, int channels, int sampleFmt) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.sampleFmt = sampleFmt;
	}

	public long getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(long sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getSampleFmt() {
		return sampleFmt;
	}

	public void setSampleFmt(int sampleFmt) {
		this.sampleFmt = sampleFmt;
	}
}
