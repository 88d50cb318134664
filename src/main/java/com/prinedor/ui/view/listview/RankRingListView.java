/*
 * Ring list for a rank tab, where the row type depends on the tab name given to setName. Names
 * ending in either of the two suffixes checked in getRingItemType get TYPE_RANK_LIST_NOT_CRBT. All
 * other names get TYPE_RANK_LIST.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;

public class RankRingListView extends RingListView{
    public String name;
    public RankRingListView(Context context) {
        super(context);
    }

    public RankRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        // The type is computed at each holder creation, so a later setName affects only rows built
        // afterward.
        return new RingItemHolder(view,getRingItemType(),this);
    }

    @Override
    protected int getRingItemType() {
        // name must be set before any row holder is built, since a null name throws here.
        if(name.endsWith("闹铃") || name.endsWith("短信")){
        //闹铃、短信 tab 使用的类型
            return RingItemHolder.TYPE_RANK_LIST_NOT_CRBT;
        }else {
            return RingItemHolder.TYPE_RANK_LIST;
        }
    }
    public void setName(String name) {
        this.name = name;
    }
}
