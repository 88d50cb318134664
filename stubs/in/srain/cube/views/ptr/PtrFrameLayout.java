package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ultra-ptr's PtrFrameLayout (in.srain.cube:ultra-ptr; the served 1.0.11 has no
 * setContentView(View), which this app calls). A header sits above the content. When the
 * PtrHandler lets the content be pulled, dragging down moves header and content (slowed by the
 * resistance); letting go past ratio x header height starts the refresh (PtrHandler.onRefreshBegin),
 * and refreshComplete() closes the header again.
 */
public class PtrFrameLayout extends ViewGroup {

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh;

    /** How far the content is pulled down, in pixels. */
    private int mOffset;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // From a layout: the last child is the content, one before it (if any) the header.
        int count = getChildCount();
        if (count > 0) {
            mContent = getChildAt(count - 1);
        }
        if (count > 1) {
            mHeaderView = getChildAt(count - 2);
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
            mUIHandlers.remove(mHeaderView);
        }
        mHeaderView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setTranslationY(mOffset);
    }

    public void setContentView(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setTranslationY(mOffset);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** Time to fall back after the finger is lifted. */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** Time to close the header once the refresh is complete. */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** True: the refresh starts while dragging, as soon as the pull is far enough; false: on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void refreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, mDurationToCloseHeader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int w = mContent != null ? mContent.getMeasuredWidth() : 0;
        int h = mContent != null ? mContent.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // Above the top edge; it comes into view through the translation.
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else {
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int refreshOffset() {
        return (int) (headerHeight() * mRatioOfHeaderHeightToRefresh);
    }

    private boolean canPull() {
        return mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                mHorizontalMove = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mDragging && !mRefreshing) {
                    float moveX = Math.abs(e.getX() - mDownX);
                    float moveY = Math.abs(e.getY() - mDownY);
                    if (mDisableWhenHorizontalMove && !mHorizontalMove && moveX > mTouchSlop && moveX > moveY) {
                        mHorizontalMove = true;
                    }
                    if (!mHorizontalMove && moveY > mTouchSlop
                            && (mOffset > 0 || (e.getY() > mDownY && canPull()))) {
                        mDragging = true;
                        // The content's own gesture ends here.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    moveTo(Math.max(0, mOffset + Math.round(dy / mResistance)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void moveTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setOffset(offset);
        if (mPullToRefresh && !mRefreshing && mOffset >= refreshOffset()) {
            startRefresh();
        }
    }

    private void onRelease() {
        if (!mRefreshing && mOffset >= refreshOffset()) {
            startRefresh();
        } else {
            animateTo(mRefreshing && mKeepHeaderWhenRefresh ? headerHeight() : 0, mDurationToClose);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (!mDragging) {
            animateTo(mKeepHeaderWhenRefresh ? headerHeight() : 0, mDurationToClose);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void animateTo(int target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
        }
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, offset, refreshOffset());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
