/*
 * Drives one shared PlayerEngine to play rings, either a single RingInfo or a whole list, and
 * mirrors the engine's callbacks into static state, an optional progress arc view, a buffering
 * dialog and one PlayListener. The single-track paths first find a playable URL on a background
 * AsyncTask: the URL already set, a downloaded file, or a URL fetched from RingManager. Then, on
 * the UI thread, they install an engine listener, open a one-track playlist and start it. Engine
 * callbacks update PlayState, the arc and the dialog, and clear mTrack when a track stops. Because
 * all state is static, later callbacks act on the context, track and view from the most recent
 * call, and that context is cast to Activity. The contact and color-ring helpers toggle or start a
 * ring and switch which of two views is shown.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.util.IOUtils;
import com.torvira.api.bean.Ring.RingInfo;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.api.bean.User;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.util.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.PlayCircleView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * @Description: 播放器接口类
 */
public class PlayRingManager {
    /**
     * The one engine every method here drives. It is fetched once when the class loads, so single
     * tracks and lists share its open playlist and its single listener.
     */
    private static PlayerEngine mPlayerEngine = ApplicationContext.getInstance()
            .getPlayerEngineManager();

    /**
     * Last single track requested through play or playOnline. getPlayId, getPlayUri and the
     * stream-error retry read it, and the single-track stop callback sets it to null.
     */
    static RingInfo mTrack;
    /**
     * Last context passed to a play method. Callbacks and dialog helpers cast it to Activity, so
     * only an Activity context may be passed.
     */
    static Context mContext;
    /**
     * Buffering dialog shared across calls. It is rebuilt when the owning activity changes and set
     * to null once dismissed.
     */
    static ProgressDialog progressDialog;
    /**
     * One-shot flag set by play(Context, boolean). While it is true, play and playOnline skip
     * stop(), and the task keeps the engine's open playlist instead of opening a new one.
     */
    private static boolean mIsContinue = false;
    /** 播放状态 0 开始 1 播放中 2 暂停 3停止 */
    public static int PlayState = State.START;

    /**
     * Set to false each time the dialog is shown, and to true only when the user cancels it.
     */
    public static boolean isProgressCancel;
    /**
     * The single listener told of start, progress, completion and failure. setPlayListener
     * replaces it.
     */
    static PlayListener mListener;

    /**
     * Optional arc view that shows play progress as a percentage. A stream error sets it to null,
     * so setCircleView must be called again before new progress is drawn.
     */
    static PlayCircleView mCircleView;

    /**
     * Values stored in PlayState. Engine callbacks move it from START to PLAY and PAUSE, and to
     * STOP on stop.
     */
    public static class State {
        public static final int START = 0;
        public static final int PLAY = 1;
        public static final int PAUSE = 2;
        public static final int STOP = 3;
    }

    /**
     * Sets the view that later progress callbacks draw on. Passing null turns the drawing off.
     */
    public static void setCircleView(PlayCircleView mNowCircle) {
        mCircleView = mNowCircle;
    }

    /**
     * 播放接口
     * 
     * @param context
     * @param track
     */
    public static void play(Context context, RingInfo track, boolean isAllowCache) {
        // Stops current playback first unless a resume is pending. Context and track are stored
        // before the task starts because the task and its callbacks read them from the static
        // fields.
        if (!mIsContinue) {
            stop();
        }
        mContext = context;
        mTrack = track;
        // The task keeps the cache flag, and URL resolution runs off the UI thread.
        new PlayTask(isAllowCache).execute(track);
    }

    public static void playOnline(Context context, RingInfo track, boolean isAllowCache) {
        // Same flow as play, but through PlayOnlineTask, which also rewrites remote URLs for the
        // current user.
        if (!mIsContinue) {
            stop();
        }
        mContext = context;
        mTrack = track;
        new PlayOnlineTask(isAllowCache).execute(track);
    }

    /**
     * 默认playlist方式播放，允许缓存到本地
     * 
     * @param context
     * @param track
     */
    public static void play(Context context, RingInfo track) {
        play(context, track, true);
    }

    public static void playOnline(Context context, RingInfo track) {
        playOnline(context, track, true);
    }

