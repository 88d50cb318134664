package com.prinedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MsgEntity;

import java.util.List;

/**
 * 消息列表: 内容、时间, 未读的显示小红点
 */
public class MessageAdaper extends BaseAdapter {
    private List<MsgEntity> messages;
    private Context context;

    public MessageAdaper(List<MsgEntity> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int p) {
        return messages.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View v, ViewGroup g) {
        if (v == null) {
            v = View.inflate(context, R.layout.holder_msg_item, null);
        }
        MsgEntity msg = messages.get(p);
        ((TextView) v.findViewById(R.id.tv_title)).setText(msg.getContent());
        ((TextView) v.findViewById(R.id.tv_message)).setText(msg.getTime());
        v.findViewById(R.id.iv_dian).setVisibility(msg.getIsRead() ? View.GONE : View.VISIBLE);
        return v;
    }
}
