/*
 * Ring list whose rows use the ring item layout in select-list mode. Both overridden hooks feed
 * RingListView, and each holder is given this view along with the type.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

public class CutListView extends RingListView{

    public CutListView(Context context) {
        super(context);
    }

    public CutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(),R.layout.holder_ring_item_view,null);
        // The type comes from getRingItemType, so changing that method changes the mode of every
        // new row.
        return new RingItemHolder(view,getRingItemType(),this);
    }
    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_SELECT_LIST;
    }

}