    /**
     * 默认允许缓存到本地
     * 
     * @param context
     * @param trackList
     */
    public static void play(Context context, List<RingInfo> trackList) {
        play(context, trackList, true);
    }

    public static void play(Context context, List<RingInfo> trackList, boolean isAllowCache) {
        // Copies each RingInfo into a new Playlist. Unlike the single-track path, it neither stops
        // current playback nor sets mTrack.
        mContext = context;
        Playlist playlist = new Playlist();
        for (Track track : trackList) {
            playlist.addTrack(track);
        }
        new PlayListTask(isAllowCache, playlist).execute(playlist);
    }

    public static void play(Context context, boolean isContineu) {
        // Resumes mTrack. The flag makes play skip stop() and lets PlayTask reuse the engine's
        // open playlist. With mTrack null, the task returns null, nothing plays and the flag is
        // cleared.
        mIsContinue = isContineu;
        play(context, mTrack);
    }

    public static Track getPlayTrack() {
        return mTrack;
    }

    public static String getPlayId() {
        // Returns null when nothing is tracked, for example after onTrackStop cleared mTrack.
        String id = null;
        if (mTrack != null) {
            id = mTrack.getTrackid();
        }
        return id;
    }

    public static String getPlayUri() {
        // The private playRingtone compares against this to decide whether a path is the one
        // already loaded.
        String uri = null;
        if (mTrack != null) {
            uri = mTrack.getPlayurl();
        }
        return uri;
    }

