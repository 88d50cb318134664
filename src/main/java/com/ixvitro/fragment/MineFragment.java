/*
 * Shows the "mine" screen as a passive view for MineFragPresenter. If a valid phone number is
 * saved in SPUtil, it shows the logged-in layout and asks the presenter to check order and
 * ring-back state; otherwise it shows the bind form in InputLayout. The presenter reports back
 * through the IMineFragView callbacks. Those callbacks update the shared flags isNeedBindUser and
 * isNeedOpenBiz and redraw the VIP area through updateVipStateOnUI. The check is repeated when the
 * fragment is shown again, and on resume when the global update flag is set.
 */
package com.ixvitro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.LoginAndOpenActivity;
import com.ixvitro.activities.MoreActivity;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.presenter.IMineFragView;
import com.ixvitro.presenter.MineFragPresenter;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.InputLayout;
import com.ixvitro.views.VipGridView;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.UserCrbtListView;

import java.util.Collections;
import java.util.List;

/**
 * 
 *我的界面
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,IMineFragView,InputLayout.KnownBtnClickListener {

	private static final String TAG = "MineFragment";
	private View view;
	private RemoteImageView iv_avatar;
	private TextView tv_nickname;
	private TextView tv_vip_state;
	private TextView tv_change_tel;
	private TextView btn_confirm;
	private TextView tv_bottom_prompt;
	private TextView title_text;
	private TextView tv_all_cailing;
	private TextView tv_mob_order_prompt;
	private InputLayout input_layout;
	private LinearLayout ll_no_vip;
	private LinearLayout ll_vip ;
	private LinearLayout ll_vip_prompt;
	private RelativeLayout rl_login_ok;
	private RelativeLayout rl_no_cailing;
	private UserCrbtListView rl_list;
	private VipGridView vip_grid;
	private ScrollView scroll_view;
	private ImageButton ib_title_right;
	/**
	 * The phone number in current use: the saved number, or the number typed into the bind form
	 * when isNeedBindUser is set (see getInputPhone).
	 */
	protected String inputPhone;
	private String inputTextVcode;
	private MineFragPresenter presenter;
	/**
	 * The saved phone type, or -1 when none is stored. onClick branches on 1, 2 and 3, and
	 * bindSuccess recomputes it from the bound number.
	 */
	private int phoneType;
	/**
	 * The number read from the "phone_number" preference. It is empty when no number has ever been
	 * bound, and bindSuccess fills it only in that case.
	 */
	private String originPhoneNumber;
	private BaseDialog baseDialog;
	/**
	 * True while the bind form is shown. It decides whether getInputPhone reads the form and
	 * whether the confirm button runs the first-bind flow, and it is passed on to the presenter.
	 */
	private boolean isNeedBindUser;
	
	private boolean isMobConfirm;
	// 标记当前用户是否需要开通vip服务或彩铃服务
	private boolean isNeedOpenBiz;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_mine, container, false);
		// Both fields start from the same saved number, with "" meaning no saved number.
		inputPhone = originPhoneNumber =SPUtil.getString("phone_number", "");
		phoneType =SPUtil.getInt("phone_type", -1);
		initRes();
		presenter=new MineFragPresenter(getActivity(), this, 2);
		//如果存在有绑定过或者已经登录成功过的用户，执行以下代码
		if(!TextUtils.isEmpty(originPhoneNumber)&&Util.isValidPhone(originPhoneNumber)){
			/*没绑定过或者没有登录过，则显示绑定用户界面输入验证码；
			 * 如果绑定过并且有登录过，则显示已登录成功ＵＩ界面，并且请求确认用户并更新相应ＵＩ*/
			isNeedBindUser=false;
			// initRes disabled the confirm button; it is enabled here because a valid saved number
			// exists.
			btn_confirm.setEnabled(true);
			//第一次初始化时，先用本地用户数据显示在ＵＩ
			if(mIsFrist){
				updateVipStateOnUI(originPhoneNumber);
			}
			//不看vip和非vip用户，第一次请求都是确认用户并直接请求彩铃数据 
			presenter.checkOrderAndCrbtState(originPhoneNumber,true,false);
		}else{
			isNeedBindUser=true;
			//显示绑定界面
			input_layout.setVisibility(View.VISIBLE);
			rl_login_ok.setVisibility(View.GONE);
			ll_no_vip.setVisibility(View.VISIBLE);
			ll_vip.setVisibility(View.GONE);
		}
		// The presenter is told the final bind mode only after one of the two branches has set it.
		presenter.setNeedBindUser(isNeedBindUser);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// mIsCreated guards against touching views before onCreateView has run.
		if (!hidden && mIsCreated) {
			// This restores the prompt text, the VIP prompt and the grid that
			// onNoCXVipKnownBtnClicked may have hidden.
			if (AppManager.isDianXin()) {
				tv_bottom_prompt.setText(R.string.open_tips_open);
				ll_vip_prompt.setVisibility(View.VISIBLE);
				vip_grid.setVisibility(View.VISIBLE);
			}

			// The preferences are read again so that a number or type saved while the fragment was
			// hidden is picked up.
			originPhoneNumber = SPUtil.getString("phone_number", "");
			phoneType =SPUtil.getInt("phone_type", -1);
			LogUtil.e("onHiddenChanged originPhoneNumber="+originPhoneNumber+" phoneType:"+phoneType);
			//如果存在有绑定过或者已经登录成功过的用户，执行以下代码
			if(!TextUtils.isEmpty(originPhoneNumber)&&Util.isValidPhone(originPhoneNumber)){
				/*没绑定过或者没有登录过，则显示绑定用户界面输入验证码；
				 * 如果绑定过并且有登录过，则显示已登录成功ＵＩ界面，并且请求确认用户并更新相应ＵＩ*/
				isNeedBindUser=false;
				btn_confirm.setEnabled(true);
				// inputPhone is reset because the presenter callbacks redraw the screen with
				// inputPhone.
				inputPhone=originPhoneNumber;
				presenter.checkOrderAndCrbtState(originPhoneNumber,true,false);
			}else{
				/*未绑定时，默认显示为未登录ＵＩ*/
				isNeedBindUser=true;
				//显示绑定界面
				input_layout.setVisibility(View.VISIBLE);
				rl_login_ok.setVisibility(View.GONE);
				ll_no_vip.setVisibility(View.VISIBLE);
				ll_vip.setVisibility(View.GONE);
				// This also hides the order prompt that showMobilePhoenConfirmView may have shown.
				tv_mob_order_prompt.setVisibility(View.GONE);
			}
			presenter.setNeedBindUser(isNeedBindUser);
			presenter.setShowCheckStateDialog(true);
		}
		/*在点击返回或者切换Frgment时调用该方法（mHidden=true）*/
		if(hidden)
		{
			//清空内容
			input_layout.setInputImageVcode("");
			input_layout.setInputTextVcode("");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The global flag is handled once: the refresh runs as if the fragment had just been
		// shown, then the flag is cleared.
		if (ApplicationContext.isNeedUpdateUserState) {
			onHiddenChanged(false);
			ApplicationContext.isNeedUpdateUserState = false;
		}
	}

	/**
	 * Must run after the view is inflated, because getViewById searches that view.
	 */
	private void initRes() {
		tv_nickname = getViewById(R.id.tv_nickname);
		tv_vip_state = getViewById(R.id.tv_vip_state);
		tv_change_tel = getViewById(R.id.tv_change_tel);
		btn_confirm = getViewById(R.id.btn_confirm);
		tv_bottom_prompt = getViewById(R.id.tv_bottom_prompt);
		title_text = getViewById(R.id.title_text);
		tv_all_cailing = getViewById(R.id.tv_all_cailing);
		tv_mob_order_prompt = getViewById(R.id.tv_mob_order_prompt);
		iv_avatar = getViewById(R.id.iv_avatar);
		ib_title_right = getViewById(R.id.ib_title_right);
		input_layout = getViewById(R.id.input_layout);
		rl_login_ok = getViewById(R.id.rl_login_ok);
		rl_no_cailing = getViewById(R.id.rl_no_cailing);
		ll_no_vip = getViewById(R.id.ll_no_vip);
		ll_vip = getViewById(R.id.ll_vip);
		ll_vip_prompt = getViewById(R.id.ll_vip_prompt);
		rl_list = getViewById(R.id.rl_list);
		vip_grid = getViewById(R.id.vip_grid);
		scroll_view = getViewById(R.id.scroll_view);
		
		tv_change_tel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		tv_change_tel.setOnClickListener(this);
		ib_title_right.setOnClickListener(this);
		input_layout.setKnownBtnClickListener(this);
		// The button stays disabled until onCreateView or onHiddenChanged finds a valid saved
		// number.
		btn_confirm.setEnabled(false);
		btn_confirm.setText(R.string.upgrade_login_vip);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getResources()
				.getString(R.string.mine_center));
		ib_title_right.setVisibility(View.VISIBLE);
		input_layout.setConfirmBtn(btn_confirm);
		vip_grid.setData();
		rl_list.setHaulListener(new BaseListView.HaulListener() {
			@Override
			public void onHaul() {
				// Pulling the list asks the presenter for the ring list again, with false where
				// updateVipStateOnUI passes true.
				presenter.getUserCrbtList(false);
			}
		});
		
	}

	/**
	 * With no user, or a user whose mobile is empty, the bind form is reset and shown. Otherwise
	 * the logged-in layout shows the number and the VIP state. For example, a VIP user with
	 * orderendtime 0 gets the plain VIP label, and the ring list is requested.
	 */
	private void updateVipStateOnUI(String phone){
		LogUtil.e("updateVipStateOnUI");
		User user = UserManager.getUser(getActivity());
		/*||未登录，含更换手机号后，有可能不是注册或者登录的用户
		 * ||未登录，且之前没有登录过,由于moblie默认值为""*/
		if (user == null||TextUtils.isEmpty(user.getMobile())) {// 此手机号已在其他设备登录或未登录
			isNeedBindUser=true;
			input_layout.setVisibility(View.VISIBLE);
			input_layout.setInputPhone("");
			input_layout.setInputImageVcode("");
			input_layout.setInputTextVcode("");
			rl_login_ok.setVisibility(View.GONE);
			ll_vip.setVisibility(View.GONE);
			ll_no_vip.setVisibility(View.VISIBLE);
			LogUtil.e("此手机号已在其他设备登录！或者未登录");
		} else {
			/*当前输入的是已经登录过的用户，则显示：已登录成功的显示，
			 * 显示登录用户的相关数据：手机号，会员信息，铃音列表*/
			String ph = TextUtils.isEmpty(phone)?originPhoneNumber:phone;
			if (OrderManager.isPayInterim(user)) {
				/*存在到期时间字段时，显示ｖｉｐ及到期时间；
				 * 当用户为ｖｉｐ用户但没有到期时间字段时，只显示ｖｉｐ*/
				if (user.getOrderendtime() != -1 && user.getOrderendtime() > 0) {
					if (AppManager.isDianXin() && OrderManager.isChangXiangVIP(user)) {
						tv_vip_state.setText(getActivity().getString(
								R.string.cx_vip_due_time, OrderManager
										.getDueTime(user.getOrderendtime())));
					} else {
						tv_vip_state.setText(getActivity().getString(
								R.string.vip_due_time, OrderManager
										.getDueTime(user.getOrderendtime())));
					}
				} else {
					if (AppManager.isDianXin() && OrderManager.isChangXiangVIP(user)) {
						tv_vip_state.setText(R.string.changxinag_vip);
					} else {
						tv_vip_state.setText(R.string.vip);
					}
				}
				iv_avatar.setImageResource(R.drawable.user_vip);
				ll_vip.setVisibility(View.VISIBLE);
				ll_no_vip.setVisibility(View.GONE);
				//直接请求查询铃音数据
				presenter.getUserCrbtList(true);
			} else {
				iv_avatar.setImageResource(R.drawable.user_no_vip);
				ll_vip.setVisibility(View.GONE);
				ll_no_vip.setVisibility(View.VISIBLE);
				tv_vip_state.setText(R.string.no_vip_);
				btn_confirm.setText(R.string.upgrade_vip);
			}
			tv_nickname.setText(ph);
			input_layout.setVisibility(View.GONE);
			rl_login_ok.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The unchecked cast means a wrong target type throws ClassCastException at the assignment.
	 * view must already be inflated.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int res) {
		return (T) view.findViewById(res);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_change_tel:
			intent = new Intent(getActivity(), LoginAndOpenActivity.class);
			intent.putExtra("type", 1);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_open, 0);
			
			break;
		// In bind mode, the confirm button always runs the first-bind flow. Otherwise types 1 and
		// 2 go to the presenter, type 3 opens the login screen with type 0, and any other value,
		// such as -1, does nothing.
		case R.id.btn_confirm:
			if(isNeedBindUser){
				//首次绑定需要输入验证码，走首次绑定流程
				presenter.clickConfirmBtn(true);
			}else{
				switch(phoneType)
				{
				case 1:
				case 2:
					presenter.clickConfirmBtn(false);
					break;
				case 3:
					//进入登录开通界面
					intent = new Intent(getActivity(), LoginAndOpenActivity.class);
					intent.putExtra("type", 0);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_open, 0);
					break;
				}
			}
			break;
		case R.id.ib_title_right:
			getActivity().startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void showInputTextVcodeError() {
		input_layout.showInputTextVcodeError();
	}

	@Override
	public boolean checkInputTextVcode(boolean isCheckLocal) {
		//已有号码且类型为2时，直接通过
		if (TextUtils.isEmpty(originPhoneNumber)||(phoneType!=2&&phoneType!=2)) {
			return input_layout.checkInputTextVcode(isCheckLocal);
		}
		return true;
	}
	@Override
	public void showMobilePhoenConfirmView() {
		
		// The prompt is filled in with the current phone, and the input form is hidden while it
		// shows.
		tv_mob_order_prompt.setText(String.format(getString(R.string.mob_order_prompt), getInputPhone()));
		tv_mob_order_prompt.setVisibility(View.VISIBLE);
		input_layout.setVisibility(View.GONE);
		
	}
	
	@Override
	public String getInputPhone() {
		if(isNeedBindUser){
			inputPhone = input_layout.getInputPhone();
		}else{
			inputPhone = originPhoneNumber;
		}
		
		return inputPhone;
	}

	@Override
	public String getInputTextVcode() {
		return input_layout.getInputTextVcode();
	}

	@Override
	public void showInputPhoneError() {
		input_layout.showInputPhoneVcodeError();
	}

	@Override
	public void checkOrderAndCrbtStateSuccess(boolean isNeedOpenBiz) {
		LogUtil.e("checkOrderAndCrbtStateSuccess isNeedOpenBiz:"+isNeedOpenBiz);
		this.isNeedOpenBiz=isNeedOpenBiz;
		if(isNeedOpenBiz){
			isNeedBindUser=false;
		}else{
			updateVipStateOnUI(inputPhone);
		}
	}

	@Override
	public void checkOrderAndCrbtStateError(boolean isNeedOpenBiz) {
		LogUtil.e("checkOrderAndCrbtStateError isNeedOpenBiz:"+isNeedOpenBiz);
		this.isNeedOpenBiz=isNeedOpenBiz;
		if(!isNeedOpenBiz){
			 isNeedBindUser=false;
			 updateVipStateOnUI(inputPhone);
		}
	}
	
	@Override
	public void showOpenErrorMsg(String prompt,boolean isOpenVip) {
		LogUtil.e("showOpenErrorMsg isNeedOpenBiz:"+ isNeedOpenBiz+" prompt="+prompt);
		// A non-empty prompt is shown in a dialog whose button also hides the order prompt. An
		// empty prompt picks a toast by phoneType 1 and isOpenVip.
		if (!TextUtils.isEmpty(prompt)) {
			baseDialog = DialogUtil.promptDialog(getActivity(), prompt, null, R.string.know, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (baseDialog != null && baseDialog.isShowing()) {
						baseDialog.cancel();
					}
					tv_mob_order_prompt.setVisibility(View.GONE);
				}
			});
		} else {
			if(phoneType == 1){
				if(isOpenVip)
				AppManager.makeText(getActivity(), R.string.mob_open_vip_fail);
				else
				AppManager.makeText(getActivity(), R.string.mob_open_crbt_fail);
			}else{
				if(isOpenVip)
					AppManager.makeText(getActivity(), R.string.open_vip_fail);
				else
					AppManager.makeText(getActivity(), R.string.open_crbt_fail);
			}
		}
		if(isNeedOpenBiz){
			isNeedBindUser=false;
			updateVipStateOnUI(inputPhone);
		}
	}

	@Override
	public void showOpenSuccess(String msg,boolean isOpenVip) {
		LogUtil.e("showOpenSuccess isNeedOpenBiz:"+isNeedOpenBiz);
		if(isNeedOpenBiz){
			isNeedBindUser=false;
			updateVipStateOnUI(inputPhone);
		}
		if(!TextUtils.isEmpty(msg)){
			AppManager.makeText(getActivity(), msg);
		}else{
			// The default toast appears only for a ring-back opening, and only when checkMoblie of
			// the current phone is not 1.
			if(!isOpenVip&&Util.checkMoblie(getInputPhone())!= 1)
				AppManager.makeText(getActivity(),
						R.string.str_crbtopen_request_succ);
		}
	}

	@Override
	public void showOpenningMsg(String msg,boolean isOpenVip) {
		LogUtil.e("showOpenningMsg isNeedOpenBiz:"+isNeedOpenBiz);
		// msg and isOpenVip are ignored; the same toast is shown every time.
		AppManager.makeText(getActivity(),
				R.string.open_crbt_ing);
	}

	@Override
	public void showEnptyView() {
		rl_list.setVisibility(View.GONE);
		tv_all_cailing.setVisibility(View.GONE);
		rl_no_cailing.setVisibility(View.VISIBLE);
	}

	@Override
	public void showCallRingView(Ring ring) {
		rl_list.setVisibility(View.VISIBLE);
		tv_all_cailing.setVisibility(View.VISIBLE);
		rl_no_cailing.setVisibility(View.GONE);
		List<Ring.RingInfo> ringInfoList = ring.getRingInfoList();
		int checkMoblie = Util.checkMoblie(getInputPhone());
		if (checkMoblie == 3
				|| checkMoblie == 2) {// 这两类号码的列表倒序排列
			// The list returned by ring is reversed in place before it is given to the adapter.
			Collections.reverse(ringInfoList);
		}
		rl_list.setAdapter(ringInfoList);
	}

	@Override
	public void bindSuccess() {
		// The type is derived from the number just bound. An existing saved number is kept; only
		// an empty one is replaced.
		phoneType = Util.checkMoblie(inputPhone) ;
		/*已经绑定过用户时originPhoneNumber已经有值，保持不变；
		 * 之前没有绑定用户时，用本次绑定的号码赋值*/
		if (TextUtils.isEmpty(originPhoneNumber)) {
			originPhoneNumber = inputPhone;
		}
	}
	
	@Override
	public void bindFail() {
		AppManager.makeText(getActivity(), R.string.str_caozuo_fail);
	}

	@Override
	public void onNoCXVipKnownBtnClicked() {
		// The hidden prompt and grid are shown again by onHiddenChanged the next time the fragment
		// becomes visible.
		if (AppManager.isDianXin()) {
			tv_bottom_prompt.setText(R.string.no_changxiang_vip_prompt);
			ll_vip_prompt.setVisibility(View.GONE);
			vip_grid.setVisibility(View.GONE);
		}
	}
}
