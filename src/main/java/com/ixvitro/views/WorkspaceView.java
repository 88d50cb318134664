package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏的容器：每个子视图占满一屏，左右拖动翻屏；在最后一屏继续向左拖时调用 lastScreenScroll
 */
public class WorkspaceView extends ViewGroup {

    public interface OnScreenChangeListener {
        void onScreenChanged(int newPosition);
    }

    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private int mCurrentScreen;

    private int mTouchSlop = 16;

    /** 最近一次触摸动作，未触摸时为 ACTION_UP */
    private int mTouchAction = MotionEvent.ACTION_UP;

    private float mLastMotionX;

    private float mDownX;

    private boolean mIsBeingDragged;

    private OnScreenChangeListener mOnScreenChangeListener;

    public WorkspaceView(Context context) {
        this(context, null);
    }

    public WorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    public int getTouchAction() {
        return mTouchAction;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mOnScreenChangeListener = listener;
    }

    /**
     * 在最后一屏继续向左拖动时调用，子类决定做什么
     */
    public void lastScreenScroll() {
    }

    /**
     * 直接切到该屏（无动画）
     */
    public void setCurrentScreen(int screen) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        screen = clamp(screen);
        scrollTo(screen * getWidth(), 0);
        changeScreen(screen);
    }

    /**
     * 平滑滚动到该屏
     */
    public void scrollToScreen(int screen) {
        screen = clamp(screen);
        int dx = screen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 600));
        invalidate();
        changeScreen(screen);
    }

    private int clamp(int screen) {
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    private void changeScreen(int screen) {
        boolean changed = screen != mCurrentScreen;
        mCurrentScreen = screen;
        if (changed && mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onScreenChanged(screen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTouchAction = MotionEvent.ACTION_DOWN;
            mDownX = mLastMotionX = ev.getX();
            mIsBeingDragged = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mIsBeingDragged = true;
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTouchAction = MotionEvent.ACTION_UP;
            mIsBeingDragged = false;
            break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTouchAction = MotionEvent.ACTION_DOWN;
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mDownX = mLastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            mTouchAction = MotionEvent.ACTION_MOVE;
            int dx = (int) (mLastMotionX - x);
            mLastMotionX = x;
            int max = Math.max(0, (getChildCount() - 1) * getWidth());
            scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTouchAction = MotionEvent.ACTION_UP;
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getXVelocity();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            boolean towardsNext = velocity < -SNAP_VELOCITY || mDownX - x > mTouchSlop && velocity <= 0;
            if (towardsNext && mCurrentScreen == getChildCount() - 1 && getChildCount() > 0) {
                lastScreenScroll();
            } else if (velocity > SNAP_VELOCITY && mCurrentScreen > 0) {
                scrollToScreen(mCurrentScreen - 1);
            } else if (velocity < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                scrollToScreen(mCurrentScreen + 1);
            } else {
                scrollToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
            }
            break;
        }
        return true;
    }
}
