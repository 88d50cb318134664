package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局: 子 View 从左到右排, 放不下就换行。
 * 开启剩余空间重用后, 子项数不少于阈值的行把行尾剩余宽度平分给该行的子项。
 */
public class FlowLayout extends ViewGroup {
    private final int spacing;
    private boolean usesSurplusSpacing = false;
    private int minUsesSurplusSpacingCount = 1;
    /** 每一行的子 View, onMeasure 里算好, onLayout 使用 */
    private List<List<View>> lines = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setUsesSurplusSpacing(boolean b) {
        usesSurplusSpacing = b;
        requestLayout();
    }

    public void setMinUsesSurplusSpacingCount(int n) {
        minUsesSurplusSpacingCount = n;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxLine = width - getPaddingLeft() - getPaddingRight();
        lines.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, MeasureSpec.makeMeasureSpec(maxLine, MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (!line.isEmpty() && lineWidth + spacing + w > maxLine) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : spacing) + w;
            line.add(child);
        }
        if (!line.isEmpty()) lines.add(line);

        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            List<View> row = lines.get(i);
            if (usesSurplusSpacing && row.size() >= minUsesSurplusSpacingCount) {
                int used = spacing * (row.size() - 1);
                for (View v : row) used += v.getMeasuredWidth();
                int extra = (maxLine - used) / row.size();
                for (View v : row) {
                    v.measure(MeasureSpec.makeMeasureSpec(v.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
            height += rowHeight(row) + (i > 0 ? spacing : 0);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int rowHeight(List<View> row) {
        int h = 0;
        for (View v : row) h = Math.max(h, v.getMeasuredHeight());
        return h;
    }

    @Override
    protected void onLayout(boolean c, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (List<View> row : lines) {
            int left = getPaddingLeft();
            for (View v : row) {
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                left += v.getMeasuredWidth() + spacing;
            }
            top += rowHeight(row) + spacing;
        }
    }
}
