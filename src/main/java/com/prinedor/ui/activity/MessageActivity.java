/*
 * Lists every message stored in the local database, in the reverse of the order the query returns.
 * Tapping a message marks it read, writes it back, redraws the list and posts an OpenEvent with
 * operate type 10 on EventBus. Refresh and load-more do nothing, so the list only changes when the
 * screen is rebuilt.
 */
package com.prinedor.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinedor.R;
import com.prinedor.adapter.MessageAdaper;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.manager.DBManager;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseLoadDataActivity implements LoadMoreHolder.OnLoadMoreListener {
    private ListView lv_msg;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_msg_list, null);
        lv_msg = findView(view, R.id.lv_msg);
        return view;
    }

    @Override
    protected void initData() {
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.message);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        titleBar.setBackgroundResource(R.color.mine_tab_color);
        showPageByState(PageContainer.PageState.SUCCESS);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The query has no filter, order clause or limit, so all MsgEntity rows are loaded at
        // once.
        List<MsgEntity> messages = DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder().build().list();
        // The list is reversed in place, and this same list backs both the adapter and the click
        // handler, so a tapped position maps to the row that was drawn.
        Collections.reverse(messages);
        MessageAdaper adapter = new MessageAdaper(messages, this);
        lv_msg.setAdapter(adapter);

        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes messages directly, which holds because no header views are
                // added to lv_msg.
                MsgEntity msgEntity = messages.get(position);
                msgEntity.setIsRead(true);
                // Only the read flag changes; the update persists it, and notifyDataSetChanged
                // redraws rows from the same in-memory object.
                DBManager.getInstance().getDaoSession(false).getMsgEntityDao().update(msgEntity);
                adapter.notifyDataSetChanged();
                OpenEvent openEvent = new OpenEvent();
                // Type 10 is broadcast to any EventBus subscriber; LoginActivity's switch has no
                // case for it.
                openEvent.setOperateType(10);
                EventBus.getDefault().post(openEvent);

            }
        });
    }

    @Override
    protected void onRefresh(PtrFrameLayout view) {

    }

    @Override
    protected void onPageReload() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {

    }
}
