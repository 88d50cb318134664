/*
 * Dialog content built on BaseDialog and set up by chained init calls. Each call reveals one
 * optional part (title, edit field, text, progress bar, checkbox, left or right button) and
 * returns this. onFinishInflate looks up the children and installs a cancel listener on mDialog,
 * so the init calls must come after inflation. The WelnoZa overload of initProgress polls encode
 * progress on a background thread into the SeekBar. It cancels the dialog once progress reaches
 * 100 or the dialog stops showing, and the cancel listener then stops ring playback and releases
 * the WelnoZa.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnoza.WelnoZa;
import com.prinedor.R;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.PlayRingManager;

import org.apache.http.client.HttpClient;

public class AlertDialogCenterLayout extends BaseDialog {

    private Context mContext;

    private EditText mEditText;

    private TextView mTitleText;

    private TextView mText;

    private SeekBar mProgress;

    private LinearLayout mCheckBoxLayout;

    private CheckBox mCheckBox;

    private TextView mCheckboxText;

    private FrameLayout mLeftLayout;

    private FrameLayout mRightLayout;

    private LinearLayout mFillLayout;

    /**
     * Set by initProgress(WelnoZa) and released by the cancel listener.
     */
    private WelnoZa mWelnoZa;

    HttpClient mHttpClient;

    public EditText getEditText() {
        return mEditText;
    }

    public SeekBar getSeekBar() {
        return mProgress;
    }

    public AlertDialogCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleText = (TextView) findViewById(R.id.dialog_title);
        mEditText = (EditText) findViewById(R.id.dialog_edit);
        mText = (TextView) findViewById(R.id.dialog_text);
        // Adds 8 pixels of extra line spacing with a multiplier of 1, and lets long text scroll
        // inside the TextView rather than grow the dialog.
        mText.setLineSpacing(8, 1);
        mText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mProgress = (SeekBar) findViewById(R.id.dialog_progress);
        mCheckBoxLayout = (LinearLayout) findViewById(R.id.dialog_checkbox_layout);
        mCheckBox = (CheckBox) findViewById(R.id.dialog_checkbox);
        mCheckboxText = (TextView) findViewById(R.id.dialog_checkbox_text);
        mLeftLayout = (FrameLayout) findViewById(R.id.dialog_left);
        mRightLayout = (FrameLayout) findViewById(R.id.dialog_right);
        mFillLayout = (LinearLayout) findViewById(R.id.button_center_fill);
        // Cancelling stops ring playback only when the progress bar is visible, and releases any
        // WelnoZa passed to initProgress.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mProgress.getVisibility() == View.VISIBLE) {
                    PlayRingManager.stop();
                }
                if (mWelnoZa != null) {
                    mWelnoZa.release();
                }
            }
        });
    }

    public AlertDialogCenterLayout initTitle(int resId) {
        // Resolves the string resource and delegates to the String overload.
        initTitle(mContext.getString(resId));
        return this;
    }

    public AlertDialogCenterLayout initTitle(String text) {
        mTitleText.setText(text);
        mTitleText.setVisibility(View.VISIBLE);
        return this;
    }
    
    /**
     * Spanned overload so styled titles keep their spans.
     */
    public AlertDialogCenterLayout initTitle(Spanned text) {
        mTitleText.setText(text);
        mTitleText.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogCenterLayout initEditText(int hintId) {
        mEditText.setVisibility(View.VISIBLE);
        // A hintId of 0 keeps whatever hint the layout already defines.
        if (hintId != 0) {
            mEditText.setHint(hintId);
        }
        // Focuses the field so that typing goes straight into it.
        mEditText.requestFocus();
        return this;
    }

    public AlertDialogCenterLayout initText(int resId) {
        return initText(mContext.getString(resId));
    }

    public AlertDialogCenterLayout initText(String text) {
        mText.setText(text);
        mText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Starts the polling thread at once. mContext must be an Activity, because progress updates
     * are posted through runOnUiThread.
     */
    public AlertDialogCenterLayout initProgress(final WelnoZa welnoZa) {
        mWelnoZa = welnoZa;
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);

        new Thread() {
            // A thread field rather than a local, so the posted Runnable can read it. The Runnable
            // reads the value current when it runs, which may already be newer than the one that
            // was posted.
            int progress;

            @Override
            public void run() {
                while (!mDialog.isShowing()) {
                    // 根据对话框是否显示，一直循环，直至对话框显示的时候才往下运行，否则，对话框显示之后不能继续更新进度
                }

                // An encode percent of 0.37 gives progress 37. The loop runs until the percent
                // reaches 1.0 (progress 100) or the dialog is no longer showing.
                boolean encode = mDialog.isShowing();
                while (encode && progress < 100) {
                    progress = (int) (welnoZa.getEncodePercent() * 100);
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgress.setProgress(progress);
                        }
                    });
                    try {
                        // Polls twice a second; an interrupt only prints its stack trace and does
                        // not end the loop.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    encode = mDialog.isShowing();
                }
                // Cancelling also fires the cancel listener set in onFinishInflate, which releases
                // the WelnoZa.
                mDialog.cancel();
            }
        }.start();
        return this;
    }

    /**
     * Only shows the bar at 0 and stores the client; unlike the WelnoZa overload, it starts no
     * thread.
     */
    public AlertDialogCenterLayout initProgress(final HttpClient httpClient) {
        mHttpClient = httpClient;
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        return this;
    }

    /**
     * resId is the string resource for the checkbox label; the initial checked state is applied
     * before display.
     */
    public AlertDialogCenterLayout initCheckBoxLayout(boolean checked, int resId) {
        mCheckBoxLayout.setVisibility(View.VISIBLE);
        mCheckBox.setChecked(checked);
        mCheckboxText.setText(resId);
        return this;
    }

    public AlertDialogCenterLayout initLeftButton(int textId, int iconId) {
        // Passing a new RingClickListener selects the RingClickListener overload, the more
        // specific match, rather than the View.OnClickListener one.
        return initLeftButton(textId, iconId, new RingClickListener());
    }

    public AlertDialogCenterLayout initLeftButton(int textId, int iconId, View.OnClickListener listener) {
        mLeftLayout.setVisibility(View.VISIBLE);
        if (iconId != 0) {
            ((ImageView) mLeftLayout.findViewById(R.id.dialog_left_icon)).setImageResource(iconId);
        }
        ((TextView) mLeftLayout.findViewById(R.id.dialog_left_text)).setText(textId);
        mLeftLayout.setOnClickListener(listener);

        // A button labelled R.string.cancel gets the first background and every other label gets
        // the second; the right button follows the same rule.
        if (textId == R.string.cancel) {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_1_bg);
        } else {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_2_bg);
        }

        return this;
    }

    public AlertDialogCenterLayout initLeftButton(int textId, int iconId, RingClickListener listener) {
        mLeftLayout.setVisibility(View.VISIBLE);
        if (iconId != 0) {
            ((ImageView) mLeftLayout.findViewById(R.id.dialog_left_icon)).setImageResource(iconId);
        }
        ((TextView) mLeftLayout.findViewById(R.id.dialog_left_text)).setText(textId);
        mLeftLayout.setOnClickListener(listener);

        if (textId == R.string.cancel) {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_1_bg);
        } else {
            mLeftLayout.findViewById(R.id.dialog_left_bg).setBackgroundResource(R.drawable.alert_btn_bg_2_bg);
        }

        return this;
    }

    public AlertDialogCenterLayout initRightButton(int textId, int iconId) {
        return initRightButton(textId, iconId, new RingClickListener());
    }

    public AlertDialogCenterLayout initRightButton(int textId, int iconId, RingClickListener listener) {
        // Unlike the left button, the right button also reveals mFillLayout.
        mFillLayout.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
        if (iconId != 0) {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_icon)).setImageResource(iconId);
        }
        ((TextView) mRightLayout.findViewById(R.id.dialog_right_text)).setText(textId);
        mRightLayout.setOnClickListener(listener);
        if (textId == R.string.cancel) {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_bg))
            .setBackgroundResource(R.drawable.alert_btn_bg_1_bg);
        } else {
            ((ImageView) mRightLayout.findViewById(R.id.dialog_right_bg))
            .setBackgroundResource(R.drawable.alert_btn_bg_2_bg);
        }
        return this;
    }

    /**
     * Returns the checkbox state even if initCheckBoxLayout was never called and the checkbox is
     * hidden.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
