/*
 * Runs an ordering flow as a series of OrderActivity pages hosted one at a time inside this
 * ActivityGroup, driven by the "type" extra of the starting intent. initData turns that action
 * into an ordered list of step codes and drops steps the cached user state already satisfies, and
 * initRes then shows the first step. Each confirmation goes through onAffirm to the current
 * OrderActivity, which calls back into next. next re-logs the user in, checks the step's result
 * and calls nextSuccess, which prunes satisfied steps and either shows the next page or finishes.
 * A finish reached through nextSuccess makes onDestroy start follow-up OrderManager work.
 */
package com.ixvitro.activities.order;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.User;
import com.ixvitro.activities.MoreActivity;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.fragment.MeFragment;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupActivity extends ActivityGroup {
	public static OrderGroupActivity INSTANCE ;
	/**
	 * Static, so the action read in the latest onCreate is shared by every instance and read back
	 * through getAction.
	 */
	private static int mAction;
	/**
	 * Step codes shown in order; empty when no user is cached or the action has no case, in which
	 * case the first addContentLayout finishes at once.
	 */
	private List<Integer> mList;
	/**
	 * Number of steps already displayed, so mList.get(mPage - 1) is the step on screen and
	 * mList.get(mPage) is the next one.
	 */
	private int mPage;
	private Context mContext;
	private FrameLayout mContentLayout;
	private TextView mOpenPrompt;
	private CrbtSpinfo mSpinfo;
	private Button mAffirmButton;
	/**
	 * Set only by nextSuccess; onDestroy runs the follow-up work only when this is true.
	 */
	private boolean mIsFinish;

	public int getCurrentPage() {
		// mPage is incremented when a step is shown, so this turns it into the index of the
		// visible step.
		return mPage - 1;
	}
	
	public int getAction() {
		return mAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_group_fram);
		mAction = getIntent().getIntExtra("type", 0);
		initData();
		initRes();
	}

	/**
	 * addContentLayout hides the prompt, so the clear-cache prompt for action 9 is set afterwards
	 * to stay visible.
	 */
	private void initRes() {
		mContentLayout = (FrameLayout) findViewById(R.id.content);
		mOpenPrompt = (TextView) findViewById(R.id.open_prompt);
		mAffirmButton = (Button) findViewById(R.id.affirm);
		addContentLayout();

		if (mAction == 9) {
			mOpenPrompt.setVisibility(View.VISIBLE);
			mOpenPrompt.setText(R.string.isClearCache);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			LinearLayout orderGroupFramLl = (LinearLayout) findViewById(R.id.order_group_fram_ll);
			// Narrows the dialog to 85% of the display width, e.g. 918 px on a 1080 px screen.
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams((int) (wm.getDefaultDisplay().getWidth()*0.85), FrameLayout.LayoutParams.FILL_PARENT);
			orderGroupFramLl.setLayoutParams(ll);
		}else{
			mOpenPrompt.setVisibility(View.GONE);
		}
	}

	private void initData() {
		INSTANCE = this;
		mContext = this;
		mList = new ArrayList<Integer>();
		mIsFinish = false;
		//设置状态
		User user = UserManager.getUser(mContext);
		mSpinfo = UserManager.getCrbtSpinfo(mContext);
		CrbtState state = UserManager.getCrbtState(mContext);
		if (user != null) {
			switch (mAction) {
			case 1:
				mList.add(1);
				break;
				
			case 3:
			case 5:
				mList.add(3);
				break;
				
			case 4:{
				mList.add(4);
				mList.add(5);
				break;}
				
			case 7:{
				if (Util.isYXSCoprinfo(mContext)) {
					mList.add(3);
				} else {
					boolean isInterim = OrderManager.isPayInterim(user);
					if(!isInterim){
						mList.add(3);
					}
				}
				mList.add(6);
				mList.add(7);
				break;
			}
			case 9:{
				mList.add(8);
				break;
				}
			default:
				break;
			}
			
			// Both cached objects are needed for the reordering and pruning below; without them
			// the list stays as built.
			if (mSpinfo != null && state != null) {
				//彩铃开通排在包月之前
				if (mSpinfo.isOrderbycrbt() && mList.contains(3)) {
					// The Object cast removes the value 6 rather than index 6. For action 7,
					// [3,6,7] becomes [3,7], then 6 is inserted at index 0, giving [6,3,7].
					mList.remove((Object)6);
					int index=mList.indexOf(3);
					mList.add(index,6);
				}
				
				//清除精彩铃音
				if (mList.contains(6) && state.isCrbt()) {
					mList.remove((Object)6);
				}
				
				//清除个性音乐
				if (mSpinfo.getDiyType() == 10 || state.isDiy()) {
					// Removal of an absent value leaves the list unchanged, so this is harmless
					// when 7 was never added.
					mList.remove((Object)7);
				}
			}
		}
	}

	public void onCancel(View v) {
		finish();
	}

	public void onAffirm(View v) {
		OrderActivity orderActivity = (OrderActivity) getCurrentActivity();
		// For step 4, an unorder type other than 1 skips open and advances straight to the next
		// step (5 for action 4) without a server call.
		if (mList.get(mPage - 1) == 4) {
			if (mSpinfo.getUnorderType() == 1) {
				orderActivity.open();
			} else {
				addContentLayout();
			}
		} else if (mAction == 9){
			MoreActivity.mclear=true;
			finish();
		}else{
			orderActivity.open();
		}
	}

	private void addContentLayout() {
		// Also reached when every step has been consumed, which ends the group.
		if (mPage >= mList.size()) {
			finish();
		} else {
			int operate = mList.get(mPage);
			int promptId = 0;
			mContentLayout.removeAllViews();
			// Incremented before the page starts so getCurrentPage and next already see this step
			// as current.
			mPage++;
			mOpenPrompt.setVisibility(View.GONE);
			switch (operate) {
			case 3:
				// 包月开通
				CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(null);
				switch (spinfo.getMonthType()) {
				case 10:
				default:
					if (Util.isYXSCoprinfo(mContext)) {
						promptId = R.string.affirm;
					} else {
						boolean isNoPay = OrderManager.isNoPay(UserManager.getUser(null));
						if (isNoPay) {
							promptId = R.string.str_upgrade;
							if(UserManager.getCrbtSpinfo(mContext).getMonthType()!=10
									&&!UserManager.getUser(mContext).getIstruemobile()){
								mOpenPrompt.setVisibility(View.VISIBLE);
								mOpenPrompt.setText(OrderManager.getInformation(mContext, "00201"));
							}
							
						} else {
							promptId = R.string.affirm;
						}
					}
				
					break;
				}
				break;
			case 4:
				User u = UserManager.getUser(mContext);
				// Order states 3 and 4 get the unsubscribed text and a button that no longer
				// reacts to clicks.
				if (u.getOrderState()== 4 || u.getOrderState() == 3) {
					promptId = R.string.unsubcribed;
					mAffirmButton.setClickable(false);
				} else {
					promptId = R.string.exit_vpn;
				}
				break;
			case 5:
				promptId = R.string.unsubscribe;
				break;
			case 7:
			case 6:
				User user = UserManager.getUser(mContext);
				if (user != null) {
					if (!user.getIstruemobile()) {
						promptId = R.string.str_reg;
					} else {
						promptId = R.string.opening;
					}
				}
				break;
			case 8:{
				UserManager.getUser(mContext);
				promptId = R.string.yes;
				break;
			}
			case 1:{
				promptId = R.string.checkIt;
				break;
			}
			default:
				break;
			}
			mAffirmButton.setText(promptId);
			Intent intent = new Intent(this,OrderActivity.class);
			intent.putExtra("type", operate);
			// The step code doubles as the local activity id, and the page's decor view replaces
			// the previous content.
			mContentLayout.addView(getLocalActivityManager().startActivity(String.valueOf(operate), intent).getDecorView());
		}
	}

	/**
	 * mtype only matters for step 3, where 1 counts as success without checking the pay state.
	 */
	public void next(final int mtype) {
		UserManager.userAutoLogin(mContext, true, new AsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void onSuccessListener(Object object) {
				int nextSuccessPromptId = 0;
				boolean isNext = false;
				int operate = mList.get(mPage-1);
				User user = UserManager.getUser(null);
				CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(mContext);
				// An unsupported action aborts the whole flow with a message before any step logic
				// runs.
				if (spinfo != null && OrderManager.isNotSupport(spinfo,mAction)) {
					AppManager.makeText(mContext, R.string.str_sp_notsupport);
					finish();
					return;
				}
				
				final OrderActivity orderActivity = (OrderActivity) getCurrentActivity();
				//验证码
				boolean result = orderActivity.checkVCode();
				// A failed verification-code check returns silently; the OrderActivity is expected
				// to report it.
				if(!result){
					return;
				}
				switch (operate) {
				case 3:
					if(mtype==1){
						isNext=true;
					}else{
						if(OrderManager.isPayInterim(user)){
							isNext=true;
						}else{
							nextSuccessPromptId=R.string.str_open_month_notsucc;
						}
					}
					
					break;
				case 5:
				case 4:
					// An order end time of -1 is treated as the unsubscribe not having taken
					// effect.
					if(user.getOrderendtime() != -1){
						isNext = true;
					} else {
						nextSuccessPromptId = R.string.unsubscribe_fail;
					}
					break;
				case 1:{
					if(user.getIstruemobile()){
						isNext=true;
					}else{
						nextSuccessPromptId=R.string.str_check_fail;
					}
					break;
				}
				case 6:
					if(OrderManager.isOpenCrbt()){
						isNext=true;
						nextSuccessPromptId=R.string.str_crbtopen_request_succ;
					}else{
						nextSuccessPromptId=R.string.str_ringtone_noopen;
					}
					break;
				case 7:
					if(OrderManager.isOpenDiy()){
						isNext=true;
						nextSuccessPromptId=R.string.str_diyopen_request_succ;
					}else{
						nextSuccessPromptId=R.string.str_diyfunction_noopen;
					}
					break;
				default:
					break;
				}
				
				// 包月、退订、校验以外的操作再向服务器确认开通状态
				if(!isNext && operate != 3 && operate != 5 && operate != 4 && operate != 1){
					final int prompt = nextSuccessPromptId;
					orderActivity.checkCrbtIsOpen(new AsyncTaskManager.AsyncTaskListener() {
						// Shadows the outer isNext; the server answer is judged by mAction, not by
						// the step code.
						boolean isNext = false;
						@Override
						public void onSuccessListener(Object object) {
							if (object instanceof CrbtState) {
								UserManager.setCrbtState((CrbtState) object);
								if (mAction == 6) {
									if (OrderManager.isOpenCrbt()) {
										isNext=true;
									}	
								} else if (mAction == 7){
									if (OrderManager.isOpenDiy()) {
										isNext = true;
									}
								}
							}
							
							if (isNext) {
								nextSuccess(mAction == 6 ? R.string.str_crbtopen_request_succ : R.string.str_diyopen_request_succ);
							} else {
								AppManager.makeText(mContext, prompt);
							}
						}
						
						@Override
						public void onFailListener(Object object) {
							AppManager.makeText(mContext, prompt);
						}
					});
				}
				
				
				if(isNext){
					nextSuccess(nextSuccessPromptId);
				}else if(operate == 3 || operate == 5 || operate == 4 || operate == 1){
					AppManager.makeText(mContext, nextSuccessPromptId);
				}
				// 刷新
				MeFragment.isRefresh = true;
				DefaultRingFragment.isRefresh = true;
			}
			
			@Override
			public void onFailListener(Object object) {
				AppManager.makeText(mContext, R.string.str_caozuo_fail);
			}
		});
	}
	
	private void nextSuccess(int promptId) {
		// Zero means no message, e.g. a step 3 success.
		if (promptId != 0) {
			AppManager.makeText(mContext, promptId);
		}
		User user = UserManager.getUser(mContext);
		CrbtState crbtState = UserManager.getCrbtState(mContext);
		// Each pass inspects the element at index mPage, the next step to show, and drops it when
		// the cached state shows that service is already active.
		for (int i = mPage; i < mList.size(); i++) {
			if (user != null && crbtState != null) {
				switch (mList.get(mPage)) {
				case 3:
					if (OrderManager.isPayInterim(user)) {
						mList.remove(mPage);
					}
					break;
				case 6:
					if (OrderManager.isOpenCrbt()) {
						mList.remove(mPage);
					}
					break;
				case 7:
					if (OrderManager.isOpenDiy()) {
						mList.remove(mPage);
					}
				default:
					break;
				}
			}
		}
		
		// Finishes when no steps remain or when the step just completed was 4, so a pending step 5
		// is not shown after a successful step 4.
		if (mList.size() == mPage || (mPage != 0 && mList.get(mPage - 1) == 4)) {
			mIsFinish = true;
			finish();
		} else {
			addContentLayout();
		}
	}

	public boolean isColse() {
		// True once the last step has been displayed.
		return mPage == mList.size();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIsFinish) {
			// A pending OrderManager action of 1 takes priority over this group's own action.
			if ((OrderManager.getAction()) == 1) {
				OrderManager.executeAsyncListener(mContext);
			} else if (mAction == 1) {
				final int action = OrderManager.getAction();
				// Pending actions 5, 6 and 7 first run UserLimitManager.limit off the main thread
				// with types 8, 10 and 9, then the check runs in onPostExecute whatever limit
				// returned.
				if (5 == action
						|| 6 == action
						|| 7 == action) {
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... arg0) {
							int type = 0;
							switch (action) {
							case 5:
								type = 8;
								break;
							case 6:
								type = 10;
								break;
							case 7:
								type = 9;
								break;
							}
							return UserLimitManager.limit(mContext, type);
						}
						
						@Override
						protected void onPostExecute(Boolean result) {
							OrderManager.check(mContext, OrderManager.getListener());
						}
					}.execute();
				} else {
					OrderManager.check(mContext, OrderManager.getListener());
				}
			} else {
				OrderManager.executeAsyncListener(mContext);
			}
		}
	}
}
