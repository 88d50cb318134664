/*
 * Subject detail header for a PartEntity: refreshView puts the summary into the description text
 * and loads the synopsis sinfo as the header image, while tv_de is looked up but not filled.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class SubjectHeaderHolder extends BaseHolder<PartEntity> {
    private ImageView iv_detail_header;
    private TextView tv_detail_desc;
    private TextView tv_de;

    public SubjectHeaderHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initViews() {
        iv_detail_header = getViewById(R.id.iv_detail_header);
        tv_detail_desc = getViewById(R.id.tv_detail_desc);
        tv_de = getViewById(R.id.tv_de);

    }

    @Override
    protected void refreshView() {
        tv_detail_desc.setText(data.getSummary());
        // Needs a non-null synopsis; a null one throws after the summary is already set but before
        // the image load starts.
        ImageLoader.getInstance().loadDetailHeaderImage(data.getSynopsis().getSinfo(), iv_detail_header);
    }
}
