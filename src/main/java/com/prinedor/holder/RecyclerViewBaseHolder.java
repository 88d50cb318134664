/*
 * Generic RecyclerView holder that keeps the bound item and its position and redraws on every
 * bind. The constructor calls initViews so views are found before any data arrives. Each setData
 * stores its arguments and then calls refreshView.
 */
package com.prinedor.holder;

import android.content.Context;
import android.view.View;

import com.prinedor.adapter.BaseViewHolder;

public abstract class RecyclerViewBaseHolder<DATA> extends BaseViewHolder {

    protected DATA data;//对应的数据值
    protected int position;//位置
    protected View itemView;

    public RecyclerViewBaseHolder(View itemView, Context context) {
        super(itemView,context);
        this.itemView = itemView;
        // This runs inside the superclass constructor chain, before a subclass's own constructor
        // body runs, so fields that constructor assigns are still unset here.
        initViews();
    }

    /**
     * 这里是显示初始化view对象方法的
     */
    protected abstract void initViews();

    /**
     * 刷新View
     */
    protected abstract void refreshView();

    /**
     * 得到Context
     */
    public Context getContext(){
        return itemView != null ? itemView.getContext() : null;
    }

    public DATA getData() {
        return data;
    }

    public void setData(DATA data) {
        this.data = data;
        refreshView();
    }

    public void setData(DATA data, int position) {
        this.data = data;
        this.position = position;
        refreshView();
    }


}
