/*
 * Draws a single small filled bar with rounded corners, in a fixed color, at the view's top-left
 * corner.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorImageView extends View {

    private RectF mLineRect = new RectF();
    private Paint mPaint;

    public IndicatorImageView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 初始化抗锯齿画笔
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FD4D44"));
        // Coordinates are raw pixels, not dp, so the 8 x 4 bar does not scale with screen density
        // and ignores the view's measured size and padding.
        mLineRect.top  = 0;
        mLineRect.bottom = 4;
        mLineRect.left = 0;
        mLineRect.right = 8;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mLineRect, 4, 4, mPaint);
    }

}
