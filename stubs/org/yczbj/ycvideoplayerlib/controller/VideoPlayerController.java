package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Stand-in for YCVideoPlayer's VideoPlayerController (org.yczbj.ycvideoplayerlib, not served; the
 * app used a customised fork), built in code over the VideoPlayer: a cover image, a centre play
 * button, a spinner while loading, the title and length, and, outside list mode, back, play/pause,
 * collect (2011) and share (2007) buttons. When a video ends without looping a share row appears;
 * its buttons carry the app's ids ll_weixin, ll_weicircle, ll_qq and ll_sina, as the share
 * listeners switch on them.
 */
public class VideoPlayerController extends FrameLayout {

    private static final int CONTROL_COLLECT = 2011;
    private static final int CONTROL_SHARE = 2007;
    private static final String[][] SHARE_TARGETS = {
            {"ll_weixin", "微信"}, {"ll_weicircle", "朋友圈"}, {"ll_qq", "QQ"}, {"ll_sina", "微博"}};

    private VideoPlayer mPlayer;
    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final ProgressBar mLoading;
    private final LinearLayout mTop;
    private final TextView mTitle;
    private final TextView mLength;
    private final LinearLayout mBottom;
    private final ImageView mPlayPause;
    private final ImageView mCollect;
    private final LinearLayout mShareRow;

    private boolean mListViewPlay;
    private boolean mShowCenter = true;
    private boolean mLoop;
    private int mState = VideoPlayer.STATE_IDLE;

