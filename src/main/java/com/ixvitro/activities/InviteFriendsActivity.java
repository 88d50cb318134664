/*
 * Shows a tabbed invite-friends screen whose pages come from InviteFriendsAdapter and are tracked
 * by a TabPageIndicator. The layout is inflated through a theme wrapper, so its views take the
 * page-indicator style. ADDRESS_BOOK and SINA are public constants for the two invite sources.
 */
package com.ixvitro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.ixvitro.adapter.InviteFriendsAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.views.RingViewPage;

public class InviteFriendsActivity extends BaseActivity{
	public static final int ADDRESS_BOOK = 1;	//通讯录
	public static final int SINA = 2;	//新浪微博
	private InviteFriendsAdapter mAdapter;
	private PageIndicator mIndicator;
	private RingViewPage mPager;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The inflater is cloned with this themed context, so the indicator style applies only to
        // views from this layout and not to the whole activity.
        Context contextThemeWrapper = new ContextThemeWrapper(mContext, R.style.Theme_PageIndicatorDefaults);  
        View view = LayoutInflater.from(mContext).cloneInContext(contextThemeWrapper).inflate(R.layout.invite_friends_fram, null);
        setContentView(view);
        onBack();
        setTitle(getString(R.string.invite_friends_play));
		mAdapter = new InviteFriendsAdapter(mContext, getSupportFragmentManager());
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (RingViewPage) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Keeps every tab's fragment alive, and setViewPager below opens on the first tab at index
		// 0.
		mPager.setOffscreenPageLimit(mAdapter.getCount());
		mIndicator.setViewPager(mPager, 0);
	};

}
