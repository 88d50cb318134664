/*
 * Lets the user pick a section of an audio file on a scrolling waveform, preview it and save it as
 * a ringtone. On create, the file path is taken from the intent data and the file is decoded on a
 * background thread for the waveform and player. WelnoZa is then asked to turn the same input into
 * a 22050 Hz mono 16-bit temporary wav. WelnoZa reports back through the on…Complete callbacks,
 * where mIsSaveWav and mFinishActivity choose the next step, and mInputFile and mOutFile pass each
 * step's output on as the next input. Touch, fling, marker and draw callbacks change shared pixel
 * positions (mStartPos, mEndPos, mOffset, mOffsetGoal) and then call updateDisplay, which animates
 * the scroll and places the markers.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoza.WelnoZa;
import com.welnoza.WelnoZaListener;
import com.welnoza.WriteParams;
import com.prinedor.R;
import com.prinedor.common.FileNameChecker;
import com.prinedor.common.StatsTracker;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.diy.SongInfo;
import com.prinedor.diy.SoundFile;
import com.prinedor.diy.SoundPlayer;
import com.prinedor.diy.WaveformView;
import com.prinedor.ui.view.MarkerView;
import com.prinedor.util.AudioFormats;
import com.prinedor.util.FileUtils;
import com.prinedor.util.LogUtil;

import java.io.File;

/**
 * Trims a sound file to a selection on a scrollable waveform. The selection is then saved through
 * a chain of WelnoZa resample, encode and cut callbacks.
 */
public class CutRingActivity extends AppCompatActivity implements WelnoZaListener, WaveformView.Listener, MarkerView.Listener {
    /**
     * Path fed to the next WelnoZa step; on success each completion callback replaces it with that
     * step's output, so after the initial conversion it names the temporary wav rather than the
     * user's file.
     */
    private String mInputFile;
    private String mTitle;
    private String mArtist;
    /**
     * Destination of the WelnoZa step in progress, always built by getOutputPath; the completion
     * callbacks read it as the next input.
     */
    private String mOutFile;
    private SoundFile mSoundFile;
    private SoundPlayer mPlayer;
    private WaveformView mWaveformView;
    private MarkerView mStartMarker;
    private MarkerView mMarkerViewEnd;
    private File mFile;
    private String mLastOutFile;

    /**
     * True while preview runs; updateDisplay then follows the play head, and handlePlay treats its
     * next call as a stop.
     */
    private boolean mIsPlaying;
    /**
     * Set during a finger drag on the waveform or a marker; while set, updateDisplay leaves
     * mOffset alone and setOffsetGoalNoUpdate ignores new goals.
     */
    private boolean mTouchDragging;
    private float mTouchStart;
    /**
     * Current horizontal scroll in waveform pixels; updateDisplay moves it toward mOffsetGoal by
     * one step per call.
     */
    private int mOffset;

    private int mTouchStartOffset;
    /**
     * Remaining fling speed; updateDisplay scrolls by a thirtieth of it per call and reduces it by
     * 80 each time until it reaches zero.
     */
    private int mFlingVelocity;
    private long mWaveformTouchStartMsec;
    private float mDensity;
    private int mMarkerLeftInset;
    private int mMarkerRightInset;
    private int mMarkerBottomGap;
    private boolean mStartVisible;
    private boolean mEndVisible;
    /**
     * Scroll position that updateDisplay eases mOffset toward; set by the centering helpers and
     * clamped by setOffsetGoalNoUpdate.
     */
    private int mOffsetGoal;

    /**
     * Selection start and end, and the last waveform pixel, all in waveform pixels at the current
     * zoom; zooming reloads them from the view.
     */
    private int mStartPos;
    private int mEndPos;
    private int mMaxPos;

    /**
     * Measured waveform width, refreshed on each waveformDraw; it is 0 until the first draw, so
     * centering before then applies no half-width shift.
     */
    private int mWidth;

    /**
     * Selection ends captured when a marker drag begins; each move adds the finger's total travel
     * to these, not to the live values.
     */
    private int mTouchInitialStartPos;
    private int mTouchInitialEndPos;

    private ProgressDialog mProgressDialog;
    private Thread mLoadingThread;
    /**
     * Returned to SoundFile.create on each progress report; cleared only by the cancel listener,
     * which also sets mLoadingDone so the loader thread finishes the activity instead of showing
     * the waveform.
     */
    private boolean mLoadingKeepGoing;
    private long mLoadingLastUpdateTime;
    private boolean mLoadingDone;

