/*
 * Recycler list of goods rows. Its holders are GoodsItemHolder and its items GoodsEntity, so
 * BaseRecyclerView's binding applies the selected or unselected state from the lastPosition given
 * to setData. Each click also sends a GoodsEvent carrying the goods id before reaching the item
 * listener.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prinedor.R;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.holder.GoodsItemHolder;
import com.prinedor.holder.RecyclerViewBaseHolder;

public class GoodsRecyclerView extends BaseRecyclerView<GoodsEntity> {
    public GoodsRecyclerView(Context context) {
        super(context);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_goods_item;
    }

    @Override
    protected RecyclerViewBaseHolder<GoodsEntity> wrapHolder(final BaseViewHolder holder) {
        // Called on every bind by BaseRecyclerView's convert, so a new wrapper is made each time.
        return new GoodsItemHolder(holder.getConvertView(), getContext());
    }

}
