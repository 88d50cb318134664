/*
 * Draws a vertical strip of letters from the alphabet string resource and turns touches on it into
 * letter indices. onMeasure sizes the strip and derives the row height that onDraw and the touch
 * mapping share. A touch down or move shows the background and an external TextView and reports
 * the row under the finger; lifting or cancelling hides both and reports the end of the scroll.
 * setOnScrollListener must be called before any touch, since the touch handler uses the TextView
 * without a null check.
 */
package com.ixvitro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;

public class Ruler extends View {

    private Drawable mDrawable;
    /**
     * A one-character buffer reused by drawChar, so drawing a letter needs no new String.
     */
    private char[] mChars = new char[1];

    private Paint mTextPaint;
    private Paint mBkPaint;

    /**
     * Height of one letter row, set in onMeasure and used by both onDraw and
     * getCurrentSectionIndex.
     */
    private float mHightFont;

    private int mNeedWidth;

    private CharSequence mAlphabet;

    private RectF mBg = new RectF();
    
    private int index;
    private TextView mDialogText;

    public Ruler(Context context) {
        super(context);
        initialView(context);
    }

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context, attrs);
    }

    public Ruler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialView(context, attrs);
    }

    protected void initialView(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.width });
        // android:width gives the content width used when the width is not exact, and defaults to
        // 12 px if the attribute is absent.
        mNeedWidth = arr.getDimensionPixelOffset(0, 12);
        arr.recycle();
        initialView(context);
    }

    protected void initialView(Context context) {

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xffa0a0a0);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mBkPaint = new Paint();
        mBkPaint.setAntiAlias(true);
        mBkPaint.setColor(0xffcccccc);
        // Both the background drawable and this paint start fully transparent; only a touch makes
        // the drawable visible.
        mBkPaint.setAlpha(0);

        mAlphabet = context.getText(R.string.alphabet);
        mDrawable = getContext().getResources().getDrawable(R.drawable.abc_bar_bg);
        mDrawable.setAlpha(0);
        setBackgroundDrawable(mDrawable);
    }

    public void setOnScrollListener(OnScrollListener listener,TextView textView) {
        this.mListener = listener;
        mDialogText = textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth, measureHeight;
        int modewidth = MeasureSpec.getMode(widthMeasureSpec);
        int valuewidth = MeasureSpec.getSize(widthMeasureSpec);
        if (modewidth == MeasureSpec.EXACTLY) {
            measureWidth = valuewidth;
        } else {
            // Without an exact width, the strip asks for the padding plus mNeedWidth; the height
            // is always the size the parent offers.
            measureWidth = getPaddingLeft() + mNeedWidth + getPaddingRight();
        }

        int modeheight = MeasureSpec.getMode(heightMeasureSpec);
        int valueheight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeheight == MeasureSpec.EXACTLY) {
            measureHeight = valueheight;
        } else {
            measureHeight = valueheight;
        }

        setMeasuredDimension(measureWidth, measureHeight);

        measureWidth = measureWidth - getPaddingLeft() - getPaddingRight();
        measureHeight = measureHeight - getPaddingTop() - getPaddingBottom();
        mBg.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + measureWidth, getPaddingTop() + measureHeight);

        // The content height, less 10 px of margin, is split into 27 equal rows. For a content
        // height of 550, the rows are 540 / 27 = 20 px apart, and the text is capped at size 18.
        mHightFont = (measureHeight - 10) / 27.0f;
        if (mHightFont > 18) {
            mTextPaint.setTextSize(18);
        } else {
            mTextPaint.setTextSize(mHightFont);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using the negative ascent as the baseline puts the top of the first glyph 5 px below the
        // content top; each later letter is one row lower.
        float baseline = -mTextPaint.ascent();
        float startloc = mBg.top + baseline + 5;
        for (int i = 0; i < mAlphabet.length(); i++) {
            drawChar(canvas, mAlphabet.charAt(i), mBg.centerX(), startloc);
            startloc += mHightFont;
        }
    }

    protected void drawChar(Canvas canvas, char ch, float x, float y) {
        mChars[0] = ch;
        canvas.drawText(mChars, 0, 1, x, y, mTextPaint);
    }

    private OnScrollListener mListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	index = 0;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDrawable.setAlpha(255);
                setBackgroundDrawable(mDrawable);
            }
            // Indices outside 0 to alphabet length minus 1, such as above the first row or below
            // the last, are computed but not sent to the listener.
            index = getCurrentSectionIndex(y);
            if (mListener != null) {
                if (index >= 0 && index < mAlphabet.length()) {
                    mListener.scrollTo(index);
                }
            }
            if (mDialogText.getVisibility() != View.VISIBLE) {
            	mDialogText.setVisibility(View.VISIBLE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mDrawable.setAlpha(0);
            setBackgroundDrawable(mDrawable);
            if (mListener != null) {
                mListener.scrollFinished();
            }
            if (mDialogText.getVisibility() != View.INVISIBLE) {
            	mDialogText.setVisibility(View.INVISIBLE);
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private int getCurrentSectionIndex(float y) {
        // Inverts the layout used in onDraw. With top padding 0 and 20 px rows, y = 105 gives
        // floor((105 - 5) / 20) = 5.
        y = y - getPaddingTop() - 5;
        int ret = (int) Math.floor(y / mHightFont);
        return ret;
    }

    public interface OnScrollListener {
        public void scrollTo(int alphabetindex);

        public void scrollFinished();
    }
}
