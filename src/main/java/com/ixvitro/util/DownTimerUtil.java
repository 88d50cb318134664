package com.ixvitro.util;

import android.os.CountDownTimer;

public class DownTimerUtil {
	private CountDownListener mListener;

	/**
	 * Whole seconds, padded to two digits: 9500 ms gives "09" and 12000 ms gives "12".
	 */
	private static String getDownTime(long millisUntilFinished) {
		String second = String.valueOf(millisUntilFinished / 1000);
		if (Long.valueOf(second) < 10)
			second = "0" + second;
		return second;
	}
	
	// 验证码倒计时
	public static class RegCodeTimer extends CountDownTimer {
		public RegCodeTimer(long millisInFuture, long countDownInterval, RegCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			regListener = listener;
		}

		@Override
		public void onFinish() {
			regListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			regListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	// 开通DIY
	public static class OpenDiyCodeTimer extends CountDownTimer {
		public OpenDiyCodeTimer(long millisInFuture, long countDownInterval, OpenDiyCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			diyListener = listener;
		}

		@Override
		public void onFinish() {
			diyListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			diyListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	// 开通VPN验证码
	public static class OpenVpnCodeTimer extends CountDownTimer {
		public OpenVpnCodeTimer(long millisInFuture, long countDownInterval, OpenVpnCodeTimerListener listener) {
			super(millisInFuture, countDownInterval);
			vpnListener = listener;
		}

		@Override
		public void onFinish() {
			vpnListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			vpnListener.onTick(getDownTime(millisUntilFinished));
		}
	}
	
	// 退订VPN验证
	public static class UnsubscribeVpnTimer extends CountDownTimer {
		public UnsubscribeVpnTimer(long millisInFuture, long countDownInterval, UnsubscribeVpnListener listener) {
			super(millisInFuture, countDownInterval);
			unListener = listener;
		}

		@Override
		public void onFinish() {
			unListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			unListener.onTick(getDownTime(millisUntilFinished));
		}
	}

	public static class CheckPhoneTimer extends CountDownTimer {

		public CheckPhoneTimer(long millisInFuture, long countDownInterval,
				CheckPhoneListener listener) {
			super(millisInFuture, countDownInterval);
			checkListener = listener;
		}

		@Override
		public void onFinish() {
			checkListener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			checkListener.onTick(getDownTime(millisUntilFinished));
		}
		
	}
	
	/**
	 * Static listener slots, one per timer kind, shared by all instances of that kind.
	 */
	public static OpenVpnCodeTimerListener vpnListener;
	public static RegCodeTimerListener regListener;
	public static OpenDiyCodeTimerListener diyListener;
	public static UnsubscribeVpnListener unListener;
	public static CheckPhoneListener checkListener;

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
