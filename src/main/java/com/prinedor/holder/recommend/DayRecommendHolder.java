/*
 * Shows the daily recommendation card: an image loaded by ImageLoader into the card's frame and a
 * title with today's month and day. The click listener is set in the constructor on the whole item
 * view and sends whatever data holds at tap time to DayRecommendOneActivity, then reports the
 * click.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DayRecommendOneActivity;
import com.prinedor.util.ImageLoader;

import java.util.Calendar;

/**
 * 每日推荐
 */

public class DayRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

    private TextView tv_day_recommend_title;
    private ImageView iv_day_recommend;
    private FrameLayout ll_day_recommend;

    public DayRecommendHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(itemView.getContext(), DayRecommendOneActivity.class);
                intent.putExtra("data", data);
                itemView.getContext().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_recommend_one","铃声库-推荐页");
            }
        });
    }

    @Override
    protected void initViews() {
        tv_day_recommend_title = getViewById(R.id.tv_day_recommend_title);
        iv_day_recommend = getViewById(R.id.iv_day_recommend);
        ll_day_recommend = getViewById(R.id.ll_day_recommend);
    }

    @Override
    protected void refreshView() {
        ImageLoader.getInstance().loadDayRecommendListImage(data.getOnepicpath(), iv_day_recommend,ll_day_recommend);
        // Calendar.MONTH counts from 0, hence the + 1; the int sum is done before string joining
        // because it sits left of the first string, e.g. on March 5 MONTH is 2 and the title
        // begins 3月5日.
        Calendar calendar = Calendar.getInstance();
        //设置标题
        tv_day_recommend_title.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日·每日铃声推荐");
    }
}