    /**
     * 显示进度对话框
     */
    public static void showPlayProgress(final Context context) {
        // Reset before the dialog appears, so only a later cancel can set it to true.
        isProgressCancel = false;
        // The context must be an Activity. Nothing is shown once it is finishing, and the dialog
        // is built on the UI thread because callers may run elsewhere.
        if (!((Activity) context).isFinishing()) {
            // 确定在UI线程
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is reused for the same activity. A dialog owned by another
                    // activity is replaced by one owned by this one.
                    if (progressDialog == null || context != progressDialog.getOwnerActivity()) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setOwnerActivity((Activity) context);
                        progressDialog.setMessage(context.getString(R.string.ring_is_buffering));
                        // Cancelling stops the engine and any download. The field still holds the
                        // cancelled dialog, so dismissPlayProgress later finds it not showing and
                        // returns false.
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isProgressCancel = true;
                                // 停止播放，下载
                                stop();
                                DownloadManager.getInstance().stop();
                            }
                        });
                    }
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * 消除进度对话框
     * @param context
     * @return boolean true 对话框已消除或不存在 false 对话框已被取消或界面正在关闭
     */
    public static boolean dismissPlayProgress(Context context) {
        // Outcomes: a showing dialog is dismissed and cleared, giving true. No dialog also gives
        // true. A dialog that exists but is hidden, as after a cancel, gives false and is kept. A
        // finishing activity gives false, and any dialog is dismissed and cleared.
        boolean result = false;
        if (!((Activity) context).isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    result = true;
                }
            } else {
                result = true;
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        return result;
    }

    /**
     * 判断是否正在播放
     * 
     * @return 是true;否false;
     */
    public static boolean isPlaying() {
        return mPlayerEngine.isPlaying();
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        // Pauses only when the engine reports playing or prepared. Otherwise it does nothing and
        // leaves PlayState alone.
        if (mPlayerEngine.isPlaying() || mPlayerEngine.isPrepared()) {
            mPlayerEngine.pause();
        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        // Also acts when PlayState says PLAY or PAUSE, so the engine is reset and stopped even if
        // its own flags report neither. PlayState itself is not changed here.
        if (mPlayerEngine.isPlaying() || mPlayerEngine.isPrepared() || PlayState == State.PLAY
                || PlayState == State.PAUSE) {
            mPlayerEngine.Reset();
            mPlayerEngine.stop();
        }
    }

    /**
     * 继续播放
     */
    public static void play() {
        // Resumes the engine's current playlist without resolving a URL or touching mTrack.
        mPlayerEngine.play();
    }

    /**
     * 设置起始播放位置
     * 
     * @param msec
     */
    public static void seekTo(int msec) {
        mPlayerEngine.seekTo(msec);
    }

    public static void play(RingInfo track) {
        // Resume or start: if the first entry of the engine's playlist has the same track id, the
        // loaded track simply resumes. Otherwise it starts afresh with the last stored mContext.
        Playlist playlist = mPlayerEngine.getPlaylist();
        if (playlist != null && !playlist.isEmpty()
                && track.getTrackid().equals(playlist.getTrack(0).getTrack().getTrackid())) {
            play();
        } else {
            // A play URL pointing at a temporary ".tmpmusic" file is dropped, so PlayTask looks it
            // up again by track id, from the downloaded file or the server.
            if (track.getPlayurl().contains(".tmpmusic")) {
                track.setPlayurl(null);
            }
            play(mContext, track);
        }
    }

    /**
     * 获取当前播放时间
     * 
     * @return
     */
    public static int getPlayingSecond() {
        // Integer division drops the remainder, so 2999 becomes 2.
        return mPlayerEngine.getCurrentPosition() / 1000;
    }

    /**
     * 获取当前播放歌曲的总时长
     * 
     * @return
     */
    public static int getPlayingDuration() {
        // Same truncation. onTrackProgress falls back to this value, and a result of 0 there makes
        // the percentage overflow.
        return mPlayerEngine.getDuration() / 1000;
    }

    /**
     * 设置播放音量
     * 
     * @param volume
     */
    public static void setVolume(int volume) {
        mPlayerEngine.SetVolume(volume);
    }

    /**
     * 获取本地文件的时长，单位ms
     * 
     * @param url
     * @return
     */
    public static long getDuration(Context context, String url) {
        // Returns 0 for an empty URL or when opening or preparing the file throws. The value is
        // widened to long on return.
        int duration = 0;
        if (!TextUtils.isEmpty(url)) {
            FileInputStream fis = null;
            MediaPlayer mp = null;
            try {
                fis = new FileInputStream(url);
                mp = new MediaPlayer();
                if (mp != null) {
                    // The player reads from the file descriptor and is prepared synchronously on
                    // the calling thread before the duration is read.
                    mp.setDataSource(fis.getFD());
                    mp.prepare();
                    duration = mp.getDuration();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the player is released and the stream closed even after
                // an exception.
                if (mp != null) {
                    mp.release();
                }
                IOUtils.close(fis);
            }
        }
        return duration;
    }

    /**
     * 播放通讯录铃声(接口用)
     * 
     * @param info
     */
    public static void playRingtone(Context mContext, ContactInfo info, View mRingtone,
            View mColorRing) {
        // The color-ring view is hidden first. The ringtone view changes only if a playable file
        // is found.
        mColorRing.setVisibility(View.GONE);
        try {
            Uri ringtone = null;
            // An id of 0 stands for the device's default ringtone. Any other id reads the
            // contact's own ring URI.
            if (info.get_id() == 0) {
                ringtone = RingtoneManager.getActualDefaultRingtoneUri(mContext,
                        RingtoneManager.TYPE_RINGTONE);
            } else {
                ringtone = ContactsManager.getContactRingUri(mContext, info.getContactId());
            }
            String path = RingManager.searchRingDate(mContext, ringtone);
            // Plays only when the URI maps to a path of an existing file. The URI string, not that
            // path, becomes the play URL. The null id makes it a kind-2 track with id "-1".
            if (!TextUtils.isEmpty(path) && FileUtil.isExists(path)) {
                playRingtone(mContext, null, ringtone.toString(), mRingtone);
            }
        } catch (Exception e) {
            // Any exception is printed and ignored, leaving the views as set above.
            e.printStackTrace();
        }
    }

    /**
     * 播放彩铃(接口用)
     * 
     * @param info
     * @param mRingtone
     * @param mColorRing
     */
    public static void playRingtone(Context mContext, RingInfo info, View mRingtone,
            View mColorRing) {
        // Hides the ringtone view. With a null info nothing else changes, including the color-ring
        // view.
        mRingtone.setVisibility(View.GONE);
        if (info != null) {
            playRingtone(mContext, info.getTrackid(), info.getPlayurl(), mColorRing);
        }
    }

    /**
     * @param context
     * @param id
     * @param path
     * @param playView
     */
    private static void playRingtone(Context context, String id, String path, View playView) {
        // A null path hides the view. A path equal to the loaded one, ignoring case, pauses or
        // resumes it. Any other path builds a fresh RingInfo and starts it, and the view is shown.
        if (path != null) {
            if (path.equalsIgnoreCase(PlayRingManager.getPlayUri())) {
                if (PlayRingManager.isPlaying()) {
                    PlayRingManager.pause();
                } else {
                    PlayRingManager.play();
                }
            } else {
                RingInfo info = new RingInfo();
                info.setPlayurl(path);
                // With no id the ring gets id "-1" and kind 2. With an id it keeps that id and
                // gets kind 4.
                if (TextUtils.isEmpty(id)) {
                    info.setTrackid("-1");
                    info.setRingKind(2);
                } else {
                    info.setTrackid(id);
                    info.setRingKind(4);
                }
                PlayRingManager.play(context, info);
            }
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置播放监听
     */
    public static void setPlayListener(PlayListener listener) {
        mListener = listener;
    }

    public static PlayListener getPlayListener() {
        return mListener;
    }

    /**
     * 异步获取播放地址并播放
     */
    static class PlayTask extends AsyncTask<RingInfo, Void, Track> {

        /**
         * Cache flag passed in by the caller and stored for this task.
         */
        boolean mIsCache = true;

        public PlayTask(boolean isAllowCache) {
            this.mIsCache = isAllowCache;
        }

        @Override
        public Track doInBackground(RingInfo... arg) {
            RingInfo track = arg[0];
            if (track == null) {
                track = null;
            } else {
                String url = track.getPlayurl();
                if (!TextUtils.isEmpty(url)) {
                    // do nothing
                } else if (!TextUtils.isEmpty(track.getTrackid())) {
                    // A downloaded file is preferred over a network fetch.
                    if (DownloadManager.getInstance().isExistFile(track.getTrackid())) {
                        url = DownloadManager.getInstance().getDownloadPath(track);
                    } else {
                        url = null;
                        RingUrl ringUrl = RingManager.getFileUrlList(mContext, track);
                        if (AsyncTaskManager.isSuccess(ringUrl)) {
                            // Once the fetch succeeds, url becomes empty and stays empty unless an
                            // entry supplies a URL. It stays null when the fetch fails.
                            url = "";
                            List<RingUrlInfo> list = ringUrl.getList();
                            if (!ListUtil.isEmpty(list)) {
                                // Only the first entry of type 1 or 2 is used. If its URL is
                                // empty, the loop still stops there.
                                for (RingUrlInfo info : list) {
                                    // 1：全部文件；2：前30秒文件
                                    if (info.getType() == 1
                                            || info.getType() == 2) {
                                        String temp = info.getUrl();
                                        if (!TextUtils.isEmpty(temp)) {
                                            url = temp;
                                        }
                                        break;
                                    }
                                }
                                // A found URL is handed to PlayManager's play instance and this
                                // task returns null. onPostExecute then does nothing beyond
                                // clearing mIsContinue.
                                if (!TextUtils.isEmpty(url)) {
                                    track.setPlayurl(url);
                                    PlayManager.getPlayInstance().play(mContext, track);
                                    return null;
                                }
                            }
                        }
                    }
                }
                // The track's URL is replaced only when url names an existing file. Otherwise it
                // keeps its incoming value, which the null and empty checks in onPostExecute then
                // act on.
                if (FileUtil.isExists(url)) {
                    track.setPlayurl(url);
                }
            }
            return track;
        }

        /**
         * 设置监听，准备播放Title
         */
        @Override
        protected void onPostExecute(final Track result) {
            // A null result means there is nothing to play here: either the input was null or
            // playback was handed to PlayManager.
            if (result != null) {
                if (null != mListener) {
                    // onStart fires before the engine gets the URL, so onFailed can still follow
                    // when the URL turns out unusable.
                    mListener.onStart();// 开始播放
                }
                // Replaces any earlier engine listener, so only the latest task's callbacks run.
                // The duration and errorCount fields belong to this listener instance.
                mPlayerEngine.setListener(new PlayerEngineListener() {

                    int duration;

                    private int errorCount;

                    @Override
                    public void onTrackBuffering(int percent) {
                        // False means the dialog was cancelled or the activity is finishing, so
                        // playback stops as soon as buffering is reported.
                        boolean result = dismissPlayProgress(mContext);
                        if (!result) {
                            // 进度框已被取消
                            stop();
                        }
                    }

                    @Override
                    public void onTrackProgress(int position) {
                        // Each progress tick marks PLAY and removes the dialog if it is still
                        // showing.
                        PlayState = State.PLAY;
                        dismissPlayProgress(mContext);
                        if (mListener != null) {
                            mListener.onProgress(position);
                        }
                        // The RingInfo duration, divided by 1000, is used only when the URL is not
                        // an existing local file. For local files, or when that duration is not
                        // positive, the engine's duration is used.
                        if (((RingInfo) result).getDuration() > 0 && mTrack != null
                                && !FileUtil.isExists(mTrack.getPlayurl())) {
                            duration = (int) (((RingInfo) result).getDuration() / 1000);
                        } else {
                            duration = getPlayingDuration();
                        }
                        // Percentage of elapsed time, for example 15 of 30 gives 50. A positive
                        // position over a duration of 0 gives infinity, which the cast turns into
                        // Integer.MAX_VALUE. 0 over 0 gives NaN, which casts to 0.
                        int playProgress = (int) ((float) position / duration * 100);
                        // Skips the divide-by-zero case so the arc never receives
                        // Integer.MAX_VALUE.
                        if (playProgress != Integer.MAX_VALUE && mCircleView != null) {
                            mCircleView.setArcAngle(playProgress);
                        }
                        // Checked on every tick: playback stops once the owning activity is
                        // closing.
                        if (((Activity) mContext).isFinishing()) {
                            stop();
                        }
                    }

                    @Override
                    public void onTrackStop(boolean playFinish) {
                        // Resets the engine, marks STOP, closes the dialog and tells the listener.
                        // mTrack is cleared so getPlayId and getPlayUri return null afterwards.
                        stop();
                        PlayState = State.STOP;
                        dismissPlayProgress(mContext);
                        if (mListener != null) {
                            mListener.onComplete();
                        }
                        mTrack = null;
                        // The arc returns to 0 whether the track finished or was stopped.
                        if (mCircleView != null) {
                            if (playFinish) {
                                mCircleView.setArcAngle(0);
                            } else {
                                mCircleView.setArcAngle(0);
                            }
                        }
                    }

                    @Override
                    public void onTrackStreamError() {
                        if (mTrack != null) {
                            String url = mTrack.getPlayurl();
                            // Recovery: a ".tmpmusic" URL is tried again without that suffix if
                            // the resulting file exists. Each retry goes through play, which
                            // starts a new PlayTask, and is counted by this listener up to 3.
                            if (url.contains(".tmpmusic") && errorCount < 3) {
                                url = url.replace(".tmpmusic", "");
                                if (FileUtil.isExists(url)) {
                                    // 文件可用，播放该文件
                                    mTrack.setPlayurl(url);
                                    play(mContext, mTrack);
                                    errorCount++;
                                    return;
                                }
                            } else {
                                AppManager.makeText(mContext, R.string.ring_play_fail);
                            }
                        }
                        // After an unrecovered error, the dialog closes and the arc view is reset
                        // and detached.
                        dismissPlayProgress(mContext);
                        if (mCircleView != null) {
                            // 出错状态
                            mCircleView.setArcAngle(0);
                            mCircleView = null;
                        }
                    }

                    @Override
                    public void onTrackChanged(PlaylistEntry entry, boolean isToPlay) {
                        // A track change restarts the arc from 0.
                        if (mCircleView != null) {
                            mCircleView.setArcAngle(0);
                        }
                    }

                    @Override
                    public boolean onTrackStart() {
                        // START marks that a track began. The first progress tick switches it to
                        // PLAY.
                        PlayState = State.START;
                        if (mCircleView != null) {
                            mCircleView.postInvalidate();
                        }
                        return true;
                    }

                    @Override
                    public void onTrackPause() {
                        PlayState = State.PAUSE;
                        if (mCircleView != null) {
                            mCircleView.postInvalidate();
                        }
                    }
                });
                // Branches on the URL left by doInBackground: null shows a play failure, an empty
                // string shows the unsupported message, and anything else is played.
                if (result.getPlayurl() == null) {
                    if (mCircleView != null) {
                        mCircleView.setArcAngle(0);
                    }
                    AppManager.makeText(mContext, R.string.ring_play_fail);
                    dismissPlayProgress(mContext);
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                } else if (result.getPlayurl().equals("")) {
                    AppManager.makeText(mContext, R.string.ring_nonsupport_play);
                    dismissPlayProgress(mContext);
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                } else {
                    // When resuming (play(Context, boolean)), the engine's current playlist is
                    // kept and simply played. The flag is cleared whenever this task finishes.
                    if (mIsContinue) {
                        mIsContinue = false;// 继续当前播放
                    } else {
                        // A fresh one-track playlist in mode 4 replaces whatever the engine had
                        // open.
                        Playlist pList = new Playlist();
                        pList.setPlaymode(4);
                        pList.addTrack(result);

                        mPlayerEngine.openPlaylist(pList);
                    }
                    // Runs for both branches, so a resume plays the playlist the engine already
                    // holds.
                    mPlayerEngine.play();
                }
            }
            // Cleared even when result is null, so a pending resume never carries over to a later
            // call.
            mIsContinue = false;
        }
    }

    /**
     * 异步播放列表
     */
    static class PlayListTask extends AsyncTask<Playlist, Void, Track> {

        /**
         * Cache flag passed in by the caller and stored for this task.
         */
        boolean mIsCache = true;
        /**
         * The Playlist built by play(Context, List). It is opened, not the argument given to
         * execute.
         */
        Playlist mPList = null;

        public PlayListTask(boolean isAllowCache, Playlist playlist) {
            this.mIsCache = isAllowCache;
            this.mPList = playlist;
        }

        @Override
        protected Track doInBackground(Playlist... params) {
            return null;
        }

        /**
         * 设置监听，准备播放Title
         */
        @Override
        protected void onPostExecute(final Track result) {
            // The list is opened in mode 4 and started, and only then is this listener installed
            // in place of any earlier one.
            mPList.setPlaymode(4);

            mPlayerEngine.openPlaylist(mPList);
            mPlayerEngine.play();
            mPlayerEngine.setListener(new PlayerEngineListener() {

                private int errorCount;

                @Override
                public void onTrackBuffering(int percent) {
                    // Same rule as the single-track listener: a cancelled dialog stops playback at
                    // the first buffering report.
                    boolean result = dismissPlayProgress(mContext);
                    if (!result) {
                        // 进度框已被取消
                        stop();
                    }
                }

                @Override
                public void onTrackProgress(int position) {
                    // Only records PLAY and forwards the position. No dialog or arc update happens
                    // here.
                    PlayState = State.PLAY;
                    if (mListener != null) {
                        mListener.onProgress(position);
                    }
                }

                @Override
                public void onTrackStop(boolean playFinish) {
                    PlayState = State.STOP;
                    System.out.println("stop");
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                }

                @Override
                public void onTrackStreamError() {
                    // Reads mTrack, which only the single-track play methods set, so this recovery
                    // acts on the last single track rather than the list entry.
                    if (mTrack != null) {
                        String url = mTrack.getPlayurl();
                        if (url.contains(".tmpmusic") && errorCount < 3) {
                            url = url.replace(".tmpmusic", "");
                            if (FileUtil.isExists(url)) {
                                // 文件可用，播放该文件
                                mTrack.setPlayurl(url);
                                play(mContext, mTrack);
                                errorCount++;
                                return;
                            }
                        } else {
                            AppManager.makeText(mContext, R.string.ring_play_fail);
                        }
                    }
                }

                @Override
                public void onTrackChanged(PlaylistEntry entry, boolean isToPlay) {
                }

                @Override
                public boolean onTrackStart() {
                    // onStart fires at each track start here, not once when the task finishes.
                    PlayState = State.START;
                    if (mListener != null) {
                        mListener.onStart();
                    }
                    return true;
                }

                @Override
                public void onTrackPause() {
                    PlayState = State.PAUSE;
                }
            });
        }
    }

    /**
     * 异步获取在线播放地址并播放
     */
    static class PlayOnlineTask extends AsyncTask<RingInfo, Void, Track> {

        /**
         * Cache flag passed in by the caller and stored for this task.
         */
        boolean mIsCache = true;

        public PlayOnlineTask(boolean isAllowCache) {
            this.mIsCache = isAllowCache;
        }

        @Override
        public Track doInBackground(RingInfo... arg) {
            RingInfo track = arg[0];
            if (track == null) {
                track = null;
            } else {
                String url = track.getPlayurl();
                // A non-empty URL that does not start with "/storage" is treated as remote. An
                // empty URL, or one under "/storage", is resolved by track id in the next branch.
                if (!TextUtils.isEmpty(url) && !url.startsWith("/storage")) {
                    User user = UserManager.getUser(null);

                    if (user != null) {
                        // When AppManager.isDianXin(), user.is4GPhone() and
                        // OrderManager.isChangXiangVIP(user) all hold, the "&f=y&mobile=" suffix
                        // with the user's mobile number is appended once. Otherwise an existing
                        // suffix is cut from "&f=y" on, so "a?x=1&f=y&mobile=5" becomes "a?x=1". A
                        // null user leaves the URL untouched.
                        if (AppManager.isDianXin() && user.is4GPhone()
                                && OrderManager.isChangXiangVIP(user)) {
                            if (!url.contains("&f=y&mobile=")) {
                                url = url + "&f=y&mobile=" + user.getMobile();
                            }
                        } else {
                            if (url.contains("&f=y&mobile=")) {
                                url = url.substring(0, url.indexOf("&f=y"));
                            }
                        }
                        if (!TextUtils.isEmpty(url)) {
                            track.setPlayurl(url);
                        }
                    }
                } else if (!TextUtils.isEmpty(track.getTrackid())) {
                    url = DownloadManager.getInstance().getDownloadPath(track);
                    // A downloaded file is used only if the manager knows it, the path is
                    // non-empty and the file exists.
                    if (DownloadManager.getInstance().isExistFile(track.getTrackid())
                            && !TextUtils.isEmpty(url) && FileUtil.isExists(url)) {
                        track.setPlayurl(url);
                    } else {
                        RingUrl ringUrl = RingManager.getFileUrlList(mContext, track);
                        if (AsyncTaskManager.isSuccess(ringUrl)) {
                            url = "";
                            List<RingUrlInfo> list = ringUrl.getList();
                            if (!ListUtil.isEmpty(list)) {
                                // Same selection as PlayTask: the first entry of type 1 or 2. The
                                // suffix is added under the same three user checks.
                                for (RingUrlInfo info : list) {
                                    // 1：全部文件；2：前30秒文件
                                    if (info.getType() == 1
                                            || info.getType() == 2) {
                                        String temp = info.getUrl();
                                        if (!TextUtils.isEmpty(temp)) {
                                            LogUtil.e("播放非免流url=" + temp);
                                            User user = UserManager.getUser(null);
                                            if (user != null && AppManager.isDianXin()
                                                    && user.is4GPhone()
                                                    && OrderManager.isChangXiangVIP(user)) {
                                                url = temp + "&f=y&mobile=" + user.getMobile();
                                            } else {
                                                url = temp;
                                            }
                                            LogUtil.e("播放免流url=" + url);
                                        }
                                        break;
                                    }
                                }
                                // Starts again through playOnline with the URL now set, so the new
                                // task takes the remote branch and finds the suffix already
                                // present. This task returns null.
                                if (!TextUtils.isEmpty(url)) {
                                    track.setPlayurl(url);
                                    playOnline(mContext, track);
                                    return null;
                                }
                            }
                        }
                    }
                }
            }
            // Returned as is when nothing was resolved, so onPostExecute sees the track's incoming
            // URL.
            return track;
        }

        /**
         * 设置监听，准备播放Title
         */
        @Override
        protected void onPostExecute(final Track result) {
            // Same callbacks and URL checks as PlayTask, except that stream-error retries go
            // through playOnline, so the remote-URL rewrite runs again.
            if (result != null) {
                if (null != mListener) {
                    mListener.onStart();// 开始播放
                }

                mPlayerEngine.setListener(new PlayerEngineListener() {

                    int duration;

                    private int errorCount;

                    @Override
                    public void onTrackBuffering(int percent) {
                        boolean result = dismissPlayProgress(mContext);
                        if (!result) {
                            // 进度框已被取消
                            stop();
                        }
                    }

                    @Override
                    public void onTrackProgress(int position) {
                        PlayState = State.PLAY;

                        dismissPlayProgress(mContext);
                        if (mListener != null) {
                            mListener.onProgress(position);
                        }
                        if (((RingInfo) result).getDuration() > 0 && mTrack != null
                                && !FileUtil.isExists(mTrack.getPlayurl())) {
                            duration = (int) (((RingInfo) result).getDuration() / 1000);
                        } else {
                            duration = getPlayingDuration();
                        }

                        int playProgress = (int) ((float) position / duration * 100);
                        if (playProgress != Integer.MAX_VALUE && mCircleView != null) {
                            mCircleView.setArcAngle(playProgress);
                        }
                        if (((Activity) mContext).isFinishing()) {
                            stop();
                        }
                    }

                    @Override
                    public void onTrackStop(boolean playFinish) {
                        stop();
                        PlayState = State.STOP;
                        dismissPlayProgress(mContext);
                        if (mListener != null) {
                            mListener.onComplete();
                        }
                        mTrack = null;
                        if (mCircleView != null) {
                            if (playFinish) {
                                mCircleView.setArcAngle(0);
                            } else {
                                mCircleView.setArcAngle(0);
                            }
                        }
                    }

                    @Override
                    public void onTrackStreamError() {
                        if (mTrack != null) {
                            String url = mTrack.getPlayurl();
                            if (url.contains(".tmpmusic") && errorCount < 3) {
                                url = url.replace(".tmpmusic", "");
                                if (FileUtil.isExists(url)) {
                                    // 文件可用，播放该文件
                                    mTrack.setPlayurl(url);
                                    // Retrying through playOnline runs the suffix logic again on
                                    // the stripped local path.
                                    playOnline(mContext, mTrack);
                                    errorCount++;
                                    return;
                                }
                            } else {
                                AppManager.makeText(mContext, R.string.ring_play_fail);
                            }
                        }
                        dismissPlayProgress(mContext);
                        if (mCircleView != null) {
                            // 出错状态
                            mCircleView.setArcAngle(0);
                            mCircleView = null;
                        }
                    }

                    @Override
                    public void onTrackChanged(PlaylistEntry entry, boolean isToPlay) {
                        if (mCircleView != null) {
                            mCircleView.setArcAngle(0);
                        }
                    }

                    @Override
                    public boolean onTrackStart() {
                        PlayState = State.START;

                        if (mCircleView != null) {
                            mCircleView.postInvalidate();
                        }

                        return true;
                    }

                    @Override
                    public void onTrackPause() {
                        PlayState = State.PAUSE;

                        if (mCircleView != null) {
                            mCircleView.postInvalidate();
                        }
                    }

                });

                if (result.getPlayurl() == null) {
                    if (mCircleView != null) {
                        mCircleView.setArcAngle(0);
                    }
                    AppManager.makeText(mContext, R.string.ring_play_fail);
                    dismissPlayProgress(mContext);
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                } else if (result.getPlayurl().equals("")) {
                    AppManager.makeText(mContext, R.string.ring_nonsupport_play);
                    dismissPlayProgress(mContext);
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                } else {
                    // Here mIsContinue is read and cleared only on the path that plays.
                    if (mIsContinue) {
                        mIsContinue = false;// 继续当前播放
                    } else {
                        Playlist pList = new Playlist();
                        pList.setPlaymode(4);
                        pList.addTrack(result);
                        mPlayerEngine.openPlaylist(pList);
                    }
                    mPlayerEngine.play();
                }
            }
        }
    }

    /**
     * 播放监听接口
     */
    public static abstract class PlayListener {

        /**
         * 播放准备
         */
        public abstract void onStart();

        /**
         * 播放完成
         */
        public abstract void onComplete();

        /**
         * Optional hook with a default that does nothing, as does onFailed. onStart and onComplete
         * must be implemented.
         */
        public void onProgress(int seconds) {

        }

        /**
         * 播放失败
         */
        public void onFailed() {

        }
    }

}
