/*
 * Builds a ringtone from a row of clips (imported, recorded or lines-show) shown as waveforms,
 * plus an optional background track, and mixes them into one file. Clips come back through
 * onActivityResult and are appended or swapped in by refreshAudioView. A static budget,
 * mLimitLength, loses each added clip's whole seconds and gets them back on delete or replace.
 * mWelnoZa.audioMix does the mixing, and onAudioMixDone then either plays the result or, when
 * onFinish asked for it, encodes it so onEncodeDone can open the DIY settings screen. Lines-show
 * clips are resampled first and added in onAudioResampleDone; the static fields live from onCreate
 * until onDestroy resets them.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welnoza.AudioParams;
import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.diy.CheapSoundFile;
import com.ixvitro.diy.WaveformView;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.ListUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioMixActivity extends BaseDiyActivity {

    /**
     * Set in onCreate and cleared in onDestroy; refreshView and isLimit go through it, so
     * refreshView does nothing once the screen is destroyed.
     */
    private static AudioMixActivity INSTANCE;
    public final static String LIMIT_LENGTH_KEY = "limit_length";

    /**
     * Read through isFromAudioMix; true from onCreate until onDestroy.
     */
    private static boolean isAudioMix = false;
    private Button mPlay;
    /**
     * Mirrors the play button icon and is only changed by changePlayImageHandler.
     */
    private boolean isPlaying = false;
    /**
     * True once a mix has succeeded; any change to the clips or background sets it back to false,
     * so the next play or finish mixes again.
     */
    private boolean isAudioMixed = false;
    /**
     * When true, a finished mix is encoded and saved instead of played; onPlay clears it and
     * onFinish sets it.
     */
    private boolean isJump = false;

    private Ring.RingInfo mInfo; // 混音后的ringInfo
    private Ring.RingInfo mBgInfo; // 背景音乐的ringInfo
    private float mDensity;
    private List<Ring.RingInfo> mRingInfoList;
    private LinearLayout mAudioScrollView;

    /**
     * A what of 0 marks playback on and shows the stop icon, and any other value shows the play
     * icon. The handler belongs to the thread that built the activity, so callers post messages
     * instead of touching the button directly.
     */
    Handler changePlayImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                isPlaying = true;
                mPlay.setBackgroundResource(R.drawable.diy_btn_stop_s);
            } else {
                isPlaying = false;
                mPlay.setBackgroundResource(R.drawable.diy_btn_play);
            }
        }
    };
    /**
     * Remaining seconds for the clips, static and reset in onDestroy; each added clip subtracts
     * its duration in whole seconds, e.g. a 7800 ms clip takes 7.
     */
    private static int mLimitLength = Constant.CLIPPING_LENGTH_S; // 限制音频的长度（秒）
    private Button mAddBg;
    /**
     * Index of the row being clipped; -1 means the next returned clip is appended.
     * onActivityResult sets it back to -1 every time.
     */
    private int mCutIndex;
    /**
     * Holds the lines-show clip while it is being resampled.
     */
    private Ring.RingInfo mShowLineInfo;
    /**
     * Input and output of the current native job; after a mix the output path is moved here before
     * encoding picks a new output.
     */
    private String mSourcePath;
    private String mResultPath;

    public static int getLimitLength() {
        return mLimitLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_mix_fram);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        // Start in append mode.
        mCutIndex = -1;

        INSTANCE = this;
        isAudioMix = true;

        // Wires the title bar back button, which needs the layout set just above.
        onBack();
        setTitle(this.getString(R.string.audio_mix));
        mAudioScrollView = (LinearLayout) findViewById(R.id.audio_scroll);
        mPlay = (Button) findViewById(R.id.play);
        mAddBg = (Button) findViewById(R.id.add_bg);
    }

    /**
     * 导入
     *
     * @param view
     */
    public void onImportIn(View view) {
        // Adding a clip is refused once the budget is spent; the background button has no such
        // check.
        if (!isLimit()) {
            Intent intent = new Intent(mContext, ImportActivity.class);
            intent.putExtra("type", ImportActivity.Type.IMPORT);
            ActivityManager.showActivity(mContext, intent, Constant.RequestCode.MIX_CODE);
        }
    }

    /**
     * 录音
     *
     * @param view
     */
    public void onRecord(View view) {
        if (!isLimit()) {
            Intent intent = new Intent(mContext, RecordActivity.class);
            ActivityManager.showActivity(mContext, intent, Constant.RequestCode.MIX_CODE);
        }
    }

    /**
     * 台词秀
     *
     * @param view
     */
    public void onLinesShow(View view) {
        if (!isLimit()) {
            Intent intent = new Intent(mContext, LinesShowActivity.class);
            ActivityManager.showActivity(mContext, intent, Constant.RequestCode.MIX_CODE_LINE);
        }
    }

    /**
     * Returns true and shows a toast when fewer than two seconds remain: with mLimitLength 1, 1 -
     * 1 = 0 <= 0, so it is the limit.
     */
    public boolean isLimit() {
        boolean isLimit = false;
        if (mLimitLength - 1 <= 0) {
            AppManager.makeText(INSTANCE, R.string.is_diy_limit);
            isLimit = true;
        } else {
            isLimit = false;
        }
        return isLimit;
    }

    /**
     * 添加背景音乐
     *
     * @param view
     */
    public void onAddBG(View view) {
        // The background is not charged against mLimitLength.
        Intent intent = new Intent(mContext, ImportActivity.class);
        intent.putExtra("type", ImportActivity.Type.BG);
        ActivityManager.showActivity(mContext, intent, Constant.RequestCode.DIY_BG_CODE);
    }

    /**
     * 播放
     *
     * @param view
     */
    public void onPlay(View view) {
        // Clears isJump so that a mix started here ends in playback. Without a current mix, an
        // empty list only shows a toast; otherwise playback waits until onAudioMixDone.
        isJump = false;
        if (!isAudioMixed) {
            if (ListUtil.isEmpty(mRingInfoList)) {
                AppManager.makeText(this, R.string.audio_mix_playing);
            } else {
                onAudioMix();
            }
        } else {
            play();
        }
    }

    /**
     * Toggles playback of the mixed file mInfo: it stops playback if something is playing,
     * otherwise starts mInfo with a listener that resets the icon when it ends.
     */
    private void play() {
        if (PlayRingManager.isPlaying()) {
            PlayRingManager.stop();
            // Switches back to the play icon only if the stop actually took effect.
            if (!PlayRingManager.isPlaying()) {
                Message msg = changePlayImageHandler.obtainMessage();
                msg.what = 1;
                changePlayImageHandler.sendMessage(msg);
            }
        } else {
            if ((mRingInfoList != null) && !mRingInfoList.isEmpty() && (mRingInfoList.size() > 0)) {
                // Avoids resending the stop icon when it is already showing.
                if (!isPlaying) {
                    Message msg = changePlayImageHandler.obtainMessage();
                    msg.what = 0;
                    changePlayImageHandler.sendMessage(msg);
                }
                PlayRingManager.setPlayListener(new PlayRingListenr());
                PlayRingManager.play(mContext, mInfo);// 播放
            }
        }
    }

    /**
     * Only onComplete acts, restoring the play icon once playback has ended.
     */
    class PlayRingListenr extends PlayRingManager.PlayListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int maxDuration) {
        }

        @Override
        public void onComplete() {
            if (!PlayRingManager.isPlaying()) {
                if (isPlaying) {
                    Message msg = changePlayImageHandler.obtainMessage();
                    msg.what = 1;
                    changePlayImageHandler.sendMessage(msg);
                }
            }

        }

    }

    /**
     * 完成
     *
     * @param view
     */
    public void onFinish(View view) {
        // With a current mix, it re-encodes the mixed file into the DIY data folder and carries on
        // in onEncodeDone. Otherwise it starts a mix with isJump set, so onAudioMixDone does the
        // encoding.
        if (isAudioMixed) {
            mInfo.setRingSource(4);
            showProgress(R.string.is_compressing_file);
            // The mix output becomes the encoder input before initPathName picks the new output.
            mSourcePath = mResultPath;
            mResultPath = initPathName("DIY", Constant.Path.DEFAULT_DATA_DIY);
            mWelnoZa.encode(mSourcePath, mResultPath, false, 0, false, 0, 64000);
        } else {
            if (ListUtil.isEmpty(mRingInfoList)) {
                AppManager.makeText(this, R.string.audio_mix_finish);
            } else {
                onAudioMix();
                isJump = true;
            }
        }
    }

    /*************** 混音 ******************/

    private void onAudioMix() {
        // Places the clips end to end: each clip's delay is the sum of the earlier clips'
        // durations. Clips of 3000 ms and 5000 ms get delays 0 and 3000 and a total of 8000 ms.
        mResultPath = initPathName("DIY", Constant.Path.DEFAULT_DATA_MIXING);
        AudioParams audioParams = new AudioParams();
        // Fixed output settings: 8000 Hz, one channel.
        audioParams.setSampleRate(8000L);
        audioParams.setSampleFmt(8);
        audioParams.setChannels(1);
        showProgress(R.string.is_start_mixing);
        long duration = 0;
        int trackNum = mRingInfoList.size();
        // The background takes one extra slot, the last index.
        if (mBgInfo != null) {
            trackNum += 1;
        }
        String[] filePaths = new String[trackNum];
        long[] delays = new long[trackNum];
        double leftVolumes[] = new double[trackNum];
        int i = 0;
        for (Ring.RingInfo ringInfo : mRingInfoList) {
            // 记录延迟
            delays[i] = duration;
            // 计算最终时长
            duration += PlayRingManager.getDuration(mContext, ringInfo.getPlayurl());
            // 路径
            filePaths[i] = ringInfo.getPlayurl();
            // 音量
            leftVolumes[i] = 1.0;
            i++;
        }
        if (mBgInfo != null) {
            // A delay of 0 starts the background with the first clip, under all the clips.
            delays[trackNum - 1] = 0; // 延迟
            filePaths[trackNum - 1] = mBgInfo.getPlayurl();// 路径
            leftVolumes[trackNum - 1] = 1.0; // 音量
        }
        if (mBgInfo != null) { // 如果添加有背景音乐
            long durationBg = PlayRingManager.getDuration(mContext, mBgInfo.getPlayurl());
            // The mix lasts as long as the longer of the two; 8000 ms of clips and a 10000 ms
            // background give 10000.
            duration = duration > durationBg ? duration : durationBg;
        }
        // Caps the mix at 40 s, e.g. 52000 ms becomes 40000.
        if (duration >= 40000) { // 最大长度40s
            duration = 40000;
        }
        // The outcome is handled in onAudioMixDone.
        mWelnoZa.audioMix(audioParams, mResultPath, Constant.Path.DEFAULT_DATA_MIXING + "/tempmix.wav", duration,
                trackNum, filePaths, delays, leftVolumes, -1, -1);
    }

    public static boolean isFromAudioMix() {
        return isAudioMix;
    }

    /*************** 刷新主界面 ******************/
    private void refreshView(Ring.RingInfo ringInfo) {
        // If the screen has been destroyed, nothing happens; file errors from reading the
        // waveforms are only logged.
        if (INSTANCE != null) {
            try {
                INSTANCE.refreshAudioView(ringInfo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges the new clip in, then rebuilds every row from the list. A null clip only rebuilds,
     * which is how delete refreshes. Otherwise the clip is appended when mCutIndex is -1, or
     * replaces the entry at that index.
     */
    private void refreshAudioView(Ring.RingInfo ringInfo) throws FileNotFoundException, IOException {
        if (mRingInfoList == null) {
            mRingInfoList = new ArrayList<Ring.RingInfo>();
        }
        if (ringInfo != null) {
            if (mCutIndex == -1) {
                mRingInfoList.add(ringInfo);
            } else {
                mRingInfoList.remove(mCutIndex);
                mRingInfoList.add(mCutIndex, ringInfo);
            }
        }
        // Rows are thrown away and rebuilt, so each file is read again through
        // CheapSoundFile.create.
        mAudioScrollView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = 10;
        for (final Ring.RingInfo info : mRingInfoList) {
            CheapSoundFile cheapSoundFile = CheapSoundFile.create(info.getPlayurl(), null);
            LinearLayout layoutLine = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mix_waveform_view,
                    null);
            WaveformView waveformView = (WaveformView) layoutLine.findViewById(R.id.waveform);
            Button cut = (Button) layoutLine.findViewById(R.id.cut);
            Button delete = (Button) layoutLine.findViewById(R.id.delete);
            waveformView.setSoundFile(cheapSoundFile);
            waveformView.recomputeHeights(mDensity);
            cut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Records the row so the clipped result replaces it; indexOf returns the first
                    // equal entry.
                    mCutIndex = mRingInfoList.indexOf(info);
                    Intent intent = new Intent(mContext, ClippingActivity.class);
                    intent.putExtra("info", info);
                    ActivityManager.showActivity(mContext, intent, Constant.RequestCode.MIX_CODE);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting makes the current mix stale, rebuilds the rows and gives back the
                    // clip's whole seconds.
                    isAudioMixed = false;
                    mRingInfoList.remove(info);
                    refreshView(null);
                    // 增加剩余时间
                    mLimitLength += (int) (PlayRingManager.getDuration(mContext, info.getPlayurl()) / 1000);
                }
            });
            mAudioScrollView.addView(layoutLine, params);
        }
    }

    /*************** 混音监听器 ******************/
    @Override
    public void onAudioMixDone(int errCode, String errMsg) {
        super.onAudioMixDone(errCode, errMsg);
        dismissProgress(mContext);
        if (errCode == 0) {
            mInfo = new Ring.RingInfo();
            // The track name is the file name without folder or extension, e.g. "/a/b/DIY_12.wav"
            // gives "DIY_12".
            mInfo.setTrack(mResultPath.substring(mResultPath.lastIndexOf("/") + 1, mResultPath.lastIndexOf(".")));
            mInfo.setPlayurl(mResultPath);
            mInfo.setRingSource(4);
            isAudioMixed = true;
            // 是否直接跳转到保存界面
            if (isJump) {
                showProgress(R.string.is_compressing_file);
                mSourcePath = mResultPath;
                mResultPath = initPathName("DIY", Constant.Path.DEFAULT_DATA_DIY);
                mWelnoZa.encode(mSourcePath, mResultPath, false, 0, false, 0, 64000);
            } else {
                play();
            }
        } else {
            mixingFail("onAudioResampleDone", errCode);
        }
    }

    /*************** 解码监听器 ******************/
    @Override
    public void onDecodeDone(int errCode, String errMsg) {
        // Only failures are acted on.
        if (errCode != 0) {
            mixingFail("onDecodeDone", errCode);
        }
    }

    /*************** 编码监听器 ******************/
    @Override
    public void onEncodeDone(int errCode, String errMsg) {
        dismissProgress(mContext);
        // On success mInfo points at the encoded file and the DIY settings screen opens with it.
        if (errCode == 0) {
            mInfo.setPlayurl(mResultPath);
            ActivityManager.showDiySetActivity(mContext, mInfo);
        } else {
            mixingFail("onAudioResampleDone", errCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries clips from import, record, clipping or lines-show; RESULT_OK
        // carries the background choice.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case Constant.RequestCode.MIX_CODE:
                        if (data != null) {
                            isAudioMixed = false;
                            Ring.RingInfo ringInfo = (Ring.RingInfo) data.getSerializableExtra("info");
                            if (ringInfo != null) {
                                if (mCutIndex != -1) {
                                    // When a clipped row is replaced, the old clip's seconds are
                                    // given back before the new one is charged: with a budget of
                                    // 20, an old 10 s clip and a new 6 s clip take it to 30, then
                                    // 24.
                                    mLimitLength += (int) (PlayRingManager.getDuration(INSTANCE, mRingInfoList.get(mCutIndex).getPlayurl()) / 1000);
                                }
                                // 减小剩余时间
                                mLimitLength -= (int) (PlayRingManager.getDuration(INSTANCE, ringInfo.getPlayurl()) / 1000);
                                refreshView(ringInfo);
                            }
                        }
                        break;
                    case Constant.RequestCode.MIX_CODE_LINE:
                        if (data != null) {
                            isAudioMixed = false;
                            Ring.RingInfo ringInfo = (Ring.RingInfo) data.getSerializableExtra("info");
                            if (ringInfo != null) {
                                // Lines-show audio is resampled first and only joins the list in
                                // onAudioResampleDone.
                                mShowLineInfo = ringInfo;
                                mSourcePath = mShowLineInfo.getPlayurl();
                                mResultPath = initPathName(mShowLineInfo.getTrack(), Constant.Path.DEFAULT_DATA_MIXING_DECODE);
                                onAudioResample();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case Constant.RequestCode.DIY_BG_CODE:
                        if (data != null) {
                            isAudioMixed = false;
                            mBgInfo = (Ring.RingInfo) data.getSerializableExtra("info");
                            mAddBg.setText(mBgInfo.getTrack());
                        } else {
                            mAddBg.setText(R.string.add_background_sound);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Back to append mode, so later clips are added at the end.
        mCutIndex = -1;
    }

    /**
     * Converts mSourcePath into mResultPath using the Constant.WelnoZa settings.
     */
    public void onAudioResample() {
        AudioParams audioParams = new AudioParams();
        audioParams.setSampleRate(Constant.WelnoZa.SAMPLE_RATE);
        audioParams.setChannels(Constant.WelnoZa.CHANNELS);
        audioParams.setSampleFmt(Constant.WelnoZa.SAMPLE_FMT);
        mWelnoZa.audioResample(mSourcePath, mResultPath, audioParams);
    }

    /*************** 重采样监听器 ******************/
    @Override
    public void onAudioResampleDone(int errCode, String errMsg) {
        if (errCode == 0) {
            mShowLineInfo.setPlayurl(mResultPath);
            // Run on the UI thread because refreshView rebuilds views; the clip is charged and
            // added only after resampling succeeds.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissProgress(mContext);
                    mLimitLength -= (int) (PlayRingManager.getDuration(INSTANCE, mShowLineInfo.getPlayurl()) / 1000);
                    refreshView(mShowLineInfo);
                }
            });
        } else {
            mixingFail("onDecodeDone", errCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static state so the next visit starts with the full budget.
        INSTANCE = null;
        isAudioMix = false;
        mLimitLength = Constant.CLIPPING_LENGTH_S;
    }

}
