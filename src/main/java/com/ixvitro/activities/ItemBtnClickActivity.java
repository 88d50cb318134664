/*
 * Lets the user confirm a phone number and then either download a ring or set it for that number,
 * depending on the "type" intent extra. onCreate reads the ring and the type, loads the stored
 * number, and shapes the form in initRes before it creates the presenter. The confirm button hands
 * off to the presenter, which calls back through the IItemClickVIew methods. The
 * checkOrderAndCrbtState callbacks record isNeedOpenBiz and either go straight on to download or
 * set, or leave that to showOpenSuccess. type, phoneType and the two phone fields are shared by
 * all of these callbacks.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.User;
import com.torvira.control.RemoteImageView;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.presenter.IItemClickVIew;
import com.ixvitro.presenter.ItemBtnClickPresenter;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.InputLayout;
import com.ixvitro.views.VipGridView;

import de.greenrobot.event.EventBus;

public class ItemBtnClickActivity extends BaseActivity implements View.OnClickListener, IItemClickVIew, InputLayout.KnownBtnClickListener {
	protected static final String TAG = "ItemBtnClickActivity";
	/**
	 * Values of the "type" extra. The default of -1 matches none of them, so initRes then leaves
	 * title null.
	 */
	public static final int TYPE_DOWNLOAD = 0;
	public static final int TYPE_SET = 11;
	public static final int TYPE_GET_PHONE = 12;
	
	private ItemBtnClickPresenter presenter;
	/**
	 * originPhoneNumber is the number saved under "phone_number". inputPhone is overwritten on
	 * each getInputPhone call and later read by bindSuccess.
	 */
	private String originPhoneNumber;
	private String inputPhone;
	private Ring.RingInfo mInfo;
	private int type;

	private ImageView iv_play;
	private InputLayout input_layout;
	private TextView tv_ring_name;
	private TextView tv_ring_singer;
	private ImageView iv_isnew;
	private ImageView iv_ishot;
	private ImageView iv_isvip;

	private String title;
	private View line;
	private TextView tv_mob_order_prompt;
	/**
	 * Set by Util.checkMoblie. Both 1 and 2 count as a recognised stored number in onClick and in
	 * checkInputTextVcode.
	 */
	private int phoneType;//1 == 移动
	private VipGridView vip_grid;
	private LinearLayout ll_vip_prompt;
	private TextView tv_bottom_prompt;
	private ImageView iv_prompt;
	private LinearLayout ll_login_ok;
	private RemoteImageView riv_img;
	private TextView tv_nickname;
	private TextView tv_change_tel;
	private TextView tv_middle_prompt;
	private TextView btn_confirm;
	private TextView tv_top_prompt_text;
	
	/**
	 * Written by both checkOrderAndCrbtState callbacks and read by showOpenSuccess. It starts
	 * false, so a showOpenSuccess that arrives before any check does nothing.
	 */
	private boolean isNeedOpenBiz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_btn_click);
		
		// setRing dereferences mInfo without a null check, so callers must supply the "info"
		// extra.
		mInfo = (Ring.RingInfo) getIntent().getSerializableExtra("info");
		type = getIntent().getIntExtra("type", -1);
		
		inputPhone = originPhoneNumber = SPUtil.getString("phone_number", "");
		phoneType = Util.checkMoblie(inputPhone);
		
		// initRes branches on type and originPhoneNumber, so both must be assigned above before it
		// runs.
		initRes();

		
		//初始化 p层 
		presenter = new ItemBtnClickPresenter(this,this,0);
		//设置是否展示 订购状态 小窗口
		presenter.setShowCheckStateDialog(true);
		presenter.setNeedBindUser(true);
		setRing();
	}

	/**
	 * Kept in a field so the dialog's own button listener can reach it and cancel it.
	 */
	BaseDialog baseDialog = null;
	private void initRes() {
		tv_ring_name = (TextView) getViewById(R.id.tv_ring_name);
		tv_ring_singer = (TextView) getViewById(R.id.tv_ring_singer);
		tv_top_prompt_text = (TextView) getViewById(R.id.tv_top_prompt_text);
		tv_nickname = (TextView) getViewById(R.id.tv_nickname);
		tv_change_tel = (TextView) getViewById(R.id.tv_change_tel);
		tv_middle_prompt = (TextView) getViewById(R.id.tv_middle_prompt);
		btn_confirm = (TextView) getViewById(R.id.btn_confirm);
		tv_bottom_prompt = (TextView) getViewById(R.id.tv_bottom_prompt);
		tv_mob_order_prompt = (TextView) getViewById(R.id.tv_mob_order_prompt);
		ll_vip_prompt = (LinearLayout) getViewById(R.id.ll_vip_prompt);
		iv_play = (ImageView) getViewById(R.id.iv_play);
		iv_isnew = (ImageView) getViewById(R.id.iv_isnew);
		iv_ishot = (ImageView) getViewById(R.id.iv_ishot);
		iv_isvip = (ImageView) getViewById(R.id.iv_isvip);
		iv_prompt = (ImageView) getViewById(R.id.iv_prompt);
		riv_img = (RemoteImageView) getViewById(R.id.riv_img);
		input_layout = (InputLayout) getViewById(R.id.input_layout);
		ll_login_ok = (LinearLayout) getViewById(R.id.ll_login_ok);
		line = getViewById(R.id.line);
		vip_grid = (VipGridView) getViewById(R.id.vip_grid);
		
		input_layout.setConfirmBtn(btn_confirm);
		
		onBack();
		
		iv_play.setOnClickListener(this);
		tv_change_tel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		tv_change_tel.setOnClickListener(this);
		
		tv_top_prompt_text.setText(R.string.open_vip_top_prompt);
		input_layout.setVisibility(View.VISIBLE);
		ll_login_ok.setVisibility(View.GONE);

		// The confirm button starts disabled. In this method only the TYPE_GET_PHONE branch
		// enables it.
		btn_confirm.setEnabled(false);
		// On DianXin the VIP prompt and grid are shown. onNoCXVipKnownBtnClicked hides them again.
		if(AppManager.isDianXin()){
			tv_bottom_prompt.setText(R.string.open_tips_set);
			ll_vip_prompt.setVisibility(View.VISIBLE);
			vip_grid.setVisibility(View.VISIBLE);
		}
		input_layout.setKnownBtnClickListener(this);
		// TYPE_DOWNLOAD prefills any non-empty stored number. TYPE_SET prefills only one that
		// passes Util.isValidPhone.
		if (type == TYPE_DOWNLOAD) {
			LogUtil.e("====TYPE_DOWNLOAD====");
			title = getString(R.string.item_btn_aty_download_title);
			tv_change_tel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(originPhoneNumber)){
				input_layout.setInputPhone(originPhoneNumber);
			}
		} else if (type == TYPE_SET) {
			title = getString(R.string.item_btn_aty_set_title);
			
			LogUtil.e("====TYPE_SET====");
			if(Util.isValidPhone(originPhoneNumber)){
				input_layout.setInputPhone(originPhoneNumber);
			}
		}else if(type == TYPE_GET_PHONE){
			title = getString(R.string.item_btn_aty_set_title);
			
			LogUtil.e("====TYPE_GET_PHONE===="+originPhoneNumber);
			input_layout.setVisibility(View.GONE);
			ll_login_ok.setVisibility(View.VISIBLE);
			tv_middle_prompt.setText(getString(R.string.open_vip_ask,originPhoneNumber));
			btn_confirm.setEnabled(true);
			User mUser = UserManager.getUser(this);
			CrbtState mCrbtState = UserManager.getCrbtState(this);
			// A missing CrbtState is treated the same as one that is not open.
			if(mCrbtState != null && mCrbtState.isCrbt()){
				tv_top_prompt_text.setText(R.string.open_vip_top_prompt);					
			}else{
				tv_top_prompt_text.setText(R.string.no_open_crbt_prompt);	
			}
			
			if(mUser != null){
				String picPath = mUser.getPicpath();
				LogUtil.e("picPath="+picPath);
				// Without a picture path, riv_img keeps whatever the layout gives it.
				if(!TextUtils.isEmpty(picPath)){
					riv_img.setImageUrl(picPath, R.drawable.invite_icon_contacts, 70, true, 50f, ApplicationContext.getInstance().getCacheManager());
				}
			}
			
		}

		setTitle(title);
		// Hidden whatever the type, after the branch above has run.
		tv_change_tel.setVisibility(View.GONE);
		vip_grid.setData();
	}

	private void setRing() {
		
		if (!TextUtils.isEmpty(mInfo.getTrack())) {
			tv_ring_name.setText(mInfo.getTrack());
			tv_ring_name.setVisibility(View.VISIBLE);
		}else {
			tv_ring_name.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(mInfo.getArtname())) {
			tv_ring_singer.setText(mInfo.getArtname());
			tv_ring_singer.setVisibility(View.VISIBLE);
		}else {
			tv_ring_singer.setVisibility(View.GONE);
		}
		
		if (mInfo.isNew()) {
			iv_isnew.setVisibility(View.VISIBLE);
		}else {
			iv_isnew.setVisibility(View.GONE);
		}
			
		if (mInfo.isHot()) {
			iv_ishot.setVisibility(View.VISIBLE);
		}else {
			iv_ishot.setVisibility(View.GONE);
		}
		
		// Only copType 99 shows the VIP badge.
		if (mInfo.getCopType() == 99) {
			iv_isvip.setVisibility(View.VISIBLE);
		}else {
			iv_isvip.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:// 铃音试听
			presenter.playRing(mInfo);
			break;
		case R.id.tv_change_tel:
			// Going back to the input form with type set to TYPE_SET means getInputPhone now reads
			// input_layout and confirm passes true.
			ll_login_ok.setVisibility(View.GONE);
			input_layout.setVisibility(View.VISIBLE);
			tv_top_prompt_text.setText(R.string.open_vip_top_prompt);
			type = TYPE_SET;
			break;
		case R.id.btn_confirm://确认按钮
			// Example: TYPE_GET_PHONE with phoneType 1 gives clickConfirmBtn(false). With
			// phoneType 3, or with any other type, it gives true.
			if(type == TYPE_GET_PHONE && (phoneType == 2 || phoneType == 1)){
				presenter.clickConfirmBtn(false);
			}else{
				presenter.clickConfirmBtn(true);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void showStopBtn() {
		iv_play.setImageResource(R.drawable.btn_stop);
	}
	@Override
	public void showStartBtn() {
		iv_play.setImageResource(R.drawable.btn_play);
	}
	
	@Override
	public void showInputTextVcodeError() {
		input_layout.showInputTextVcodeError();
	}
	@Override
	public void showOpenErrorMsg(String result_msg, boolean isOpenVip) {
		LogUtil.e("showOpenSuccess isNeedOpenBiz:"+isNeedOpenBiz);
		if(!TextUtils.isEmpty(result_msg)){
			baseDialog = DialogUtil.promptDialog(mContext, result_msg, null, R.string.know, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(baseDialog != null && baseDialog.isShowing()){
						baseDialog.cancel();
					}
					finish();
				}
			});
		}else{
			if(phoneType == 1){
				if(isOpenVip){
					AppManager.makeText(this, R.string.mob_open_vip_fail);
				}else{
					AppManager.makeText(this, R.string.mob_open_crbt_fail);	
				}
			}else{
				if(isOpenVip){
					AppManager.makeText(this, R.string.open_vip_fail);
				}else{
					AppManager.makeText(this, R.string.open_crbt_fail);	
				}
			}
			finish();
		}
	}
	@Override
	public void showOpenSuccess(String result_msg, boolean isOpenVip) {
		LogUtil.e("showOpenSuccess isNeedOpenBiz:"+isNeedOpenBiz);
		
		if(isNeedOpenBiz){
			if(!TextUtils.isEmpty(result_msg)){
				AppManager.makeText(getApplicationContext(), result_msg);
			}
			//开通成功，且需要开通业务
			if (type == TYPE_DOWNLOAD) {
				presenter.downloadRing(mInfo);
			} else {
				presenter.setUserCrbt(mInfo);
			}
		}
	}
	@Override
	public void showOpenningMsg(String result_msg, boolean isOpenVip) {
		AppManager.makeText(mContext, R.string.open_crbt_ing);
	}

	
	@Override
	public boolean checkInputTextVcode(boolean isCheckLocal) {
		// A stored number of phoneType 1 or 2 that matches the number in use skips the input-form
		// check entirely, including the local check.
		if (!TextUtils.isEmpty(originPhoneNumber) && (phoneType == 2 || phoneType == 1) && originPhoneNumber.equals(getInputPhone())){
			return true;
		}else {
			return input_layout.checkInputTextVcode(isCheckLocal);
		}
	}

	
	@Override
	public void showMobilePhoenConfirmView() {
		tv_mob_order_prompt.setText(String.format(getString(R.string.mob_order_prompt), getInputPhone()));
		tv_mob_order_prompt.setVisibility(View.VISIBLE);
		input_layout.setVisibility(View.GONE);
	}
	@Override
	public String getInputPhone() {
		if(type == TYPE_GET_PHONE){
			inputPhone =  originPhoneNumber;
		}else{
			inputPhone = input_layout.getInputPhone();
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
	public void showSetCrbtSuccessMsg(IxviTro result) {
		result.getResmsg();
		// A result of 0 is turned into the failure dialog. 1006 shows set_ring_ing, and every
		// other code, 1 included, shows set_ring_succ before finishing.
		if(result.getRes() == 0){
			showSetCrbtErrorMsg();
			return;
		}
		
		String prompt_msg = "";
		switch (result.getRes()) {
		case 1:
			prompt_msg = getString(R.string.set_ring_succ);
			break;
		case 1006:
			prompt_msg = getString(R.string.set_ring_ing);
			break;
		default:
			prompt_msg = getString(R.string.set_ring_succ);
			break;
		}
		
		AppManager.makeText(this, prompt_msg);
		finish();
	}
	@Override
	public void showSetCrbtErrorMsg() {
		DialogUtil.affirmDialog(this, getString(R.string.dialog_title), getString(R.string.set_crbt_fail), R.string.know, R.string.go_mine
				,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new Ring());
						finish();
					}
				},true);
	}
	@Override
	public void checkOrderAndCrbtStateSuccess(boolean isNeedOpenBiz) {
		LogUtil.e("checkOrderAndCrbtStateSuccess isNeedOpenBiz:"+isNeedOpenBiz);
		this.isNeedOpenBiz = isNeedOpenBiz;
		if(!isNeedOpenBiz){
			if (type == TYPE_DOWNLOAD) {
				presenter.downloadRing(mInfo);
			} else {
				presenter.setUserCrbt(mInfo);
			}			
		}
	}
	@Override
	public void checkOrderAndCrbtStateError(boolean isNeedOpenBiz) {
		LogUtil.e("checkOrderAndCrbtStateError isNeedOpenBiz:"+isNeedOpenBiz);
		this.isNeedOpenBiz = isNeedOpenBiz;
		if(!isNeedOpenBiz){
			if (type == TYPE_DOWNLOAD) {
				presenter.downloadRing(mInfo);
			} else {
				presenter.setUserCrbt(mInfo);
			}	
		}
	}
	@Override
	public void downloadComplete() {
		AppManager.makeText(mContext, R.string.downloadDone);
		finish();
	}
	@Override
	public void bindSuccess() {
		phoneType = Util.checkMoblie(inputPhone);
		if(TextUtils.isEmpty(originPhoneNumber)){
			originPhoneNumber = inputPhone;
		}
	}
	@Override
	public void bindFail() {
		AppManager.makeText(this, R.string.str_caozuo_fail);
	}

	@Override
	public void onNoCXVipKnownBtnClicked() {
		if(AppManager.isDianXin()){
			tv_bottom_prompt.setText(R.string.no_changxiang_vip_prompt);
			ll_vip_prompt.setVisibility(View.GONE);
			vip_grid.setVisibility(View.GONE);
		}
	}
}
