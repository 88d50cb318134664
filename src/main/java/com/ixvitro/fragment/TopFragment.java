/*
 * Shows a ranking list of parts inflated from a layout. The first load in bindDataToView and a
 * pull on the list both call getData. getData sends one PART_LIST request for the TOP content
 * type, and its success replaces the whole list. Footer clicks call getData only when mPid is not
 * empty.
 */
package com.ixvitro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.TopListView;

import java.util.List;

/**
 * Top榜fragment
 * 
 * 
 */
public class TopFragment extends BaseFragment {

	private TopListView mListView;
	/**
	 * Captured in onCreateView and used by getData, so getData needs that method to have run
	 * first.
	 */
	private Context mContext;
	private LinearLayout mTopView;
	private List<Part.PartInfo> mList;
	/**
	 * Gates paging from the footer, which does nothing while this is empty.
	 */
	private String mPid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.top_fram, container, false);
		mContext = getActivity();
		mTopView = (LinearLayout) view.findViewById(R.id.top_list);
		mListView = (TopListView) view.findViewById(R.id.top_content_list);

		mListView.setHaulListener(new BaseListView.HaulListener() {
			
			@Override
			public void onHaul() {
				// A pull always reloads from the start, bypassing the cache.
				getData(0, 20, false);
			}
		});
		
		mListView.setFooterListener(new BaseListView.FooterListener() {

			@Override
			public void onClick() {
				if (!TextUtils.isEmpty(mPid)) {
					getData(mList.size(), 20, false);
				}
			}
		});
		return view;
	}

  
	@Override
	public void bindDataToView() {
		super.bindDataToView();
		getData(0, 20, false);
	}
	

	public void getData(final int itemStart, final int itemLength,
			boolean isCache) {
		// The request arguments are fixed (TOP, start 0 and -1), whatever itemStart and itemLength
		// are.
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.PART_LIST, mContext,
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Part part = (Part) object;
						mList = part.getPartInfoList();
						// Each success replaces the list rather than appending, and passes the
						// list's own size as the total.
						mListView.setAdapter(mList, false, mList.size());
					}

					@Override
					public void onFailListener(Object object) {

					}
				}, new Object[] { Constant.IndexContentType.TOP, 0, -1 });
	}

}
