/*
 * Shows ring-back tones in a CrbtListView, fetched through the CRBT_LIST task of AsyncTaskManager.
 * The first page is requested from row 0 when data is bound and again on each pull, while the
 * footer asks only for the rows after those already shown. Each answer is sorted with
 * CrbtComparator, cut to the unseen rows for later pages, and handed to the list with an append
 * flag and the total count. The two static maps are built on first use and shared by every
 * instance.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.CrbtComparator;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.CrbtListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 更换彩铃界面
public class CrbtChangeFragment extends BaseFragment {
	// 彩铃ListView
	private CrbtListView mListView;
	/**
	 * Shared by all instances and left null until the getter first runs, after which every caller
	 * gets the same map.
	 */
	private static Map<String, ContactInfo> mNumberMap;
	private static Map<ContactInfo, Ring.RingInfo> mContactMap;

	// 获取联系人信息
	public static Map<String, ContactInfo> getNumberMap() {
		if (mNumberMap == null) {
			mNumberMap = new HashMap<String, ContactInfo>();
		}
		return mNumberMap;
	}

	public static Map<ContactInfo, Ring.RingInfo> getContactMap() {
		if (mContactMap == null) {
			mContactMap = new HashMap<ContactInfo, Ring.RingInfo>();
		}

		return mContactMap;
	}

	// 创建View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListView = new CrbtListView(getActivity());
		mListView.setHaulListener(new BaseListView.HaulListener() {
			@Override
			public void onHaul() {
				// Start 0 makes setAdapter get append false, so a pull replaces the rows on
				// screen.
				getData(0, 20, true);
			}
		});

		mListView.setFooterListener(new BaseListView.FooterListener() {
			@Override
			public void onClick() {
				// The next page starts at the number of rows already shown, so with 20 rows loaded
				// it shows the rows from 20 on.
				getData(
						mListView.getAdapterList().size(),
						20, false);
			}
		});
		return mListView;
	}

	/** 绑定数据和事件 */
	@Override
	public void bindDataToView() {
		super.bindDataToView();
		getData(0, 20, true);
	}

	// 获取彩铃列表数据
	public void getData(final int start, int length, boolean isCache) {
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.CRBT_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Ring ring = (Ring) object;
						List<Ring.RingInfo> infoList = ring.getRingInfoList();
						// An empty answer skips setAdapter, so the list keeps whatever it already
						// shows.
						if (!ListUtil.isEmpty(infoList)) {
							// If sorting throws, the error is dropped and the rows stay in the
							// order received.
							try {
								Collections.sort(infoList,
										new CrbtComparator());
							} catch (Exception e) {
							}

							// Every answer holds the whole list, so a later page adds only the rows past those
							// already shown.
							if (start != 0) {
								// Math.min keeps subList in range: with start 25 and 20 rows it
								// becomes subList(20, 20), an empty page.
								infoList = infoList.subList(Math.min(start, infoList.size()), infoList.size());
							}
							// 显示数据
							mListView.setAdapter(infoList,
									start != 0 ? true : false,
									ring.getTotalCount());
						}
					}

					@Override
					public void onFailListener(Object object) {
						// On failure only a message is shown and the list is left as it was.
						AppManager.makeText(getActivity(),
								R.string.operate_fail_refresh);
					}
				}, true, "");
	}
}
