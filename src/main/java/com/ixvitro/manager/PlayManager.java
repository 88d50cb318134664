/*
 * Plays a network ring while it downloads. A shared instance starts the download and listens to
 * its progress, and once more than 20 percent has arrived it starts playback from the partial temp
 * file. A background BufferThread then checks every second how far playback is from the end,
 * measured against how much is downloaded, and pauses or resumes to match. The volatile mIsBuffer
 * flag is shared by the callbacks, stop and the thread, and clearing it ends the buffering loop.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.SeekBar;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.comm.bean.Track;
import com.ixvitro.views.listviews.BaseListView;

public class PlayManager {

	private static PlayManager mInstance;
	private Context mContext;
	private Track mTrack;

	// 是否缓冲
	private volatile boolean mIsBuffer;

	public boolean isBuffer() {
		return mIsBuffer;
	}

	private PlayManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PlayManager getPlayInstance() {
		if (mInstance == null) {
			mInstance = new PlayManager();
		}

		return mInstance;
	}

	public void play(final Context context, final Ring.RingInfo track) {
		mContext = context;
		mTrack = track;
		String url = track.getPlayurl();
		// Only network URLs are handled; any other URL returns without playing anything.
		if (URLUtil.isNetworkUrl(url)) {
			DownloadManager.getInstance().download(context, track, new SeekBar(context));

			DownloadManager.getInstance().setDownloadListener(new DownloadManager.DownloadListener() {

				private BufferThread thread;
				private String url;

				@Override
				public void onStart() {
					super.onStart();
					// Points the track at the download's temp file, so playback reads the partly
					// written file instead of the network URL.
					this.url = DownloadManager.getInstance().getDownloadFileName(track.getTrackid())
							+ ".tmpmusic";
					track.setPlayurl(url);
				}

				@Override
				public void onProgress(int progress) {
					if (PlayRingManager.isProgressCancel) {
						DownloadManager.getInstance().stop();
						PlayRingManager.stop();
					} else {
						Log.e("play", track.getPlayurl() + "@" + progress + PlayRingManager.isPlaying());
						// The null-thread check makes playback and the BufferThread start at most
						// once per listener. For example, progress 21 with nothing playing starts
						// both, and later progress values skip this block.
						if (progress > 20 && !PlayRingManager.isPlaying() && thread == null) {
							PlayRingManager.play(context, track);

							// 更新缓冲
							mIsBuffer = true;

							thread = new BufferThread();
							thread.start();
						}
					}
				}

				@Override
				public void onError() {
					// Errors are acted on only while buffering; completion also when this download
					// never started playback. Clearing mIsBuffer also ends the BufferThread loop.
					if (mIsBuffer) {
						mIsBuffer = false;
						if (!PlayRingManager.isProgressCancel) {
							AppManager.makeText(mContext, R.string.ring_play_fail);
						}
						PlayRingManager.dismissPlayProgress(mContext);
						// 错误
						DownloadManager.errPrompt(context);
					}
				}

				@Override
				public void onComplete() {
					// thread is still null when progress never passed 20 before completion, so a
					// short download still gets played here.
					if (mIsBuffer || thread == null) {
						mIsBuffer = false;
						if (context instanceof Activity && !((Activity) context).isFinishing()) {
							if (!PlayRingManager.isPlaying()) {
								PlayRingManager.play(context, track);
							}

							BaseListView listView = (BaseListView) ((Activity) context)
									.findViewById(R.id.listview);
							if (listView != null) {
								listView.notifyDataSetChanged();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Clearing the flag first lets a running BufferThread leave its loop on its next check.
	 */
	public void stop() {
		mIsBuffer = false;
		DownloadManager.getInstance().stop();
		PlayRingManager.stop();
	}

	private class BufferThread extends Thread {
		private int totalSize;
		private int duration;

		@Override
		public void run() {
			super.run();

			// The id is captured once, so switching mTrack to another ring ends this loop.
			final String id = mTrack.getTrackid();

			while (mIsBuffer) {
				if (((Activity) mContext).isFinishing() || !id.equals(mTrack.getTrackid())) {
					break;
				}

				int secondPlay = PlayRingManager.getPlayingSecond();

				// Duration is converted from milliseconds to seconds. A zero reading keeps the
				// last known duration, and nothing is adjusted until a non-zero value has been
				// seen.
				int curDuration = (int) (PlayRingManager.getDuration(mContext, PlayRingManager.getPlayUri()) / 1000);
				if (curDuration != 0) {
					duration = curDuration;
				}

				int downloadSize = DownloadManager.getInstance().getDownloadSize(mTrack.getTrackid());
				// The total size is fetched until it is non-zero and then cached for the rest of
				// the loop.
				if (totalSize == 0) {
					totalSize = DownloadManager.getInstance().getTotalSize(mTrack.getTrackid());
				}

				if (duration != 0) {
					// With under 5 seconds left, playback pauses unless the file is complete. For
					// example, duration 30 and position 27 leave 3 seconds; 400 of 500 bytes
					// pauses, while 500 of 500 resumes. Every other case, including 5 to 10
					// seconds left, resumes if stopped.
					if ((duration - secondPlay) < 5) {
						if (downloadSize != totalSize) {
							PlayRingManager.pause();
						} else {
							if (!PlayRingManager.isPlaying()) {
								PlayRingManager.play();
							}
						}
					} else if ((duration - secondPlay) > 10 && downloadSize != totalSize) {
						if (!PlayRingManager.isPlaying()) {
							PlayRingManager.play();
						}
					} else {
						if (!PlayRingManager.isPlaying()) {
							PlayRingManager.play();
						}
					}
				}

				try {
					this.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
