/*
 * Base for ListView screens whose rows come from a DefaultAdapter built on the first setData call.
 * Subclasses supply the row holder through getItemViewHolder and handle clicks in onRowClick.
 * Clicks pass through onItemClick, which strips header rows before handing the current data list
 * to onRowClick. Later setData or updateData calls feed new lists to the same adapter, so each
 * view builds its adapter once.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinedor.adapter.DefaultAdapter;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.List;

/**
 * 描述:基本的Listview 基类
 */
public abstract  class BaseListView<T> extends ListView implements AdapterView.OnItemClickListener{

    protected DefaultAdapter<T> adapter;  //适配器
    public static final int DEFAULT_ITEM_LENGTH_SUBJECT=10;  //专题默认长度
    public static final int DEFAULT_ITEM_LENGTH = 20;//默认加载更多数量
    protected List<T> data;  // 适配器的数据
    public static final int ALL_ITEM = -1;  //状态 显示全部按钮

    private LoadMoreHolder.OnLoadMoreListener loadMoreDataListener; //加载更多的事件回调

    public BaseListView(Context context) {
        super(context);
        init();
    }

    /**
     * The anonymous adapter asks getItemViewHolder for every holder it needs, so each row gets a
     * fresh holder from the subclass.
     */
    protected DefaultAdapter<T> createAdapter(List<T> data) {
        return new DefaultAdapter<T>(data, getContext()) {
             @Override
             protected BaseHolder<T> getHolder() {
                 return getItemViewHolder();
                 }
        };
    }

    protected abstract BaseHolder<T> getItemViewHolder();
    /**
     * Runs from the constructors, before subclass field initializers. Subclasses that override it
     * must call super.init, or row clicks never reach onRowClick.
     */
    protected void init() {
        setOnItemClickListener(this);
    }



    public void isLoadAllData(boolean allData) {
        if (adapter != null) {
            adapter.setIsLoadAllData(allData);
        }
    }

    /**
     * Does nothing until setData has created the adapter. The refresh itself is handed to
     * UIUtils.runOnMainThread.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //因为头的原因,上一部分对position有影响,所以确认自己的item position,需要除去对position的影响
        int pos = position - getHeaderViewsCount();
        if (pos >= 0) {
            onRowClick(view, pos, data);
        }
    }

    protected abstract void onRowClick(View view, final int position, List<T> data);
    /**
     * Maps an adapter position to its on-screen child. For example, position 10 with first visible
     * position 8 and one header gives child 3. getChildAt returns null when that row is off
     * screen. The adapter must already exist.
     */
    public void refreshData(ListView recomm_recycleView, int position) {
        //获得响应位置的View
        View item = recomm_recycleView.getChildAt(position - recomm_recycleView.getFirstVisiblePosition() + recomm_recycleView.getHeaderViewsCount());
        adapter.refreshData(item);
    }

    /**
     * Uses the same position-to-child arithmetic as refreshData, then asks the adapter to restore
     * the play state on that child.
     */
    public void restorePlaystate(ListView lv, int position, boolean isPlay) {
        //获得响应位置的View
        View item = lv.getChildAt(position - lv.getFirstVisiblePosition() + lv.getHeaderViewsCount());
        adapter.restorePlayState(item,isPlay);
    }

    /**
     * The list must not be null, since its size is logged. The first call builds the adapter,
     * attaches the load-more listener and installs the adapter. Later calls only pass the list on
     * through updateData.
     */
    public void setData(List<T> data) {
        this.data = data;
        LogUtil.e("===setData===" + data.size() );
        if (adapter == null) {
            adapter = createAdapter(data);
            LogUtil.e("loadMoreDataListener=" + loadMoreDataListener);
            // Without a listener from setOnLoadMoreDataListener, a default one marks the load-more
            // holder as ERROR. A listener set after the first setData never reaches the adapter,
            // because the adapter is only wired here.
            if (loadMoreDataListener == null) {
                loadMoreDataListener = new LoadMoreHolder.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreHolder moreHolder) {
                        moreHolder.setData(LoadMoreHolder.ERROR);
                    }
                };
            }
            adapter.setLoadMoreListener(loadMoreDataListener);
            setAdapter(adapter);
        } else {
            adapter.updateData(data);
        }
    }

    /**
     * 监听加载更多 回调接口
     * @param loadMoreDataListener
     */
    public void setOnLoadMoreDataListener(LoadMoreHolder.OnLoadMoreListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }


    /**
     * Uses the same child lookup as refreshData, then refreshes the play state on that child.
     */
    public void update(ListView recomm_recycleView, int position) {
        //获得响应位置的View
        View item = recomm_recycleView.getChildAt(position - recomm_recycleView.getFirstVisiblePosition() + recomm_recycleView.getHeaderViewsCount());
        adapter.refreshPlayState(item);
    }
    /**
     * Needs a prior setData, since the adapter is only created there.
     */
    public void updateData(List<T> data) {
        this.data = data;
        adapter.updateData(data);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
