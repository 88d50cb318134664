/*
 * Horizontal scroller that places a content pane as wide as the screen beside a menu pane 30% of
 * the screen wide, and snaps either fully open or closed when the finger lifts.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prinedor.util.ScreenUtil;

public class SlidingMenu extends HorizontalScrollView {

    private int mScreenWidth;
    private int mMenuWidth;

    private boolean once = true;

    private static final float radio = 0.3f;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        mMenuWidth = (int) (mScreenWidth * radio);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are set only on the first measure. It expects one LinearLayout child whose first
        // child is the content and whose second is the menu; any other layout fails here.
        if(once){
            LinearLayout warpper = (LinearLayout) getChildAt(0);
            View itemLayout = warpper.getChildAt(0);
            View menuLayout = warpper.getChildAt(1);

            itemLayout.getLayoutParams().width = mScreenWidth;
            menuLayout.getLayoutParams().width = mMenuWidth;
            once = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_UP:
                int scrollX = Math.abs(getScrollX());
                // Snaps open once scrolled past half the menu width: a 1080 screen gives a 324
                // menu, so releasing at 200 scrolls to 324 and releasing at 150 returns to 0.
                if(scrollX > mMenuWidth/2){
                    smoothScrollTo(mMenuWidth,0);
                }else {
                    smoothScrollTo(0,0);
                }
                // Consuming the lift skips the parent's own fling handling, so only the snap runs.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
