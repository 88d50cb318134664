/*
 * Lists rank categories. Each row click opens DetailActivity with the clicked PartEntity under
 * "data" and the rank type under "type". It then logs the click under the rank page label with the
 * entry name.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RankItemHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;

import java.util.List;

public class RankListView extends BaseListView<PartEntity> {

    public RankListView(Context context) {
        super(context);
    }

    @Override
    protected void onRowClick(View view, int position, List<PartEntity> data) {
        Intent intent  = new Intent(getContext(), DetailActivity.class);
        // The position arrives header-adjusted from BaseListView.onItemClick, so it indexes data
        // directly.
        intent.putExtra("data",data.get(position));
        intent.putExtra("type",DetailActivity.TYPE_RANK);

        getContext().startActivity(intent);
        LogReportManager.getInstance().reportLog("click_rank_item","铃声库-排行页",data.get(position).getName());
    }

    @Override
    protected BaseHolder<PartEntity> getItemViewHolder() {
        return new RankItemHolder(View.inflate(getContext(),R.layout.rank_holder_view,null));
    }

}
