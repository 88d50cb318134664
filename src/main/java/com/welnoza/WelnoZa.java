package com.welnoza;

import android.os.AsyncTask;
import android.util.Log;

import java.text.NumberFormat;

/**
 * Wraps native decode, resample, mix and encode steps. Each kind runs on its own AsyncTask, at
 * most one of each kind at a time, and reports through WelnoZaListener.
 */
public class WelnoZa {

	private static final String TAG = "WelnoZa";
	private static final int AV_TIME_BASE = 1000000;

	// audio process return code
	public static final int WELNOZA_SUCCESS = 0;
	/**
	 * getReturnString and getAudioParams index these tables by the native return code, so the
	 * entry order is the code mapping.
	 */
	private static final String[] GETAUDIOPARAMSERRORCODE = { "Get Audio Params Success",
			"Native memory alloc failed", "Cannot Open Input File", "Cannot Find Stream Info in the input file",
			"Input File Has No Audio Stream", "Cannot find corresponding Codec", "Cannot open the Codec Error" };
	private static final String[] DECODEERRORCODE = { "Decode Over", "Native memory alloc failed",
			"Cannot Open Input File", "Cannot Find Stream Info in the input file", "Input File Has No Audio Stream",
			"Cannot find corresponding Codec", "Cannot open the Codec Error", "Context is not initialized",
			"Seek To Specified Start Time Failed", "Could not open the decoded file", "Error while decoding",
			"Error while writing decoded audio frame", "Packet Size Less Than Zero",
			"Input File Is Not An Audio File", "Decode Canceled" };
	private static final String[] AUDIORESAMPLEERRORCODE = { "Audio Resample Over",
			"Could not open the resample source file", "Could not open the resample dest file",
			"Audio Resample Context init failed", "Native memory alloc failed", "Resample Error",
			"Error while writing resampled audio frame", "Resample Canceled", "Invalid Parameter: AudioParams" };
	private static final String[] AUDIOMIXERRORCODE = { "Audio Mix Over", "Could not open the Background Wav File",
			"Could not open the Mixed Audio File", "Native memory alloc failed", "Could not open the Recorded Wav File",
			"The Mixed Wav File Resample Error", "The Mixed Wav File Remove Error", "The Mixed Wav File Rename Error",
			"Error while writing mixed audio frame", "AudioMix Canceled" };
	private static final String[] ENCODEERRORCODE = { "Encode Over", "Native memory alloc failed",
			"Could not deduce output format from outfile extension", "Format Context Allocate Error",
			"Invalid Encoded File Suffix", "Can't find suitable audio encoder", "Could not open the source file",
			"Can't open the output audio codec", "Could not alloc audio stream",
			"Output file dose not contain any audio stream", "Can't open the output file",
			"Could not write header for output file", "Context is not initialized", "SwrContext init failed",
			"Error while writing encoded audio frame", "Encode Canceled" };

	// audio process state code
	// audio decode state code
	private static final int DECODE_IDLE = 0;
	private static final int DECODE_DECODING = 1;
	private static final int DECODE_DONE = 2;
	// audio resample state code
	private static final int RESAMPLE_IDLE = 10;
	private static final int RESAMPLE_RESAMPLING = 11;
	private static final int RESAMPLE_DONE = 12;
	// audio mix state code
	private static final int MIX_IDLE = 20;
	private static final int MIX_MIXING = 21;
	private static final int MIX_DONE = 22;
	// audio encode state code
	private static final int ENCODE_IDLE = 30;
	private static final int ENCODE_ENCODING = 31;
	private static final int ENCODE_DONE = 32;

	// the callback interface of the audio process
	private WelnoZaListener welnoZaListener;

	/**
	 * The fields start at 0, and only the *_ING values are ever tested, so the other codes are
	 * just markers.
	 */
	private int audioDecodeState;
	private int audioResampleState;
	private int audioMixState;
	private int audioEncodeState;

	private DecodeTask decodeTask;
	private ResampleTask resampleTask;
	private MixTask mixTask;
	private EncodeTask encodeTask;

	public WelnoZa() {
		// Native registration runs once per instance.
		nativeAvRegister();
	}

