/*
 * Radio button that paints one extra bitmap over its normal drawing. Each constructor runs
 * initView, which decodes the drawable once and creates an anti-aliased paint, and onDraw reuses
 * both on every frame.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

public class CustomRadioButton extends RadioButton {

    private Bitmap bitmap;
    private Paint mPaint;

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomRadioButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Resources res = getResources();
        bitmap = BitmapFactory.decodeResource(res, R.drawable.pay_icon_recommend);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super puts the bitmap on top of the button and its text. Its top edge sits
        // at a quarter of the height, using integer division: a 50px tall button gives y = 12.
        super.onDraw(canvas);
        // 在按钮右侧绘制推荐角标
        canvas.drawBitmap(bitmap, UIUtils.dip2px(120.0F), getHeight() / 4, mPaint);
    }

}
