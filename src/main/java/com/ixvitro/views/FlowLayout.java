package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的布局（搜索标签）。打开 usesSurplusSpacing 时，一行的剩余宽度平均分给该行的各项之间，
 * 但该行至少要有 minUsesSurplusSpacingCount 项
 */
public class FlowLayout extends ViewGroup {

    private int mSpacing;

    private boolean mUsesSurplusSpacing;

    private int mMinUsesSurplusSpacingCount;

    /** onMeasure 算出的各行 */
    private final List<List<View>> mLines = new ArrayList<List<View>>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setUsesSurplusSpacing(boolean usesSurplusSpacing) {
        mUsesSurplusSpacing = usesSurplusSpacing;
        requestLayout();
    }

    public void setMinUsesSurplusSpacingCount(int count) {
        mMinUsesSurplusSpacingCount = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        mLines.clear();
        List<View> line = new ArrayList<View>();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (!line.isEmpty() && lineWidth + mSpacing + w > available) {
                mLines.add(line);
                height += lineHeight + mSpacing;
                line = new ArrayList<View>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : mSpacing) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            line.add(child);
        }
        if (!line.isEmpty()) {
            mLines.add(line);
            height += lineHeight;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (List<View> line : mLines) {
            int used = 0;
            int lineHeight = 0;
            for (View child : line) {
                used += child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            int gap = mSpacing;
            if (mUsesSurplusSpacing && line.size() > 1 && line.size() >= mMinUsesSurplusSpacingCount) {
                gap = (available - used) / (line.size() - 1);
            }
            int left = getPaddingLeft();
            for (View child : line) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + gap;
            }
            top += lineHeight + mSpacing;
        }
    }
}