	public void setWelnoZaListener(WelnoZaListener welnoZaListener) {
		this.welnoZaListener = welnoZaListener;
	}

	public void setListener(WelnoZaListener welnoZaListener) {
		setWelnoZaListener(welnoZaListener);
	}

	/**
	 * Runs the native probe on the calling thread, not on a task, and returns null on any nonzero
	 * code.
	 */
	public AudioParams getAudioParams(String inputFilePath) {
		AudioParams audioParams = null;
		// get the error code while retrieve audio params
		long[] audioParamsLong = nativeGetAudioInfo(inputFilePath);
		// The native result must be a code within GETAUDIOPARAMSERRORCODE, or the lookup throws.
		// Elements 1 to 3 are read only when the code is 0.
		int getAudioParamsErrorCode = (int) audioParamsLong[0];
		Log.d(TAG, GETAUDIOPARAMSERRORCODE[getAudioParamsErrorCode]);
		if (audioParamsLong[0] == WELNOZA_SUCCESS) {
			audioParams = new AudioParams(audioParamsLong[1], (int) audioParamsLong[2], (int) audioParamsLong[3]);
		}
		return audioParams;
	}

	public void decode(String sourceFilePath, String decodedFilePath, int decodeStartTime, int decodeStopTime) {
		if (!isDecoding()) {
			audioDecodeState = DECODE_DECODING;
			decodeTask = new DecodeTask();
			decodeTask.execute(sourceFilePath, decodedFilePath, decodeStartTime, decodeStopTime);
		} else {
			Log.d(TAG, "please wait until this task completed then start a new task!");
		}
	}

	// cut a time range (whole seconds, -1 for the end) to a wav: the decode task, reported by onCutComplete
	public void cut(String sourceFilePath, String cutFilePath, int cutStartTime, int cutStopTime) {
		decode(sourceFilePath, cutFilePath, cutStartTime, cutStopTime);
	}

	public void resample(String resampledSourceFilePath, String resampledFilePath, WriteParams writeParams) {
		audioResample(resampledSourceFilePath, resampledFilePath, writeParams);
	}

	public void audioResample(String resampledSourceFilePath, String resampledFilePath, AudioParams audioParams) {
		if (!isResampling()) {
			resampleTask = new ResampleTask();
			resampleTask.execute(resampledSourceFilePath, resampledFilePath, audioParams);
		} else {
			Log.d(TAG, "please wait until this task completed then start a new task!");
		}
	}

	public void audioMix(AudioParams audioParams, String mixedAudioFilePath, String tmpAudioFilePath,
			long mixDuration, int trackNum, String[] trackPathArray, long[] trackStartTimeArray,
			double[] trackVolumeArray, long endingStart, long endingWeakTime) {
		if (!isMixing()) {
			// round each track start time down to a multiple of 200
			for (int i = 0; i < trackStartTimeArray.length; i++) {
				// Rewrites the caller's array in place. Integer division truncates toward zero, so
				// 1399 becomes 1200 and -250 becomes -200.
				trackStartTimeArray[i] = (int) (trackStartTimeArray[i] / 200) * 200;
			}
			mixTask = new MixTask();
			// MixTask reads these by position and casts them back to Long, Integer and the array
			// types, so this order must match its indexes.
			mixTask.execute(audioParams, mixedAudioFilePath, tmpAudioFilePath, mixDuration, trackNum, trackPathArray,
					trackStartTimeArray, trackVolumeArray, endingStart, endingWeakTime);
		} else {
			Log.d(TAG, "please wait until this task completed then start a new task!");
		}

	}

	public void encode(String sourceFilePath, String encodedFilePath,
		boolean isFadeIn, double fadeInTime, boolean isFadeOut, double fadeOutTime, int encodeBitRate) {
		if (!isEncoding()) {
			encodeTask = new EncodeTask();
			encodeTask.execute(sourceFilePath, encodedFilePath,
				isFadeIn, fadeInTime, isFadeOut, fadeOutTime, encodeBitRate);
		} else {
			Log.d(TAG, "please wait until this task completed then start a new task!");
		}
	}

	// stop the decode
	public void stopDecode() {
		if (isDecoding()) {
			nativeStopDecode();
		}
	}

