/*
 * Shows one topic: its cover image through ImageLoader, its time through DateUtil.formatDateYMD,
 * and its name. utime is stored as a decimal string of milliseconds since the Unix epoch.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.util.DateUtil;
import com.prinedor.util.ImageLoader;

import java.util.Date;

/**
 * @ClassName: SubjectViewHolder
 * @Description: 专题页的数据展示
 */

public class SubjectViewHolder extends BaseHolder<PartEntity> {

    private ImageView iv_subject_img;
    private TextView tv_subject_time_text;
    private TextView tv_subject_title_text;

    public SubjectViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        iv_subject_img = getViewById(R.id.iv_subject_img);
        tv_subject_time_text = getViewById(R.id.tv_subject_time_text);
        tv_subject_title_text = getViewById(R.id.tv_subject_title_text);


    }

    @Override
    protected void refreshView() {

        ImageLoader.getInstance().loadSubjectListImage(data.getPicpath(), iv_subject_img);
        // Long.parseLong throws for a null or non-numeric utime. For example, "86400000" is one
        // day after the epoch.
        tv_subject_time_text.setText(DateUtil.formatDateYMD(new Date(Long.parseLong(data.getUtime()))));
        tv_subject_title_text.setText(data.getName());
    }
}
