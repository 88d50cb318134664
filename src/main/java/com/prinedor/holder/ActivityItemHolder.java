/*
 * Binds one activity entry to its list row. initViews, run from the base constructor, finds the
 * title and image views. refreshView, run by setData, fills them from the entry's name and logo
 * path.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.util.ImageLoader;

/**
 * 活动列表item
 */
public class ActivityItemHolder extends BaseHolder<ActivityEntity> {

    private TextView tv_act_title;
    private ImageView iv_act_img;


    public ActivityItemHolder(View coontentView) {
        super(coontentView);
    }


    @Override
    protected void initViews() {
        tv_act_title = getViewById(R.id.tv_act_title);
        iv_act_img = getViewById(R.id.iv_act_img);
    }

    @Override
    protected void refreshView() {

        tv_act_title.setText(data.getName());

        ImageLoader.getInstance().loadActivityListImage(data.getLogopath(),iv_act_img);
    }
}
