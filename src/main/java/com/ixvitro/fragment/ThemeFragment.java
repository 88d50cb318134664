/*
 * Shows a paged list of theme parts on a grey background, built in code rather than from a layout.
 * bindDataToView loads the first 20 items. Each footer click then asks for 20 more, starting at
 * the adapter's current size. Each successful response either replaces or extends the list and
 * decides whether the footer stays visible, based on the reported total.
 */
package com.ixvitro.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvira.api.bean.Part;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.Constant;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.MyThemeListView;

import java.util.List;

/**
 * <h2>主题</h2>
 *
 */
public class ThemeFragment extends BaseFragment {
	
	private MyThemeListView mListView;
	/**
	 * Holds only the latest page returned, not all the items loaded so far.
	 */
	List<Part.PartInfo> list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout frameLayout  = new LinearLayout(getActivity());
		frameLayout.setBackgroundColor(Color.parseColor("#e3e3e5"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mListView = new MyThemeListView(getActivity());
		mStart = 0;
		// The next page starts at the number of items already shown and skips the cache, unlike
		// the first load.
		mListView.setFooterListener(new BaseListView.FooterListener() {
			
			@Override
			public void onClick() {
				getData(mListView.getAdapterList().size(), 20, false);
			}
		});
		layoutParams.topMargin = UiCommon.dip2px(getActivity(), 10);
		frameLayout.addView(mListView, layoutParams);
		// The footer is visible before any data arrives; the first response decides whether it
		// stays.
		mListView.showFootView(true);
		return frameLayout;
	}
	
	private int mStart;
	
	@Override
	public void bindDataToView() {
		super.bindDataToView();
		getData(0, 20, true);
	}
	
	 
	
	/**
	 * 获取主题数据
	 */
	private void getData(final int start, final int length, boolean isCache) {
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.PART_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {
					
					@Override
					public void onSuccessListener(Object object) {
						mStart += 20;
						Part part = (Part) object;
						list = part.getPartInfoList();
						mListView.loadProgress(false);
						// A start of 0 replaces the adapter's items, and any later start appends
						// to them.
						mListView.setAdapter(part.getPartInfoList(),start==0 ? false : true, part.getTotalCount());
						// For example, with 45 items in total, start 20 gives 40 < 45 and the
						// footer stays, while start 40 gives 60 and it is hidden.
						if (start+length < part.getTotalCount()) {
							mListView.showFootView(true);
						}else {
							mListView.showFootView(false);
						}
					}
					
					@Override
					public void onFailListener(Object object) {
						// A failure only stops the progress indicator and leaves the footer as it
						// was, so the user can tap it again.
						mListView.loadProgress(false);
					}
				}, new Object[] { Constant.IndexContentType.THEME, start, length, isCache });
	}
	
	
}
