/*
 * Loads the rings of one line class into LinesShowListView, 20 items per request. The class comes
 * from the "info" argument, and its cid keys every AsyncTaskManager LINES_LIST request. The first
 * bind and a pull-to-refresh load from offset 0 with the cache flag set. A footer click loads the
 * next 20 without the cache, starting at the current list size.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvira.api.bean.Lines;
import com.torvira.api.bean.LinesClass;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.LinesShowListView;

/**
 * 线路铃音介绍详情Fragment
 * 
 *
 */
public class LinesShowDetailFragment extends BaseFragment {
	private LinesShowListView mListView;
	private LinesClass.LinesClassInfo mInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needs an "info" argument holding a LinesClassInfo; getArguments must not be null here.
		mInfo = (LinesClass.LinesClassInfo) getArguments().getSerializable("info");

		mListView = new LinesShowListView(getActivity());

		mListView.setHaulListener(new BaseListView.HaulListener() {

			@Override
			public void onHaul() {
				getData(0, 20, true);
			}
		});

		mListView.setFooterListener(new BaseListView.FooterListener() {

			@Override
			public void onClick() {
				// The offset equals the number of items already shown: with 40 loaded, this
				// requests items 40 to 59.
				getData(mListView.getAdapterList().size(), 20, false);
			}
		});

		return mListView;
	}

	@Override
	public void bindDataToView() {
		super.bindDataToView();

		// 获取数据
		getData(0, 20, true);
	}

	/**
	 * 分页获取线路数据
	 *
	 * @param start 起始位置
	 * @param length 获取条数
	 * @param isCache 是否使用缓存
	 */
	private void getData(final int start, final int length, final boolean isCache) {
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.LINES_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {

						Lines lines = (Lines) object;
						// The middle flag is false only for a load from offset 0 and true for
						// footer loads; the total count from the response is passed along with the
						// page.
						mListView.setAdapter(lines.getLinesInfoList(), start != 0, lines.getTotalCount());
					}

					// A failed request leaves the list as it was.
					@Override
					public void onFailListener(Object object) {
						// 失败时不处理
					}
				}, mInfo.getCid(), start, length);
	}

}