    private OnPlayOrPauseListener mOnPlayOrPauseListener;
    private OnVideoBackListener mOnVideoBackListener;
    private OnVideoControlListener mOnVideoControlListener;
    private OnClickShareListener mOnClickShareListener;
    private OnClickVideoPlayListener mOnClickVideoPlayListener;
    private onCenterStarListener mOnCenterStarListener;
    private PlayProgressListener mPlayProgressListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (mState == VideoPlayer.STATE_PLAYING || mState == VideoPlayer.STATE_BUFFERING_PLAYING) {
                postDelayed(this, 1000);
            }
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
        int dp = (int) context.getResources().getDisplayMetrics().density;

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(40 * dp, 40 * dp, Gravity.CENTER));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListViewPlay && mOnCenterStarListener != null) {
                    mOnCenterStarListener.onCenterListener();
                } else if (mPlayer != null) {
                    mPlayer.restart();
                }
            }
        });
        addView(mCenterStart, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));

        mTop = new LinearLayout(context);
        mTop.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = textButton(context, "返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoBackListener != null) {
                    mOnVideoBackListener.onBackClick();
                }
            }
        });
        mTop.addView(back);
        mTitle = textButton(context, "");
        mTop.addView(mTitle);
        addView(mTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mLength = new TextView(context);
        mLength.setTextColor(Color.WHITE);
        mLength.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
        addView(mLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mPlayPause = new ImageView(context);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mBottom.addView(mPlayPause, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        mBottom.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        mCollect = new ImageView(context);
        mCollect.setImageResource(android.R.drawable.btn_star_big_off);
        mCollect.setOnClickListener(controlClick(CONTROL_COLLECT));
        mBottom.addView(mCollect, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        ImageView share = new ImageView(context);
        share.setImageResource(android.R.drawable.ic_menu_share);
        share.setOnClickListener(controlClick(CONTROL_SHARE));
        mBottom.addView(share, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mShareRow = new LinearLayout(context);
        mShareRow.setGravity(Gravity.CENTER);
        mShareRow.setVisibility(GONE);
        OnClickListener shareClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickShareListener != null) {
                    mOnClickShareListener.onClickShareListener(v);
                }
            }
        };
        for (String[] target : SHARE_TARGETS) {
            TextView button = textButton(context, target[1]);
            int id = getResources().getIdentifier(target[0], "id", context.getPackageName());
            if (id != 0) {
                button.setId(id);
            }
            button.setOnClickListener(shareClick);
            mShareRow.addView(button);
        }
        addView(mShareRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListViewPlay && mOnClickVideoPlayListener != null) {
                    mOnClickVideoPlayListener.ClickVideoPlayListener();
                }
            }
        });
        updateViews();
    }

    private TextView textButton(Context context, String text) {
        TextView view = new TextView(context);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        view.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private OnClickListener controlClick(final int type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoControlListener != null) {
                    mOnVideoControlListener.onVideoControlClick(type);
                }
            }
        };
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying() || mPlayer.isBufferingPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.restart();
        }
        if (mOnPlayOrPauseListener != null) {
            mOnPlayOrPauseListener.onPlayOrPauseClick(mPlayer.isPlaying() || mPlayer.isBufferingPlaying());
        }
    }

    public void setVideoPlayer(VideoPlayer player) {
        mPlayer = player;
    }

    /** Called by the VideoPlayer on every change of its state. */
    public void onPlayStateChanged(int state) {
        mState = state;
        removeCallbacks(mProgressTask);
        if (state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_BUFFERING_PLAYING) {
            post(mProgressTask);
        } else if (state == VideoPlayer.STATE_COMPLETED) {
            reportProgress();
            if (mLoop && mPlayer != null && mState == VideoPlayer.STATE_COMPLETED) {
                mPlayer.restart();
                return;
            }
        }
        updateViews();
    }

    /** Back to the look before playing. */
    public void reset() {
        mState = VideoPlayer.STATE_IDLE;
        removeCallbacks(mProgressTask);
        updateViews();
    }

    private void reportProgress() {
        if (mPlayer == null || mPlayProgressListener == null) {
            return;
        }
        long duration = mPlayer.getDuration();
        long position = mState == VideoPlayer.STATE_COMPLETED ? duration : mPlayer.getCurrentPosition();
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        mPlayProgressListener.Progress(percent, position, duration);
    }

    private void updateViews() {
        boolean playing = mState == VideoPlayer.STATE_PLAYING || mState == VideoPlayer.STATE_BUFFERING_PLAYING;
        boolean paused = mState == VideoPlayer.STATE_PAUSED || mState == VideoPlayer.STATE_BUFFERING_PAUSED;
        boolean loading = mState == VideoPlayer.STATE_PREPARING
                || mState == VideoPlayer.STATE_BUFFERING_PLAYING || mState == VideoPlayer.STATE_BUFFERING_PAUSED;
        mImage.setVisibility(playing || paused ? GONE : VISIBLE);
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mCenterStart.setVisibility(mShowCenter && !playing && !loading ? VISIBLE : GONE);
        mTop.setVisibility(mListViewPlay ? GONE : VISIBLE);
        mBottom.setVisibility(mListViewPlay ? GONE : VISIBLE);
        mLength.setVisibility(mListViewPlay && !playing && !paused && mLength.length() > 0 ? VISIBLE : GONE);
        mPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mShareRow.setVisibility(mState == VideoPlayer.STATE_COMPLETED && !mLoop ? VISIBLE : GONE);
    }

    public ImageView imageView() {
        return mImage;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLength(String length) {
        mLength.setText(length);
        updateViews();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        updateViews();
    }

    /** Only one kind of loading view (a spinner) exists here. */
    public void setLoadingType(int type) {
    }

    /** True: the player sits in a list, so taps open the video instead of showing the play controls. */
    public void setOnListViewPlay(boolean listViewPlay) {
        mListViewPlay = listViewPlay;
        updateViews();
    }

    /** Whether the play button shows in the middle; iconRes replaces its icon unless 0. */
    public void setCenterPlayer(boolean show, int iconRes) {
        mShowCenter = show;
        if (iconRes != 0) {
            mCenterStart.setImageResource(iconRes);
        }
        updateViews();
    }

    public void setCollectSelect(boolean select) {
        mCollect.setSelected(select);
        mCollect.setImageResource(select ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setOnPlayOrPauseListener(OnPlayOrPauseListener listener) {
        mOnPlayOrPauseListener = listener;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        mOnVideoBackListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        mOnVideoControlListener = listener;
    }

    public void setOnClickShareListener(OnClickShareListener listener) {
        mOnClickShareListener = listener;
    }

    public void setOnClickVideoPlayListtener(OnClickVideoPlayListener listener) {
        mOnClickVideoPlayListener = listener;
    }

    public void setOnCenterStarListener(onCenterStarListener listener) {
        mOnCenterStarListener = listener;
    }

    public void setOnPlayProgressListener(PlayProgressListener listener) {
        mPlayProgressListener = listener;
    }

    public interface OnClickShareListener {
        void onClickShareListener(View view);
    }

    public interface OnClickVideoPlayListener {
        void ClickVideoPlayListener();
    }

    public interface onCenterStarListener {
        void onCenterListener();
    }

    /** progress: percent played; position and duration in milliseconds. */
    public interface PlayProgressListener {
        void Progress(int progress, long position, long duration);
    }
}
