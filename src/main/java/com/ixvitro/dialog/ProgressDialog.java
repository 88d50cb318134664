/*
 * Drives one shared dialog view through three modes: a download progress bar, a ring playback
 * timer, and a done panel offering make and view-downloads actions. getInstance inflates the view
 * once and reuses it until its Activity is finishing. Callers then call one of the start methods,
 * which run initProgress first only while mIsInitProgress is still false. Download and playback
 * progress arrive through listeners registered on DownloadManager and PlayRingManager, and those
 * listeners update the SeekBar and state text. completeProgress stores the ring shown in the done
 * panel, and the make button later reads it in onClick.
 */
package com.ixvitro.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.MyRingActivity;
import com.ixvitro.activities.WebSearchActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.DateUtil;

public class ProgressDialog extends BaseDialog implements View.OnClickListener{
    
    /**
     * Single cached instance shared by every caller of getInstance; it holds the Context it was
     * inflated with.
     */
    private static ProgressDialog downloadDialog;
    
    private SeekBar mSeekBar;
    
    private Button mAffirmButton;
    
    private Button mMakeButton;
    
    private Button mViewDownloadsButton;
    
    private Button mCancelButton;
    
    private TextView mStateView;
    
    private LinearLayout mDoneLayout;
    
    /**
     * Set by initProgress or initProgressDownload, and checked by the start methods to decide
     * whether to reset the view first. Only onFinishInflate sets it back to false, so it stays
     * true for the rest of the instance's life.
     */
    private boolean mIsInitProgress;
    
    /**
     * Ring shown in the done panel; set by completeProgress and passed to the clipping screen when
     * make is tapped.
     */
    private Ring.RingInfo mInfo;
    
    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the manager calls and activity launches below; getInstance later casts this
        // context to Activity.
        mContext = context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStateView = (TextView) findViewById(R.id.state);
        mSeekBar = (SeekBar) findViewById(R.id.progress);
        mDoneLayout = (LinearLayout) findViewById(R.id.done_layout);
        mMakeButton = (Button) findViewById(R.id.make);
        mViewDownloadsButton = (Button) findViewById(R.id.view_downloads);
        mCancelButton = (Button) findViewById(R.id.cancel);
        mAffirmButton = (Button) findViewById(R.id.affirm);
        mIsInitProgress = false;
        
        // Disabled so the user cannot drag the bar; it only displays progress pushed from the
        // listeners.
        mSeekBar.setEnabled(false);
        mSeekBar.setProgress(0);
        
        // The affirm button is not wired here; startPlayProgress gives it its own listener.
        mMakeButton.setOnClickListener(this);
        mViewDownloadsButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    public static ProgressDialog getInstance(Context context) {
        // A new view is inflated when none exists or when the cached one belongs to a finishing
        // Activity, so a dialog is not reused on a closing screen. The cast requires the inflating
        // context to be an Activity.
        if (downloadDialog == null || ((Activity) downloadDialog.getContext()).isFinishing()) {
            downloadDialog = (ProgressDialog) LayoutInflater.from(context).inflate(
                    R.layout.dialog_download_view,null);
        }
        return downloadDialog;
    }
    
    public BaseDialog initProgress() {
        mSeekBar.setVisibility(View.VISIBLE);
        mDoneLayout.setVisibility(View.GONE);
        mStateView.setText(R.string.str_link_server);
        mSeekBar.setProgress(0);
        mIsInitProgress = true;
        return this;
    }
    
    public BaseDialog initProgressDownload() {
        mSeekBar.setVisibility(View.VISIBLE);
        // Unlike initProgress, this also hides the affirm button.
        mAffirmButton.setVisibility(View.GONE);
        mDoneLayout.setVisibility(View.GONE);
        mStateView.setText(R.string.str_link_server);
        mSeekBar.setProgress(0);
        mIsInitProgress = true;
        return this;
    }
    
