/*
 * Lists comment entries with a white divider. Rows ignore clicks, and onMeasure lets the list grow
 * to the full height of all its rows.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.CommentItemHodler;
import com.prinedor.util.UIUtils;

import java.util.List;

public class CommentListView extends BaseListView<CommentEntity> {

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // init runs from the BaseListView constructors, so the divider is in place as soon as the
        // view exists.
        ColorDrawable cd = new ColorDrawable(UIUtils.getCoclor(R.color.white));
        setDivider(cd);
    }

    @Override
    protected void onRowClick(View view, int position, List<CommentEntity> data) {

    }

    @Override
    protected BaseHolder<CommentEntity> getItemViewHolder() {
        View view = View.inflate(getContext(), R.layout.holder_comment_item, null);
        return new CommentItemHodler(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with Integer.MAX_VALUE >> 2 is the largest size that fits beside the
        // spec's mode bits. The list therefore measures every row at full height, which is what a
        // scrolling parent needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
