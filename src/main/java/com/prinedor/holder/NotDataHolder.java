/*
 * Empty-state row whose button sends an event and closes the current page. A tap wraps the bound
 * string as the tag of a SubjectEvent with page 0, sends it on RxBus, then finishes the activity
 * that ActivityCollection reports as current. refreshView changes nothing.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.util.ActivityCollection;

/**
 * @ClassName: NotDataHolder
 * @Description: 用户空数据的展示
 */
public class NotDataHolder extends BaseHolder<String> {

    private TextView tv_add_collect;

    public NotDataHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        tv_add_collect = getViewById(R.id.tv_add_collect);
        tv_add_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过RxBus发送事件后关闭当前页面
                SubjectEvent subjectEvent=new SubjectEvent();
                // data is read at tap time, so the event carries the most recently bound tag.
                subjectEvent.setTag(data);
                subjectEvent.setPage(0);
                RxBus.getInstance().send(subjectEvent);
                ActivityCollection.getInstance().getCurrentActivity().finish();
            }
        });
    }

    @Override
    protected void refreshView() {

    }
}
