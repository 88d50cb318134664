package com.ixvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prinedor.R;

/**
 * 对话框的内容视图：布局本身由 XML 填充，显示时放进它持有的 Dialog
 */
public class BaseDialog extends LinearLayout {

    protected Context mContext;

    protected Dialog mDialog;

    public BaseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDialog = new Dialog(context, R.style.open_dialog);
    }

    /**
     * 按钮点击的默认动作：关闭对话框；子类先调用 super.onClick(v) 再做自己的事
     */
    public class RingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cancel();
        }
    }

    public BaseDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        if (getParent() == null) {
            mDialog.setContentView(this);
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void cancel() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
}
