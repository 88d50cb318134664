/*
 * A list of theme parts with no dividers, where tapping a row opens the theme detail screen for
 * that part. Rows are recycled and rebound to Part.PartInfo items. The scroll position is recorded
 * so that, once the last item is in view and scrolling stops, the footer listener is asked for
 * more. A "more" footer is shown only while the known total exceeds the rows loaded.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.ixvitro.activities.ThemeDetailActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.TopItemView;

import java.util.List;

public class TopListView extends BaseListView {
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	public TopListView(Context context) {
		super(context);
		init();
	}

	public TopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// setHaul(false) turns off the haul behaviour for this list.
		setHaul(false);
		setDividerHeight(0);
		// Clicks on the footer itself do nothing here; more items are requested by scrolling
		// instead.
		initFooterView(R.string.more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<? > list, int position, View cacheView, ViewGroup parent) {
		Part.PartInfo info = (Part.PartInfo)list.get(position);
		if (cacheView == null){
			cacheView = inflater.inflate(R.layout.item_top_list, null);
		}
		((TopItemView)cacheView).bind(info);
		return cacheView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ThemeDetailActivity.class);
		// The row's tag supplies the part that is passed to the detail screen as the "info" extra.
		Part.PartInfo info = (Part.PartInfo)view.getTag();
		intent.putExtra("info", info);
		ActivityManager.showActivity(mContext, intent);
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// The three recorded values come from onScroll, so this check uses the latest scroll
		// position.
		if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(int total) {
		// The footer shows only for a non-empty list with fewer rows than total; with 10 rows and
		// total 10, it is hidden.
		if (!ListUtil.isEmpty(getAdapterList()) && total > getAdapterList().size()) {
			showFootView(true);
		} else {
			showFootView(false);
		}
		
		notifyDataSetChanged();
	}
}
