/*
 * A ring list whose tapped row plays its ring and stays marked as the open row. A second tap on
 * the open row closes it and stops playback, unless nothing was playing, in which case it plays
 * again. The selected track id and info are the shared state that rows read through isOpened.
 * Scroll callbacks record the visible window so that opening a row near the bottom can scroll it
 * into view. A "more" footer is shown while the known total exceeds the rows loaded and forwards
 * its clicks to the footer listener.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.PlayManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.RingItemViewActivities;

import java.util.List;

public class RingListViewActivities extends BaseListView {

	/**
	 * Track id of the open row, or null when no row is open; isOpened compares each row against
	 * it.
	 */
	private String mSelectedId;
	private Ring.RingInfo mSelectedInfo;
	/**
	 * Updated by onScroll and read by onItemClick to tell whether the tapped row sits at the
	 * bottom edge.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	
	public void setSelectedId(String id) {
		mSelectedId = id;
	}
	
	public String getSelectedId() {
		return mSelectedId;
	}
	
	public void setSelectedInfo(Ring.RingInfo info) {
		mSelectedInfo = info;
	}
	
	public Ring.RingInfo getSelectedInfo() {
		return mSelectedInfo;
	}

	public RingListViewActivities(Context context) {
		super(context);
		init();
	}

	public RingListViewActivities(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initFooterView(R.string.more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFooterListener != null) {
					mFooterListener.onClick();
				}
			}
		});
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<? > list, int position, View cacheView, ViewGroup parent) {
		// The list must hold Ring.RingInfo items, or this cast fails.
		Ring.RingInfo info = (Ring.RingInfo)list.get(position);
		if (cacheView == null){
			// Only a new row is inflated; a recycled row is rebound to the item at this position.
			cacheView = inflater.inflate(R.layout.ring_list_item_view_activities, null);
		}
		((RingItemViewActivities)cacheView).bind(this, info);
		return cacheView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag supplies the item; a row with no tag is ignored.
		Ring.RingInfo info = (Ring.RingInfo)view.getTag();
		if (info != null) {
			selectItem(view, info);
			notifyDataSetChanged();
			String trackId = info.getTrackid();
			// Only true when selectItem has just opened this row, not when it closed it.
			if (trackId.equals(mSelectedId)) {
    			// For example, position 10 with the first visible row 3 and 6 visible gives 10 + 2
    			// - 9 = 3, so the list moves to 3 + 3 + 1 = 7. A negative offset means the row
    			// already has room below it, so no scroll happens.
    			int offset = position + 2 - (mFirstVisibleItem + mVisibleItemCount);
    			if(offset >= 0)
    				setSelection(mFirstVisibleItem + offset + 1);
			}
		}
	}
	
	public boolean isOpened(Ring.RingInfo info) {
		return info.getTrackid().equals(mSelectedId);
	}
	
	private void selectItem(View view, Ring.RingInfo info) {
		// The play id is read before the player is stopped, and its null value allows a re-tap on
		// the open row to play again.
		String id = PlayRingManager.getPlayId();
		PlayManager.getPlayInstance().stop();
		// A play url containing ".tmpmusic" is dropped before the item is played.
		if (info.getPlayurl() != null && info.getPlayurl().contains(".tmpmusic")) {
			info.setPlayurl(null);
		}
		if (!isOpened(info) || (isOpened(info) && id == null)) {
			PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
				
				@Override
				public void onStart() {
					
					// Redraws the rows once playback starts.
					notifyDataSetChanged();
				}
				
				@Override
				public void onComplete() {
				}
			});
			((RingItemViewActivities)view).play(info);
			selected(info);
		} else {
			// A re-tap on the open row while a play id exists closes it and stops the ring.
			clearSelected();
		}
	}
	
	public void selected(Ring.RingInfo info) {
		mSelectedId = info.getTrackid();
		mSelectedInfo = info;
	}
	
	public void clearSelected() {
		mSelectedId = null;
		mSelectedInfo = null;
		PlayRingManager.stop();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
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
		
			
		// For example, 20 rows loaded with total 35 shows the footer; total 20, or an empty list,
		// hides it.
		if (!ListUtil.isEmpty(getAdapterList()) && total > getAdapterList().size()) {
			showFootView(true);
		} else {
			showFootView(false);
		}
		
		notifyDataSetChanged();
	}
}
