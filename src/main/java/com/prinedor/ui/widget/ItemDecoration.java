package com.prinedor.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每一项四周留白(像素)
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int left, right, top, bottom;

    public ItemDecoration(int space) {
        this(space, space, space, space);
    }

    public ItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
