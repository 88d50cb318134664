/*
 * Shows the fixed "精品分类" heading over a grid of category entries. Tapping a cell opens the detail
 * screen for that category and, later, records the tap time in the local database.
 */
package com.prinedor.holder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ClassGridView;
import com.prinedor.util.UIUtils;

import java.util.List;

/**
 * 精品分类
 */
public class BoutiqueClassHolder extends BaseHolder<List<PartEntity>> {

    private TextView tv_boutique_title;
    private ClassGridView gv_class_recommend;

    public BoutiqueClassHolder(View coontentView) {
        super(coontentView);
    }

    @Override
    protected void initViews() {
        tv_boutique_title = getViewById(R.id.tv_boutique_title);
        gv_class_recommend = getViewById(R.id.gv_class_recommend);
        gv_class_recommend.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            // Indexes the list bound at tap time, so the grid must have been filled from that same
            // list by refreshView.
            PartEntity partEntity=data.get(position);
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("data", partEntity);
            intent.putExtra("type", DetailActivity.TYPE_CLASSIFY_BOUTIQUE);
            getContext().startActivity(intent);
            // After 800 ms it stamps the entry with the current time, writes it with
            // insertOrReplace so an existing row with the same key is overwritten, then redraws
            // the grid so it can reflect the new time.
            UIUtils.executeDelayedTask(() -> {
                partEntity.setLastClickTime(System.currentTimeMillis());
                DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(partEntity);
                gv_class_recommend.notifyDataSetChanged();
            }, 800L);
            LogReportManager.getInstance().reportLog("click_class_item", "铃声库-分类页", partEntity.getName());
        });
    }

    @Override
    protected void refreshView() {
        tv_boutique_title.setText("精品分类");
        gv_class_recommend.setAdapter(data,true);
    }
}
