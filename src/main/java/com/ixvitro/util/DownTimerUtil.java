/*
 * Wraps Android's CountDownTimer in five timer classes that forward each tick and the finish to a
 * caller-supplied listener, turning the remaining time into a seconds string first. All of them
 * share getDownTime for that formatting, so changing it changes every countdown display. A timer
 * is built with its total length, tick interval and listener, and counts only after the caller
 * starts it.
 */
package com.ixvitro.util;

import android.os.CountDownTimer;

public class DownTimerUtil {
	private CountDownListener mListener;

	/**
	 * Whole seconds left, truncated and zero-padded below 10: 9500 ms gives "09", 12000 ms gives
	 * "12", 100000 ms gives "100" with no cap.
	 */
	private static String getDownTime(long millisUntilFinished) {
		String second = String.valueOf(millisUntilFinished / 1000);
		if (Long.valueOf(second) < 10)
			second = "0" + second;
		return second;
	}
	
	// 验证码倒计时
	public static class RegCodeTimer extends CountDownTimer {
		/**
		 * Each timer class below follows this pattern: the listener is stored once and must be
		 * non-null, since onTick and onFinish call it without a check.
		 */
		private final RegCodeTimerListener mRegListener;

		/**
		 * millisInFuture is the total countdown and countDownInterval the spacing between onTick
		 * calls, both in milliseconds, as CountDownTimer defines them.
		 */
		public RegCodeTimer(long millisInFuture, long countDownInterval, RegCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mRegListener = listener;
		}

		@Override
		public void onFinish() {
			mRegListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Passes the formatted seconds, not the raw milliseconds, so listeners get strings
			// like "05".
			mRegListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	// 开通DIY
	public static class OpenDiyCodeTimer extends CountDownTimer {
		private final OpenDiyCodeTimerListener mDiyListener;

		public OpenDiyCodeTimer(long millisInFuture, long countDownInterval, OpenDiyCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mDiyListener = listener;
		}

		@Override
		public void onFinish() {
			mDiyListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mDiyListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	// 开通VPN验证码
	public static class OpenVpnCodeTimer extends CountDownTimer {
		private final OpenVpnCodeTimerListener mVpnListener;

		public OpenVpnCodeTimer(long millisInFuture, long countDownInterval, OpenVpnCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			mVpnListener = listener;
		}

		@Override
		public void onFinish() {
			mVpnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mVpnListener.onTick(getDownTime(millisUntilFinished));
		}
	}
	
	// 退订VPN验证
	public static class UnsubscribeVpnTimer extends CountDownTimer {
		private final UnsubscribeVpnListener mUnListener;

		public UnsubscribeVpnTimer(long millisInFuture, long countDownInterval, UnsubscribeVpnListener listener) {
			super(millisInFuture, countDownInterval);
			mUnListener = listener;
		}

		@Override
		public void onFinish() {
			mUnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mUnListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	/**
	 * Same forwarding as the other timers, reporting to a CheckPhoneListener.
	 */
	public static class CheckPhoneTimer extends CountDownTimer {
		private final CheckPhoneListener mCheckListener;


		public CheckPhoneTimer(long millisInFuture, long countDownInterval,
				CheckPhoneListener listener) {
			super(millisInFuture, countDownInterval);
			mCheckListener = listener;
		}

		@Override
		public void onFinish() {
			mCheckListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCheckListener.onTick(getDownTime(millisUntilFinished));
		}
		
	}
	
	/**
	 * Listener for RegCodeTimer; onTick receives the text built by getDownTime.
	 */
	public interface RegCodeTimerListener {
		public void onFinish();

		public void onTick(String downTime);
	}

	public interface OpenDiyCodeTimerListener {
		public void onFinish();

		public void onTick(String downTime);
	}

	public interface OpenVpnCodeTimerListener {
		public void onFinish();

		public void onTick(String downTime);
	}

	public interface UnsubscribeVpnListener {
		public void onFinish();

		public void onTick(String downTime);
	}

	public interface CountDownListener {
		public void onFinish();
		public void onTick(String downTime);
	}
	
	public interface CheckPhoneListener {
		public void onFinish();
		public void onTick(String downTime);
	}
}
