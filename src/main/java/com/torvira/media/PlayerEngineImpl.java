package com.torvira.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;

/**
 * 用 android.media.MediaPlayer 依次播放列表中的项；每秒报一次进度
 */
public class PlayerEngineImpl implements PlayerEngine {
	private static final int PROGRESS_INTERVAL = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mPlayer;
	private boolean mPrepared;
	/** 从开始准备到播完/停止/出错之间为 true */
	private boolean mActive;
	private Playlist mPlaylist;
	private int mIndex;
	private PlayerEngineListener mListener;
	private float mVolume = 1f;

	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
				if (mListener != null) {
					mListener.onTrackProgress(mPlayer.getCurrentPosition() / 1000);
				}
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	@Override
	public void openPlaylist(Playlist playlist) {
		release();
		mPlaylist = playlist;
		mIndex = 0;
	}

	@Override
	public Playlist getPlaylist() {
		return mPlaylist;
	}

	@Override
	public void play() {
		if (mPlayer != null && mPrepared) {
			if (!mPlayer.isPlaying() && (mListener == null || mListener.onTrackStart())) {
				start();
			}
			return;
		}
		if (mPlayer != null || mPlaylist == null) {
			return; // 正在准备，或没有列表
		}
		PlaylistEntry entry = mPlaylist.getTrack(mIndex);
		if (entry == null || entry.getTrack() == null) {
			return;
		}
		prepare(entry.getTrack().getPlayurl());
	}

	private void prepare(String url) {
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		mPrepared = false;
		mActive = true;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != mPlayer) {
					return;
				}
				mPrepared = true;
				if (mListener == null || mListener.onTrackStart()) {
					start();
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mp == mPlayer && mListener != null) {
					mListener.onTrackBuffering(percent);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp == mPlayer) {
					onComplete();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == mPlayer) {
					release();
					mActive = false;
					if (mListener != null) {
						mListener.onTrackStreamError();
					}
				}
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.setVolume(mVolume, mVolume);
			player.prepareAsync();
		} catch (Exception e) {
			release();
			mActive = false;
			if (mListener != null) {
				mListener.onTrackStreamError();
			}
		}
	}

	private void start() {
		mPlayer.start();
		mHandler.removeCallbacks(mProgress);
		mHandler.post(mProgress);
	}

	/** 当前项播完：列表还有下一项就接着播，否则结束 */
	private void onComplete() {
		release();
		if (mPlaylist != null && mIndex + 1 < mPlaylist.size()) {
			mIndex++;
			if (mListener != null) {
				mListener.onTrackChanged(mPlaylist.getTrack(mIndex), true);
			}
			play();
		} else {
			mIndex = 0;
			mActive = false;
			if (mListener != null) {
				mListener.onTrackStop(true);
			}
		}
	}

	@Override
	public void pause() {
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
			mHandler.removeCallbacks(mProgress);
			if (mListener != null) {
				mListener.onTrackPause();
			}
		}
	}

	@Override
	public void stop() {
		boolean active = mActive;
		release();
		mIndex = 0;
		mActive = false;
		if (active && mListener != null) {
			mListener.onTrackStop(false);
		}
	}

	@Override
	public void Reset() {
		release();
	}

	private void release() {
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}

	@Override
	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	@Override
	public boolean isPrepared() {
		return mPlayer != null && mPrepared;
	}

	@Override
	public int getCurrentPosition() {
		return isPrepared() ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return isPrepared() ? mPlayer.getDuration() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isPrepared()) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	public void SetVolume(int volume) {
		mVolume = Math.max(0, Math.min(100, volume)) / 100f;
		if (mPlayer != null) {
			mPlayer.setVolume(mVolume, mVolume);
		}
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		mListener = listener;
	}

	@Override
	public void PlayerEngineUninit() {
		release();
		mActive = false;
		mPlaylist = null;
		mListener = null;
	}
}
