/*
 * A ring list for a topic's detail page. Its rows are RingItemHolder objects of TYPE_SUBJECT_LIST
 * inflated from holder_ring_item_view, and playback, selection and the pid used in log reports all
 * come from RingListView.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

/**
 * 专题详情页面
 */

public class SubjectRingListView extends RingListView {

    public SubjectRingListView(Context context) {
        super(context);
    }

    public SubjectRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View conterView = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(conterView,getRingItemType(),this );
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_SUBJECT_LIST;
    }

    @Override
    public void setPid(String pid) {
        super.setPid(pid);
    }
}
