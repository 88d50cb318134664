/*
 * Wraps a single shared PlayerEngieImpl so the app can play ringtones from a local file, a cached
 * path or the network, picking the source from a RingEntity and falling back to a stored record or
 * a remote audition URL. Engine callbacks flow back through inner listener classes that log them
 * and forward them to whichever outside listeners were set last. When buffering completes with a
 * file on disk, the entity is saved to the database so later plays can find the local copy. A
 * phone-state listener pauses playback for calls and resumes it afterwards.
 */
package com.prinedor.player;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.manager.DBManager;
import com.prinedor.util.IOUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Lazily created singleton; every caller shares one engine, one current ringEntity and one set of
 * outside listeners, so setting a listener replaces the previous caller's.
 */
public class PlayerManager {
    private PlayerEngieImpl playerEngie;

    /**
     * Entity of the latest play(RingEntity...) call; play(String, String) reads it to choose the
     * audio type, so it must be set before that overload runs.
     */
    private RingEntity ringEntity;
    private OnPlayListener mOnPlayListener;

    private OnBufferListener mOnBufferListener;

    private OnDownListener mOnDownListener;
    private AudioManager mAudioManager;

    /**
     * Instance field initializers run before this body, so mPhoneStateListener already exists when
     * it is registered below.
     */
    private PlayerManager() {
        playerEngie = new PlayerEngieImpl(FileManager.getInstance().getCachePath());
        mTelephonyManager = (TelephonyManager) UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        playerEngie.setOnPlayListener(new OnPlayListenerImpl());
        playerEngie.setOnBufferListener(new OnBufferListenerImpl());
        // Download progress is forwarded only while an outside listener is set; with none, updates
        // are dropped.
        playerEngie.setOnDownListener(new OnDownListener() {
            @Override
            public void inProgress(float progress, long total, int id) {
                if (mOnDownListener != null) {
                    mOnDownListener.inProgress(progress, total, id);
                }
            }
        });
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) UIUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two threads that both passed the first check from building two
     * managers.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }


    public void setPlayListener(OnPlayListener mOnPlayListener) {
        this.mOnPlayListener = mOnPlayListener;
    }


    public void setBufferListener(OnBufferListener mOnBufferListener) {
        this.mOnBufferListener = mOnBufferListener;
    }

    public void setDownListener(OnDownListener onDownListener) {
        this.mOnDownListener = onDownListener;
    }


    public boolean isPlaying() {
        return playerEngie.isPlaying();
    }

    public void pause() {
        playerEngie.pause();
    }


    public void reset() {

        playerEngie.reset();

    }

    public void stop() {
        playerEngie.stop();
    }

    /**
     * Set when a call pauses playback that was running and cleared once the call ends and playback
     * resumes, so an idle state alone never starts a track that was not playing.
     */
    public static boolean UPDATE_PLAY_STOP_STATE = false;
    /**
     * input:  RingEntity ringEntity,String lastPlayUrl
     * retrun: null
     * 播放当前选中的铃声
     */
    public void play(RingEntity ringEntity, String lastPlayUrl) {
        LogUtil.e("ringlistview player", "Play onComplete: playerEngie.isPlaying()=" + playerEngie.isPlaying());
        this.ringEntity = ringEntity;
        String url = ringEntity.getPlayUrl();
        // A path that fails urlCanPlay, such as an external-storage path without read permission,
        // is blanked so the database lookup below runs instead.
        if (!urlCanPlay(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(url)) {

            // Looks up a stored copy of the same ring id; only a single exact match is used, so
            // zero or several rows leave the path empty.
            List<RingEntity> list = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Ringid.eq(this.ringEntity.getRingid())).list();
            String playURL = "";
            if (list != null && list.size() == 1) {
                playURL = list.get(0).getPlayUrl();
            }
            File file = new File(playURL);
            // The stored path is used only if the file still exists and passes the same
            // playability check; it is written back into the entity so later engine callbacks see
            // the local path.
            if (file.exists() && urlCanPlay(playURL)) {
                this.ringEntity.setPlayUrl(playURL);
                //本地播放
                play(playURL, this.ringEntity.getRingid());
            } else {
                // The toast is only a notice for certain network types; the remote request is made
                // whatever the type.
                int mobile = NetWorkUtils.getNetworkType();
                if (mobile == 11 || mobile == 12) {
                    UIUtils.showToast(R.string.loading_data);
                }
                //网络播放 铃音试听
                play(System.getProperty("prinedor.host.media-service", "https://m.media-service.example") + "/proxy/v3/audition.mp3?rid=" + this.ringEntity.getRingid(), this.ringEntity.getRingid());
            }
        } else if (url.startsWith("/storage")) {
            //本地播放
            play(url, this.ringEntity.getRingid());
        } else if (url.startsWith("http") ) {
            //网络播放
            play(url, this.ringEntity.getRingid());
        }
    }

    /**
     * input:  RingEntity ringEntity
     * retrun: null
     * 播放当前选中的铃声
     */
    public void play(RingEntity ringEntity) {
        // Same decision steps as the two-argument overload: playable url, then stored local copy,
        // then remote audition URL.
        LogUtil.e("ringlistview player", "Play onComplete: playerEngie.isPlaying()=" + playerEngie.isPlaying());

        this.ringEntity = ringEntity;
        String url = ringEntity.getPlayUrl();
        if (!urlCanPlay(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(url)) {

            // Same single-match database lookup as the other overload.
            List<RingEntity> list = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Ringid.eq(this.ringEntity.getRingid())).list();
            String playURL = "";
            if (list != null && list.size() == 1) {
                playURL = list.get(0).getPlayUrl();
            }
            File file = new File(playURL);
            if (file.exists() && urlCanPlay(playURL)) {
                this.ringEntity.setPlayUrl(playURL);
                //本地播放
                play(playURL, this.ringEntity.getRingid());
            } else {
                int mobile = NetWorkUtils.getNetworkType();
                if (mobile == 11 || mobile == 12) {
                    UIUtils.showToast(R.string.loading_data);
                }
                //网络播放 铃音试听
                play(System.getProperty("prinedor.host.media-service", "https://m.media-service.example") + "/proxy/v3/audition.mp3?rid=" + this.ringEntity.getRingid(), this.ringEntity.getRingid());
            }
        } else if (url.startsWith("/storage")) {
            //本地播放
            play(url, this.ringEntity.getRingid());
        } else if (url.startsWith("http")) {
            //网络播放
            play(url, this.ringEntity.getRingid());
        }
    }

    /**
     * An empty url counts as playable so callers fall through to the database lookup. Example:
     * "/storage/x.mp3" passes only with read permission, while an "http..." url or one under the
     * cache directory passes regardless.
     */
    private boolean urlCanPlay(String url) {
        String cacheDir = FileManager.getInstance().getCachePath();
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith(cacheDir)) {
            return true;
        } else if (url.startsWith("/storage") && MPermissionUtils.checkPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        return false;
    }

    /**
     * The audio type comes from the current ringEntity, not from the url: sourcetype 1 gives WAV,
     * otherwise source 2 or 5 gives WAV, and anything else gives MP3.
     */
    public void play(String playUrl, String fileName) {
        playerEngie.setFileName(fileName);
        playerEngie.setPlayUrl(playUrl);
        PlayerEngieImpl.AudioType audioType = PlayerEngieImpl.AudioType.UNKNOWN;
        if (ringEntity.getSourcetype() == 1) {
            audioType = PlayerEngieImpl.AudioType.WAV;
        } else if (ringEntity.getSource() == 2 || ringEntity.getSource() == 5) {
            audioType = PlayerEngieImpl.AudioType.WAV;
        } else {
            audioType = PlayerEngieImpl.AudioType.MP3;
        }

        playerEngie.setAudioType(audioType);
        playerEngie.setRingEntity(ringEntity);
        // The file name, url, type and entity must all be set on the engine before play(), which
        // reads them.
        playerEngie.play();
    }

    /**
     * Sets only the url and a fixed WAV type; file name and entity are left as the engine already
     * holds them.
     */
    public void play(String playUrl) {
        playerEngie.setPlayUrl(playUrl);
        playerEngie.setAudioType(PlayerEngieImpl.AudioType.WAV);
        playerEngie.play();
    }

    public RingEntity getRingEntity() {
        return ringEntity;
    }

    /**
     * 将播放回调转发给外部设置的监听器
     */
    public class OnPlayListenerImpl implements OnPlayListener {

        @Override
        public void onStop() {
            LogUtil.e("playermanager", "OnPlayListenerImpl onStop==");
            if (mOnPlayListener != null) {
                mOnPlayListener.onStop();
            }
        }

        @Override
        public void onStart() {

            if (mOnPlayListener != null) {
                mOnPlayListener.onStart();
            }
        }

        /**
         * ringEntity may still be null if a reset arrives before any play(RingEntity...) call, so
         * it is checked before logging its name.
         */
        @Override
        public void onReset() {
            if (ringEntity != null) {
                LogUtil.e("playermanager", "OnPlayListenerImpl onReset==" + ringEntity.getName());
            }

            if (mOnPlayListener != null) {
                mOnPlayListener.onReset();
            }
        }

        @Override
        public void inProgress(float progress, long audioSize, int secondProgress) {
            if (mOnPlayListener != null) {
                mOnPlayListener.inProgress(progress, audioSize, secondProgress);
            }

        }

        @Override
        public void onPrepared(RingEntity ringEntity) {
            if (mOnPlayListener != null) {
                mOnPlayListener.onPrepared(ringEntity);
            }
        }

        /**
         * Logs the error message before forwarding, so a null error would throw here.
         */
        @Override
        public void onError(Throwable error) {
            LogUtil.e("playermanager", "OnPlayListenerImpl onError==" + error.getMessage());
            if (mOnPlayListener != null) {
                mOnPlayListener.onError(error);
            }
        }

        @Override
        public void onComplete() {
            LogUtil.e("player manager", "OnPlayListenerImpl onComplete==");
            if (mOnPlayListener != null) {
                mOnPlayListener.onComplete();
            }
        }
    }

    /**
     * Forwards buffering events to the outside buffer listener and, on completion, persists the
     * buffered entity.
     */
    public class OnBufferListenerImpl implements OnBufferListener {

        @Override
        public void onStart() {
            LogUtil.e("player", "OnBufferListenerImpl onStart==");
            if (mOnBufferListener != null) {
                mOnBufferListener.onStart();
            }
        }


        @Override
        public void onBuffering(long downloadedSize, long totalSize) {
            if (mOnBufferListener != null) {
                mOnBufferListener.onBuffering(downloadedSize, totalSize);
            }
        }

        @Override
        public void onError(Throwable error) {
            LogUtil.e("player", "OnBufferListenerImpl onError==" + error.getMessage());
            if (mOnBufferListener != null) {
                mOnBufferListener.onError(error);
            }
        }

        /**
         * A saved record is what the database lookup in play(RingEntity...) finds next time,
         * letting a later play use the local file.
         */
        @Override
        public void onComplete(RingEntity ringEntity) {
            LogUtil.e("player", "OnBufferListenerImpl onComplete==" + ringEntity);
            if (ringEntity != null) {
                String playUrl = ringEntity.getPlayUrl();
                // Only an existing file is recorded, so the database never gains an entry whose
                // path points nowhere.
                if (!TextUtils.isEmpty(playUrl)) {
                    File file = new File(playUrl);
                    if (file.exists()) {
                        DBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(ringEntity);
                    }
                }
            }
            // Forwarded even when the entity is null or nothing was saved.
            if (mOnBufferListener != null) {
                mOnBufferListener.onComplete(ringEntity);
            }
        }

        @Override
        public void onPrepared(RingEntity ringEntity) {
            LogUtil.e("player", "OnBufferListenerImpl onPrepared==ringEntity:" + ringEntity);

            if (mOnBufferListener != null) {
                mOnBufferListener.onPrepared(ringEntity);
            }
        }
    }

    /**
     * Returns the track length as reported by MediaPlayer, in milliseconds, or 0 when the path is
     * empty or the file cannot be opened or prepared.
     */
    public static long getDuration(Context context, String filePath) {
        long duration = 0;
        if (!TextUtils.isEmpty(filePath)) {
            FileInputStream fis = null;
            MediaPlayer mediaPlayer = null;
            try {
                fis = new FileInputStream(filePath);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(fis.getFD());
                // prepare() is synchronous, so the caller's thread blocks until the file is
                // parsed.
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releasing the player and closing the stream in finally frees both on success and
                // on any caught failure.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                IOUtils.close(fis);
            }
        }
        return duration;
    }

    private static PlayerManager instance;


    private TelephonyManager mTelephonyManager;

    /**
     * Both OFFHOOK and RINGING pause the engine and remember whether it had been playing; IDLE
     * resumes only if that flag was set.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The flag is cleared after resuming so a later IDLE event with no call in between
            // does not restart playback.
            if (state == TelephonyManager.CALL_STATE_IDLE) {//空闲
                if (null != playerEngie && UPDATE_PLAY_STOP_STATE) {
                    playerEngie.play();
                    UPDATE_PLAY_STOP_STATE = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {//通话中
                if (null != playerEngie) {
                    if (playerEngie.isPlaying()) {
                        UPDATE_PLAY_STOP_STATE = true;
                    }
                    // Pause is sent even when nothing is playing; the flag alone decides whether
                    // playback comes back after the call.
                    playerEngie.pause();
                }
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {//响铃中
                if (null != playerEngie) {
                    if (playerEngie.isPlaying()) {
                        UPDATE_PLAY_STOP_STATE = true;
                    }
                    playerEngie.pause();
                }
            }
        }
    };
}
