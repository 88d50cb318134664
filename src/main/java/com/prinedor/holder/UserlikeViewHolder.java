/*
 * Binds one TEntity to a list row: initViews looks up an image and two text views once, and
 * refreshView fills them from the current data, loading the part logo through the shared
 * ImageLoader and showing the part time and name.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.TEntity;
import com.prinedor.util.ImageLoader;

public class UserlikeViewHolder extends BaseHolder<TEntity> {

    private ImageView iv_subject_img;
    private TextView tv_subject_time_text;
    private TextView tv_subject_title_text;

    public UserlikeViewHolder(View convertView) {
        super(convertView);
    }


    @Override
    protected void initViews() {
        iv_subject_img = getViewById(R.id.iv_subject_img);
        tv_subject_time_text = getViewById(R.id.tv_subject_time_text);
        tv_subject_title_text = getViewById(R.id.tv_subject_title_text);
    }

    @Override
    protected void refreshView() {
        ImageLoader.getInstance().loadSubjectListImage(data.getPartlogo(), iv_subject_img);
        // Both texts are set straight from the entity's getters, and TextView shows a null value
        // as empty text.
        tv_subject_time_text.setText(data.getParttime());
        tv_subject_title_text.setText(data.getPartname());
    }
}
