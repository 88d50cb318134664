/*
 * Rank detail header for a PartEntity that hides the title at view setup and, on each refresh,
 * loads the synopsis sinfo into the header image.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class RankHeaderHolder extends BaseHolder<PartEntity> {

    private ImageView iv_detail_header;
    private TextView tv_detail_title;

    public RankHeaderHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initViews() {
        tv_detail_title = getViewById(R.id.tv_detail_title);
        iv_detail_header = getViewById(R.id.iv_detail_header);
        tv_detail_title.setVisibility(View.GONE);

    }

    @Override
    protected void refreshView() {
        // getSynopsis() must return non-null here, or the chained getSinfo() call throws a
        // NullPointerException.
        ImageLoader.getInstance().loadDetailHeaderImage(data.getSynopsis().getSinfo(), iv_detail_header);
    }
}
