/*
 * A ring list of the ring-tong type. Each row holder is a RingItemHolder inflated from
 * holder_ring_item_view and built with TYPE_RING_TONG_LIST, while all playback and selection
 * handling comes from RingListView.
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
 * 铃音通
 */

public class RingTongListView extends RingListView {
    public RingTongListView(Context context) {
        super(context);
    }


    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View conterView = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(conterView,getRingItemType(),this );
    }

    public RingTongListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_RING_TONG_LIST;
    }


}
