/*
 * Hosts the My Ring tabs. A themed inflater builds the layout, a ViewPager backed by
 * MyRingFragmentAdapter holds child fragments, and a TabPageIndicator drives the pager starting at
 * mViewPagerIndex. Each page change records the new index for getViewPagePosition and stops any
 * ring playing through PlayRingManager.
 */
package com.ixvitro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.ixvitro.adapter.MyRingFragmentAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.views.RingViewPage;

/**
 * 我的彩铃的界面
 */
public class MyRingFragment extends BaseFragment {
    private MyRingFragmentAdapter mAdapter;
    private PageIndicator mIndicator;
    private RingViewPage mPager;
    /**
     * The tab opened first: 1, unless the index constructor sets another value.
     */
    private int mViewPagerIndex = 1;
    /**
     * Holds the last index passed to onPageSelected and stays 0 until the first page change is
     * reported.
     */
    private int position;

    public RingViewPage getViewPage() {

        return mPager;
    }

    public int getViewPagePosition() {
        return position;
    }

    public MyRingFragment() {
    }

    public MyRingFragment(int index) {
        mViewPagerIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in the page indicator theme lets the inflated indicator take its
        // tab styles without changing the activity theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.my_ring_fram, null);

        mAdapter = new MyRingFragmentAdapter(getActivity(), getChildFragmentManager());
        mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        mPager = (RingViewPage) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        // Keeping as many offscreen pages as the adapter has pages means no child fragment is torn
        // down while swiping between tabs.
        mPager.setOffscreenPageLimit(mAdapter.getCount());
        mIndicator.setViewPager(mPager, mViewPagerIndex);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                MyRingFragment.this.position = position;
                PlayRingManager.stop();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

        });
        return view;
    }

}
