/*
 * Builds three fixed tabs for a MagicIndicator navigator, each with text, selected and normal
 * colors and a left icon. Tapping a tab switches the linked ViewPager to that index. title and
 * icon are parallel arrays, so they must keep the same length and order. No indicator line is
 * supplied.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.ui.widget.PagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchNavigatorAdapter extends CommonNavigatorAdapter {
    private String title[] = {"移动", "联通", "电信"};
    /**
     * Entry i must be the icon for title[i]. getCount uses only the length of title.
     */
    private int icon[] = {R.drawable.mobile_icon_sel, R.drawable.un_icon_sel, R.drawable.tel_icon_sel};//标题图片
    private ViewPager mViewPager;
    private Context context;

    public SearchNavigatorAdapter(ViewPager mViewPager, Context context) {
        this.mViewPager = mViewPager;
        this.context = context;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        PagerTitleView colorTransitionPagerTitleView = new PagerTitleView(context);
        colorTransitionPagerTitleView.setText(title[position]);
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FF5046"));
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#111111"));
        setDrawableLeft(colorTransitionPagerTitleView, icon[position]);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null supplies no indicator, so the selected tab is shown only by its title
        // color.
        return null;
    }

    private void setDrawableLeft(TextView tv, int pic) {
        // Uses the context from the constructor, not the one passed to getTitleView.
        // setCompoundDrawables draws with whatever bounds the drawable already has, so the bounds
        // are set to its minimum size first; without them the icon would not show.
        Drawable drawable = context.getResources().getDrawable(pic);
        //定义drawable作用区域
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置tv进行绘制
        tv.setCompoundDrawables(drawable, null, null, null);
        // The gap between icon and text is 6 pixels.
        tv.setCompoundDrawablePadding(6);
    }
}
