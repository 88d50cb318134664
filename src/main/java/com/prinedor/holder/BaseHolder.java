/*
 * Base for list row holders. A constructor stores the row view and immediately calls initViews,
 * and setData later stores the item and calls refreshView, so subclasses look up their views once
 * and redraw on every bind.
 */
package com.prinedor.holder;

import android.content.Context;
import android.view.View;

import com.prinedor.adapter.BaseViewHolder;

public abstract class BaseHolder<DATA> extends BaseViewHolder{

    protected View contentView;
    protected DATA data;
    protected int position;


    public BaseHolder(View contentView, Context context) {
        super(contentView, context);
        this.contentView = contentView;
        // Runs before any subclass constructor body, so subclass fields assigned there are still
        // unset inside initViews.
        this.initViews();
    }



    public BaseHolder(View coontentView) {
        super(coontentView, coontentView.getContext());
        this.contentView = coontentView;
        this.initViews();
    }

    protected abstract void initViews();

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        if (contentView != null) {
            return contentView.getContext();
        }
        return null;
    }


    public DATA getData() {
        return data;
    }


    public void setData(DATA data, int position) {
        // Stored before the bind so refreshView and click handlers can read the row's position.
        this.position = position;
        setData(data);
    }


    public void setData(DATA data) {
        this.data = data;
        // data==null, no setting
        if (data == null) {
            return;
        }
        refreshView();
    }

    protected abstract void refreshView();

    public void refreshData() {
    }

    public void refreshPlayState() {

    }

    public void restorePlayState(boolean playing) {

    }

}
