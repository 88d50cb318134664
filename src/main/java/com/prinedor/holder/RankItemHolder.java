/*
 * Shows one chart entry: its cover image, its name framed as "= name =", and up to three numbered
 * lines "n.ring - singer" taken from its ring list. Children 1 to 3 of ll_top are the text lines.
 * Each refresh hides all three first, so lines from a previously bound entry never stay visible,
 * then fills and shows one line per ring.
 */
package com.prinedor.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.util.ImageLoader;

import java.util.List;

/**
 * @ClassName: RankItemHolder
 * @Description: 榜单条目的展示
 */

public class RankItemHolder extends BaseHolder<PartEntity> {

    private ImageView iv_top_image;
    private TextView tv_top_name;
    private TextView tv_ring_first;
    private TextView tv_ring_second;
    private TextView tv_ring_third;
    private LinearLayout ll_top;

    public RankItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        iv_top_image = getViewById(R.id.iv_top_image);
        tv_top_name = getViewById(R.id.tv_top_name);
        tv_ring_first = getViewById(R.id.tv_ring_first);
        tv_ring_second = getViewById(R.id.tv_ring_second);
        tv_ring_third = getViewById(R.id.tv_ring_third);
        ll_top=getViewById(R.id.ll_top);
    }

    @Override
    protected void refreshView() {
        PartEntity partEntity = data;
        ImageLoader.getInstance().loadRankListImage(data.getPicpath(), iv_top_image,ll_top);

        tv_top_name.setText("= " + data.getName() + " =");
        for (int i = 0; i < 3; i++) {
            // Expects ll_top to have at least four children, with indices 1 to 3 as the ring
            // lines.
            ll_top.getChildAt(i + 1).setVisibility(View.GONE);
        }
        List<RingEntity> ringEntities = partEntity.getRingEntities();
        if (ringEntities != null) {
            for (int i = 0; i < ringEntities.size(); i++) {
                if (i + 1 < ll_top.getChildCount()) {
                    // A missing singer shows as empty text after the dash, for example "2.Song -
                    // ".
                    RingEntity ringEntity = ringEntities.get(i);
                    ((TextView) (ll_top.getChildAt(i + 1))).setText((i + 1) + "." + ringEntity.getName() + " - " + (TextUtils.isEmpty(ringEntity.getSonger()) ? "" : ringEntity.getSonger()));
                    ll_top.getChildAt(i + 1).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void getRingList(String rankId, int start, int count, boolean loadMore) {
    }
}
