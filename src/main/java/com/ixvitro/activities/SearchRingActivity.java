/*
 * Ringtone search screen. On start it requests hot tags and top rings in the background and, if
 * the caller passed a term under SEARCH_KEY, searches for it with start 0 and end 20. Searches
 * from the button, a tapped tag or that extra all go through onSearchClick, whose callbacks switch
 * among three panels: the hot search panel, the no-result panel and the result list. Clearing the
 * search shows the hot panel again; searching, clearing and destroying the screen also stop ring
 * playback and downloads. A successful contact-pick result is passed straight through to this
 * activity's own caller.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.MultiHorizontalLayout;
import com.ixvitro.views.listviews.RingListView;

import java.util.List;

public class SearchRingActivity extends BaseActivity implements View.OnClickListener {
	public static final String SEARCH_KEY = "search_key";
	/**
	 * Set to the current instance in initRes, so it holds the most recently created search screen.
	 */
	public static SearchRingActivity INSTANCE;
	
	private EditText mSearchEdit;
	private ImageView mSearchDelete;
	private Button mSearchButton;
	private MultiHorizontalLayout mHotTabLayout;
	// / 热搜
	private LinearLayout mHotSearchLayout;
	private Button mBaiduSearchButton;
	private RingListView mHotListView;
	// / 查无铃声百度or新浪
	private FrameLayout mNoRingLayout;
	private Button mNoRingBaiduSearchButton;
	private Button mNoRingSinaSearchButton;
	// / 有铃声
	private RingListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ring_fram);
		String mString = getIntent().getStringExtra(SEARCH_KEY);

		initRes();
		getHotTab();
		getHotRing();

		if (!TextUtils.isEmpty(mString)) {
			mSearchEdit.setText(mString);
			onSearchClick(mString, 0, 20);
		}
		// After half a second on a separate thread, the soft keyboard is toggled only if the field
		// is still empty, i.e. no term was prefilled from the extra.
		new Thread() {
			public void run() {
				try {
					sleep(500);
					if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
						( (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void initRes() {
		INSTANCE = this;
		
		onBack();
		setTitle(getString(R.string.search));

		mSearchEdit = (EditText) this.findViewById(R.id.search_edit);
		mSearchDelete = (ImageView) this.findViewById(R.id.search_delete);
		mSearchButton = (Button) this.findViewById(R.id.search_button);
		mHotSearchLayout = (LinearLayout) this.findViewById(R.id.hot_search_layout);
		mBaiduSearchButton = (Button) mHotSearchLayout.findViewById(R.id.search_baidu);
		mHotListView = (RingListView) this.findViewById(R.id.hot_listview);

		mNoRingLayout = (FrameLayout) this.findViewById(R.id.no_ring_layout);
		mListView = (RingListView) this.findViewById(R.id.listview);
		mHotTabLayout = (MultiHorizontalLayout) this.findViewById(R.id.hot_tab_layout);

		mSearchEdit.setFocusable(true);
		mSearchEdit.setFocusableInTouchMode(true);
		mSearchEdit.requestFocus();
		mSearchEdit.requestFocusFromTouch();

		mSearchEdit.addTextChangedListener(mWatcher);
		mSearchDelete.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
		mBaiduSearchButton.setOnClickListener(this);

		// 热门标签
		mHotTabLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mHotTabLayout.setFill(true);
		// A tapped tag's text becomes the query, with the cursor moved to its end, and a
		// first-page search is run for it.
		mHotTabLayout.setOnTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mString = ((TextView) v).getText().toString();
				mSearchEdit.setText(mString);
				mSearchEdit.setSelection(mString.length());

				onSearchClick(mString, 0, 20);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_delete:
			clearSearch();
			break;
		case R.id.search_button:
			// The search button does nothing at all while any download is in progress.
			if (DownloadManager.getInstance().getDownloadingCount() == 0) {
				String searchContent = mSearchEdit.getText().toString();
				if (TextUtils.isEmpty(searchContent)) {
					AppManager.makeText(mContext, R.string.search_no_null);
					return;
				}
				onSearchClick(searchContent, 0, 20);
			}
			break;
		case R.id.search_baidu:
			ActivityManager.showWebSearchActivity(mContext, Constant.WebSearchType.BAIDU, mSearchEdit.getText().toString());
			break;
		}
	}

	/**
	 * start and end are sent as the paging range, in the order start, end, text. start 0 marks a
	 * fresh search, and any other value appends to the list.
	 */
	private void onSearchClick(String searchContent, final int start, final int end) {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.SEARCH_RING_LIST, mContext, new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Ring mRing = (Ring) object;
						List<Ring.RingInfo> searchList = mRing.getRingInfoList();

						// Only a first page with no results shows the no-ring panel; an empty
						// later page still goes to the list with append set.
						if (start == 0 && ListUtil.isEmpty(searchList)) {
							mNoRingLayout.setVisibility(View.VISIBLE);
							mHotSearchLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						} else {
							mNoRingLayout.setVisibility(View.GONE);
							mHotSearchLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							mListView.setAdapter(searchList, (start != 0), mRing.getTotalCount());
						}

						// The keyboard is hidden after results arrive, using the window token of
						// the currently focused view.
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

					@Override
					public void onFailListener(Object object) {
						// Any failure shows the same panel as a search with no results.
						mNoRingLayout.setVisibility(View.VISIBLE);
						mHotSearchLayout.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				}, new Object[] { start, end, searchContent });
		// Runs right after the task is queued, so any ring playing from earlier results stops
		// before new ones are shown.
		stopPlayAndDownload();
	}

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String searchContent = s.toString();

			// Only an emptied field changes the view: it restores the hot tags and hides the
			// result list; non-empty edits never trigger a search.
			if (searchContent.length() == 0) {
				mHotTabLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				if (PlayRingManager.isPlaying()) {
					PlayRingManager.stop();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void getHotTab() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.HOT_RECOMMEND, this, new AsyncTaskManager.AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {
				Recommend mRecommend = (Recommend) object;
				List<RecommendInfo> list = mRecommend.getRecommendInfoList();
				// An empty or failed response leaves the tag layout as it was.
				if (!ListUtil.isEmpty(list)) {
					mHotTabLayout.setRecommendList(list);
				}
			}

			@Override
			public void onFailListener(Object object) {
			}

		}, new Object[] {});
	}

	private void getHotRing() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.SEARCH_TOP_RING, mContext, new AsyncTaskManager.AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						Ring mRing = (Ring) object;
						List<Ring.RingInfo> list = mRing.getRingInfoList();
						if (!ListUtil.isEmpty(list)) {
							mHotListView.setAdapter(list);
						}
					}

					@Override
					public void onFailListener(Object object) {
					}
				}, new Object[] {});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back over visible results clears the search and consumes the key instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mListView.getVisibility() == View.VISIBLE) {
			flag = true;
			clearSearch();

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void clearSearch() {
		// Setting empty text also fires mWatcher, which shows the hot tags and stops any playing
		// ring.
		mSearchEdit.setText("");
		mListView.setVisibility(View.GONE);
		mNoRingLayout.setVisibility(View.GONE);
		mHotSearchLayout.setVisibility(View.VISIBLE);
		stopPlayAndDownload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A successful contact pick is forwarded unchanged as this activity's result and the
		// screen closes, so the caller of the search screen receives the contacts.
		case Constant.RequestCode.CONTACT_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayAndDownload();
	}

	/**
	 * Exceptions from either stop call are swallowed, so searching, clearing and onDestroy
	 * continue even if stopping fails.
	 */
	private void stopPlayAndDownload() {
		try {
			PlayRingManager.stop();
			DownloadManager.getInstance().stop();
		} catch (Exception ex) {}
	}
}
