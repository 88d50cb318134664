/*
 * Hosts a tabbed pager for one line class, whose pages LinesShowFragmentAdapter builds from the
 * "info" argument. The layout is inflated through a ContextThemeWrapper so the tab indicator takes
 * the Theme_PageIndicatorDefaults style. The indicator opens on tab index 1 instead of 0.
 */
package com.ixvitro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.torvira.api.bean.LinesClass;
import com.ixvitro.adapter.LinesShowFragmentAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.views.RingViewPage;

/**
 * 线路彩铃介绍Fragment
 * 
 * 
 */
public class LinesShowFragment extends BaseFragment {

	/**
	 * instances
	 */
	private LinesShowFragmentAdapter mAdapter;
	private RingViewPage mPager;
	private PageIndicator mIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinesClass linesClass = (LinesClass) getArguments().getSerializable("info");

		Context context = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults);
		LayoutInflater cloneInContext = inflater.cloneInContext(context);
		View root = cloneInContext.inflate(R.layout.lines_show_fragment_fram, container, false);


		// Uses the child fragment manager because the page fragments are nested inside this
		// fragment.
		mAdapter = new LinesShowFragmentAdapter(getChildFragmentManager(), linesClass);
		mPager = (RingViewPage) root.findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		mPager.setAdapter(mAdapter);
		// Setting the offscreen limit to the page count keeps every page alive while the user
		// swipes between tabs.
		mPager.setOffscreenPageLimit(mAdapter.getCount());
		mIndicator.setViewPager(mPager,1);// 把默认显示切换到详情界面
		return root;
	}
}
