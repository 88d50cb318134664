/*
 * Base for RecyclerView screens. Each setData builds a new BaseAdapter around the given list,
 * using the subclass's layout id and wrapHolder to bind each item. Binding also wires row clicks.
 * For GoodsEntity items a click posts a GoodsEvent on RxBus, and then it calls the optional
 * OnItemOnClickListener. The click listener field is read at click time. The load-more listener is
 * handed to each new adapter and to every load-more holder as it is created, so
 * setLoadMoreListener should come before setData.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.BaseAdapter;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.event.GoodsEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.GoodsItemHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.RecyclerViewBaseHolder;

import java.util.List;

public abstract class BaseRecyclerView<T> extends RecyclerView {
    protected List<T> data;
    /**
     * Kept for inflating the load-more view and building adapters.
     */
    protected Context context;
    public BaseAdapter<T> adapter;
    private boolean isLoadAllData = false;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    private int lastPosition = -1;
    private OnItemOnClickListener onItemOnClickListener;
    public BaseRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    protected abstract int getLayoutById();

    /**
     * Inflates a new load-more row on each call and gives it whatever listener is held at that
     * moment.
     */
    public LoadMoreHolder getLoadMoreViewHolder() {
        View loadMoreView = View.inflate(context, R.layout.default_loadmore_view, null);
        LoadMoreHolder moreHolder = new LoadMoreHolder(loadMoreView, loadMoreListener);
        return moreHolder;
    }

    /**
     * The list held so far is cleared in place and refilled, so passing that same list empties
     * it. Both data and adapter must already be set.
     */
    public void notifyDateSetChanged(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds and sets a new adapter on every call, dropping earlier adapter state. The selection
     * index passed is 0.
     */
    public void setData(List<T> data) {
        this.data = data;
        if( adapter == null){
            adapter = createAdapter(data,0);
            setAdapter(adapter);
        }else{
            adapter = createAdapter(data,0);
            setAdapter(adapter);
        }
    }
    /**
     * Works like setData(List), but lastPosition decides which goods row shows as selected.
     */
    public void setData(List<T> data, int lastPosition) {
        this.data = data;
        if( adapter == null){
            adapter = createAdapter(data,lastPosition);
            setAdapter(adapter);
        }else{
            adapter = createAdapter(data,lastPosition);
            setAdapter(adapter);
        }
    }

    protected abstract RecyclerViewBaseHolder<T> wrapHolder(BaseViewHolder baseViewHolder);

    public void setIsLoadAllData(boolean isLoadAllData) {
        this.isLoadAllData = isLoadAllData;
    }



    protected BaseAdapter<T> createAdapter(List<T> data, final int lastPosition) {
        return new BaseAdapter<T>(context, loadMoreListener, data) {
            @Override
            public void convert(final BaseViewHolder holder, final T item, final int position) {
                // The subclass wraps the recycled holder on each bind and fills it with this item
                // and position.
                RecyclerViewBaseHolder<T> recyclerViewBaseHolder = wrapHolder(holder);
                recyclerViewBaseHolder.setData(item, position);
                if (recyclerViewBaseHolder instanceof GoodsItemHolder) {
                    //选中
                    GoodsItemHolder goodsItemHolder = (GoodsItemHolder) recyclerViewBaseHolder;
                    // Selection rule: when lastPosition is 0, only row 0 is selected; otherwise
                    // only the row equal to lastPosition is. For example, lastPosition 3 selects
                    // row 3 and unselects rows 0, 1, 2 and 4. Both states are set explicitly
                    // because views are recycled.
                    if (lastPosition == 0 || position != lastPosition) {
                        if (lastPosition == 0 && position == 0) {
                            goodsItemHolder.selectState();
                        }else {
                            goodsItemHolder.unSelectState();
                        }
                    } else {
                        goodsItemHolder.selectState();
                    }
                }

                // The listener is replaced on each bind, so it captures the current item and
                // position.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item instanceof GoodsEntity){
                            GoodsEntity goodsEntity = (GoodsEntity) item;
                            GoodsEvent goodsEvent = new GoodsEvent();
                            // The event's pos field is filled with the goods id, not with the row
                            // position.
                            goodsEvent.setPos(goodsEntity.getGoodid());
                            RxBus.getInstance().send(goodsEvent);
                            if(onItemOnClickListener != null){
                                onItemOnClickListener.OnItemClick(goodsEntity,position);
                            }
                        }else {
                            if(onItemOnClickListener != null){
                                onItemOnClickListener.OnItemClick(item, position);
                            }
                        }

                    }
                });
            }

            @Override
            public int getLayoutById() {
                return BaseRecyclerView.this.getLayoutById();
            }

            @Override
            public BaseViewHolder loadMoreData() {
                return BaseRecyclerView.this.getLoadMoreViewHolder();
            }
        };
    }

    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }
    /**
     * Copies the new items into the held list, unless the very same list is passed, in which case
     * clearing it would empty it. Then it refreshes the adapter. setData must have run first.
     */
    public void updateData(List<T> data) {
        if (this.data != data) {
            this.data.clear();
            this.data.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Row-click callback. The item is the bound element, already cast to GoodsEntity for goods
     * rows.
     */
    public interface OnItemOnClickListener{
        void OnItemClick(Object item, int pos);
    }
}
