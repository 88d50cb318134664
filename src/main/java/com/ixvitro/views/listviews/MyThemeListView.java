/*
 * Lists theme entries (Part.PartInfo) bound into ThemeItemView rows, without haul and without
 * dividers. It loads more in pages: scroll callbacks keep the last visible window, and when
 * scrolling stops with the last row visible, mFooterListener is called.
 * notifyDataSetChanged(total) shows the footer only while fewer entries are loaded than the total.
 * A row tap opens ThemeDetailActivity with the entry taken from the row's tag.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.ixvitro.activities.ThemeDetailActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.ThemeItemView;

import java.util.List;

/**
 * 我的全部主题列表
 */
public class MyThemeListView extends BaseListView {

	/**
	 * Last values reported by onScroll, read when scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	public MyThemeListView(Context context) {
		super(context);
		init();
	}
	
	public MyThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHaul(false);
		setDividerHeight(0);
		// The footer's own click handler is empty; loading more runs through mFooterListener when
		// scrolling reaches the end.
		initFooterView(R.string.more, new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list,
			int position, View convertView, ViewGroup parent) {
		Part.PartInfo info = (Part.PartInfo) list.get(position);
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.theme_list_item_view, null);
		} else {
			view = convertView;
		}
		
		((ThemeItemView) view).bind(info);
		return view;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, ThemeDetailActivity.class);
		// The entry comes from the clicked view's tag, not from position, so the row view must
		// carry its PartInfo as tag.
		Part.PartInfo info = (Part.PartInfo) view.getTag();
		intent.putExtra("info", info);
		ActivityManager.showActivity(mContext, intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// The last row is visible when first plus visible equals total; for example, 10 + 5 == 15
		// with 15 rows, and it fires only once scrolling is idle.
		if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFooterListener != null) {
				mFooterListener.onClick();
			}
		}
	}
	
	
	@Override
	public void haulChangeOperation() {
		if (mHaulListener != null) {
			mHaulListener.onHaul();
		}
	}

	/**
	 * Pass-through; the footer state is left as it was.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * For example, total 40 with 20 loaded shows the footer, while 20 of 20 or an empty list hides
	 * it.
	 */
	public void notifyDataSetChanged(int total) {
		if (!ListUtil.isEmpty(getAdapterList())
				&& (total > getAdapterList().size())) {
			showFootView(true);
		} else {
			showFootView(false);
		}
		notifyDataSetChanged();
	}
}
