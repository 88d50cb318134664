package com.prinedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinedor.R;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;

import java.util.List;

/**
 * ListView 的适配器: 每行一个 BaseHolder (放在 View 的 tag 里), 最后一行是加载更多
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    private static final int ITEM_TYPE = 0;
    private static final int MORE_TYPE = 1;
    protected List<T> data;
    protected Context context;
    private boolean isLoadAllData = false;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    /** 已经为多少条数据请求过下一页; ListView 反复布局时不重复请求 */
    private int requestedSize = -1;

    public DefaultAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    protected abstract BaseHolder<T> getHolder();

    public void setIsLoadAllData(boolean allData) {
        this.isLoadAllData = allData;
    }

    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener l) {
        this.loadMoreListener = l;
    }

    /**
     * 分页时调用方传入的是累计后的完整列表, 这里整体替换
     */
    public void updateData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void refreshData(View item) {
        BaseHolder<T> holder = holderOf(item);
        if (holder != null) {
            holder.refreshData();
        }
    }

    public void restorePlayState(View item, boolean isPlay) {
        BaseHolder<T> holder = holderOf(item);
        if (holder != null) {
            holder.restorePlayState(isPlay);
        }
    }

    public void refreshPlayState(View item) {
        BaseHolder<T> holder = holderOf(item);
        if (holder != null) {
            holder.refreshPlayState();
        }
    }

    @SuppressWarnings("unchecked")
    private BaseHolder<T> holderOf(View item) {
        if (item != null && item.getTag() instanceof BaseHolder && !(item.getTag() instanceof LoadMoreHolder)) {
            return (BaseHolder<T>) item.getTag();
        }
        return null;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public Object getItem(int p) {
        return p < data.size() ? data.get(p) : null;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? MORE_TYPE : ITEM_TYPE;
    }

    /**
     * 加载更多那一行不可点击
     */
    @Override
    public boolean isEnabled(int position) {
        return position < data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int p, View v, ViewGroup g) {
        if (getItemViewType(p) == MORE_TYPE) {
            LoadMoreHolder moreHolder;
            if (v == null) {
                moreHolder = new LoadMoreHolder(View.inflate(context, R.layout.default_loadmore_view, null), loadMoreListener);
                v = moreHolder.getContentView();
                v.setTag(moreHolder);
            } else {
                moreHolder = (LoadMoreHolder) v.getTag();
            }
            if (isLoadAllData) {
                moreHolder.setData(LoadMoreHolder.NO_DATA_STATUS);
            } else if (requestedSize != data.size()) {
                requestedSize = data.size();
                moreHolder.setData(LoadMoreHolder.HAVE_DATA_STATUS);
            }
            return v;
        }
        BaseHolder<T> holder;
        if (v == null) {
            holder = getHolder();
            v = holder.getContentView();
            v.setTag(holder);
        } else {
            holder = (BaseHolder<T>) v.getTag();
        }
        holder.setData(data.get(p), p);
        return v;
    }
}
