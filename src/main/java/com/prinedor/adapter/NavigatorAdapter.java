/*
 * Supplies a MagicIndicator navigator with one title tab per PartEntity and a rounded line
 * indicator. Each tab shows the entity's title, or its name when the title is null or empty.
 * Tapping a tab moves the linked ViewPager to the same index. The tab count follows list, so list
 * and the pager's pages must line up index for index.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.widget.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class NavigatorAdapter extends CommonNavigatorAdapter {

    public String title[] = {"最新", "最热", "抖音", "影视", "网红", "欧美", "日韩", "闹铃", "短信"};//标题


    /**
     * Source of both the tab count and the tab texts. It is read on every getCount and
     * getTitleView call.
     */
    public List<PartEntity> list;
    private ViewPager mViewPager;


    public NavigatorAdapter(List<PartEntity> list, ViewPager mViewPager) {
        this.list = list;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);

        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // Sizes are given in dp and converted to pixels for the current display: the line is 3 dp
        // high and 23 dp wide, with a 1 dp corner radius.
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 23));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1));
        // The start and end interpolators separately drive how the line's two edges move during a
        // swipe.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator());
        indicator.setColors(Color.parseColor("#FD4D44"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
        pagerTitleView.setNormalColor(Color.parseColor("#666666"));
        pagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        // TextUtils.isEmpty is true for both null and "", so either falls back to getName.
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            pagerTitleView.setText(list.get(position).getTitle());
        } else {
            pagerTitleView.setText(list.get(position).getName());
        }
        pagerTitleView.setTextSize(18);
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each title always selects its own page.
                mViewPager.setCurrentItem(position);
            }

        });
        return pagerTitleView;
    }
}
