/*
 * Lets the user pick a segment of one audio track on a waveform and turns that segment into a new
 * clip. On start the track is decoded, unless its path contains ".wav", and then resampled through
 * mWelnoZa calls, with each *Done callback starting the next step until initWaveform builds the
 * waveform from the resampled file. The selection is held in mStartPos and mEndPos as waveform
 * pixels, and mOffset scrolls the view; touch and marker callbacks change these values and
 * updateDisplay redraws the waveform, markers and time labels. Finishing encodes the source,
 * decodes the selected seconds, optionally mixes in a background track, and onFinish either
 * returns the clip to the caller or compresses it once more and opens the DIY settings screen.
 * Every step reuses mSourcePath and mResultPath, so one step's output becomes the next step's
 * input.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoza.AudioParams;
import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.diy.CheapSoundFile;
import com.ixvitro.diy.MarkerView;
import com.ixvitro.diy.WaveformView;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.SharedPreferencesManager;
import com.ixvitro.util.FileUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.Constant;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ClippingActivity extends BaseDiyActivity implements WaveformView.WaveformListener, MarkerView.MarkerListener {
	private CheapSoundFile mSoundFile;
	private WaveformView mWaveformView;
	private MarkerView mStartMarker;
	private MarkerView mEndMarker;
	private boolean mTouchDragging;
	/**
	 * Largest pixel position of the loaded waveform; trap keeps every marker and scroll position
	 * within 0..mMaxPos.
	 */
	private int mMaxPos;

	private int mOffset;
	/**
	 * Scroll position the view is steered toward after a marker is released or focused;
	 * waveformDraw keeps calling updateDisplay while it differs from mOffset.
	 */
	private int mOffsetGoal;
	private int mFlingVelocity;
	private int mWidth;
	private int mStartPos;
	/**
	 * Selection bounds in waveform pixels, converted to milliseconds or seconds only when playing
	 * or cutting.
	 */
	private int mEndPos;

	private float mTouchStart;
	private int mTouchInitialStartPos;
	private int mTouchInitialEndPos;
	private int mTouchInitialOffset;
	private Button mPlay;
	
	private TextView mStarttime, mEndtime;
	private boolean mStartVisible;
	private boolean mEndVisible;
	private Handler mHandler;
	private float mDensity;
	
	private MediaPlayer mPlayer;
	
	private Ring.RingInfo mInfo, mBgInfo;
	private String mSourcePath;
	private String mResultPath;
	/**
	 * Resampled copy of the full source, which onAudioMix mixes with the background track.
	 */
	private String mResamplePath;
	
	private TextView mNameView;
	/**
	 * Set while the finish chain runs so that another tap on finish is ignored; onAudioMixDone is
	 * the only place that clears it.
	 */
	private boolean mInClipping = false;
	private LinearLayout mAddBGLayout;
	/**
	 * False when a marker drag began during playback, so that the drag's moves and release are
	 * ignored.
	 */
	private boolean mMovable = false;
	/**
	 * mLimitLength is the longest clip in seconds; mLimitPos is the same span in pixels, fixed
	 * once by initWaveform.
	 */
	private int mLimitPos, mLimitLength;
	private boolean mInFirst = true;
	/**
	 * Tells onDecodeDone whether a decode belongs to the finish chain or to loading.
	 */
	private boolean mIsFinish;
	/**
	 * Set once the final compressing encode starts, so that onEncodeDone and the following
	 * onFinish take their last branch.
	 */
	private boolean mIsCompress = false;
	private String mInitName = "";
	/**
	 * Cleared by a failed native step, which disables play and finish for the rest of this screen.
	 */
	private boolean mOperability = true;
	/**
	 * Chooses mixingFailFile over mixingFail when the first callback fails; it is cleared after
	 * that callback whether or not it succeeded.
	 */
	private boolean mInFirstDecode = true;
	private TextView selectTtime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRes();
		init();
	}
	

	private void initRes() {
		setContentView(R.layout.clipping_fram);
		
		// The track comes from the "info" extra, and its play URL is the first input of the decode
		// chain.
		mInfo = (Ring.RingInfo) getIntent().getSerializableExtra("info");
		mSourcePath = mInfo.getPlayurl();
		
		// Limit in seconds: CLIPPING_LENGTH_S when opened from audio mixing, otherwise the limit
		// AudioMixActivity reports.
		if (AudioMixActivity.isFromAudioMix() && mInfo != null) {
			mLimitLength = Constant.CLIPPING_LENGTH_S;
		} else {
			mLimitLength = AudioMixActivity.getLimitLength();
		}
		
		mIsFinish = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen density scales the waveform heights in initWaveform.
		mDensity = metrics.density;
		
		onBack();
		setTitle(getString(R.string.clipping_title));
		
		mNameView = (TextView) findViewById(R.id.name);
		mNameView.setText(mInfo.getTrack());

		mWaveformView = (WaveformView) findViewById(R.id.waveform);
		mWaveformView.setListener(this);
		mStarttime = (TextView) findViewById(R.id.starttime);
		mEndtime = (TextView) findViewById(R.id.endtime);
		selectTtime = (TextView) findViewById(R.id.select_time);
		mWaveformView.setStartTime(mStarttime);
		mWaveformView.setEndTime(mEndtime);
		mPlay = (Button) findViewById(R.id.play);
		
		mStartMarker = (MarkerView) findViewById(R.id.startmarker);
		mStartMarker.setListener(this);
		mStartMarker.setAlpha(0xFF);
		mStartMarker.setFocusable(true);
		mStartMarker.setFocusableInTouchMode(true);
		mStartVisible = true;

		mEndMarker = (MarkerView) findViewById(R.id.endmarker);
		mEndMarker.setListener(this);
		mEndMarker.setAlpha(0xFF);
		mEndMarker.setFocusable(true);
		mEndMarker.setFocusableInTouchMode(true);
		mEndVisible = true;
		
		mAddBGLayout = (LinearLayout) findViewById(R.id.add_bg_layout);
		// The background row starts hidden, but a background track can still arrive through
		// onActivityResult.
		mAddBGLayout.setVisibility(View.GONE);
		
		mHandler = new Handler();
	}
	
	private void init() {
		// Keeps the original track name for naming the compressed file, because onFinish renames
		// mInfo's track first.
		mInitName = mInfo.getTrack(); 
		mResultPath = initPathName(mInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING_DECODE); 
		showProgress(R.string.decoding);
		// WAV sources go straight to resampling; any other source is decoded whole (0 to -1) and
		// then resampled from onDecodeDone.
		if (mSourcePath.contains(".wav")) {
			onAudioResample();
		}else {
			mWelnoZa.decode(mSourcePath, mResultPath, 0, -1);
		}
	}
	
	/**
	 * Builds the waveform from the resampled file and sets the first selection. The duration is
	 * capped at mLimitLength seconds, so a 40-second track with a 30-second limit selects from
	 * pixel 0 to the pixel for 30000 ms, and that span also becomes mLimitPos. Read errors are
	 * only printed, which leaves the waveform empty.
	 */
	private void initWaveform() {
		try {
			mSoundFile = CheapSoundFile.create(mSourcePath, null);
			mWaveformView.setSoundFile(mSoundFile);
			mWaveformView.recomputeHeights(mDensity);
			mMaxPos = mWaveformView.maxPos();
			
			long duration = PlayRingManager.getDuration(mContext, mInfo.getPlayurl());

			if (duration >= mLimitLength * 1000 ) {
				duration = mLimitLength * 1000;
			}

			mStartPos = 0;
			// The long duration is converted to an int by way of its text form.
			mEndPos = mWaveformView.millisecsToPixels(Integer.parseInt(duration + ""));
			mLimitPos = mEndPos;
			updateDisplay();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void onAddBG(View v) {
		Intent intent = new Intent(mContext, ImportActivity.class);
		intent.putExtra("type", ImportActivity.Type.BG);
		ActivityManager.showActivity(mContext, intent, Constant.RequestCode.DIY_BG_CODE);
	}
	
	/**
	 * Ignored after a failed processing step.
	 */
	public void onPlay(View v) {
		if (mOperability) {
			play();
		}
	}

	/**
	 * Toggles playback: a running player is stopped; otherwise a new player plays the source from
	 * the start marker and a watcher thread stops it at the end marker. Icon changes go through
	 * changePlayImageHandler because the watcher runs off the UI thread.
	 */
	private void play() {
		try {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
				if (!mPlayer.isPlaying()) {
					Message msg = changePlayImageHandler.obtainMessage();
					msg.what = 1;
					changePlayImageHandler.sendMessage(msg);
				}
			} else {
				
				final int playStartMsec = mWaveformView.pixelsToMillisecs(mStartPos);
				final long playEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
				
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				FileInputStream fis = new FileInputStream(mSourcePath);
				try {
					mPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
				mPlayer.prepare();
				mPlayer.seekTo(playStartMsec);
				mPlayer.start();
				// Stops playback once the end marker position is reached
				new Thread() {
					public void run() {
						
						// Captures this run's player; the loop below continues only while it is
						// still mPlayer, so a newer player started by play() ends this watcher.
						final MediaPlayer player = mPlayer;
						if (player.isPlaying()) {
							Message msg = changePlayImageHandler.obtainMessage();
							msg.what = 0;
							changePlayImageHandler.sendMessage(msg);
						}
						
						while (player == mPlayer) {
							// Polls once a second, so playback stops within about a second of
							// passing the end marker, or on the next check after the player is
							// stopped elsewhere.
							if (player.isPlaying() && mPlayer.getCurrentPosition() <= playEndMsec) {
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}else {
								break;
							}
						}
						player.stop();
						if (!player.isPlaying()) {
							Message msg = changePlayImageHandler.obtainMessage();
							msg.what = 1;
							changePlayImageHandler.sendMessage(msg);
						}
						// Release runs on the UI thread and clears mPlayer only when no newer
						// player has replaced it.
						mHandler.post(new Runnable() {
							public void run() {
								if (mPlayer == player) {
									mPlayer = null;
								}
								player.release();
							}
						});
					};
				}.start();
			}

		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the activity, so the watcher thread's messages update the button on the UI
	 * thread; what 0 shows the stop icon and any other value shows the play icon.
	 */
	Handler changePlayImageHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mPlay.setBackgroundResource(R.drawable.diy_btn_stop_s);
			}else {
				mPlay.setBackgroundResource(R.drawable.diy_btn_play);
			}
		}
	};
	
	/**
	 * Starts the finish chain: encode the whole source, then onEncodeDone decodes only the
	 * selected seconds, onDecodeDone mixes or goes straight on, and onFinish delivers the result.
	 */
	public void onFinish(View v) {
		if (mOperability && !mInClipping) {
			mInClipping = true;
			mIsFinish = true;
			mResultPath = initPathName(mInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING_ENCORD); 
			showProgress(R.string.are_clipping);
			mWelnoZa.encode(mSourcePath, mResultPath, false, 0.0, false, 0.0, 22050);
		}
	}
	
	/**
	 * When a background track was picked, mixes mResamplePath with it into a mono 8000 Hz file
	 * under the mixing folder and returns true, so the caller waits for onAudioMixDone; otherwise
	 * returns false at once.
	 */
	private boolean onAudioMix() {
		boolean flag = false;
		if (mBgInfo != null) {
			mResultPath = initPathName(mInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING);
			AudioParams params = new AudioParams();
			params.setSampleRate(8000L);
			params.setSampleFmt(8);
			params.setChannels(1);
			showProgress(R.string.is_start_mixing);
			PlayRingManager.getDuration(this, mBgInfo.getPlayurl());
			// The background track's duration is passed to the mix.
			long duration = PlayRingManager.getDuration(mContext, mBgInfo.getPlayurl());
			mWelnoZa.audioMix(params, mResultPath, Constant.Path.DEFAULT_DATA_MIXING + "/tempmix.wav", duration, 2, new String[]{mResamplePath, mBgInfo.getPlayurl()}, new long[2], new double[]{1.0d, 1.0d}, -1, -1);
			flag = true;
		}
		return flag;
	}
	
	public void waveformTouchStart(float x) {		
		mTouchDragging = true;
		mTouchStart = x;
		mTouchInitialOffset = mOffset;
		mFlingVelocity = 0;
	}
	
	/**
	 * Scrolls only when the waveform is wider than the view. With mMaxPos 1000, width 400, offset
	 * 100 at touch-down and a finger moved from 300 to 100, the offset becomes 300; a result of
	 * 900 is cut back to 1000 - 400 = 600 so the view never runs past the end.
	 */
	public void waveformTouchMove(float x) {

		if (mWidth < mMaxPos) {
			mOffset = trap((int) (mTouchInitialOffset + (mTouchStart - x)));

			if (mOffset + mWidth > mMaxPos) {
				mOffset = mMaxPos - mWidth;
				
			} 
			updateDisplay();
		
		}
	}
	/**
	 * Pins the goal to where the drag left the view, so waveformDraw stops redrawing, then
	 * refreshes the selected-length label.
	 */
	public void waveformTouchEnd() {
		mTouchDragging = false;
		mOffsetGoal = mOffset;
		selectTtime.setText(selectedTimeText());
	}
	
	/**
	 * Stores the reversed fling speed; waveformDraw keeps redrawing while it is nonzero.
	 */
	public void waveformFling(float x) {
		mTouchDragging = false;
		mOffsetGoal = mOffset;
		mFlingVelocity = (int) (-x);
		updateDisplay();
	}
	
	/**
	 * The first draw means the waveform is ready, so the decoding progress opened in init is
	 * closed here.
	 */
	public void waveformDraw() {
		if (mInFirst) {
			dismissProgress(mContext);
			mInFirst = false;
		}
		mWidth = mWaveformView.getMeasuredWidth();
		if (mOffsetGoal != mOffset) {
			updateDisplay();
		} else if (mFlingVelocity != 0) {
			updateDisplay();
		}

	}
	
	/**
	 * Markers cannot be dragged while audio plays; otherwise the drag baseline for both markers is
	 * saved.
	 */
	public void markerTouchStart(MarkerView marker, float x) {
		
		if (mPlayer != null && mPlayer.isPlaying()) {
			mMovable = false;
		}else {
			mTouchDragging = true;
			mTouchStart = x;
			mTouchInitialStartPos = mStartPos;
			mTouchInitialEndPos = mEndPos;
			mMovable = true;
		}
	}
	
	public void markerTouchMove(MarkerView marker, float x) {
		if (mMovable) {
			// delta is measured from the touch-down point against the saved positions, not from
			// the previous move.
			float delta = x - mTouchStart;
			
			// Dragging the start marker shifts the whole selection: start 50, end 250 and delta 30
			// give 80 and 280. While the start is pinned at 0, the end stays where it is.
			if (marker == mStartMarker) {
				
				mStartPos = trap((int) (mTouchInitialStartPos + delta));
				
				if (mStartPos != 0) {
					mEndPos = trap((int) (mTouchInitialEndPos + delta));
				}
			} else {
				// The end marker stays at or after the start, and a span beyond mLimitPos pulls
				// the start along: with a limit of 300 and a start of 100, dragging the end to 500
				// moves the start to 200.
				mEndPos = trap((int) (mTouchInitialEndPos + delta));
				
				if (mEndPos < mStartPos) {
					mEndPos = mStartPos;
				}
				if (mEndPos - mStartPos > mLimitPos) {
					mStartPos = mEndPos - mLimitPos;
				}
			}
			updateDisplay();
		}
		
	}
	
	public void markerTouchEnd(MarkerView marker) {
		if (mMovable) {
			// A release steers the view to center the moved marker, unless the drag was ignored.
			mTouchDragging = false;
			
			if (marker == mStartMarker) {
				setOffsetGoalStart();
			} else {
				setOffsetGoalEnd();
			} 
		}
		// The selected length is the whole seconds between the markers; 5 and 17 give 12,
		// shown as "12.0" because of the division by 1.0.
		String start_time = mStarttime.getText().toString() ;
		
		String end_time = mEndtime.getText().toString();
		selectTtime.setText(selectedTimeText());
		Log.i("aaa", "markerTouchEnd  mStarttime=" + start_time + " mEndtime=" + end_time);
	}
	
	/**
	 * Each position is cut to whole seconds before subtracting, so a selection from 4.9 s to 5.1 s
	 * reads as 1.0 second.
	 */
	private String selectedTimeText() {
		int select_time = (int) mWaveformView.pixelsToSeconds(mEndPos) - (int) mWaveformView.pixelsToSeconds(mStartPos);
		return "已选" + select_time / 1.0 + "秒";
	}
	
	/**
	 * Steers the view toward the focused marker and redraws 100 ms later on the UI handler.
	 */
	public void markerFocus(MarkerView marker) {
		
		if (marker == mStartMarker) {
			setOffsetGoalStartNoUpdate();
		} else {
			setOffsetGoalEndNoUpdate();
		}

		
		mHandler.postDelayed(new Runnable() {
			public void run() {
				updateDisplay();
			}
		}, 100);

	}
	
	public void markerKeyUp() {
		updateDisplay();
	}
	
	/**
	 * Clamps a pixel position to 0..mMaxPos; -5 gives 0.
	 */
	private int trap(int pos) {
		if (pos < 0)
			return 0;
		if (pos > mMaxPos)
			return mMaxPos;
		return pos;
	}
	
	/**
	 * Pushes the selection and offset into the waveform, then places the markers and time labels.
	 * The end is first raised to at least one second's worth of pixels. Markers hang half below
	 * the waveform's bottom edge.
	 */
	private void updateDisplay() {

		int onePixInSecs = mWaveformView.secondsToPixels(1.0);
		if (mEndPos < onePixInSecs)
			mEndPos = onePixInSecs;
			
		mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
		mWaveformView.invalidate();
		
		
		mStartMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, getStartX(), mWaveformView.getMeasuredHeight() - (mStartMarker.getMeasuredHeight() / 2)));
		
		mEndMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, getEndX(), mWaveformView.getMeasuredHeight() - (mEndMarker.getMeasuredHeight() / 2)));
		mStartMarker.setVisibility(View.VISIBLE);
		mEndMarker.setVisibility(View.VISIBLE);
		
		// Labels use the same 30dp inset as the markers but are not centered on them and sit at
		// the top.
		mStarttime.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, mStartPos - mOffset + Util.dip2px(mContext, 30) , 0));
		mEndtime.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, mEndPos - mOffset + Util.dip2px(mContext, 30), 0));
		mStarttime.setVisibility(View.VISIBLE);
		mEndtime.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Start marker x is its pixel position minus the scroll, plus the 30dp inset, minus half the
	 * marker width. When its right edge would fall left of the inset, the marker is made
	 * transparent and parked at 0; once it is back in view, a posted runnable restores its alpha.
	 */
	private int getStartX() {
		int x = mStartPos - mOffset + Util.dip2px(mContext, 30) - (mStartMarker.getWidth() / 2);
		
		if ((mStartMarker.getWidth() + x) < Util.dip2px(mContext, 30)) {
			if (mStartVisible) {
				mStartMarker.setAlpha(0);
				mStartVisible = false;
			}
			x = 0;
		} else {
			if (!mStartVisible) {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mStartVisible = true;
						mStartMarker.setAlpha(0xFF);
					}
				}, 0);
			}
		}
		return x;

	}
	
	/**
	 * Same placement for the end marker, hidden once its left edge passes the screen width minus
	 * the inset.
	 */
	private int getEndX() {
		int x = mEndPos - mOffset + Util.dip2px(mContext, 30) - (mEndMarker.getWidth() / 2);

		if (x > (getResources().getDisplayMetrics().widthPixels - Util.dip2px(mContext, 30))) {
			if (mEndVisible) {
				mEndMarker.setAlpha(0);
				mEndVisible = false;
			}
			x = 0;
		} else {
			if (!mEndVisible) {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mEndVisible = true;
						mEndMarker.setAlpha(0xFF);
					}
				}, 0);
			}
		}
		return x;
	}
	
	/**
	 * These center the view on a marker, using position minus half the view width as the goal.
	 */
	private void setOffsetGoalStart() {
		setOffsetGoal(mStartPos - mWidth / 2);
	}
	
	private void setOffsetGoalStartNoUpdate() {
		setOffsetGoalNoUpdate(mStartPos - mWidth / 2);
	}
	
	private void setOffsetGoalEnd() {
		setOffsetGoal(mEndPos - mWidth / 2);
	}

	private void setOffsetGoalEndNoUpdate() {
		setOffsetGoalNoUpdate(mEndPos - mWidth / 2);
	}
	
	private void setOffsetGoal(int offset) {
		setOffsetGoalNoUpdate(offset);
		updateDisplay();
	}
	
	/**
	 * The goal is left alone during a drag; otherwise it is clamped so that the view's center
	 * stays within mMaxPos and the goal stays at 0 or above. With width 400 and mMaxPos 1000, a
	 * start at 100 gives -100 and then 0, and an end at 950 gives 750.
	 */
	private void setOffsetGoalNoUpdate(int offset) {
		if (mTouchDragging) {
			return;
		}
		mOffsetGoal = offset;
		if (mOffsetGoal + mWidth / 2 > mMaxPos)
			mOffsetGoal = mMaxPos - mWidth / 2;
		if (mOffsetGoal < 0)
			mOffsetGoal = 0;
	}
	
	/**
	 * During loading, a successful decode is followed by resampling its output; in the finish
	 * chain it leads to mixing or straight to onFinish. A failure locks the screen.
	 */
	public void onDecodeDone(int result, String other) {
		if (result == 0) {
			if (mIsFinish) {
				dismissProgress(mContext);
				
				if (onAudioMix()) {
					return;
				} 
				onFinish();
				
			} else {
				mSourcePath = mResultPath;
				mResultPath = initPathName(mInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING_DECODE);
				onAudioResample();
			}
		} else {
			if (mInFirstDecode) {
				mixingFailFile("onDecodeDone" , result);
			}else {
				mixingFail("onDecodeDone" , result);
			}
			mIsFinish = false;
			mOperability = false;
			
		}
		mInFirstDecode = false;
	}
	
	/**
	 * Resamples mSourcePath into mResultPath with the fixed Constant.WelnoZa settings; the result
	 * arrives in onAudioResampleDone.
	 */
	public void onAudioResample() {
		AudioParams params = new AudioParams();	
		params.setSampleRate(Constant.WelnoZa.SAMPLE_RATE);
		params.setChannels(Constant.WelnoZa.CHANNELS);
		params.setSampleFmt(Constant.WelnoZa.SAMPLE_FMT);
		mWelnoZa.audioResample(mSourcePath, mResultPath, params);
	}
	
	/**
	 * The resampled file becomes both the new source and mResamplePath, and initWaveform is run on
	 * the UI thread because it touches views.
	 */
	public void onAudioResampleDone(int result, String other) {
		if (result == 0) {
			mSourcePath = mResultPath;
			mResamplePath = mResultPath;
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initWaveform();
					
				}
			});
			
		} else {
			
			if (mInFirstDecode) {
				mixingFailFile("onDecodeDone" , result);
			}else {
				mixingFail("onDecodeDone" , result);
			}
			mOperability = false;
		}
		mInFirstDecode = false;
	}
	
	
	/**
	 * Two encodes end here. The one from onFinish(View) leads to decoding the selected seconds of
	 * the encoded file, and the compressing one started by onFinish() leads back to onFinish().
	 */
	public void onEncodeDone(int result, String other) {
		if (result == 0) {
			if (mIsCompress) {
				onFinish();
			} else {
				mSourcePath = mResultPath;
				mResultPath = initPathName(mInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING_DECODE); 
				// The markers are passed as whole seconds, so 4.9 s and 12.7 s pass 4 and 12.
				mWelnoZa.decode(mSourcePath, mResultPath, (int) mWaveformView.pixelsToSeconds(mStartPos), (int) mWaveformView.pixelsToSeconds(mEndPos));
			}
			
		} else {
			mixingFail("onAudioResampleDone" , result);
			mOperability = false;
			
		}
	}
	
	/**
	 * Reopens the finish button and delivers the mixed file.
	 */
	public void onAudioMixDone(int result, String other) {
		if (result == 0) {
			mInClipping = false;
			onFinish();
		} else {
			mixingFail("onAudioResampleDone" , result);
			mOperability = false;
		}
	}

	/**
	 * Names the track after the result file, so "/x/clip.mp3" gives "clip", then routes the
	 * result. It goes back to audio mixing with code 1, is uploaded when the screen was opened
	 * from the web page, or is saved through RingManager with RESULT_OK for ring source 8.
	 * Otherwise it is encoded once more with 64000 before a second call opens DIY settings.
	 */
	public void onFinish() {
		mInfo.setTrack(mResultPath.substring(mResultPath.lastIndexOf("/") + 1 , mResultPath.lastIndexOf(".")));
		mInfo.setPlayurl(mResultPath);
		if (AudioMixActivity.isFromAudioMix()) {
			Intent data = new Intent();
			data.putExtra("info", mInfo);
			setResult(1, data);
			finish();
			return;
		}else if (ActivitiesWebViewActivity.isFromWeb()) {
			FileUtil.uploadFileForShareThread(mContext, mResultPath, (String) SharedPreferencesManager.readObject(mContext, SharedPreferencesManager.WEB_TO_DIY_JSON));
			return;
		}
		if (mInfo.getRingSource() == 8) {			
			RingManager.updateDiyPath(mContext, mInfo);
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
		}else {
			mInfo.setRingSource(4);
			if (!mIsCompress) {
				mIsCompress = true;
				mSourcePath = mResultPath;
				mResultPath = initPathName(mInitName, Constant.Path.DEFAULT_DATA_DIY);
				// The compressed file goes to the DIY folder under the original track name;
				// onEncodeDone calls back here with mIsCompress set.
				mWelnoZa.encode(mSourcePath, mResultPath, false, 0.0, false, 0.0, 64000);
			}else {
				mInfo.setDiySourcePath(mSourcePath);
				// A play URL ending in ".mp3", compared case-insensitively, only shows a toast;
				// any other URL opens the DIY settings screen.
				if (mInfo.getPlayurl().substring(mInfo.getPlayurl().length()-4).equalsIgnoreCase(".mp3")) {
					AppManager.makeText(mContext, "这首歌曲格式不正确，换一首吧！");
				}else {
					ActivityManager.showDiySetActivity(mContext, mInfo);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1) {
			setResult(resultCode, data);
			finish();
		}else if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.RequestCode.DIY_BG_CODE:
				if (data != null) {
					mBgInfo = (Ring.RingInfo) data.getSerializableExtra("info");
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}
}
