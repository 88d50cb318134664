package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部导航的一项，选中时换底色
 */
public class BottomItemView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFFE4E1;
    private static final int COLOR_NORMAL = 0x00000000;

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
