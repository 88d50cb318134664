package com.welnoza;

/**
 * Completion callbacks of WelnoZa, called on the task's worker thread with the native return
 * code (0 is success) and its text. The com.ixvitro DIY screens override the *Done names that
 * WelnoZa calls; CutRingActivity overrides the *Complete names, which those forward to: a cut is
 * WelnoZa's decode of a time range.
 */
public interface WelnoZaListener {

	default void onDecodeDone(int code, String msg) {
		onCutComplete(code, msg);
	}

	default void onEncodeDone(int code, String msg) {
		onEncodeComplete(code, msg);
	}

	default void onAudioMixDone(int code, String msg) {
	}

	default void onAudioResampleDone(int code, String msg) {
		onResampleComplete(code, msg);
	}

	default void onCutComplete(int code, String msg) {
	}

	default void onEncodeComplete(int code, String msg) {
	}

	// No WelnoZa job reports an edit; CutRingActivity overrides it all the same.
	default void onEditComplete(int code, String msg) {
	}

	default void onResampleComplete(int code, String msg) {
	}
}
