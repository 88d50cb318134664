/*
 * Lists ring entries (Ring.RingInfo) in RingItemView rows, with at most one selected entry held in
 * mSelectedId and mSelectedInfo. Tapping a row stops the current playback, then either plays that
 * row and selects it, or clears the selection and stops. A tap may also scroll the list so the
 * selected row stays in view. Paging matches the theme list: reaching the last row while idle
 * calls mFooterListener, and the footer shows while fewer entries are loaded than the total.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.PlayManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.RingItemView;

import java.util.List;

/**
 * 铃声列表
 */
public class RingListView extends BaseListView {

	/**
	 * Track id of the selected row, or null when none; RingItemView rows read it through isOpened.
	 */
	private String mSelectedId;
	
	private Ring.RingInfo mSelectedInfo;
	
	/**
	 * Last values from onScroll, used for end-of-list paging and for scrolling after a tap.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	public void setSelectedId(String select) {
		mSelectedId = select;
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
	

	public RingListView(Context context) {
		super(context);
		init();
	}
	
	public RingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		initFooterView(R.string.more, new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list,int position, View convertView, ViewGroup parent) {
		Ring.RingInfo info = (Ring.RingInfo) list.get(position);
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.ring_list_item_view, null);
		} else {
			view = convertView;
		}
		
		((RingItemView) view).bind(this, info);
		return view;		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a RingInfo tag ignore the click.
		Ring.RingInfo info = (Ring.RingInfo) view.getTag();
		if (info != null) {
			selectItem(view, info);
			notifyDataSetChanged();
			if (info.getTrackid().equals(mSelectedId)){
				// After a tap that selects a row near the bottom, the list scrolls so this row and
				// the next one fit on screen. For example, first 0, visible 8 and position 7 give
				// pos 1, and setSelection(2) shifts the window down two rows.
				int pos = position + 2 - (mFirstVisibleItem + mVisibleItemCount);
				if (pos >= 0) {
					setSelection(mFirstVisibleItem + pos + 1);
				}
			}
		}	
	}
	
	/**
	 * False whenever nothing is selected, since equals(null) is false.
	 */
	public boolean isOpened(Ring.RingInfo info) {
		return info.getTrackid().equals(mSelectedId);
	}
	
	private void selectItem(View view, Ring.RingInfo info) {
		String playId = PlayRingManager.getPlayId();
		PlayManager.getPlayInstance().stop();
		// A play url containing ".tmpmusic" is cleared before playing.
		if (info.getPlayurl() != null && info.getPlayurl().contains(".tmpmusic")) {
			info.setPlayurl(null);
		}
		
		// An unselected row is played and selected. The selected row is replayed only when nothing
		// is playing; otherwise the selection is cleared and playback stopped.
		if (!isOpened(info) || (isOpened(info) && playId == null)) {
			PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
				@Override
				public void onStart() {
					((RingItemView) view).updatePlayState(true);
					// Refreshes all rows so other rows update their own play state.
					notifyDataSetChanged();
				}
	
				@Override
				public void onComplete() {
					((RingItemView) view).updatePlayState(false);
				}
	
				@Override
				public void onFailed() {
					((RingItemView) view).updatePlayState(false);
				}
			});
			((RingItemView) view).play(info);
			selected(info);
		} else {
			clearSelected();
		}
	}

	public void selected(Ring.RingInfo info) {
		mSelectedId = info.getTrackid();
		mSelectedInfo = info;
	}
	
	/**
	 * Clearing the selection also stops PlayRingManager playback.
	 */
	public void clearSelected() {
		mSelectedId = null;
		mSelectedInfo = null;
		PlayRingManager.stop();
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
		// Fires only when scrolling stops with the last row visible, e.g. first 10 plus visible 5
		// equals total 15.
		if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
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

	public void notifyDataSetChanged(int total) {
		// For example, total 40 with 20 loaded shows the footer, while an empty list hides it.
		if (!ListUtil.isEmpty(getAdapterList()) && total > getAdapterList().size()) {
			showFootView(true);
		} else {
			showFootView(false);
		}
		notifyDataSetChanged();
	}
}
