/*
 * Hosts the activity tabs: a ViewPager whose pages come from ActivityFragmentAdapter through the
 * child fragment manager, linked to a TabLayout so tab selection and swipes stay in step. The
 * content needs no loading of its own, so loadData2 just switches the page container to its
 * success state.
 */
package com.prinedor.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.ActivityFragmentAdapter;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.TabLayoutUtils;

public class ActivityFragment extends BaseFragment {
    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(getActivity(), false, false);
        View contentView = View.inflate(getActivity(), R.layout.frag_activity, null);
        TabLayout tabLayout = findView(contentView, R.id.tl_activity);
        ViewPager viewPager = findView(contentView, R.id.vp_activity);
        viewPager.setAdapter(new ActivityFragmentAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setIndicatorMargin(tabLayout, 70, 70);
        return contentView;
    }

    @Override
    protected void loadData2() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void initView() {

    }
}
