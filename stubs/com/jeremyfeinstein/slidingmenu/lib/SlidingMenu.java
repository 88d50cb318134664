package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, not served). Attached to an
 * activity it takes over the content; showMenu() slides the content aside to uncover the menu on
 * the chosen side (the screen width less the behind offset), and a tap on the content slides it
 * back. The menu is opened only by code: swiping it open is not offered (the app turns it off).
 */
public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode;
    private int mBehindOffset;
    private boolean mOpen;
    private boolean mCloseOnUp;
    private OnOpenedListener mOnOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    /** Swiping is not offered here, so every touch mode leaves the content's touches alone. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindOffset(int behindOffset) {
        mBehindOffset = behindOffset;
        requestLayout();
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    /** Moves the activity's content into this menu's upper layer and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        if (mOpen) {
            return;
        }
        mOpen = true;
        mBehind.setVisibility(VISIBLE);
        int shift = mMode == RIGHT ? -menuWidth() : menuWidth();
        mAbove.animate().translationX(shift).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mOnOpenedListener != null) {
                    mOnOpenedListener.onOpened();
                }
            }
        }).start();
    }

    private void closeMenu() {
        mOpen = false;
        mAbove.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mOpen) {
                    mBehind.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        params.width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
        params.gravity = mMode == RIGHT ? Gravity.END : Gravity.START;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOpen && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            // A touch on the uncovered content (not on the menu) closes the menu.
            mCloseOnUp = mMode == RIGHT ? x < getWidth() - menuWidth() : x > menuWidth();
            return mCloseOnUp;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCloseOnUp) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mCloseOnUp = false;
            closeMenu();
        }
        return true;
    }

    public interface OnOpenedListener {
        void onOpened();
    }
}
