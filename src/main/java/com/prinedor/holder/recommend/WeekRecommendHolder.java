/*
 * Shows a weekly list of recommended rings with a title and a more icon. refreshView resets the
 * player, then shows at most the first five RingEntity items of the data's list and sets the title
 * from getTentitle. The more icon opens DetailActivity in day-recommend mode with the whole data
 * object, so the full list is available there.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.listview.WeekRecommendListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周推荐
 */

public class WeekRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

    private ImageView iv_recommend_more;
    private TextView tv_week_recommend_titile;
    private WeekRecommendListView lv_week_recommend_content;

    public WeekRecommendHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        iv_recommend_more = getViewById(R.id.iv_recommend_more);
        tv_week_recommend_titile = getViewById(R.id.tv_week_recommend_titile);
        lv_week_recommend_content = getViewById(R.id.lv_week_recommend_content);
        lv_week_recommend_content.setPageName("铃声库-推荐页");
        iv_recommend_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("type", DetailActivity.TYPE_DAY_RECOMMEND);
                intent.putExtra("data", data);
                getContext().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_recommend_ten","铃声库-推荐页");
            }
        });
    }

    /**
     * Playback is reset before the rows are replaced, on every refresh.
     */
    @Override
    public void refreshView() {
        //停止播放
        PlayerManager.getInstance().reset();
        List<RingEntity> dataList = data.getList();
        // 最多显示前5条
        if (dataList != null && dataList.size() > 5) {
            // Only lists longer than five are copied; e.g. eight items give a new list of the
            // first five, while a list of five or fewer, or null, goes to the view as it is.
            List<RingEntity> showList = new ArrayList<>();
            int count = 0;
            for (RingEntity entity : dataList) {
                if (count >= 5) {
                    break;
                }
                showList.add(entity);
                count++;
            }
            lv_week_recommend_content.setData(showList);
        } else {
            lv_week_recommend_content.setData(dataList);
        }
        tv_week_recommend_titile.setText(data.getTentitle());
    }
}
