/*
 * Generic RecyclerView adapter that subclasses complete by supplying an item layout id, a convert
 * step that fills a row from one entity, and a load-more holder. Without a load-more listener,
 * every row is built from getLayoutById and filled through convert. With a listener, view types
 * choose between the item layout and loadMoreData. In that mode a footer holder receives a status
 * from hasMoreData, which depends on isLoadAllData.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinedor.holder.LoadMoreHolder;

import java.util.List;

/**
 * 封装不同的Viewholder
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int TYPE_FOOTER = 2;
    private static final int MORE_VIEW_TYPE = 1;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;
    protected int selectedIndex;
    /**
     * Starts false, so hasMoreData reports HAVE_DATA_STATUS until this flag is set.
     */
    private boolean isLoadAllData = false;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    private final int TYPE_ITEM = 1;

    public abstract void convert(BaseViewHolder baseViewHolder, T t, int position);

    public abstract int getLayoutById();

    public abstract BaseViewHolder loadMoreData();

    /**
     * The inflater is derived once from context; listener may be null, which skips the footer
     * logic in both binding and holder creation.
     */
    public BaseAdapter(Context context,LoadMoreHolder.OnLoadMoreListener listener,List<T> list){
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        data = list;
        loadMoreListener = listener;
    }

    /**
     * Value handed to the footer holder: HAVE_DATA_STATUS while more data may come, NO_DATA_STATUS
     * once everything is loaded.
     */
    private int hasMoreData(){
        if(!isLoadAllData){
            return LoadMoreHolder.HAVE_DATA_STATUS;
        }else{
            return LoadMoreHolder.NO_DATA_STATUS;
        }
    }
    @Override
    public int getItemCount() {
        // Counts only data entries; no extra footer row is added here.
        return data.size();
    }
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
       // With no listener every position is a data row and goes straight to convert with its
       // entity.
       if(loadMoreListener==null){
           convert(holder,data.get(position),position);
       }else {
           if(holder.getItemViewType()==TYPE_FOOTER){
               ((LoadMoreHolder)holder).setData(hasMoreData());
           }else{
               convert(holder,data.get(position),position);
           }
       }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (loadMoreListener == null) {
            return BaseViewHolder.createViewHolder(context,parent,getLayoutById());
        }
        // With a listener, MORE_VIEW_TYPE gets the item layout and any other type gets the
        // subclass's load-more holder.
        if(viewType==MORE_VIEW_TYPE){
            return BaseViewHolder.createViewHolder(context,parent,getLayoutById());
        }
        return loadMoreData();
    }


}
