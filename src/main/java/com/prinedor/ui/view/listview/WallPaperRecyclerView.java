/*
 * A RecyclerView list of RingEntity items shown as wallpaper rows. getLayoutById names
 * holder_willpapaer_item, and wrapHolder turns each BaseViewHolder into a WallPaperItemHolder from
 * its view, the context, the video type and the row position.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prinedor.R;
import com.prinedor.adapter.BaseViewHolder;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.RecyclerViewBaseHolder;
import com.prinedor.holder.WallPaperItemHolder;

/**
 * 视频钉
 */

public class WallPaperRecyclerView extends BaseRecyclerView<RingEntity> {

    /**
     * The video type handed to each holder when it is wrapped. It is 0 until setVideoType is
     * called, and holders already built keep the value they got.
     */
    private int type;

    public WallPaperRecyclerView(Context context) {
        super(context);
    }

    public WallPaperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WallPaperRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected RecyclerViewBaseHolder<RingEntity> wrapHolder(BaseViewHolder baseViewHolder) {
        return new WallPaperItemHolder(baseViewHolder.getConvertView(), getContext(), type, baseViewHolder.getPosition());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_willpapaer_item;
    }

    public void setVideoType(int videoType) {
        this.type = videoType;
    }
}