    public BaseDialog startDownloadProgress(final Ring.RingInfo info, final boolean isShowDone, final ProgressListener listener) {
        if (!mIsInitProgress) {
            initProgress();
        }
        mStateView.setText(R.string.downloading);
        mAffirmButton.setVisibility(View.GONE);
        DownloadManager.getInstance().download(mContext, info, mSeekBar);
        DownloadManager.getInstance().setDownloadListener(new DownloadManager.DownloadListener() {
            @Override
            public void onComplete() {
                // With isShowDone the dialog switches to the done panel and stays open; otherwise
                // it closes. The caller's listener runs in both cases, always with a null
                // argument.
                if (isShowDone) {
                    completeProgress(info);
                } else {
                    cancel();
                }
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
            @Override
            public void onProgress(int progress) {
                mSeekBar.setProgress(progress);
            }
        });
        return this;
    }
    
    /**
     * Same flow as startDownloadProgress, but it starts no download itself and only registers a
     * listener, so progress appears only if a download is run through DownloadManager separately.
     */
    public BaseDialog startDownloadProgressForSetRing(final Ring.RingInfo info, final boolean isShowDone, final ProgressListener listener) {
        if (!mIsInitProgress) {
            initProgress();
        }
        mStateView.setText(R.string.downloading);
        mAffirmButton.setVisibility(View.GONE);
        DownloadManager.getInstance().setDownloadListener(new DownloadManager.DownloadListener() {
            @Override
            public void onComplete() {
                if (isShowDone) {
                    completeProgress(info);
                } else {
                    cancel();
                }
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
            @Override
            public void onProgress(int progress) {
                mSeekBar.setProgress(progress);
            }
        });
        return this;
    }
    
    public BaseDialog startPlayProgress(Ring.RingInfo ringInfo, final ProgressListener listener) {
        if (!mIsInitProgress) {
            initProgress();
        }
        // progress from the playback listener is multiplied by 1000 before formatting, so it
        // counts in units 1000 times coarser than duration.
        final long duration = PlayRingManager.getDuration(mContext, ringInfo.getPlayurl());
        mSeekBar.setProgress(0);
        mStateView.setText(DateUtil.formatMinute(0)+" | "+DateUtil.formatMinute(duration));
        mAffirmButton.setVisibility(View.VISIBLE);
        PlayRingManager.play(mContext, ringInfo);
        PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                mStateView.setText(DateUtil.formatMinute(progress*1000)+" | "+DateUtil.formatMinute(duration));
                // Example: duration 30000 and progress 12 give 12 / 30.0 * 100 = 40. A zero
                // duration makes the float division yield infinity or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                int percent = (int) (progress / (duration / 1000f) * 100);
                mSeekBar.setProgress(percent);
            }
            @Override
            public void onComplete() {
                // On completion the text shows the full duration on both sides and the bar is set
                // to 100, whatever progress was last reported.
                mStateView.setText(DateUtil.formatMinute(duration)+" | "+DateUtil.formatMinute(duration));
                mSeekBar.setProgress(100);
            }
        });
        // The affirm button closes the dialog, stops playback and notifies the caller. listener
        // must be non-null here because it is called without the null check that the download
        // methods make.
        mAffirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancel();
                PlayRingManager.stop();
                listener.onComplete(null);
            }
        });
        return this;
    }
    
    public BaseDialog completeProgress(Ring.RingInfo info) {
        // Stored so onClick can pass it to the clipping screen.
        mInfo = info;
        mStateView.setText(R.string.download_done);
        mSeekBar.setVisibility(View.GONE);
        mDoneLayout.setVisibility(View.VISIBLE);
        return this;
    }
    
    public interface ProgressListener {
        public void onComplete(Object object);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog before acting on its own id.
        cancel();
        switch (v.getId()) {
            case R.id.make:
                ActivityManager.showClippingActivity(mContext, mInfo, 4369);
                // When the context is a WebSearchActivity that is not already finishing, it is
                // finished after the new screen is launched.
                if (mContext instanceof WebSearchActivity) {
                    if (!((WebSearchActivity)mContext).isFinishing()) {
                        ((WebSearchActivity)mContext).finish();
                    }
                }
                break;
            case R.id.view_downloads:
                Intent it = new Intent();
                it.setClass(mContext, MyRingActivity.class);
                it.putExtra("id", 0);
                ActivityManager.showActivity(mContext, it);
                if (mContext instanceof WebSearchActivity) {
                    if (!((WebSearchActivity)mContext).isFinishing()) {
                        ((WebSearchActivity)mContext).finish();
                    }
                }
                break;
            case R.id.cancel:
                // Cancel also stops any ring playback started by startPlayProgress.
                PlayRingManager.stop();
                break;
        }
    }
}
