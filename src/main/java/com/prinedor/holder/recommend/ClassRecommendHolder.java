/*
 * Shows a grid of recommended categories with a title and a more icon. Tapping a grid item stamps
 * it with the current time, stores it through the DAO, then opens DetailActivity in
 * classify-boutique mode and reports the click. The more icon instead reports its own click and
 * posts ShowClassifyPageEvent on RxBus for any listener.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.ShowClassifyPageEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ClassGridView;

import java.util.List;

/**
 * 推荐页-分类推荐
 */

public class ClassRecommendHolder extends BaseHolder<List<PartEntity>> {

    private TextView tv_class_recommend_title;
    private ClassGridView gv_class_recommend;
    private ImageView iv_class_more;

    public ClassRecommendHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        tv_class_recommend_title = getViewById(R.id.tv_class_recommend_title);
        iv_class_more= getViewById(R.id.iv_class_more);
        gv_class_recommend = getViewById(R.id.gv_class_recommend);
        gv_class_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartEntity entity = data.get(position);
                // The click time is saved before the detail screen opens; insertOrReplace
                // overwrites a category already stored instead of adding a duplicate row.
                entity.setLastClickTime(System.currentTimeMillis());
                DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(entity);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("data", entity);
                intent.putExtra("type", DetailActivity.TYPE_CLASSIFY_BOUTIQUE);
                getContext().startActivity(intent);
                // The name is read from data again by position, the same entity that was just
                // saved.
                LogReportManager.getInstance().reportLog("click_class_item","铃声库-推荐页",data.get(position).getName());
            }
        });
        //更多图标
        iv_class_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogReportManager.getInstance().reportLog("click_more_class","铃声库-推荐页");
                RxBus.getInstance().send(new ShowClassifyPageEvent());
            }
        });
    }

    /**
     * Rebinds the grid to the new list on each refresh; click positions index into this same data,
     * so the two must stay in step.
     */
    @Override
    protected void refreshView() {
        //设置适配器
        gv_class_recommend.setAdapter(data,false);
    }
}
