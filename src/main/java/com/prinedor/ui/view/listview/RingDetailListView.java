/*
 * A RingListView whose rows are RingItemHolder objects of the call-list type. The item factory and
 * the type getter work together, so each new row holder is built with the type this list reports.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

public class RingDetailListView extends RingListView {
    public RingDetailListView(Context context) {
        super(context);
    }

    public RingDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_CALL_LIST;
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        // The layout is inflated with no parent, so its root comes back as-is and the root's own
        // layout params are not applied.
        View conterView = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(conterView,getRingItemType(),this );
    }
}
