/*
 * Records voice from the microphone for up to a limit taken from AudioMixActivity, optionally
 * playing a chosen background ring meanwhile, and hands the result to the clipping screen. A
 * CountDownTimer drives each session: initRecord starts it along with the recorder, and each tick
 * shows the remaining time. onFinish stops playback and the recorder, resets the UI and opens
 * clipping with the WAV path. Tapping record toggles between starting and stopRecord; stopRecord
 * calls onFinish directly, so a manual stop and a timeout take the same path. encode compresses
 * the recording through the mixing listener, and onEncodeDone opens clipping with the compressed
 * file. A static flag is set in onCreate and cleared in onDestroy.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.welnoza.WelnoZaListener;
import com.prinedor.R;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.util.AudioRecorderUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.views.RecordCircleView;

import java.io.File;
import java.io.IOException;

/**
 * 录音界面
 * 
 */
public class RecordActivity extends BaseDiyActivity implements WelnoZaListener {

	private RecordCircleView mRecordCircelView;
	private CountDownTimer mCountDownTimer;
	private TextView mTimeView;
	private TextView mRecordContentView;
	private AudioRecorderUtil mRecorderUtil;
	private Lines.LinesInfo mInfo;
	private String mSourceId;
	private int mRingSource;
	private Ring.RingInfo mBgInfo;
	private String mRecordPath;
	private int mLimitLength;
	private boolean isRecording;
	private String mCompletePath;
	private TextView tv_tip;

	/**
	 * Lets other code ask whether a recording screen has been created and not yet destroyed.
	 */
	public static boolean isFromRecord() {
		return isRecord;
	}

