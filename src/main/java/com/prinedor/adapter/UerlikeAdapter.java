package com.prinedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinedor.R;
import com.prinedor.data.entity.TEntity;
import com.prinedor.holder.UserlikeViewHolder;

import java.util.List;

/**
 * 收藏的专题列表, 每行一个 UserlikeViewHolder
 */
public class UerlikeAdapter extends BaseAdapter {
    private List<TEntity> list;
    private Context context;

    public UerlikeAdapter(List<TEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int p) {
        return list.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View v, ViewGroup g) {
        UserlikeViewHolder holder;
        if (v == null) {
            holder = new UserlikeViewHolder(View.inflate(context, R.layout.subject_holder_view, null));
            v = holder.getContentView();
            v.setTag(holder);
        } else {
            holder = (UserlikeViewHolder) v.getTag();
        }
        holder.setData(list.get(p), p);
        return v;
    }
}