	// stop the resample
	public void stopResample() {
		if (isResampling()) {
			nativeStopResample();
		}
	}

	// stop the audioMix
	public void stopMix() {
		if (isMixing()) {
			nativeStopMix();
		}
	}

	// stop the encode
	public void stopEncode() {
		if (isEncoding()) {
			nativeStopEncode();
		}
	}

	// format the audio process percent to reserve two decimal to string
	public String formatPercentToString(double percent) {
		String formatPercent = null;
		// Expects a fraction: 0.1234 formats as 12.34% in the default locale, with exactly two
		// decimals.
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);
		formatPercent = numberFormat.format(percent);
		return formatPercent;
	}

	// get audio decode process percent
	public double getDecodePercent() {
		return nativeGetDecodePercent();
	}

	// get audio resample process percent
	public double getResamplePercent() {
		return nativeGetResamplePercent();
	}

	// get audio mix process percent
	public double getAudioMixPercent() {
		return nativeGetAudioMixPercent();
	}

	// get audio encode process percent
	public double getEncodePercent() {
		return nativeGetEncodePercent();
	}

	// stop the running native processes and cancel the async tasks
	public void release() {
		// Each native stop runs first, so the blocking native call can return; cancel(true) alone
		// does not end native work. A stop only acts while its state is the running value.
		stopDecode();
		if (decodeTask != null) {
			decodeTask.cancel(true);
		}
		stopResample();
		if (resampleTask != null) {
			resampleTask.cancel(true);
		}
		stopMix();
		if (mixTask != null) {
			mixTask.cancel(true);
		}
		stopEncode();
		if (encodeTask != null) {
			encodeTask.cancel(true);
		}
	}

	// check whether audio is decoding
	public boolean isDecoding() {
		if (audioDecodeState == DECODE_DECODING) {
			return true;
		} else {
			return false;
		}
	}

	// check whether audio is resampling
	public boolean isResampling() {
		if (audioResampleState == RESAMPLE_RESAMPLING) {
			return true;
		} else {
			return false;
		}
	}

	// check whether audio is mixing
	public boolean isMixing() {
		if (audioMixState == MIX_MIXING) {
			return true;
		} else {
			return false;
		}
	}

	// check whether audio is encoding
	public boolean isEncoding() {
		if (audioEncodeState == ENCODE_ENCODING) {
			return true;
		} else {
			return false;
		}
	}

	// transform seconds to time format, such as 02:05
	public static String getFormatTime(int second) {
		// For example, 125 gives "02:05" and 3725 gives "1:02:05". Zero gives "00:00", and so does
		// any negative value above -3600.
		int Minutes = second / 60;
		int Seconds = second % 60;
		int Hours = Minutes / 60;
		Minutes = Minutes % 60;

		String timeString = (Hours <= 0 ? "" : Hours + ":") + (Minutes < 10 ? "0" : "")
									+ (Minutes <= 0 ? "0" : Minutes) + ":" + (Seconds < 10 ? "0" : "")
									+ (Seconds <= 0 ? "0" : Seconds);
		return timeString;
	}

	// get the encoded audio file format according to the file extension
	private String getEncodedFormat(String audioPath) {
		String encodedFormat = null;
		// get the index of the point of the file extension
		int i = audioPath.lastIndexOf('.');
		if (i < 0) {
			Log.d(TAG, "The File path should include an extension!");
		} else {
			// get the audio file extension
			String ext = audioPath.substring(i + 1);
			if (ext.equalsIgnoreCase("wav")) {
				encodedFormat = "PCM_ALAW";
			} else if (ext.equalsIgnoreCase("mp3")) {
				encodedFormat = "MP3";
			} else {
				Log.d(TAG, "Invalid File extension!");
			}
		}
		return encodedFormat;
	}

	// sort the string array according to the Int array
	private String[] stringArraySort(int[] rawIntArray, int[] sortIntArray, String[] rawStringArray) {
		// For each position, finds where sortIntArray[i] sits in rawIntArray and copies that
		// string. For example, raw [3,1,2], sort [1,2,3] and strings [a,b,c] give [b,c,a].
		// sortIntArray must be at least as long as rawStringArray.
		String[] sortStringArray = new String[rawStringArray.length];

		for (int i = 0; i < rawStringArray.length; i++) {

			int index = getIntIndex(rawIntArray, sortIntArray[i]);
			sortStringArray[i] = rawStringArray[index];
		}
		return sortStringArray;
	}

	// search the index of a number in a int array
	private int getIntIndex(int[] intArray, int searchNum) {
		// Returns 0 when the number is absent, so a missing value maps to the first element; with
		// duplicates, the first match wins.
		int searchIndex = 0;
		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i] == searchNum) {
				searchIndex = i;
				break;
			}
		}
		return searchIndex;
	}

	// get the return string of an audio process according to the return code
	private String getReturnString(String action, int returnCode) {
		// Negative codes, codes past the table end, and unknown action names all yield this text.
		String returnString = "Unrecognized Return Code!";

		if (returnCode >= 0) {
			if (action.equals("decode")) {
				if (returnCode < DECODEERRORCODE.length) {
					returnString = DECODEERRORCODE[returnCode];
				}
			} else if (action.equals("resample")) {
				if (returnCode < AUDIORESAMPLEERRORCODE.length) {
					returnString = AUDIORESAMPLEERRORCODE[returnCode];
				}
			} else if (action.equals("audiomix")) {
				if (returnCode < AUDIOMIXERRORCODE.length) {
					returnString = AUDIOMIXERRORCODE[returnCode];
				}
			} else if (action.equals("encode")) {
				if (returnCode < ENCODEERRORCODE.length) {
					returnString = ENCODEERRORCODE[returnCode];
				}
			}
		}
		return returnString;
	}

	private class DecodeTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			Log.d(TAG, "Begin Decode!");
			// The state is set when the decode is queued and cleared here, so isDecoding reports
			// true from the decode call until nativeDecode returns.
			audioDecodeState = DECODE_DECODING;
			int decodeErrorCode = nativeDecode((String) params[0], (String) params[1], (Integer) params[2],
																				 (Integer) params[3]);
			audioDecodeState = DECODE_DONE;
			// The listener is called on the task's worker thread, not the UI thread.
			if (welnoZaListener != null) {
				welnoZaListener.onDecodeDone(decodeErrorCode, getReturnString("decode", decodeErrorCode));
			}

			// Always returns success; the native code reaches the caller only through the
			// listener.
			return WELNOZA_SUCCESS;
		}

		@Override
		protected void onCancelled() {
			// a task canceled before it ran never clears the state in doInBackground
			if (decodeTask == this) {
				audioDecodeState = DECODE_DONE;
			}
		}
	}

	private class ResampleTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			AudioParams audioParams = (AudioParams) params[2];
			// check th audioParams
			if (audioParams==null || audioParams.getSampleRate()<8000 || audioParams.getSampleRate() > 192000
				|| (audioParams.getChannels()!=1 && audioParams.getChannels()!=2)
				|| (audioParams.getSampleFmt()!=8 && audioParams.getSampleFmt()!=16)) {

				Log.d(TAG, "Invalid Parameter: AudioParams");
				if (welnoZaListener != null) {
					// Reports the last table entry, so "Invalid Parameter: AudioParams" must stay
					// last in AUDIORESAMPLEERRORCODE. The state never becomes RESAMPLE_RESAMPLING
					// on this path.
					welnoZaListener.onAudioResampleDone(AUDIORESAMPLEERRORCODE.length-1,
						AUDIORESAMPLEERRORCODE[AUDIORESAMPLEERRORCODE.length-1]);
				}
				return -1;
			}

			Log.d(TAG, "Begin Audio Resample!");
			audioResampleState = RESAMPLE_RESAMPLING;
			int resampleErrorCode = nativeResample((String) params[0], (String) params[1],
			audioParams.getSampleRate(), audioParams.getChannels(), audioParams.getSampleFmt());
			audioResampleState = RESAMPLE_DONE;
			if (welnoZaListener != null) {
				welnoZaListener.onAudioResampleDone(resampleErrorCode, getReturnString("resample", resampleErrorCode));
			}

			return WELNOZA_SUCCESS;
		}
	}

	private class MixTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			// retrieve the save params
			AudioParams audioParams = (AudioParams) params[0];
			Log.d(TAG, "Begin Audio Mix!");
			audioMixState = MIX_MIXING;
			// get the mixedAudioPath, tmpAudioFilePath and the mainDuration
			String mixAudioFilePath = (String) params[1];
			String tmpAudioFilePath = (String) params[2];
			long mainDuration = (Long) params[3];

			int trackNum = (Integer) params[4];

			String[] tracksPathArray = (String[]) params[5];
			long[] tracksStartTimeArray = (long[]) params[6];
			double[] tracksVolumeArray = (double[]) params[7];
			long endingStart = (Long) params[8];
			long endingWeakTime = (Long) params[9];

			int mixErrorCode;
			// A null audioParams is passed to the native side as 0, 0, 0 rather than rejected.
			if (audioParams==null) {
				mixErrorCode = nativeAudioMix(tracksPathArray, tracksStartTimeArray, tracksVolumeArray, mixAudioFilePath,
				0, 0, 0, mainDuration, tmpAudioFilePath, endingStart, endingWeakTime);
			} else {
				mixErrorCode = nativeAudioMix(tracksPathArray, tracksStartTimeArray, tracksVolumeArray, mixAudioFilePath,
				audioParams.getSampleRate(), audioParams.getChannels(), audioParams.getSampleFmt(), mainDuration,
				tmpAudioFilePath, endingStart, endingWeakTime);
			}

			audioMixState = MIX_DONE;
			if (welnoZaListener != null) {
				welnoZaListener.onAudioMixDone(mixErrorCode, getReturnString("audiomix", mixErrorCode));
			}

			return WELNOZA_SUCCESS;
		}
	}

	private class EncodeTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			String fmt = getEncodedFormat((String) params[1]);
			// An unsupported extension returns without calling the listener and leaves the encode
			// state unchanged.
			if (fmt == null) {
				return -1;
			} else {
				Log.d(TAG, "Begin Encode!");
				audioEncodeState = ENCODE_ENCODING;
				int encodeErrorCode = nativeEncode((String) params[0], (String) params[1],
				fmt, (Boolean) params[2], (Double) params[3], (Boolean) params[4], (Double) params[5], (Integer) params[6]);
				audioEncodeState = ENCODE_DONE;
				if (welnoZaListener != null) {
					welnoZaListener.onEncodeDone(encodeErrorCode,
							getReturnString("encode", encodeErrorCode));
				}
			}
			return WELNOZA_SUCCESS;
		}
	}

	// a native method that registers the native codecs and formats
	private native void nativeAvRegister();

	// the native method for audio decode
	private native int nativeDecode(String sourceAudioPath, String decodedFilePath, int decodeStartTime, int decodeStopTime);

	// the native method for audio resample
	private native int nativeResample(String resampledSourceFilePath, String resampledFilePath, long sampleRate,
			int channels, int sampleFmt);

	// the native method for audioMix
	private native int nativeAudioMix(String[] tracksPathArray, long[] tracksStartTimeArray, double[] tracksVolumeArray,
			String mixAudioFilePath, long mixSampleRate, int mixChannels,
			int mixSampleFmt, long duration, String tmpAudioFilePath, long endingStart, long endingWeakTime);

	// a native method that encode audio for PCM_ALAW and MP3 encoder
	private native int nativeEncode(String wavDecoderFileName, String filename, String fmt,
		boolean isFadeIn, double fadeInTime, boolean isFadeOut, double fadeOutTime, int encodeBitRate);

	// the native method to stop decode
	private native void nativeStopDecode();

	// the native method to stop the resample
	private native void nativeStopResample();

	// the native method to stop the audio Mix
	private native void nativeStopMix();

	// the native method to stop the encode
	private native void nativeStopEncode();

	// get the info of the input audio file
	private native long[] nativeGetAudioInfo(String inputFilePath);

	// native method to get the audio process percent
	private native double nativeGetDecodePercent();

	private native double nativeGetResamplePercent();

	private native double nativeGetAudioMixPercent();

	private native double nativeGetEncodePercent();
}
