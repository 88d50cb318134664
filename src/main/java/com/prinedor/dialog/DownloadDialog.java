/*
 * Progress dialog with a title, a progress bar and one bottom button that cancels it. Callers
 * drive it from outside through setTitle, setProgress and setBottomButtonText. Those setters write
 * straight into views that initViews looks up, so they have an effect only after the views are
 * bound.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinedor.R;

/**
 * 下载弹窗
 *
 */

public class DownloadDialog extends BaseDialog {

    /**
     * Both views are null until initViews binds them; calling a setter earlier throws a
     * NullPointerException.
     */
    private TextView tv_prompt_dialog_title, btn_bottom;

    private ProgressBar pb_loading;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initViews() {
        tv_prompt_dialog_title = findView(R.id.tv_prompt_dialog_title);
        pb_loading = findView(R.id.pb_loading);
        btn_bottom = findView(R.id.btn_bottom);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling notifies any OnCancelListener on the dialog, which is the only hook a
                // caller gets for this button.
                cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

    /**
     * 设置底部按钮文字
     *
     * @param text
     */
    public void setBottomButtonText(CharSequence text) {
        // Replaces whatever label the layout gives the button.
        btn_bottom.setText(text);
    }

    /**
     * 设置进度条
     *
     * @param progress
     */

    public void setProgress(int progress) {
        // Values below 100 are written to the bar. 100 or more keep it visible and fill the bar
        // to complete.
        if (progress < 100) {
            pb_loading.setVisibility(View.VISIBLE);
            // ProgressBar clamps the value into its range, so with the default max of 100 a value
            // of 40 shows 40% and 250 shows a full bar.
            pb_loading.setProgress(progress);
        } else {
            pb_loading.setVisibility(View.VISIBLE);
            pb_loading.setProgress(progress);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes to the layout's own title view instead of the
        // window title.
        tv_prompt_dialog_title.setText(title);
    }
}
