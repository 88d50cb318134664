/*
 * Shows the current user's ring-back tones in a CrbtListView, loading them only for a user that
 * OrderManager.isPayInterim accepts and otherwise opening the order screen. Loads from row 0 come
 * from becoming visible, from a pull, and from onResume while the static isRefresh flag is set;
 * the footer fetches later rows. Each answer is sorted, and if more than one row has caller "0"
 * the request is repeated, with invokeMethodCount capping the repeats. Otherwise the rows are
 * shown, either replacing the list or appended after the rows already there.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.CrbtComparator;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.CrbtListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的彩铃fragment
 */
public class CrbtManageFragment extends BaseFragment {
	// 彩铃ListView
	private CrbtListView mListView;
	/**
	 * Public and static; onResume reloads only while it is true and clears it right after
	 * reloading.
	 */
	public static boolean isRefresh = false;
	private static Map<String, ContactInfo> mNumberMap;
	private static Map<ContactInfo, Ring.RingInfo> mContactMap;
	/**
	 * Number of requests in the current chain of one normal load plus its retries.
	 */
	private int invokeMethodCount;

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
				User user = UserManager.getUser(getActivity());
				// A null user, or one that fails the payment check, goes to the order screen
				// instead of loading.
				if (user != null && OrderManager.isPayInterim(user)) {
					getData(0, -1, true, true);
				} else {

					// 用户未登录或未支付，跳转到订购界面
					OrderManager.startOrder(getActivity(), 3);
				}
			}
		});

		mListView.setFooterListener(new BaseListView.FooterListener() {
			@Override
			public void onClick() {
				// Footer pages skip the payment check and, being normal loads, reset the retry
				// count.
				getData(mListView.getAdapterList().size(),
						20, false,
						true);
			}
		});
		return mListView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, the payment check and the full reload run again.
		if (isVisibleToUser) {
			User user = UserManager.getUser(getActivity());
			if (user != null && OrderManager.isPayInterim(user)) {
				getData(0, -1, true, true);
			} else {

				// 用户未登录或未支付，跳转到订购界面
				OrderManager.startOrder(getActivity(), 3);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("aaa", "onResume");
		if (isRefresh && mIsCreated) {
			// The reload is sent before the payment check below, so it is requested for unpaid
			// users too.
			getData(0, -1, true, true);
			isRefresh = false;
			User user = UserManager.getUser(getActivity());
			if (user != null && OrderManager.isPayInterim(user)) {
				mListView.setVisibility(View.VISIBLE);
				Log.i("aaa", "View.VISIBLE");
			} else {

				// Unpaid users get the list hidden, then UserLimitManager.limit and
				// OrderManager.check; when the check finishes the list is loaded again.
				mListView.setVisibility(View.GONE);
				UserLimitManager.limit(getActivity(), 9);
				Log.i("aaa", "CrbtManageFragment2");
				OrderManager.check(getActivity(), 7,
						new OrderManager.OrderCheckListener() {

							@Override
							public void onFinish() {
								getData(0, -1, true, true);
							}
						});
			}

		}
	}

	@Override
	public void bindDataToView() {
		// Nothing is loaded here; loading waits for visibility, a pull, the footer or a flagged
		// resume.
		super.bindDataToView();

	}

	// 获取彩铃列表数据
	public void getData(final int start, int length, boolean isCache,
			final boolean isNormal) {
		// A normal load starts a new count; only the retries below add to it.
		if (isNormal) {
			invokeMethodCount = 0;
		}
		invokeMethodCount++;
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.CRBT_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Ring ring = (Ring) object;
						List<Ring.RingInfo> infoList = ring.getRingInfoList();
						if (!ListUtil.isEmpty(infoList)) {
							try {
								Collections.sort(infoList,
										new CrbtComparator());
							} catch (Exception e) {
							}

							// 主叫为"0"的彩铃超过一条时重新获取，最多3次
							int mainCount = 0;
							for (Ring.RingInfo info : infoList) {
								if (info.getCaller().equals("0")) {
									mainCount++;
								}
							}
							if (mainCount > 1) {
								// A normal call leaves the count at 1; retries raise it to 2, 3
								// and 4, and at 4 no retry is sent, so at most three repeats
								// happen and nothing is shown if every answer still has several
								// caller "0" rows.
								if (invokeMethodCount <= 3) {
									// Passing isNormal false keeps the count running, and the same
									// false goes to executeTask for the retry.
									getData(start, length, isCache, false);
								}
							} else {
								// Every answer holds the whole list, so a later page adds only the rows past those
								// already shown.
								if (start != 0) {
									// Math.min keeps the range valid when start is past the end,
									// which yields an empty page.
									infoList = infoList.subList(Math.min(start, infoList.size()), infoList.size());
								}
								// 显示数据
								mListView.setAdapter(infoList,
										start != 0 ? true : false,
										ring.getTotalCount());
							}

						}
					}

					@Override
					public void onFailListener(Object object) {
						// Failure shows a message and leaves the list unchanged; no retry is made.
						AppManager.makeText(getActivity(),
								R.string.operate_fail_refresh);
					}
				}, isNormal, "");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared with the view, so a later view starts its count from 0.
		invokeMethodCount = 0;
	}
}
