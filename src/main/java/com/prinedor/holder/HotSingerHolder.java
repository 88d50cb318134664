/*
 * Shows a "hot singers" grid of PartEntity categories and opens DetailActivity for a tapped one.
 * initViews wires the grid's item click, and refreshView sets the title and hands the bound list
 * to the grid. After a tap the activity starts at once. A task scheduled 800 ms later stamps the
 * entity's last click time, saves it with insertOrReplace and asks the grid to refresh.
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

public class HotSingerHolder extends BaseHolder<List<PartEntity>> {

    private ClassGridView gv_class_recommend;
    private TextView tv_boutique_title;

    public HotSingerHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void initViews() {
        tv_boutique_title = getViewById(R.id.tv_boutique_title);
        gv_class_recommend = getViewById(R.id.gv_class_recommend);
        gv_class_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data, the list handed to the grid in refreshView, so
                // refreshView must have run before any click.
                final PartEntity partEntity = data.get(position);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("data", partEntity);
                intent.putExtra("type", DetailActivity.TYPE_CLASSIFY_SINGER);
                getContext().startActivity(intent);
                // The database write and grid refresh run 800 ms after the detail screen is
                // started; partEntity is final so the runnable updates the tapped entity.
                UIUtils.executeDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        partEntity.setLastClickTime(System.currentTimeMillis());
                        DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(partEntity);
                        gv_class_recommend.notifyDataSetChanged();
                    }
                }, 800);

                // The log reads data.get(position) when the click is handled, not after the delay.
                LogReportManager.getInstance().reportLog("click_class_item", "铃声库-分类页", data.get(position).getName());
            }
        });
    }

    @Override
    protected void refreshView() {
        tv_boutique_title.setText("热门歌手");
        gv_class_recommend.setAdapter(data, true);
    }
}
