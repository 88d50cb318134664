/*
 * Ring list whose rows use the DIY item layout and NativeRingItemHolder. Each holder is built with
 * the fixed mode value 1 and the context, not with this view.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.NativeRingItemHolder;
import com.prinedor.holder.RingItemHolder;

public class EditRingListView extends RingListView {

    public EditRingListView(Context context) {
        super(context);
    }

    public EditRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(),R.layout.holder_item_diy,null);
        return new NativeRingItemHolder(view,1,getContext());
    }

    /**
     * Reports the normal list type. The holder built above takes its literal mode value rather
     * than this result.
     */
    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_NORMAL_LIST;
    }


}
