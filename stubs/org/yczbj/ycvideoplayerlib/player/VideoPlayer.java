package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for YCVideoPlayer's VideoPlayer (org.yczbj.ycvideoplayerlib, not served; the app used a
 * customised fork). Plays a URL or file path with android.media.MediaPlayer onto a TextureView,
 * with its VideoPlayerController laid over it. Only the platform player exists here, so the
 * player type is not used.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /** Where each URL was left, for continueFromLastPosition. */
    private static final Map<String, Integer> LAST_POSITIONS = new HashMap<>();

    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private VideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mState = STATE_IDLE;
    private boolean mContinueFromLastPosition = true;
    private boolean mSilence;
    private float mVolume = 1f;
    private boolean mProView;
    private int mVideoWidth;
    private int mVideoHeight;
    private ViewGroup.LayoutParams mNormalParams;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(VideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(mState);
    }

    /** Only the platform MediaPlayer exists here, so every type plays through it. */
    public void setPlayerType(int playerType) {
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        mContinueFromLastPosition = continueFromLastPosition;
    }

    /** True: play without sound. */
    public void setSilencePattern(boolean silence) {
        mSilence = silence;
        applyVolume();
    }

    /** The player's own volume, 0 to 100. */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume)) / 100f;
        applyVolume();
    }

    /** True: the video fills the whole view and is cropped; false: it fits inside. */
    public void setProView(boolean proView) {
        mProView = proView;
        fitVideo();
    }

    public void start() {
        if (mState != STATE_IDLE) {
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.instance();
        VideoPlayer current = manager.getCurrentVideoPlayer();
        if (current != null && current != this) {
            current.release();
        }
        manager.setCurrentVideoPlayer(this);
        openMediaPlayer();
    }

    public void restart() {
        switch (mState) {
            case STATE_PAUSED:
                mMediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_BUFFERING_PAUSED:
                mMediaPlayer.start();
                setState(STATE_BUFFERING_PLAYING);
                break;
            case STATE_COMPLETED:
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_ERROR:
                releasePlayer();
                start();
                break;
            case STATE_IDLE:
                start();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return mState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mState == STATE_BUFFERING_PAUSED;
    }

    public int getDuration() {
        return mMediaPlayer != null && mState >= STATE_PLAYING ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && mState >= STATE_PLAYING ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Shrinks the player to widthDp x heightDp until exitTinyWindow (or a back press through the manager). */
    public void enterTinyWindow(int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (mNormalParams != null || params == null) {
            return;
        }
        mNormalParams = new ViewGroup.LayoutParams(params.width, params.height);
        float density = getResources().getDisplayMetrics().density;
        params.width = (int) (widthDp * density);
        params.height = (int) (heightDp * density);
        setLayoutParams(params);
    }

    public boolean exitTinyWindow() {
        if (mNormalParams == null) {
            return false;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = mNormalParams.width;
        params.height = mNormalParams.height;
        mNormalParams = null;
        setLayoutParams(params);
        return true;
    }

    /** Stops and frees the MediaPlayer; the view stays as it is. */
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            if (mContinueFromLastPosition && mUrl != null && (mState == STATE_PLAYING || mState == STATE_PAUSED
                    || mState == STATE_BUFFERING_PLAYING || mState == STATE_BUFFERING_PAUSED)) {
                LAST_POSITIONS.put(mUrl, mMediaPlayer.getCurrentPosition());
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    /** Frees the player and puts the view back to its idle look. */
    public void release() {
        releasePlayer();
        exitTinyWindow();
        if (mController != null) {
            mController.reset();
        }
        VideoPlayerManager manager = VideoPlayerManager.instance();
        if (manager.getCurrentVideoPlayer() == this) {
            manager.setCurrentVideoPlayer(null);
        }
    }

    private void openMediaPlayer() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(STATE_ERROR);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                applyVolume();
                Integer last = mContinueFromLastPosition ? LAST_POSITIONS.get(mUrl) : null;
                if (last != null) {
                    mp.seekTo(last);
                }
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mState == STATE_PLAYING) {
                        setState(STATE_BUFFERING_PLAYING);
                    } else if (mState == STATE_PAUSED) {
                        setState(STATE_BUFFERING_PAUSED);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mState == STATE_BUFFERING_PLAYING) {
                        setState(STATE_PLAYING);
                    } else if (mState == STATE_BUFFERING_PAUSED) {
                        setState(STATE_PAUSED);
                    }
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                fitVideo();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LAST_POSITIONS.remove(mUrl);
                setState(STATE_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private void applyVolume() {
        if (mMediaPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE) {
            float volume = mSilence ? 0f : mVolume;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /** Sizes the TextureView to the video's aspect: fitting inside the view, or filling it (pro view). */
    private void fitVideo() {
        int width = getWidth();
        int height = getHeight();
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        if (mVideoWidth == 0 || mVideoHeight == 0 || width == 0 || height == 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            float scaleX = (float) width / mVideoWidth;
            float scaleY = (float) height / mVideoHeight;
            float scale = mProView ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            params.width = (int) (mVideoWidth * scale);
            params.height = (int) (mVideoHeight * scale);
        }
        mTextureView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
