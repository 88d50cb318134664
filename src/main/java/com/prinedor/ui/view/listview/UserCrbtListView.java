package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

/**
 * 用户设置的彩铃列表
 */
public class UserCrbtListView extends RingListView {

    public UserCrbtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(view, getRingItemType(), this);
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_USER_CRBT_LIST;
    }
}
