/*
 * Shows one saved search term with a delete icon; tapping the icon reports the row's position and
 * term to the listener passed in the constructor.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;

/**
 * 搜索历史
 */
public class HistorySearchItemHolder extends BaseHolder<String> {

    private ImageView iv_delete_history;
    private TextView tv_history_text;
    private TextView tv_update_ring;
    private OnDeleteViewClickListener mOnDeleteViewClickListener;

    public HistorySearchItemHolder(View coontentView, OnDeleteViewClickListener onDeleteViewClickListener) {
        super(coontentView);
        this.mOnDeleteViewClickListener = onDeleteViewClickListener;
    }


    @Override
    protected void initViews() {
        iv_delete_history = getViewById(R.id.iv_delete_history);
        tv_history_text = getViewById(R.id.tv_history_text);
        tv_update_ring = getViewById(R.id.tv_update_ring);
        iv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the listener is null the tap does nothing. position is the value stored by
                // setData(data, position), or 0 if only setData(data) was used.
                if (mOnDeleteViewClickListener != null) {
                    mOnDeleteViewClickListener.onDeleteClicked(position, data);
                }

            }
        });
    }

    @Override
    protected void refreshView() {
        // setData never calls refreshView with null, so the concatenation only turns the term into
        // its text.
        tv_history_text.setText("" + data);
    }

    public interface OnDeleteViewClickListener {
        void onDeleteClicked(int position, String searchKey);
    }
}
