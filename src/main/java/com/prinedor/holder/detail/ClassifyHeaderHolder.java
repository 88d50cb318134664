/*
 * Fills a detail-page header image from whichever entity is bound, which is why the holder uses
 * the raw BaseHolder type and checks the data's class at refresh time.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.TagEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class ClassifyHeaderHolder extends BaseHolder {
    private ImageView iv_detail_header;
    private TextView tv_detail_title;

    public ClassifyHeaderHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initViews() {
        iv_detail_header = getViewById(R.id.iv_detail_header);
        tv_detail_title = getViewById(R.id.tv_detail_title);
    }

    @Override
    protected void refreshView() {
        // TagEntity supplies its value as the image address and PartEntity its synopsis sinfo; any
        // other type, or null, leaves the image unchanged, and the title view is never filled.
        if (data instanceof TagEntity) {
            ImageLoader.getInstance().loadDetailHeaderImage(((TagEntity) data).getValue(), iv_detail_header);
        } else if (data instanceof PartEntity) {
            ImageLoader.getInstance().loadDetailHeaderImage(((PartEntity) data).getSynopsis().getSinfo(), iv_detail_header);
        }
    }
}
