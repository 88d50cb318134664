/*
 * A scrolling page of theme items, built by adding one inflated row per item to a single vertical
 * LinearLayout. Each call to setAdapter appends its items after earlier ones and counts them, so a
 * "more" footer stays at the bottom until the running count reaches the total. Tapping a row opens
 * the theme detail screen with that item. Scrolling the content to its bottom calls the footer
 * listener.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.ixvitro.activities.ThemeDetailActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.ThemeItemView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListView extends ScrollView implements AbsListView.OnScrollListener{
	private FooterListener mFooterListener;
	
	private Context mContext;
	private List<Part.PartInfo> mList;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;
	private View mFootView;
	private LinearLayout mLayout;
	/**
	 * Running number of items added over all calls; it is never reset, so it drives the footer
	 * across pages.
	 */
	private int mCount;
	
	public ThemeListView(Context context) {
		super(context);
		mContext = context;
		mLayout = new LinearLayout(mContext);
		initFootView();
	}
	
	
	private void initFootView() {
		mFootView = LayoutInflater.from(mContext).inflate(R.layout.list_foot_view, null);
		TextView te=(TextView)mFootView.findViewById(R.id.foot_text);
		te.setText(R.string.more);
		mFootView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			
			};
		});
	}
	
	public void setAdapter(List<Part.PartInfo> list, int total) {
		// An empty or null page is ignored and leaves the layout unchanged.
		if (!ListUtil.isEmpty(list)) {
			mList = list;
			notifyDataSetChanged(total);
		}
	}

	public List<Part.PartInfo> getAdapterList() {
		// Never returns null: a missing or empty list is replaced by a new empty list.
		if (ListUtil.isEmpty(mList)) {
			mList = new ArrayList<Part.PartInfo>();
		}
		return mList;
	}
	private void notifyDataSetChanged(final int total) {
		if(ListUtil.isEmpty(mList)){
			return;
		}
		mCount+=mList.size();
		// The footer is taken out first so new rows go below the old ones and the footer can be
		// re-added last.
		mLayout.removeView(mFootView);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
			for(final Part.PartInfo info:mList){
				
			ThemeItemView 	mItemView = (ThemeItemView) inflater.inflate(R.layout.theme_list_item_view, null);
			mItemView.bind(info);
			mItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ThemeDetailActivity.class);
					intent.putExtra("info", info);
					ActivityManager.showActivity(mContext, intent);
				}
			});
			mLayout.addView(mItemView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		
		// For example, pages of 10, 10 and 5 against a total of 25 give counts of 10, 20 and 25,
		// so the footer shows after the first two pages and not after the third.
		if(mCount<total){
			mLayout.addView(mFootView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		
				// The layout is attached to this ScrollView only once, on the first non-empty
				// page.
				if(getChildCount()==0){
					addView(mLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);	
				}
	}
	
	
	public void setFooterListener(FooterListener listener) {
		mFooterListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
	}
	
	@Override
	 public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the last item is in view and scrolling has stopped.
		if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFooterListener != null) {
				mFooterListener.onClick();
			}
		}
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("aaa", "getScrollY="+getScrollY()+" getHeight="+getHeight()+" computeVerticalScrollRange="+computeVerticalScrollRange());
		// Asks for more once the bottom of the content is in view.
		if (getScrollY() + getHeight() >= computeVerticalScrollRange() && mFooterListener != null) {
			// This fires on every scroll change while the bottom stays in view.
			mFooterListener.onClick();
		}
	}


	public interface FooterListener {
			void onClick();

	}
}
