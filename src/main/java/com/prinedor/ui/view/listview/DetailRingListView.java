/*
 * Related-ring list for a detail page. It builds rows exactly like CutListView, but reports the
 * normal list type instead of the select-list type.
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
 * 描述 : 详情页的相关列表
 */
public class DetailRingListView extends RingListView {

    public DetailRingListView(Context context) {
        super(context);
    }

    public DetailRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(),R.layout.holder_ring_item_view,null);
        // Reads the row type from getRingItemType each time a holder is created, and passes this
        // view to the holder.
        return new RingItemHolder(view,getRingItemType(),this);
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_NORMAL_LIST;
    }
}
