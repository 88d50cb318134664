/*
 * Shows past search strings without dividers and passes two user actions to an
 * OnHistoryOperateListener. A row click delivers its header-adjusted position and the full list. A
 * delete tap delivers the position and name from the holder. Both are dropped while no listener is
 * set. onMeasure lets the list size itself to all its rows.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.HistorySearchItemHolder;

import java.util.List;

public class HistorySearchListView extends BaseListView<String> {
    private OnHistoryOperateListener mOnHistoryOperateListener;

    public HistorySearchListView(Context context) {
        super(context);
    }

    public HistorySearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRowClick(View view, int position, List<String> data) {
        if(mOnHistoryOperateListener!=null){
            mOnHistoryOperateListener.onItemClicked(position,data);
        }
    }

    @Override
    protected BaseHolder<String> getItemViewHolder() {
        View inflate = View.inflate(getContext(), R.layout.holder_history_search_item, null);
        // Each new holder gets its own delete callback. The callback reads the listener field at
        // tap time, so a listener set after rows exist still receives taps.
        return new HistorySearchItemHolder(inflate, new HistorySearchItemHolder.OnDeleteViewClickListener() {
            @Override
            public void onDeleteClicked(int position, String name) {
                if(mOnHistoryOperateListener!=null){
                    mOnHistoryOperateListener.onDeleteClicked(position,name);
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // A zero divider height removes the gaps between rows. init runs from the base
        // constructors.
        setDividerHeight(0);
    }

    public void setOnHistoryOperateListener(OnHistoryOperateListener onHistoryOperateListener) {
        mOnHistoryOperateListener = onHistoryOperateListener;
    }
    public interface OnHistoryOperateListener {
        void onItemClicked(int position, List<String> data);
        void onDeleteClicked(int position, String name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same full-height measure as CommentListView: Integer.MAX_VALUE >> 2 fits the
        // spec's size bits, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
