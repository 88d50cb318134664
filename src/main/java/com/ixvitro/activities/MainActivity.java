/*
 * Runs the app's main screen: a content area that switches among lazily created fragments, a
 * bottom bar of three selectable items, and a right-side sliding menu. Some menu entries depend on
 * a server-fetched activity list, and the free entry depends on the user's order state. onCreate
 * builds the menu, registers with EventBus and starts auto-login, whose completion registers a
 * connectivity receiver; it then binds the views and shows the home fragment. Every content switch
 * goes through addContentLayout, which hides the fragment recorded in mOldFragment and shows or
 * adds the new one. Activity results are routed by request code to the login managers or to the
 * visible page of the Me or My Ring fragment.
 */
package com.ixvitro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.IndexContent;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.comm.BaseCommon;
import com.ixvitro.fragment.ContactFragment;
import com.ixvitro.fragment.CrbtManageFragment;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.fragment.DiyFragment;
import com.ixvitro.fragment.MainRingFragment;
import com.ixvitro.fragment.MeFragment;
import com.ixvitro.fragment.MineFragment;
import com.ixvitro.fragment.MyDiyFragment;
import com.ixvitro.fragment.MyDownloadFragment;
import com.ixvitro.fragment.MyRingFragment;
import com.ixvitro.fragment.SearchFragment;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.QQManager;
import com.ixvitro.manager.SharedPreferencesManager;
import com.ixvitro.manager.SinaWeiBoManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.UiCommon;
import com.ixvitro.util.Util;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.BottomItemView;
import com.ixvitro.views.RingViewPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressLint("InlinedApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initRes to the most recently created instance; onCreate, showSearch and onKeyDown
	 * read it through this static.
	 */
	public static MainActivity INSTANCE;
	private Window window;
	/**
	 * Fragment last passed to addContentLayout; the next switch hides it before showing the new
	 * one.
	 */
	private Fragment mOldFragment;
	private BottomItemView bottom_home, bottom_search, bottom_mine;
	private MainRingFragment mRingFragment;
	private DiyFragment mDiyFragment;
	private Fragment mSearchFragment;
	private Fragment mMineFragment;
	private MyRingFragment mMyRingFragment;
	private MeFragment mMeFragment;
	private SlidingMenu mSlidingMenu;
	private ImageView mFreeIV;
	private LinearLayout mFreeL;
	private ImageView mBlessingIV;
	private LinearLayout mBlessingL;
	private ImageView mGuessIV;
	private LinearLayout mGuessL;
	/**
	 * Together with mDestroyed, lets registerNewChange register the receiver at most once and
	 * never after onDestroy, because the auto-login callback can arrive late.
	 */
	private boolean mReceiverRegistered;
	private boolean mDestroyed;

	/**
	 * Keeps the last checked id so that reporting the same tab again does nothing; on a real
	 * change it stops ring playback before showing the matching page. currentId starts at 0, so
	 * the first nonzero id always passes.
	 */
	private RadioGroup.OnCheckedChangeListener mMainTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
		private int currentId;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (currentId != checkedId) {
				currentId = checkedId;
				PlayRingManager.stop();
				switch (checkedId) {
				case R.id.main_tab_ring_setting:
					startIxviTro();
					break;
				case R.id.main_tab_diy:
					startDiy();
					break;
				case R.id.main_tab_my_ring:
					startMyRing();
					break;
				case R.id.main_tab_me:
					startMe();
					UserManager.getUser(mContext);
					break;
				default:
					break;
				}
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_fram);
		// The sliding menu wraps the content view set just above, so it must follow
		// setContentView.
		initSlidingMenu();
		EventBus.getDefault().register(this);
		// The connectivity receiver is registered only once auto-login reports that it has
		// finished.
		UserManager.userAutoLogin(MainActivity.this, false, new UserManager.ActivityListener() {
			@Override
			public void onFinish() {
				super.onFinish();
				registerNewChange();
			}
		});
		InitCmmInterface.initSDK(MainActivity.this);
		ApplicationContext.isNeedMobSDK = false;
		// initRes must run first: it sets INSTANCE, which the next call passes, and binds
		// bottom_home, which startActivityByIntent uses.
		initRes();
		ContactsManager.getContacts(MainActivity.INSTANCE, "contact_id=0");
		startActivityByIntent(getIntent());
		// On success the result is cast to a string Hashtable and each entry is logged; on failure
		// only the failure object is logged.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.INIT_CMM_ENV, this, new AsyncTaskManager.AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {

				Hashtable<String, String> result = (Hashtable<String, String>) object;
				for (String key : result.keySet()) {
					LogUtil.e("key=" + key + " value=" + result.get(key));
				}
			}

			@Override
			public void onFailListener(Object object) {
				LogUtil.e("onFailListener object=" + object);

			}
		}, "");
	}

	private void initSlidingMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				showFree();
			}
		});
		// TOUCHMODE_NONE turns off swipe-to-open, so the menu opens only through showFind. The
		// behind offset is 3/5 of the screen width: at 1080 px the offset is 648 px, which leaves
		// 432 px for the menu.
		mSlidingMenu.setMode(SlidingMenu.RIGHT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		mSlidingMenu.setBehindOffset(AppManager.getMetrics(this).widthPixels * 3 / 5);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		View find = LayoutInflater.from(mContext).inflate(R.layout.find_fram, null);
		mFreeL = (LinearLayout) find.findViewById(R.id.free_ll);
		mFreeIV = (ImageView) find.findViewById(R.id.free_iv_line);
		mBlessingL = (LinearLayout) find.findViewById(R.id.blessing_ll);
		mBlessingIV = (ImageView) find.findViewById(R.id.blessing_iv_line);
		mGuessL = (LinearLayout) find.findViewById(R.id.guess_ll);
		mGuessIV = (ImageView) find.findViewById(R.id.guess_iv_line);
		// The two event entries stay hidden unless showActivites finds a matching activity on the
		// server.
		mBlessingL.setVisibility(View.GONE);
		mBlessingIV.setVisibility(View.GONE);
		mGuessL.setVisibility(View.GONE);
		mGuessIV.setVisibility(View.GONE);
		mSlidingMenu.setMenu(find);
		showActivites();
	}

	/**
	 * Asks for the activity list and, when the code is 1, looks at each entry. An entry whose name
	 * equals one of the two fixed names shows the matching menu row and line, and clicks on that
	 * row go to ActivitiesOnclick. Other names are skipped, and a failure leaves both rows hidden.
	 */
	private void showActivites() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETLIST, mContext, new AsyncTaskManager.AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {
				ActivityList result = (ActivityList) object;
				if (result != null && result.getCode() == 1) {
					for (int i = 0; i < result.getActivityInfos().size(); i++) {
						ActivityInfo aInfo = result.getActivityInfos().get(i);
						if (aInfo.getName().equals("你送祝福，我送红包")) {
							mBlessingL.setVisibility(View.VISIBLE);
							mBlessingIV.setVisibility(View.VISIBLE);
							mBlessingL.setOnClickListener(new ActivitiesOnclick(aInfo));
						} else if (aInfo.getName().equals("疯狂猜铃 赢话费")) {
							mGuessL.setVisibility(View.VISIBLE);
							mGuessIV.setVisibility(View.VISIBLE);
							mGuessL.setOnClickListener(new ActivitiesOnclick(aInfo));
						}
					}
				}
			}

			@Override
			public void onFailListener(Object object) {

			}
		}, 0, -1, true);
	}

	/**
	 * Hides the free entry only when a user exists and OrderManager.isPayInterim is true for that
	 * user; in every other case, including no user, the entry is shown. It runs each time the menu
	 * opens and after onFree's order check.
	 */
	public void showFree() {
		if ((UserManager.getUser(mContext) != null && OrderManager.isPayInterim(UserManager.getUser(mContext)))) {
			mFreeL.setVisibility(View.GONE);
			mFreeIV.setVisibility(View.GONE);
		} else {
			mFreeL.setVisibility(View.VISIBLE);
			mFreeIV.setVisibility(View.VISIBLE);
		}
	}

	public void onSendWish(View view) {

	}

	public void onGuessBell(View view) {

	}

	public void onActivities(View view) {
		Intent it = new Intent();
		it.setClass(mContext, ActivitiesActivity.class);
		ActivityManager.showActivity(mContext, it);
	}

	/**
	 * Runs the order check with type 3, then re-evaluates the free entry once the check finishes.
	 */
	public void onFree(View view) {
		OrderManager.check(mContext, 3, new OrderManager.OrderCheckListener() {

			@Override
			public void onFinish() {
				showFree();
			}
		});
	}

	/**
	 * Click handler bound to one ActivityInfo. Contype 1 opens the detail screen and contype 2
	 * opens the content URL, in an external browser when btype is 1 and in the internal web view
	 * otherwise. Contype 3 parses a pipe-delimited target. Any other contype is ignored.
	 */
	public class ActivitiesOnclick implements View.OnClickListener {
		ActivityInfo info;

		public ActivitiesOnclick(ActivityInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			switch (info.getContype()) {
			case 1:
				UiCommon.INSTANCE.showActivity(mContext, ActivitiesDetailActivity.class, info);
				break;
			case 2:
				if (info.getBtype() == 1) {
					IntentManager.startWeb(mContext, info.getContent());
				} else {
					IntentManager.startInternalWeb(mContext, info.getContent());
				}

				break;
			case 3:
				// content format: type|id|...
				String[] content = info.getContent().split("\\|");
				if (content.length >= 2) {
					int urlType;
					try {
						// A type that is not numeric drops the click without doing anything.
						urlType = Integer.valueOf(content[0]);
					} catch (NumberFormatException e) {
						break;
					}
					String id = content[1];
					// This local PartInfo hides the info field for the rest of this case; id
					// becomes its pid.
					Part.PartInfo info = new Part.PartInfo();
					info.setPid(id);
					switch (urlType) {
					// 单个彩铃
					case 1:
						// The name is set only when there are at least four parts, at index 3.
						if (content.length > 3) {
							info.setName(content[3]);
						}
						UiCommon.INSTANCE.showRingDetailActivity(mContext, info, 4369);
						break;
					// 个性录音
					case 2:
						// Type 2 needs a third part, used as the line content, and an integer id.
						// For example, "2|15|hello" opens recording with lid 15 and content
						// "hello"; "2|abc|hello" does nothing.
						if (content.length < 3) {
							break;
						}
						Lines.LinesInfo linesInfo = new Lines.LinesInfo();
						try {
							linesInfo.setLid(Integer.parseInt(id));
						} catch (NumberFormatException e) {
							break;
						}
						linesInfo.setContent(content[2]);
						UiCommon.INSTANCE.showPersonalityRecordingActivity(mContext, linesInfo);
						break;
					// 个人中心
					case 3:
						// Type 3 opens WoCenterActivity only for id 1; any other id does nothing.
						switch (Integer.valueOf(id)) {
						case 1:
							UiCommon.INSTANCE.showActivity(mContext, WoCenterActivity.class);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * All three bottom items send their clicks to this activity's onClick.
	 */
	private void initRes() {
		INSTANCE = this;
		bottom_home = (BottomItemView) findViewById(R.id.bottom_home);
		bottom_search = (BottomItemView) findViewById(R.id.bottom_search);
		bottom_mine = (BottomItemView) findViewById(R.id.bottom_mine);
		bottom_home.setOnClickListener(this);
		bottom_search.setOnClickListener(this);
		bottom_mine.setOnClickListener(this);
	}

	/**
	 * Resets the bottom bar to the home item and shows the home fragment; onCreate calls it.
	 */
	public void startActivityByIntent(Intent intent) {
		clearSelectState();
		bottom_home.setSelected(true);
		startIxviTro();
	}

	public void showSearch(View view) {
		ActivityManager.showActivity(INSTANCE, SearchRingActivity.class);
	}

	/**
	 * Because touch opening is off, this is the path that opens the sliding menu.
	 */
	public void showFind(View view) {
		mSlidingMenu.showMenu();
	}

	/**
	 * 默认显示铃声设置
	 */
	public void startIxviTro() {
		// The first call builds a four-tab index in the order SPECIFIC (with info "-1"), TOP,
		// THEME, SORT.
		if (mRingFragment == null) {
			mRingFragment = new MainRingFragment();
			List<IndexContent.IndexContentInfo> indexInfoList = new ArrayList<IndexContent.IndexContentInfo>(4);
			IndexContent indexContent = new IndexContent();
			IndexContent.IndexContentInfo indexInfo = indexContent.new IndexContentInfo();
			indexInfo.setName("最新");
			indexInfo.setType(Constant.IndexContentType.SPECIFIC);
			indexInfo.setInfo("-1");
			indexInfoList.add(0, indexInfo);
			IndexContent.IndexContentInfo indexInfo1 = indexContent.new IndexContentInfo();
			indexInfo1.setName("榜单");
			indexInfo1.setType(Constant.IndexContentType.TOP);
			indexInfoList.add(1, indexInfo1);
			IndexContent.IndexContentInfo indexInfo2 = indexContent.new IndexContentInfo();
			indexInfo2.setName("专题");
			indexInfo2.setType(Constant.IndexContentType.THEME);
			indexInfoList.add(2, indexInfo2);
			IndexContent.IndexContentInfo indexInfo3 = indexContent.new IndexContentInfo();
			indexInfo3.setName("分类");
			indexInfo3.setType(Constant.IndexContentType.SORT);
			indexInfoList.add(3, indexInfo3);
			indexContent.setIndexInfoList(indexInfoList);
			// The same tab list is saved under SharedPreferencesManager.INDEX_CONTENT and passed as the "info" argument.
			// Later calls reuse the existing fragment without rebuilding it.
			SharedPreferencesManager.saveObject(mContext, SharedPreferencesManager.INDEX_CONTENT, indexContent);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", indexContent);
			mRingFragment.setArguments(bundle);
			addContentLayout(mRingFragment);
		} else {
			addContentLayout(mRingFragment);
		}
	}

	private void startDiy() {
		if (mDiyFragment == null) {
			mDiyFragment = new DiyFragment();
		}
		addContentLayout(mDiyFragment);
	}

	private void startSearch() {
		if (mSearchFragment == null) {
			mSearchFragment = new SearchFragment();
		}
		addContentLayout(mSearchFragment);
	}

	private void startMyRing() {
		if (mMyRingFragment == null) {
			mMyRingFragment = new MyRingFragment();
		}
		// getViewPage is null until the fragment's view exists, so refreshing happens only on
		// later visits. instantiateItem returns each page's fragment. Every visit reloads the
		// download page's data, while the DIY page is resumed only when page 2 is current.
		RingViewPage rvp = mMyRingFragment.getViewPage();
		if (rvp != null) {
			int index = rvp.getCurrentItem();
			int count = rvp.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				Fragment fragment = (Fragment) mMyRingFragment.getViewPage().getAdapter().instantiateItem(rvp, i);
				if (fragment instanceof MyDownloadFragment) {
					((MyDownloadFragment) fragment).getData();
				}
				if (fragment instanceof MyDiyFragment && index == 2) {
					((MyDiyFragment) fragment).onResume();
				}
			}
		}
		addContentLayout(mMyRingFragment);
	}

	private void startMe() {
		if (mMeFragment == null) {
			mMeFragment = new MeFragment();
		}
		// Each page is refreshed only when it is the current page, and the first two also need
		// their static isRefresh flag. For example, with index 1 and DefaultRingFragment.isRefresh
		// true, only that page gets onResume.
		RingViewPage rvp = mMeFragment.getViewPage();
		if (rvp != null) {
			int index = rvp.getCurrentItem();
			int count = rvp.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				Fragment fragment = (Fragment) mMeFragment.getViewPage().getAdapter().instantiateItem(rvp, i);
				if (fragment instanceof ContactFragment && index == 0 && ContactFragment.isRefresh) {
					((ContactFragment) fragment).bindDataToView();
				}
				if (fragment instanceof DefaultRingFragment && index == 1 && DefaultRingFragment.isRefresh) {
					((DefaultRingFragment) fragment).onResume();
				}
				if (fragment instanceof CrbtManageFragment && index == 2) {
					((CrbtManageFragment) fragment).onResume();
				}
			}
		}
		addContentLayout(mMeFragment);
	}

	/*
	 * 显示相应的内容布局
	 */
	private void addContentLayout(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// The previous fragment is hidden only if it is still attached; hide on a detached
		// fragment would have nothing to act on.
		if (mOldFragment != null && mOldFragment.isAdded()) {
			ft.hide(mOldFragment);
		}
		// The new fragment is recorded before commit, so the next call hides it even though the
		// transaction runs asynchronously.
		mOldFragment = fragment;
		// An already-added fragment is shown whether or not it is hidden; a new one is added into
		// main_content with a fade.
		if (fragment.isAdded()) {
			if (fragment.isHidden()) {
				ft.show(fragment);
			} else {
				ft.show(fragment);
			}
		} else {
			ft.add(R.id.main_content, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		// Unlike commit, this does not throw when called after the state is saved, for example
		// from an async callback; on restore, such a transaction can be lost.
		ft.commitAllowingStateLoss();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back event counts, not auto-repeats. If the home fragment's expanded
		// "more" layout is visible, back collapses it; otherwise the whole app is finished. Both
		// paths consume the key, and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (mRingFragment != null && mRingFragment.isVisible() && MainRingFragment.getMoreStorContentLayout() != null && MainRingFragment.getMoreStorContentLayout().getVisibility() == View.VISIBLE) {
				MainRingFragment.onMoreStorClick();
			} else {
				AppManager.FinishApp(INSTANCE);
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 新浪sso授权回调
			case 32973:
				SinaWeiBoManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
				QQManager.getInstance().onActivityResult(requestCode, resultCode, data);
				break;
			// qq sso授权回调
			case 5657:
				QQManager.getInstance().onActivityResult(requestCode, resultCode, data);
				break;
			// These codes go to the Me fragment's current page, but only while that fragment is
			// visible; instantiateItem at getViewPagePosition returns the page already created.
			case Constant.RequestCode.CONTACT_CODE:
			case 4372:
			case Constant.RequestCode.MESSAGE_REQUEST_CODE:
			case Constant.RequestCode.CHANGE_CRBT_CODE:
			case Constant.RequestCode.CHANGE_CALL_RING_CODE:
			case Constant.RequestCode.CHANGE_SMS_RING_CODE:
				if ((mMeFragment != null && mMeFragment.isVisible())) {
					Fragment fragment = (Fragment) mMeFragment.getViewPage().getAdapter().instantiateItem(mMeFragment.getViewPage(), mMeFragment.getViewPagePosition());
					if (fragment != null) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			case 4386:
				if (mMeFragment != null && mMeFragment.isVisible()) {
					mMeFragment.updateMeLayout();
				}
				break;
			// Forwarded in the same way to the current page of the My Ring fragment, only while it
			// is visible.
			case Constant.RequestCode.LOCAL_DIY_EDIT_CODE:
				if ((mMyRingFragment != null && mMyRingFragment.isVisible())) {
					Fragment fragment = (Fragment) mMyRingFragment.getViewPage().getAdapter().instantiateItem(mMyRingFragment.getViewPage(), mMyRingFragment.getViewPagePosition());
					if (fragment != null) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	private void menuActivity() {
	}

	private void registerNewChange() {
		if (mDestroyed || mReceiverRegistered) {
			return;
		}
		IntentFilter mFilter = new IntentFilter(NETWORK_CHANGE_ACTION);
		// The filter only admits CONNECTIVITY_ACTION; its priority is set to Integer.MAX_VALUE.
		mFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mIntentReceiver, mFilter);
		// Set right after registering so that onDestroy unregisters only a receiver that was
		// actually registered.
		mReceiverRegistered = true;

	}

	private final static String NETWORK_CHANGE_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NETWORK_CHANGE_ACTION)) {
				UiCommon.INSTANCE.getCurrActivity();
			}
		}

	};

	/**
	 * Shows a confirm dialog titled with the user greeting only when canShowTrafficDialog(ctx,
	 * true) allows it; confirming runs order check type 3.
	 */
	public void showTrafficDialog(final Context ctx) {
		if (canShowTrafficDialog(ctx, true)) {
			DialogUtil.affirmDialog(ctx, UserManager.getGreet(ctx), "", R.string.traffic_cancle, R.string.traffic_ok, null, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderManager.check(ctx, 3, new OrderManager.OrderCheckListener() {

						@Override
						public void onFinish() {

						}
					});
				}

			}, true);
		}

	}

	/**
	 * Returns true only if the device has a mobile network that is connected or connecting, the
	 * stored phone_number is non-empty and Util.checkMoblie returns 2 for it, a user can be
	 * obtained, and isPayInterim is false for that user. When doActionInTodayOne is set, the final
	 * answer comes from BaseCommon.DoActionInToday keyed "showTrafficDialog"; in that case ctx
	 * must be an Activity, since it is cast.
	 */
	public boolean canShowTrafficDialog(final Context ctx, boolean doActionInTodayOne) {
		// The connectivity service comes from this activity, not from ctx.
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// devices without a mobile network have no mobile NetworkInfo
		if (mobileInfo == null) {
			return false;
		}
		NetworkInfo.State mobile = mobileInfo.getState();
		String phone = SPUtil.getString("phone_number", "");
		if (!TextUtils.isEmpty(phone) && Util.checkMoblie(phone) == 2 && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) && UserManager.cangetUser(ctx) && !OrderManager.isPayInterim(UserManager.getUser(ctx))) {
			if (doActionInTodayOne) {
				return BaseCommon.INSTANCE.DoActionInToday((Activity) ctx, "showTrafficDialog");
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver (registered once auto-login reports back) and the EventBus registration are undone here.
		mDestroyed = true;
		if (mReceiverRegistered) {
			unregisterReceiver(mIntentReceiver);
			mReceiverRegistered = false;
		}
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Clicks on an already-selected item do nothing. Otherwise all items are cleared first, so
		// each toggle below always selects the clicked item.
		if (!v.isSelected()) {
			clearSelectState();
			switch (v.getId()) {
			case R.id.bottom_home:
				bottom_home.setSelected(!bottom_home.isSelected());
				startIxviTro();
				break;
			case R.id.bottom_search:
				bottom_search.setSelected(!bottom_search.isSelected());
				startSearch();
				break;
			case R.id.bottom_mine:
				bottom_mine.setSelected(!bottom_mine.isSelected());
				startMine();
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	public void onEventMainThread(Ring ring) {
		Log.e("tag", "receive msg===");
		if (ring != null) {
			clearSelectState();
			bottom_mine.setSelected(!bottom_mine.isSelected());
		}
		if (mMineFragment == null) {
			mMineFragment = new MineFragment();
		}
		addContentLayout(mMineFragment);
	}

	/**
	 * Creates the mine fragment on first use and reuses it afterwards.
	 */
	public void startMine() {
		if (mMineFragment == null) {
			mMineFragment = new MineFragment();
		}
		addContentLayout(mMineFragment);
	}

	/**
	 * Deselects all three bottom items; every caller then selects exactly one of them.
	 */
	private void clearSelectState() {
		bottom_home.setSelected(false);
		bottom_search.setSelected(false);
		bottom_mine.setSelected(false);
	}
}
