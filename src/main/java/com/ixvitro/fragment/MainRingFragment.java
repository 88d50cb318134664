/*
 * Home ring screen: a themed tab pager built from an IndexContent, plus a slide-down panel that
 * hosts SortFragment. The IndexContent comes from saved state first, else from the "info"
 * argument; with neither, an empty View is returned and nothing else is set up. The panel
 * container sits in a static field so the static onMoreStorClick can toggle it, and onDestroy
 * clears it. A non-null static ContactInfo shows a title bar. Changing tabs stops any playing
 * ring.
 */
package com.ixvitro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.IndexContent;
import com.ixvitro.adapter.RingFragmentAdapter;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.views.RingViewPage;

/**
 * 首页彩铃Fragment
 * 
 * 
 */
public class MainRingFragment extends BaseFragment {

	/**
	 * intances
	 */
	private RingFragmentAdapter mAdapter;
	private RingViewPage mPager;
	private PageIndicator mIndicator;
	/**
	 * datas
	 */
	private IndexContent mIndexContent;
	/**
	 * 标题布局
	 */
	private FrameLayout mTitleLayout;
	/**
	 * 选铃轮盘布局
	 */
	private LinearLayout mMoreStorLayout;
	/**
	 * 选铃轮盘布局中包含布局
	 */
	private static FrameLayout mMoreStorContentLayout;

	/**
	 * 分类菜单Fragment
	 */
	private SortFragment mSortFragment;
	/**
	 * Read in onCreateView: null hides the title bar, non-null shows it with a clickable left
	 * view.
	 */
	private static ContactInfo contactInfo;

	/**
	 * 获得包含选铃轮盘布局中包含的FrameLayout
	 * 
	 * @return
	 */
	public static FrameLayout getMoreStorContentLayout() {
		// Returns null before onCreateView has set the field and after onDestroy has cleared it.
		return mMoreStorContentLayout;
	}

	public static ContactInfo getContact() {
		return contactInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context context = new ContextThemeWrapper(getActivity(),
				R.style.Theme_PageIndicatorDefaults);
		LayoutInflater cloneInContext = inflater.cloneInContext(context);

		// Inflated through the themed inflater so the indicator gets the PageIndicator style; a
		// null parent means no container layout params are applied.
		View root = cloneInContext.inflate(R.layout.ring_fragment_fram, null);

		// Saved state takes priority, so a recreated fragment reuses the IndexContent it stored in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			mIndexContent = (IndexContent) savedInstanceState.getSerializable("info");
		} else if (getArguments() == null) {
			// This early return leaves the pager, the adapter and the panel fields unset.
			return new View(getActivity());
		} else
			mIndexContent = (IndexContent) getArguments().getSerializable("info");

		mTitleLayout = (FrameLayout) root.findViewById(R.id.title_layout);
		mMoreStorLayout = (LinearLayout) root.findViewById(R.id.more_sort_layout);
		mMoreStorContentLayout = (FrameLayout) root.findViewById(R.id.more_sort_content_layout);

		if (contactInfo == null) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitleLayout.setVisibility(View.VISIBLE);
			View titleLeftView = root.findViewById(R.id.title_left);
			titleLeftView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DownloadManager.getInstance().getDownloadingCount();
				}
			});
		 
			titleLeftView.setVisibility(View.VISIBLE);

			TextView titleText = (TextView) root.findViewById(R.id.title_text);
			titleText.setText(R.string.ring);
		}
		mAdapter = new RingFragmentAdapter(getChildFragmentManager(), mIndexContent);
		mPager = (RingViewPage) root.findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		mPager.setAdapter(mAdapter);
		// The offscreen limit equals the tab count, so every tab page stays alive.
		mPager.setOffscreenPageLimit(mAdapter.getCount());
		mIndicator.setViewPager(mPager,0);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Stopping playback on each page change keeps a ring started on one tab from playing
			// while another tab is shown.
			@Override
			public void onPageSelected(int arg0) {
				/**
				 * 切换页面时释放ring
				 */
				PlayRingManager.stop();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mMoreStorLayout.setOnClickListener(moreClickListener);// 选铃轮盘布局点击事件
		// SortFragment is put into the panel container here, before the panel is first opened.
		addMoreStorContentLayout();

		return root;
	}
	/**
	 * 展开或收起选铃轮盘布局
	 */
	private OnClickListener moreClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The toggle runs first, so the check below sees the new state: only when the panel
			// has just opened is SortFragment told it is visible.
			onMoreStorClick();// 选铃轮盘布局动画

			if (mMoreStorContentLayout.getVisibility() == View.VISIBLE) {
				/**
				 * 展开后初始化分类菜单
				 */
				mSortFragment.setUserVisibleHint(true);
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "info", the key onCreateView reads back from saved state.
		outState.putSerializable("info", mIndexContent);
	}

	/**
	 * 选铃轮盘布局点击事件
	 */
	public static void onMoreStorClick() {

		// Needs the view to exist, since the static field is null otherwise. When hidden, the
		// panel slides down from one panel height above over 500 ms and is shown. When visible, it
		// slides up by its own height and is set to GONE.
		if (mMoreStorContentLayout.getVisibility() == View.GONE) {
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f);
			ta.setDuration(500);
			mMoreStorContentLayout.startAnimation(ta);
			mMoreStorContentLayout.setVisibility(View.VISIBLE);
		} else {
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1f);
			ta.setDuration(500);
			mMoreStorContentLayout.startAnimation(ta);
			mMoreStorContentLayout.setVisibility(View.GONE);
		}

	}

	private void addMoreStorContentLayout() {

		mSortFragment = new SortFragment();
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.more_sort_content_layout, mSortFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commitAllowingStateLoss lets the transaction run even after state has been saved, at the
		// cost that it may be lost when the fragment is restored.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the panel container does not outlive this fragment.
		mMoreStorContentLayout = null;
	}
}
