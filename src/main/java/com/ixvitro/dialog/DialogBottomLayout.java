package com.ixvitro.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的按钮列表，按钮由 addButton / addIconButton / addEndButton 依次加入
 */
public class DialogBottomLayout extends BaseDialog {

    public DialogBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        super.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DialogBottomLayout addButton(int textId) {
        return addButton(textId, new RingClickListener());
    }

    public DialogBottomLayout addButton(int textId, RingClickListener listener) {
        addItem(0, mContext.getString(textId), true, listener, 0);
        return this;
    }

    public DialogBottomLayout addIconButton(int iconId, String text, boolean enabled, RingClickListener listener) {
        addItem(iconId, text, enabled, listener, 0);
        return this;
    }

    /**
     * 最后一个按钮（取消），与上面的按钮隔开
     */
    public void addEndButton(String text, boolean enabled, RingClickListener listener) {
        addItem(0, text, enabled, listener, dp(8));
    }

    private void addItem(int iconId, String text, boolean enabled, RingClickListener listener, int topMargin) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(16), dp(12), dp(16), dp(12));
        item.setBackgroundColor(0xFFF5F5F5);
        if (iconId != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            item.setCompoundDrawablePadding(dp(8));
        }
        item.setEnabled(enabled);
        item.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin > 0 ? topMargin : dp(1);
        addView(item, params);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