    private Thread mSaveSoundFileThread;
    /**
     * Name chosen in the save dialog; saveRing uses it for the output file and the database
     * record.
     */
    CharSequence ringName;
    /**
     * Set by the first saveRing and never cleared, so later calls return at once and
     * onEncodeComplete routes to saveRing instead of cutting again.
     */
    private boolean mFinishActivity = false;

    /**
     * Keeps the save handler from starting a second encode; cleared only by saveFailed and
     * onEditComplete.
     */
    private boolean mSaveStarted = false;
    private boolean mConverting = true;
    private String mTitleName = "";

    private ImageView ivSave;
    private ImageView ivPlay;
    private TextView tvRingName;
    private ImageView ivBack;

    private WelnoZa welnoZa;
    /**
     * False while the input is converted on open, true once a save has begun; onCutComplete
     * branches on it.
     */
    private boolean mIsSaveWav;
    private boolean mSuccess = true;

    /**
     * Created on the UI thread in onCreate, so runnables posted to it from the loader thread or
     * callbacks run on the UI thread.
     */
    private Handler mHandler;
    private boolean mIsFromContent;
    private boolean mIsMarkerMoving;
    /**
     * Preview range in milliseconds set by handlePlay; updateDisplay stops at mPlayEndMsec, and a
     * tap seeks only inside the range.
     */
    private int mPlayStartMsec;
    private int mPlayEndMsec;

    static {
        // The native library must be loaded before any WelnoZa call.
        System.loadLibrary("welnoza");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPlayer = null;
        mIsPlaying = false;
        mProgressDialog = null;

        final Intent intent = getIntent();
        mIsFromContent = intent.getBooleanExtra("was_get_content_intent", false);

        mIsSaveWav = false;
        String filter = intent.getData().toString();
        filter = filter.replaceFirst("file://", "");
        mInputFile = filter.replaceAll("%20", " ");

        mSoundFile = null;
        mIsMarkerMoving = false;

        LogUtil.e("mFilename===>" + new File(mInputFile).length());

        mHandler = new Handler();

        // initViews must run before loadSoundFile, which writes to tvRingName. initWelnoZa must
        // run before startConversion, which calls welnoZa.
        initViews();


        loadSoundFile();
        initWelnoZa();
        startConversion();
    }

