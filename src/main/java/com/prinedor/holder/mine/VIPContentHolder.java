/*
 * Shows the VIP user's ring list: initViews looks up the list view once, and each refresh hands it
 * the holder's current List<RingEntity>.
 */
package com.prinedor.holder.mine;

import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.ui.view.listview.UserCrbtListView;

import java.util.List;

/**
 * VIP用户权益
 */
public class VIPContentHolder extends BaseHolder<List<RingEntity>> {
    private UserCrbtListView lv_crbt_list;
    public VIPContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
       lv_crbt_list = (UserCrbtListView) getViewById(R.id.lv_crbt_list);
    }

    @Override
    protected void refreshView() {
        lv_crbt_list.setData(data);
    }
}