	private static boolean isRecord = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		isRecord = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the tip that the first timer tick hides, when returning to this screen.
		if (tv_tip.getVisibility() == View.GONE) {
			tv_tip.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		setContentView(R.layout.record_fram);
		mInfo = (Lines.LinesInfo) getIntent().getSerializableExtra("info");

		// The limit is in seconds; the timer below converts it to milliseconds.
		mLimitLength = AudioMixActivity.getLimitLength();

		onBack();
		setTitle(getString(R.string.record_a));
		mRecordContentView = (TextView) findViewById(R.id.record_content_text);
		mRecordCircelView = (RecordCircleView) findViewById(R.id.record);
		mTimeView = (TextView) findViewById(R.id.time);
		tv_tip = (TextView) findViewById(R.id.tv_tip);

		// For example, a limit of 30 gives a 30000 ms countdown ticking each second.
		mCountDownTimer = new CountDownTimer(mLimitLength * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (mTimeView.getVisibility() != View.VISIBLE) {
					mTimeView.setVisibility(View.VISIBLE);
				}
				tv_tip.setVisibility(View.GONE);
				mTimeView.setText(DateUtil.formatMinute(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				isRecording = false;
				if (PlayRingManager.isPlaying()) {
					PlayRingManager.stop();
				}
				mTimeView.setVisibility(View.INVISIBLE);
				tv_tip.setVisibility(View.VISIBLE);
				
				mRecordCircelView.setRecord(false);
				// Only a recorder not in the ERROR state is stopped and its WAV file sent on; this
				// block also runs when the user stops early through stopRecord.
				if (mRecorderUtil != null&&mRecorderUtil.getState()!=AudioRecorderUtil.State.ERROR) {
					mRecorderUtil.stopRecord();
					mRecordCircelView.setRecord(false);
					Ring.RingInfo info = new Ring.RingInfo();
					info.setTrack(getString(R.string.record));
					info.setSourceId(mSourceId);
					info.setPlayurl(mRecordPath);
					// Results from clipping return under MIX_CODE and are handled in
					// onActivityResult.
					ActivityManager.showClippingActivity(mContext, info,
							Constant.RequestCode.MIX_CODE);
				}
			}
		};
	}

	public void encode() {
		showProgress(R.string.is_compressing_file);
		// The name is fixed, so every encode targets the same compressRecord.wav path.
		mCompletePath = new StringBuilder(Constant.Path.DEFAULT_DATA_MIXING_RECORD).append("/")
				.append("compressRecord").append(".wav").toString();

		// The outcome arrives asynchronously in onEncodeDone, which also dismisses the progress
		// dialog shown above.
		mWelnoZa.encode(mRecordPath, mCompletePath, false, 0, false, 0,
				64000);
	}

	public void onAddBG(View view) {
		Intent intent2 = new Intent(mContext, ImportActivity.class);
		intent2.putExtra("type", ImportActivity.Type.BG);
		ActivityManager.showActivity(mContext, intent2,
				Constant.RequestCode.DIY_BG_CODE);
	}

	public void recordContent(View view) {
		// Taps on the line picker are ignored while a recording is running.
		if (!isRecording) {
			Intent intent2 = new Intent(mContext, LinesShowActivity.class);
			ActivityManager.showActivity(mContext, intent2,Constant.RequestCode.RECORD_CODE);
		}
	}

	public void record(View view) {
		// The circle view's record flag, set in initRecord and cleared in onFinish, decides which
		// way the tap toggles.
		if (mRecordCircelView.isRecord()) {
			isRecording = false;
			stopRecord();
			if (PlayRingManager.isPlaying()) {
				PlayRingManager.stop();
			}
		} else {
			isRecording = true;
			// Recording starts before play(), which starts the background ring or stops one
			// already playing.
			initRecord();
			play();

		}
	}
	
	private  void  initRecord(){
		String filepath1;
		String filepath2;
		String path = Constant.Path.DEFAULT_DATA_MIXING_RECORD;
		File file2 = new File(path);
		if (!file2.exists()) {
			file2.mkdirs();
		}
		// Both names are fixed, so every session reuses record.raw and record.wav under the mixing
		// folder, creating the folder and the files if absent.
		filepath1 = new StringBuilder(path).append("/").append("record")
				.append(".raw").toString();
		filepath2 = new StringBuilder(path).append("/").append("record")
				.append(".wav").toString();
		File temp1 = new File(filepath1);
		File temp2 = new File(filepath2);
		if (!temp1.exists()) {
			try {
				temp1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!temp2.exists()) {
			try {
				temp2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// mRecordPath points at the WAV file, the one passed to clipping and to encode.
		mRecordPath=filepath2;
		mRecorderUtil = AudioRecorderUtil.getInstanse(Constant.WelnoZa.SAMPLE_RATE, Constant.WelnoZa.CHANNELS, Constant.WelnoZa.SAMPLE_FMT);
		mRecorderUtil.setFileName(filepath1, filepath2);
		mRecorderUtil.startRecord();
		mRecorderUtil
				.setListener(new AudioRecorderUtil.AmplitudeListener() {

					@Override
					public void amplitudeNotification(int amplitudeDb) {
						// Integer division: an amplitude of 4550 gives an arc angle of 45.
						mRecordCircelView.setArcAngle(amplitudeDb / 100);
					}
				});
		mRecordCircelView.setRecord(true);
		mCountDownTimer.start();
	}

	public void stopRecord() {
		// 停止录音
		mCountDownTimer.onFinish();
		mCountDownTimer.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from a child screen is passed up and this screen closes. RESULT_OK from
		// the background picker shows the chosen track, or resets the label when no data comes
		// back.
		if (resultCode == 1) {
			setResult(resultCode, data);
			finish();
		} else if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case Constant.RequestCode.DIY_BG_CODE:

				if (data != null) {
					mBgInfo = (Ring.RingInfo) data.getSerializableExtra("info");
					mRecordContentView.setText(mBgInfo.getTrack());
				} else {
					mRecordContentView.setText(R.string.add_background_sound);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving stops a running recorder and cancels the timer without calling onFinish, so
		// closing the screen never opens clipping.
		isRecord = false;
		if (mRecorderUtil != null && mRecorderUtil.isRecord) {
			mRecorderUtil.stopRecord();
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		if (PlayRingManager.isPlaying()) {
			PlayRingManager.stop();
		}
	}

	@Override
	public void onDecodeDone(int returnCode, String description) {

	}

	@Override
	public void onEncodeDone(int returnCode, String description) {
		dismissProgress(mContext);
		// A return code of 0 opens clipping with the compressed file; any other code shows an
		// encode failure toast.
		if (returnCode == 0) {
			Ring.RingInfo info = new Ring.RingInfo();
			info.setTrack(getString(R.string.record));
			info.setSourceId(mSourceId);
			info.setPlayurl(mCompletePath);
			ActivityManager.showClippingActivity(mContext, info,
					Constant.RequestCode.MIX_CODE);
		} else {
			AppManager.makeText(mContext, R.string.encode_fail);
		}
	}

	class PlayRingListenr extends PlayRingManager.PlayListener {

		@Override
		public void onStart() {

		}
		@Override
		public void onProgress(int progress) {
		}
		@Override
		public void onComplete() {

		}

	}

	private void play() {
		// The call toggles: it stops a ring that is already playing, or else starts mBgInfo, which
		// stays null until a background is picked.
		if (PlayRingManager.isPlaying()) {
			PlayRingManager.stop();
		} else {
			PlayRingManager.setPlayListener(new PlayRingListenr());
			PlayRingManager.play(mContext, mBgInfo);
		}
	}

	@Override
	public void onAudioMixDone(int returnCode, String description) {

	}

	@Override
	public void onAudioResampleDone(int returnCode, String description) {

	}
}
