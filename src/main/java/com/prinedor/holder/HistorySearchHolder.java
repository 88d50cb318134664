/*
 * Shows saved search terms as tags in a two-column grid with a delete-all button, and forwards tag
 * taps and the delete tap to the listeners given at construction.
 */
package com.prinedor.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.SearchTagAdapter;
import com.prinedor.ui.view.listview.HistorySearchListView;

import java.util.List;

/**
 * 搜索历史
 */
public class HistorySearchHolder extends BaseHolder<List<String>> {

    private RecyclerView lv_history_list;
    private TextView tv_delete_history;
    private HistorySearchListView.OnHistoryOperateListener mOnHistoryOperateListener;
    private HotSearchHolder.OnTagClickListener mOnTagClickListener;

    public HistorySearchHolder(View coontentView, HistorySearchListView.OnHistoryOperateListener onHistoryOperateListener, HotSearchHolder.OnTagClickListener onTagClickListener) {
        super(coontentView);
        // These are assigned after super has already run initViews; the delete click handler reads
        // the field only when tapped, so it sees the assigned value.
        this.mOnHistoryOperateListener = onHistoryOperateListener;
        this.mOnTagClickListener = onTagClickListener;
    }


    @Override
    protected void initViews() {
        tv_delete_history = getViewById(R.id.tv_delete_history);
        lv_history_list = getViewById(R.id.lv_history_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        lv_history_list.setLayoutManager(gridLayoutManager);

        tv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 and null in place of a position and search key.
                mOnHistoryOperateListener.onDeleteClicked(-1,null);
            }
        });
    }

    @Override
    protected void refreshView() {

        // A new adapter is built on every bind, and a tap passes the term at the tapped position
        // in the list bound at that time.
        SearchTagAdapter searchTagAdapter = new SearchTagAdapter(getContext(), data, SearchTagAdapter.HISTORY);
        lv_history_list.setAdapter(searchTagAdapter);
        searchTagAdapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mOnTagClickListener.onTagClicked(data.get(position));
            }
        });

    }
}
