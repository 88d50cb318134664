/*
 * Shows up to ten hot-search keywords as tags and passes a tapped keyword to the listener given at
 * construction. initViews gives the RecyclerView a horizontal staggered grid of five rows.
 * refreshView copies names from the bound RecommendEntity list into keywords, builds a
 * SearchTagAdapter over them and wires its item clicks. A click on a non-empty name calls
 * onTagClicked and reports a click_hot_search log, both only when a listener exists.
 * setDataToFlowView builds the same kind of tags as TextViews inside a FlowLayout and styles the
 * first three differently.
 */
package com.prinedor.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.SearchTagAdapter;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.widget.FlowLayout;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HotSearchHolder
 * @Description: 热门搜索的展示
 */
public class HotSearchHolder extends BaseHolder<List<RecommendEntity>> {

    /**
     * Rebuilt on each refreshView; the adapter's click handler reads this field at click time, so
     * it indexes the list from the latest refresh.
     */
    private ArrayList<String> keywords;
    private RecyclerView rl_hot_tag;
    private FlowLayout fl_hot_tag;
    private OnTagClickListener mOnTagClickListener;

    public HotSearchHolder(View itemView,
                           OnTagClickListener onTagClickListener) {
        super(itemView);
        this.mOnTagClickListener = onTagClickListener;
    }


    /**
     * Rebuilds the flow layout from titleList: it removes old children, then adds one single-line,
     * end-ellipsized, centred 14sp TextView per title in list order. An empty list leaves the
     * layout empty.
     */
    private void setDataToFlowView(List<String> titleList, FlowLayout flowView) {
        if (flowView.getChildCount() > 0) {
            // 每次加载的时候清除以前的数据，重新加载
            flowView.removeAllViews();
        }

        // FlowLayout 是否进行剩余空间重用
        flowView.setUsesSurplusSpacing(true);
        // 最少进行剩余空间重用的子项数阈值
        flowView.setMinUsesSurplusSpacingCount(3);

        // Counts the tags added so far and picks the highlighted style for positions 0, 1 and 2.
        // For example, with five titles the first three get the top-three background and white
        // text, and the last two get the plain background and grey text.
        int index = 0;
        for (final String key : titleList) {
            TextView tagView = new TextView(contentView.getContext());
            tagView.setText(key);
            tagView.setPadding(UIUtils.dip2px(6), UIUtils.dip2px(3), UIUtils.dip2px(6), UIUtils.dip2px(3));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(lp);

            if (index < 3) {
                tagView.setBackgroundResource(R.drawable.search_tag_top_three_shape);
                tagView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tagView.setBackgroundResource(R.drawable.search_tag_shape);
                tagView.setTextColor(Color.parseColor("#818181"));
            }

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text from the clicked view; it is the same string as key set
                    // above.
                    String name = ((TextView) v).getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    // Logging sits inside this check, so a click with no listener is neither
                    // forwarded nor reported.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClicked(name);
                        LogReportManager.getInstance().reportLog("click_hot_search", "搜索页", name);
                    }
                }
            });

            tagView.setTextSize(14);
            tagView.setSingleLine(true);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setGravity(Gravity.CENTER);
            flowView.addView(tagView);
            index++;
        }
    }

    @Override
    protected void initViews() {

        rl_hot_tag = getViewById(R.id.rl_hot_tag);
        // Five rows laid out horizontally, so tags fill columns of five and the list scrolls
        // sideways.
        rl_hot_tag.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.HORIZONTAL));


    }

    @Override
    protected void refreshView() {

        // A new list on every refresh, so keywords from an earlier binding never carry over.
        keywords = new ArrayList<>();

        // Walks the whole data list but keeps only the first ten names. For example, with 14
        // entities, entries 11 to 14 are skipped. data must be non-null here.
        for (RecommendEntity next : data) {
            if (keywords.size() < 10) {
                keywords.add(next.getName());
            }
        }
        LogUtil.e("data:" + data);
        LogUtil.e("keywords:" + keywords);
        SearchTagAdapter searchTagAdapter = new SearchTagAdapter(getContext(),keywords,SearchTagAdapter.HOTSEARCH);
        searchTagAdapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is the adapter position; it maps onto keywords because the adapter was built
                // from that same list.
                String name = keywords.get(pos);
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClicked(name);
                    LogReportManager.getInstance().reportLog("click_hot_search", "搜索页", name);
                }
            }
        });
        rl_hot_tag.setAdapter(searchTagAdapter);

    }

    /**
     * Receives the text of a tapped tag; both click paths call it only with non-empty names.
     */
    public interface OnTagClickListener {
        void onTagClicked(String name);
    }
}
