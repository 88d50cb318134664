/*
 * Shows a grid of constellation entries: refreshView binds the current list to the grid, and a tap
 * opens DetailActivity in constellation mode keyed by that entry's name, then reports the click
 * with the same name.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ConstellationGridView;

import java.util.List;

/**
 * 星座推荐
 */

public class ConstellationHolder extends BaseHolder<List<ConstellationDataEntity>> {

    private TextView tv_constellation_title;
    private ConstellationGridView gv_constellation;

    public ConstellationHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        tv_constellation_title = getViewById(R.id.tv_constellation_title);
        gv_constellation = getViewById(R.id.gv_constellation);
        gv_constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes data directly, which holds because refreshView binds
                // the grid to this same list.
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("type", DetailActivity.TYPE_CONSTELLATION);  //点击进入星座推荐详情
                intent.putExtra("key", data.get(position).getName());
                getContext().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_constellation_item","铃声库-推荐页",data.get(position).getName());
            }
        });
    }

    @Override
    protected void refreshView() {
        //设置适配器
        gv_constellation.setAdapter(data);
    }
}
