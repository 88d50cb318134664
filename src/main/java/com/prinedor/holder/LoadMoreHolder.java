/*
 * Footer row that shows a loading, error, no-more or hidden state chosen by an integer status, and
 * drives paging. refreshView branches on the status. HAVE_DATA_STATUS shows the loading animation
 * and calls onLoadMore with this holder. NO_DATA_STATUS shows a different animation and an end
 * message, ERROR_STATUS shows the error panel, and any other value hides both panels. Tapping the
 * error panel rebinds HAVE_DATA_STATUS to start another load.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载更多对应的holder
 */

public class LoadMoreHolder extends BaseHolder<Integer> {

    /**
     * 加载更多
     */
    public static final int HAVE_DATA_STATUS = 1;
    /**
     * 加载失败
     */
    public static final int ERROR_STATUS = 0;

    /**
     * 没有更多
     */
    public static final int NO_DATA_STATUS = 2;
    /**
     * Matches no branch in refreshView, so it falls to the last branch and hides both panels.
     */
    public static final int ERROR = 3;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_load_error;
    private ImageView pb_loading;
    private TextView tv_load_msg;

    /**
     * Points back to this holder; it is set in initViews and returned by getMoreHoder.
     */
    private LoadMoreHolder mMoreHodler;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreHolder(View itemView, OnLoadMoreListener listener) {
        super(itemView);
        this.loadMoreListener = listener;
    }

    @Override
    protected void initViews() {

        rl_loading = getViewById(R.id.rl_loading);
        rl_load_error = getViewById(R.id.rl_load_error);
        pb_loading = getViewById(R.id.pb_loading);
        tv_load_msg = getViewById(R.id.tv_load_msg);

        // Starts hidden until a status is bound.
        rl_loading.setVisibility(View.GONE);

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The loading animation is set here and loaded again by HAVE_DATA_STATUS, because
        // NO_DATA_STATUS loads a different drawable into the same view.
        Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading).apply(options).into(pb_loading);

        mMoreHodler = this;

        rl_load_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap leaves the error panel shown.
                if (loadMoreListener != null) {
                    data=HAVE_DATA_STATUS;
                    // Rebinds the status as HAVE_DATA_STATUS, the one whose branch in refreshView
                    // starts a load.
                    setData(data);
                }

            }
        });
    }

    /**
     * Returns this holder once initViews has run, and null before that.
     */
    public LoadMoreHolder getMoreHoder(){
        return  mMoreHodler;
    }
    @Override
    protected void refreshView() {
        // data is an Integer unboxed against the int constants, so a null status would throw here.
        if (data==ERROR_STATUS) {
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.VISIBLE);
        } else if (data==HAVE_DATA_STATUS) {
            rl_loading.setVisibility(View.VISIBLE);
            rl_load_error.setVisibility(View.GONE);
            tv_load_msg.setText("别着急,努力加载ing");
            RequestOptions loadingOptions = new RequestOptions();
            loadingOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading).apply(loadingOptions).into(pb_loading);
            if (loadMoreListener != null) {
                // Passes this holder so the listener can set the next status on it.
                loadMoreListener.onLoadMore(this);

            }
        } else if (data==NO_DATA_STATUS) {
            rl_loading.setVisibility(View.VISIBLE);
            rl_load_error.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Replaces the loading animation in pb_loading.
            Glide.with(UIUtils.getContext()).load(R.drawable.ima_anim_no_data).apply(options).into(pb_loading);
            tv_load_msg.setText("哎呀！别扯了！没有更多了…");

        } else {
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.GONE);
        }


    }

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreHolder moreHolder);
    }
}
