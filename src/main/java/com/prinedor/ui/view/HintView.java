package com.prinedor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * VIP 权益提示: 图标、标题、副标题, 可显示小红点
 */
public class HintView extends LinearLayout {
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_sub_title;
    private View redPoint;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        redPoint = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        redPoint.setBackground(circle);
        redPoint.setVisibility(GONE);
        addView(redPoint, new LayoutParams(dot, dot));
        iv_icon = new ImageView(context);
        addView(iv_icon);
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(14);
        addView(tv_title);
        tv_sub_title = new TextView(context);
        tv_sub_title.setTextColor(Color.parseColor("#999999"));
        tv_sub_title.setTextSize(11);
        addView(tv_sub_title);
    }

    public void setIcon(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tv_sub_title.setText(subTitle);
    }

    public void setRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }
}
