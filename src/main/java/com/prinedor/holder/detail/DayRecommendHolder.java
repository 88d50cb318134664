/*
 * Binds a DayRecommendDataEntity to a header that shows only an image: initViews hides the title
 * once, and each refreshView loads the entity's tenpicpath through the shared ImageLoader.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class DayRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

    private ImageView iv_detail_header;
    private TextView tv_detail_title;

    public DayRecommendHolder(View convertView) {
        super(convertView);
    }


    @Override
    protected void initViews() {
        iv_detail_header = getViewById(R.id.iv_detail_header);
        tv_detail_title = getViewById(R.id.tv_detail_title);
        // Hidden once at setup; refreshView never touches the title, so it stays hidden across
        // every rebind.
        tv_detail_title.setVisibility(View.GONE);
    }

    @Override
    protected void refreshView() {
        ImageLoader.getInstance().loadDetailHeaderImage(data.getTenpicpath(), iv_detail_header);
    }
}
