/*
 * A ring list for the user's own rings, with its scroll bar hidden, where each row is bound with
 * its 1-based rank. Taps on rows are consumed and do nothing.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.views.UserCrbtItemView;

import java.util.List;

public class UserCrbtListView extends RingListView {

	public UserCrbtListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initListView() {
		// The base list is set up first so that mListView exists before its scroll bar is turned
		// off.
		super.initListView();
		mListView.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public View getBaseView(LayoutInflater inflater, List<? > list, int position, View cacheView, ViewGroup parent) {
		Ring.RingInfo info = (Ring.RingInfo)list.get(position);
		if (cacheView == null){
			cacheView = inflater.inflate(R.layout.user_crbt_list_item, null);
		}
		((UserCrbtItemView)cacheView).bind(this, info, position + 1);
		return cacheView;
	}
	
	/**
	 * Left empty so that tapping a row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
