package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

/**
 * 收藏的铃声列表
 */
public class UserLikeListView extends RingListView {

    public UserLikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        return new RingItemHolder(view, getRingItemType(), this);
    }

    @Override
    protected int getRingItemType() {
        return RingItemHolder.TYPE_USER_LIKE_LIST;
    }
}