    private void initWelnoZa() {
        welnoZa = new WelnoZa();
        welnoZa.setListener(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_cut);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        // Turns the dp offsets into pixels for this screen, e.g. at density 2 the 40.5 dp right
        // inset becomes 81; updateDisplay subtracts the left inset from the start marker and adds
        // the right inset to the end marker.
        mMarkerLeftInset = (int) (4 * mDensity);
        mMarkerRightInset = (int) (40.5
                * mDensity);
        // Negative, so subtracting it in updateDisplay moves both markers 15 dp further down.
        mMarkerBottomGap = (int) (-15 * mDensity);

        mMaxPos = 0;
        if (mSoundFile != null && !mWaveformView.hasSoundFile()) {
            mWaveformView.setSoundFile(mSoundFile);
            mWaveformView.recomputeHeights(mDensity);
            mMaxPos = mWaveformView.maxPos();
        }

        mStartMarker = (MarkerView) findViewById(R.id.mv_star);
        mStartMarker.setListener(this);
        mStartMarker.setAlpha(255);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        mStartVisible = true;

        mMarkerViewEnd = (MarkerView) findViewById(R.id.mv_end);
        mMarkerViewEnd.setListener(this);
        mMarkerViewEnd.setAlpha(255);
        mMarkerViewEnd.setFocusable(true);
        mMarkerViewEnd.setFocusableInTouchMode(true);
        mEndVisible = true;

        mWaveformView = (WaveformView) findViewById(R.id.waveform);
        mWaveformView.setDrowBorders(true);
        mWaveformView.setListener(this);

        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(mPlayClickListener);
        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivSave.setOnClickListener(mSaveClickListener);
        tvRingName = (TextView) findViewById(R.id.tv_ring_name);


        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsTracker.getInstance().onEvent("click_back_button");
                finish();
            }
        });

        // Places the markers once with all positions still 0, before any sound is loaded.
        updateDisplay();
    }

    private void loadSoundFile() {
        mFile = new File(mInputFile);

        SongInfo songInfo = new SongInfo(this, mInputFile);
        mTitle = songInfo.title;
        mArtist = songInfo.artist;

        // Label shown in the bar and the name view, with the artist appended after a dash when
        // known, e.g. "Song - Band".
        String titleLabel = mTitle;
        if (mArtist != null && mArtist.length() > 0) {
            titleLabel += " - " + mArtist;
        }
        setTitle(titleLabel);
        tvRingName.setText(titleLabel);

        mLoadingLastUpdateTime = currentTimeMillis();
        mLoadingKeepGoing = true;
        mLoadingDone = false;

        mProgressDialog = new ProgressDialog(CutRingActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("歌曲文件正在载入中,请稍后......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoadingKeepGoing = false;
                mLoadingDone = true;
            }
        });
        mProgressDialog.show();

        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean reportProgress(double fractionComplete) {
                        // Updates the bar at most about every 100 ms, setting it to the dialog
                        // maximum times the fraction, e.g. 42 for 0.42 with a maximum of 100.
                        long now = currentTimeMillis();
                        if (now - mLoadingLastUpdateTime > 100) {
                            mProgressDialog.setProgress(
                                    (int) (mProgressDialog.getMax() * fractionComplete));
                            mLoadingLastUpdateTime = now;
                        }
                        return mLoadingKeepGoing;
                    }
                };

        // Load the sound file in a background thread
        mLoadingThread =
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Decodes off the UI thread; handlePlay does nothing while mPlayer is
                            // still null, and the views get the file only in onSoundFileLoaded.
                            mSoundFile = SoundFile.create(mFile.getAbsolutePath(), listener);

                            // A null result dismisses the dialog and leaves the waveform empty;
                            // the activity stays open.
                            if (mSoundFile == null) {
                                mProgressDialog.dismiss();

                                return;
                            }
                            mPlayer = new SoundPlayer(mSoundFile);
                        } catch (final Exception e) {
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                            // The toast and finish must run on the UI thread, so they go through
                            // mHandler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CutRingActivity.this, "歌曲文件载入失败!", Toast.LENGTH_SHORT).show();
                                    CutRingActivity.this.finish();
                                }
                            });
                            return;
                        }
                        mProgressDialog.dismiss();

                        // The normal case posts onSoundFileLoaded to the UI thread, which owns the
                        // views; after a cancel the activity is closed instead.
                        if (mLoadingKeepGoing) {
                            Runnable runnable =
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            onSoundFileLoaded();
                                        }
                                    };
                            mHandler.post(runnable);
                        } else if (mLoadingDone) {
                            CutRingActivity.this.finish();
                        }
                    }
                };
        mLoadingThread.start();
    }

    /**
     * Binds the decoded file to the waveform and resets the scroll state and selection. The end is
     * clamped for files shorter than the default 3 s selection, e.g. a 2 s file whose maxPos lies
     * below the 3 s pixel.
     */
    private void onSoundFileLoaded() {
        mWaveformView.setSoundFile(mSoundFile);
        mWaveformView.recomputeHeights(mDensity);

        mMaxPos = mWaveformView.maxPos();
        mTouchDragging = false;
        mOffset = 0;
        mOffsetGoal = 0;
        mFlingVelocity = 0;
        initSelection();

        if (mEndPos > mMaxPos) {
            mEndPos = mMaxPos;
        }

        updateTimeLabels();
        updateDisplay();
    }

    /**
     * Prepares the working copy. A path containing ".wav" anywhere is resampled at once; anything
     * else is first cut whole into a temporary wav and resampled from onCutComplete. Both routes
     * end in onResampleComplete with mInputFile pointing at the 22050 Hz mono file.
     */
    private void startConversion() {
        mTitleName = mTitle;
        mOutFile = getOutputPath(mTitleName, AudioFormats.Format.TEMP_WAV);
        if (mInputFile.contains(".wav")) {
            saveAsWav();
        } else {
            // Cut the whole file (start 0, end -1) into a temporary wav
            welnoZa.cut(mInputFile, mOutFile, 0, -1);
        }
    }

    /**
     * Called from touches, marker moves and each waveform draw. One call advances the play head,
     * the fling or the ease toward mOffsetGoal by a single step, then redraws and repositions both
     * markers; repeated calls from waveformDraw make the motion animate.
     */
    private synchronized void updateDisplay() {
        if (mIsPlaying) {
            // While playing, the goal keeps the play head centred, e.g. a head at pixel 900 with
            // width 600 sets a goal of 600, clamped afterwards.
            int now = mPlayer.getCurrentPosition();
            int frames = mWaveformView.millisecsToPixels(now);
            mWaveformView.setPlayback(frames);
            setOffsetGoalNoUpdate(frames - mWidth / 2);
            if (now >= mPlayEndMsec) {
                stopPlayback();
            }
        }

        if (!mTouchDragging) {
            int offsetDelta;

            if (mFlingVelocity != 0) {
                // Speed 400 scrolls 13 pixels and then drops to 320; any speed within 80 of zero
                // ends the fling after this step.
                offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;

                // A fling stops at either end: the centre of the view may not pass mMaxPos and the
                // offset may not go below 0.
                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2;
                    mFlingVelocity = 0;
                }
                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                mOffsetGoal = mOffset;
            } else {
                // Without a fling, move a tenth of the remaining gap but at least one pixel: a gap
                // of 55 moves 5, a gap of 7 moves 1, a gap of -25 moves -2.
                offsetDelta = mOffsetGoal - mOffset;

                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }

                mOffset += offsetDelta;
            }
        }

        mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
        mWaveformView.invalidate();

        // A marker whose right edge would lie left of the view is made transparent and pinned at x
        // 0; making it visible again is posted to the handler rather than done inline.
        int startX = mStartPos - mOffset - mMarkerLeftInset;
        if (startX + mStartMarker.getWidth() >= 0) {
            if (!mStartVisible) {
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                mStartVisible = true;
                                mStartMarker.setAlpha(1.0f);
                            }
                        },
                        0);
            }
        } else {
            if (mStartVisible) {
                mStartMarker.setAlpha(0.0f);
                mStartVisible = false;
            }
            startX = 0;
        }
        // Places the end marker's right edge at the selection end, shifted right by the inset.
        int endX = mEndPos - mOffset - mMarkerViewEnd.getWidth() + mMarkerRightInset;
        if (endX + mMarkerViewEnd.getWidth() >= 0) {
            if (!mEndVisible) {
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                mEndVisible = true;
                                mMarkerViewEnd.setAlpha(1.0f);
                            }
                        },
                        0);
            }
        } else {
            if (mEndVisible) {
                mMarkerViewEnd.setAlpha(0.0f);
                mEndVisible = false;
            }
            endX = 0;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both markers sit at the same height: the waveform's measured height minus the end
        // marker's height, lowered further by the negative gap.
        layoutParams.setMargins(startX, mWaveformView.getMeasuredHeight() - mMarkerViewEnd.getHeight() - mMarkerBottomGap,
                -mStartMarker.getWidth(),
                -mStartMarker.getHeight());
        mStartMarker.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(endX, mWaveformView.getMeasuredHeight() - mMarkerViewEnd.getHeight() - mMarkerBottomGap,
                -mStartMarker.getWidth(),
                -mStartMarker.getHeight());
        mMarkerViewEnd.setLayoutParams(layoutParams1);
    }

    /**
     * Sets the scroll target without redrawing, and does nothing during a drag so that following
     * playback does not fight the finger. The target is clamped so the view centre stays within
     * the sound, e.g. maxPos 1000 and width 600 cap it at 700.
     */
    private void setOffsetGoalNoUpdate(int i) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = i;
        if (mOffsetGoal + mWidth / 2 > mMaxPos) {
            mOffsetGoal = mMaxPos - mWidth / 2;
        }
        if (mOffsetGoal < 0) {
            mOffsetGoal = 0;
        }
    }

    /**
     * Pauses rather than stops the player, so handlePlay can seek and start it again.
     */
    private synchronized void stopPlayback() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }

        mWaveformView.setPlayback(-1);
        mIsPlaying = false;
        updatePlayButton();
    }

    // Default selection: from 0 to 3 seconds
    private void initSelection() {
        mStartPos = mWaveformView.secondsToPixels(0.0);
        mEndPos = mWaveformView.secondsToPixels(3.0);
    }

    /**
     * Monotonic clock from nanoTime, so only differences such as the loading throttle and tap
     * length are meaningful.
     */
    private long currentTimeMillis() {
        return System.nanoTime() / 1000000;
    }

    private void updatePlayButton() {
        if (mIsPlaying) {
            ivPlay.setSelected(true);
        } else {
            ivPlay.setSelected(false);
        }
    }

    private View.OnClickListener mPlayClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(final View sender) {
                    handlePlay(mStartPos);
                    StatsTracker.getInstance().onEvent("click_audition_button");
                }
            };

    private View.OnClickListener mSaveClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(final View sender) {
                    StatsTracker.getInstance().onEvent("click_save_button");
                    onSave();
                }
            };

    /**
     * Keeps a pixel position inside 0..mMaxPos; also applied to the scroll offset in
     * waveformTouchMove.
     */
    private int clampPos(int i) {
        if (i < 0) {
            i = 0;
        } else if (i > mMaxPos) {
            i = mMaxPos;
        }
        return i;
    }

    /**
     * Acts as a toggle: a call while playing only stops preview, and with no player yet nothing
     * happens.
     */
    private synchronized void handlePlay(int i) {
        if (mIsPlaying) {
            stopPlayback();
            return;
        }

        if (mPlayer == null) {
            return;
        }

        try {
            // The play range depends on where i falls. Before the selection, play up to its start.
            // After it, play to the end of the file. Inside it, play to the selection end.
            if (i < mStartPos) {
                mPlayStartMsec = mWaveformView.pixelsToMillisecs(i);
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mWaveformView.getStart());
            } else if (i > mEndPos) {
                mPlayStartMsec = mWaveformView.pixelsToMillisecs(i);
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mWaveformView.maxPos());
            } else {
                mPlayStartMsec = mWaveformView.pixelsToMillisecs(i);
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mWaveformView.getEnd());
            }
            // Player completion ends preview the same way reaching mPlayEndMsec does in
            // updateDisplay.
            mPlayer.setOnCompletionListener(new SoundPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    stopPlayback();
                }
            });
            // mIsPlaying is set before updateDisplay so that this first call already follows the
            // play head.
            mIsPlaying = true;
            mPlayer.seekTo(mPlayStartMsec);
            mPlayer.start();
            updateDisplay();
            updatePlayButton();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, then passes the working locations of the conversion chain to
        // FileUtils.delete; OUTPUT_WAV, where saveRing writes the ringtone, is not among them.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        FileUtils.delete(AudioFormats.Format.WAV);
        FileUtils.delete(AudioFormats.Format.TEMP_WAV);
        FileUtils.delete(AudioFormats.Format.MP3);
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialStartPos = mStartPos;
        mTouchInitialEndPos = mEndPos;
    }

    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        // Dragging the start marker slides the whole selection, each end clamped on its own, so an
        // edge shortens it: start 100, end 250 and delta -150 give 0 and 100. The end marker moves
        // alone and cannot pass the start.
        float delta = x - mTouchStart;

        if (marker == mStartMarker) {
            mStartPos = clampPos((int) (mTouchInitialStartPos + delta));
            mEndPos = clampPos((int) (mTouchInitialEndPos + delta));
        } else {
            mEndPos = clampPos((int) (mTouchInitialEndPos + delta));
            if (mEndPos < mStartPos) {
                mEndPos = mStartPos;
            }
        }

        updateTimeLabels();
        updateDisplay();

        // Any marker drag ends preview, since the play range was computed from the old selection.
        stopPlayback();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        // On release the view scrolls to the marker that was dragged.
        mTouchDragging = false;
        if (marker == mStartMarker) {
            centerOnStartMarker();
        } else {
            centerOnEndMarker();
        }
    }

    @Override
    public void markerFocus(MarkerView marker) {
        // Focus sets the goal to centre that marker; a redraw is scheduled 100 ms later to start
        // easing toward it.
        mIsMarkerMoving = false;
        if (marker == mStartMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDisplay();
            }
        }, 100);
    }

    @Override
    public void markerLeft(MarkerView marker, int delta) {
        mIsMarkerMoving = true;
        if (marker == mStartMarker) {
            int mStartPosOld = mStartPos;
            mStartPos = clampPos(mStartPos - delta);
            mEndPos = clampPos(mEndPos - (mStartPosOld - mStartPos));
            centerOnStartMarker();
        }
        if (marker == mMarkerViewEnd) {
            if (mEndPos == mStartPos) {
                mStartPos = clampPos(mStartPos - delta);
                mEndPos = mStartPos;
            } else {
                mEndPos = clampPos(mEndPos - delta);
            }
            centerOnEndMarker();
        }

        updateTimeLabels();
        updateDisplay();
    }

    @Override
    public void markerRight(MarkerView marker, int delta) {
        mIsMarkerMoving = true;
        if (marker == mStartMarker) {
            int startMarkerPositionOld = mStartPos;
            mStartPos += delta;
            if (mStartPos > mMaxPos) {
                mStartPos = mMaxPos;
            }
            mEndPos += (mStartPos - startMarkerPositionOld);
            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos;
            }
            centerOnStartMarker();
        }
        if (marker == mMarkerViewEnd) {
            mEndPos += delta;
            if (mEndPos > mMaxPos) {
                mEndPos = mMaxPos;
            }
            centerOnEndMarker();
        }

        updateTimeLabels();
        updateDisplay();
    }

    /**
     * Converts the selection ends from pixels to seconds, rounds them with formatDuration and
     * shows them as minute:second, plus the length taken from the unrounded difference.
     */
    public void updateTimeLabels() {
        double startTime = mWaveformView.pixelsToSeconds(mStartPos);
        double endTime = mWaveformView.pixelsToSeconds(mEndPos);
        String duration = formatDuration(endTime - startTime);
        mWaveformView.setSelectTime("已选" + formatSeconds(duration) + "秒");
        mWaveformView.setStarTime(formatSeconds(formatDuration(startTime)));
        mWaveformView.setEndTime(formatSeconds(formatDuration(endTime)));
    }

    /**
     * Splits a whole-seconds string into minutes and seconds without padding: "75" gives "1:15",
     * "65" gives "1:5". A non-integer string throws NumberFormatException.
     */
    public String formatSeconds(String totalSeconds) {
        String minute = "" + Long.parseLong(totalSeconds) / 60;
        String second = "" + Long.parseLong(totalSeconds) % 60;
        return minute + ":" + second;
    }

    @Override
    public void markerEnter(MarkerView marker) {
    }

    @Override
    public void markerKeyUp() {
        // Key release ends the nudge, so waveformDraw resumes easing toward mOffsetGoal.
        mIsMarkerMoving = false;
        updateDisplay();
    }

    @Override
    public void markerDraw() {
    }

    /**
     * Puts the start marker at the view centre; setOffsetGoalNoUpdate clamps the goal and
     * scrollToOffset redraws.
     */
    private void centerOnStartMarker() {
        int pos = mStartPos - (mWidth / 2);
        scrollToOffset(pos);
    }

    private void scrollToOffset(int pos) {
        setOffsetGoalNoUpdate(pos);
        updateDisplay();
    }

    /**
     * Uses the full width rather than half, so the end marker is brought to the right edge of the
     * view.
     */
    private void centerOnEndMarker() {
        int pos = mEndPos - mWidth;
        scrollToOffset(pos);
    }

    /**
     * Sets the goal that centres each marker without redrawing; markerFocus schedules the redraw.
     */
    private void scrollToStartMarker() {
        setOffsetGoalNoUpdate(mStartPos - (mWidth / 2));
    }

    private void scrollToEndMarker() {
        setOffsetGoalNoUpdate(mEndPos - (mWidth / 2));
    }

    /**
     * Records where and when a touch began; the start offset anchors the drag, and the time
     * decides tap versus drag in waveformTouchEnd.
     */
    @Override
    public void waveformTouchStart(float x) {
        mTouchDragging = true;
        mTouchStart = x;
        mTouchStartOffset = mOffset;
        mFlingVelocity = 0;
        mWaveformTouchStartMsec = currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        // Finger travel is applied in reverse to the offset captured at touch start: moving left
        // by 50 pixels from offset 200 gives 250.
        mOffset = clampPos((int) (mTouchStartOffset + (mTouchStart - x)));
        updateDisplay();
    }

    @Override
    public void waveformTouchEnd() {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        long elapsedMsec = currentTimeMillis() - mWaveformTouchStartMsec;
        // A short touch is treated as a tap: seek or start playback
        if (elapsedMsec < 300) {
            // The tap lands on waveform pixel mTouchStart + mOffset. While playing, a tap inside
            // the play range seeks there and one outside stops; otherwise preview starts from that
            // pixel, with the range rules of handlePlay.
            if (mIsPlaying) {
                int seekMsec = mWaveformView.pixelsToMillisecs((int) (mTouchStart + mOffset));
                if (seekMsec >= mPlayStartMsec &&
                        seekMsec < mPlayEndMsec) {
                    mPlayer.seekTo(seekMsec);
                } else {
                    stopPlayback();
                }
            } else {
                handlePlay((int) (mTouchStart + mOffset));
            }
        }
    }

    @Override
    public void waveformFling(float velocity) {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        // Negated because a finger moving right scrolls back toward 0; updateDisplay spends the
        // speed over later frames.
        mFlingVelocity = (int) (-velocity);
        updateDisplay();
    }

    @Override
    public void waveformDraw() {
        // Each draw records the width and calls updateDisplay again while easing, playing or
        // flinging; updateDisplay invalidates the view, so this forms an animation loop that stops
        // once none of these apply. Easing pauses while a marker key nudge is active.
        mWidth = mWaveformView.getMeasuredWidth();
        if (mOffsetGoal != mOffset && !mIsMarkerMoving) {
            updateDisplay();
        } else if (mIsPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void waveformZoomIn() {
        // Zoom changes the pixel scale, so positions are reloaded from the view rather than
        // rescaled here, and the goal is reset to stop any easing.
        mWaveformView.zoomIn();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateDisplay();
    }

    @Override
    public void waveformZoomOut() {
        mWaveformView.zoomOut();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateDisplay();
    }

    /**
     * Stops preview, checks the length, then opens the save dialog. The check uses whole seconds:
     * start 1.9 s and end 4.5 s give 4 - 1 = 3 and pass.
     */
    private void onSave() {
        if (mIsPlaying) {
            stopPlayback();
        }

        double startTime = mWaveformView.pixelsToSeconds(mStartPos);
        if ((int) mWaveformView.pixelsToSeconds(mEndPos) - (int) startTime < 3) {
            Toast.makeText(this, "铃声最短时长不能少于3秒!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The handler casts msg.obj to a CharSequence as the chosen name and starts the save chain
        // with an encode at 22050; mSaveStarted keeps a repeated message from starting a second
        // encode.
        Message message = Message.obtain(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                ringName = (CharSequence) msg.obj;
                if (!mSaveStarted) {
                    mSaveStarted = true;
                    mIsSaveWav = true;
                    mOutFile = getOutputPath(mTitleName + "", AudioFormats.Format.MP3);
                    // Encodes the whole converted working file; the cut to the selection follows
                    // in onEncodeComplete.
                    welnoZa.encode(mInputFile, mOutFile, false, 0.0, false, 0.0, 22050);
                }
                mProgressDialog = new ProgressDialog(CutRingActivity.this);
                mProgressDialog.setProgressStyle(-2);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setMessage("    保存中,请稍后...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        });
        LogUtil.e("mTitle===>" + mTitle);
        // The suggested name is the title up to its first dot plus the save_name_cut string.
        String ringName = mTitle.split("\\.")[0];
        SaveDialog saveDialog = new SaveDialog(this, message, ringName + getString(R.string.save_name_cut), LogReportManager.Page.JJ);
        saveDialog.show();
    }

    // Whole seconds, rounded up when the fraction reaches a tenth
    private String formatDuration(final double time) {
        // Trace: 12.34 gives hun 34 and returns "13"; 12.05 gives hun 5 and returns "12"; 12.999
        // rounds hun to 100, carries into sec and returns "13".
        int sec = (int) time;
        int hun = (int) (100.0 * (time - sec) + 0.5);

        if (hun >= 100) {
            sec += 1;
            hun -= 100;
            if (hun < 10) {
                hun *= 10;
            }
        }
        if (hun < 10) {
            return "" + sec;
        } else {
            sec += 1;
            return "" + sec;
        }
    }

    @Override
    public void onCutComplete(int code, String msg) {
        if (code == 0) {
            if (mIsSaveWav) {
                saveRing();
            } else {
                mInputFile = mOutFile;
                mOutFile = getOutputPath(mTitleName, AudioFormats.Format.TEMP_WAV);
                saveAsWav();
            }
        } else {
            if (mIsSaveWav) {
                saveFailed();
            }
            mIsSaveWav = false;
            mSuccess = false;
        }
        mConverting = false;
    }

    @Override
    public void onEncodeComplete(int code, String msg) {
        // After the save's first encode, the encoded file is cut to the selection in whole seconds
        // from truncated positions, and that cut lands in onCutComplete with mIsSaveWav set. The
        // encode started by saveRing also reports here; mFinishActivity sends it to saveRing,
        // which then returns at once.
        if (code == 0) {
            if (mFinishActivity) {
                saveRing();
            } else {
                mInputFile = mOutFile;
                mOutFile = getOutputPath(mTitleName, AudioFormats.Format.TEMP_WAV);
                welnoZa.cut(mInputFile, mOutFile, (int) mWaveformView.pixelsToSeconds(mStartPos),
                        (int) mWaveformView.pixelsToSeconds(mEndPos));
            }
        } else {
            mSuccess = false;
            saveFailed();
        }
    }

    /**
     * Runs on the UI thread through mHandler and resets the save flags so the user can try again.
     */
    private void saveFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSaveStarted = false;
                mIsSaveWav = false;
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(CutRingActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEditComplete(int code, String msg) {
        if (code == 0) {
            mSaveStarted = false;
            saveRing();
        } else {
            mSuccess = false;
        }
    }

    /**
     * Runs at most once. Encodes the cut wav at 64000 into the output directory under the chosen
     * name, records it with an integer length, opens the DIY list and closes this screen; 4.8 s
     * and 1.2 s store a length of 4 - 1 = 3.
     */
    private void saveRing() {
        if (!mFinishActivity) {
            mFinishActivity = true;

            mInputFile = mOutFile;
            mOutFile = getOutputPath(ringName + "", AudioFormats.Format.OUTPUT_WAV);
            welnoZa.encode(mInputFile, mOutFile, false, 0.0, false, 0.0, 64000);
            mProgressDialog.cancel();

            double startTime = mWaveformView.pixelsToSeconds(mStartPos);
            double endTime = mWaveformView.pixelsToSeconds(mEndPos);
            int duration = (int) endTime - (int) startTime;

            startActivity(new Intent(this, MyDiyActivity.class));

            DiyDao ringDao = new DiyDao(this);
            SaveRingEntity ring = new SaveRingEntity(ringName + "", mOutFile, "" + duration, "0", false, "", "", "", "", "");
            ringDao.insert(ring);

            finish();
        }
    }

    @Override
    public void onResampleComplete(int code, String msg) {
        // On success the resampled file becomes the working input for the save chain; on failure
        // the input stays as it was.
        if (code == 0) {
            mInputFile = mOutFile;
            mLastOutFile = mOutFile;
        } else {
            mSuccess = false;
        }
        mConverting = false;
    }


    /**
     * Starts a resample of mInputFile to mOutFile at 22050 Hz, 1 channel, 16 bits; completion
     * arrives in onResampleComplete.
     */
    public void saveAsWav() {
        WriteParams params = new WriteParams();
        params.setSampleRate(22050L);
        params.setChannels(1);
        params.setBitsPerSample(16);
        welnoZa.resample(mInputFile, mOutFile, params);
    }

    /**
     * Each format constant doubles as its output directory, created if absent. The first free name
     * wins: the bare name, then the name with a formatted counter from 1 to 999; if all are taken
     * the directory itself is returned.
     */
    public String getOutputPath(String outputName, String fileType) {
        File location = new File(fileType);
        if (!location.exists()) {
            location.mkdirs();
        }

        String extension = "";
        // Both wav directories and WAV get ".wav", MP3 gets ".mp3", and any other type gets no
        // extension.
        if (fileType.equals(AudioFormats.Format.TEMP_WAV) || fileType.equals(AudioFormats.Format.OUTPUT_WAV)) {
            extension = ".wav";
        } else if (fileType.equals(AudioFormats.Format.WAV)) {
            extension = ".wav";
        } else if (fileType.equals(AudioFormats.Format.MP3)) {
            extension = ".mp3";
        }
        // Pick the first name in the directory that is not taken yet
        for (int i = 0; i < 1000; i++) {
            String number = String.format(getString(R.string.str_d), i);
            String s;
            if (i == 0) {
                s = outputName + extension;
            } else {
                s = outputName + number + extension;
            }
            if (!FileNameChecker.exists(fileType + "/" + s)) {
                return fileType + "/" + s;
            }
        }
        return fileType;
    }
}
