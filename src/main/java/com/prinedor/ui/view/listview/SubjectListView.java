/*
 * A list of topic entries (PartEntity), with rows built by SubjectViewHolder from
 * subject_holder_view. Tapping an entry opens DetailActivity in subject mode for that entry and
 * then logs the click.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.SubjectViewHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;

import java.util.List;

/**
 * 专题libsubject扩展类
 */

public class SubjectListView extends BaseListView<PartEntity> {
    public SubjectListView(Context context) {
        super(context);
    }
    @Override
    protected void onRowClick(View view, int position, List<PartEntity> data) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // The whole entity goes in as the data extra, so PartEntity must be Serializable or
        // Parcelable for this putExtra call to compile; editer is also passed as its own extra.
        intent.putExtra("data", data.get(position));
        intent.putExtra("type", DetailActivity.TYPE_SUBJECT);
        intent.putExtra("editer", data.get(position).getEditer());
        getContext().startActivity(intent);
        // The log uses a fixed page label, with the tapped entry's name as the detail.
        LogReportManager.getInstance().reportLog("click_subject_item", "铃声库-专题页", data.get(position).getName());
    }

    @Override
    protected BaseHolder<PartEntity> getItemViewHolder() {
        return new SubjectViewHolder(View.inflate(getContext(), R.layout.subject_holder_view, null));
    }

    public SubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
