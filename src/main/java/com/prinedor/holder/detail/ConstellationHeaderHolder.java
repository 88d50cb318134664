/*
 * Shows a weekly fortune header for a ConstellationContentDataEntity: refreshView clears the title
 * and header image, then writes a heading built around the entity's consdate and the indented
 * fortune text.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.holder.BaseHolder;

public class ConstellationHeaderHolder extends BaseHolder<ConstellationContentDataEntity> {
    private ImageView iv_detail_header;
    private TextView tv_detail_title;
    private TextView tv_detail_desc_title;
    private TextView tv_detail_desc_content;

    public ConstellationHeaderHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void refreshView() {
        // substring(0, 3) throws StringIndexOutOfBoundsException when the constellation string has
        // fewer than three characters.
        String type = data.getConstellation().substring(0, 3);
        String constDesc = "本周运势（" + data.getConsdate() + "）";
        tv_detail_title.setText("");
        iv_detail_header.setImageResource(0);
        tv_detail_desc_title.setText(constDesc);
        // The two leading full-width spaces indent the first line of the fortune text.
        tv_detail_desc_content.setText("　　" + data.getFortune());
    }

    @Override
    protected void initViews() {

    }

}
