/*
 * Runs a one- or two-step opening of the ring-back (彩铃) service and VIP through AsyncTaskManager
 * tasks. openBusiness picks the first step from openType: openCRBT or openVip. Each step's success
 * callback either finishes the flow or starts the other step. Finishing means a toast plus a user
 * binding or a cached-user update. The same openType is passed along, so the second step sees
 * itself as the last one. Each getInstance call builds a new object that holds only the context
 * and listener, and only openCrbtComplete is invoked on the listener here.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;

public class OpenBusinessManager {
	
	
	private OpenBusinessListener mOpenBusinessListener;
	private static final int OPEN_CRBT_ONLY = 0;  // 只开通彩铃
	private static final int OPEN_VIP_ONLY = 1;  // 只开通vip
	private static final int OPEN_CRBT_AND_VIP = 2;  // 先开彩铃,之后开通VIP
	private static final int OPEN_VIP_AND_CRBT = 3;  // 先开vip, 之后开通彩铃
	private Context context;
	
	public static OpenBusinessManager getInstance(Context context, OpenBusinessListener listener){
		
		return new OpenBusinessManager(context, listener);
	}
	
	private OpenBusinessManager(Context context, OpenBusinessListener listener){
		
		this.context = context;
		this.mOpenBusinessListener = listener;
	}
	
	/**
	 * Types 0 and 2 start with the ring-back step, and types 1 and 3 start with VIP. Any other
	 * value does nothing and never calls the listener.
	 */
	public void  openBusiness(int openType, String phone, String authCode, boolean isNeedBindUser){
		
		switch (openType) {
		case OPEN_CRBT_ONLY:   // 只开通彩铃
		case OPEN_CRBT_AND_VIP:
			openCRBT(authCode, phone, openType, isNeedBindUser);
			break;

		case OPEN_VIP_ONLY:   //  只开通VIP
		case OPEN_VIP_AND_CRBT:
			openVip(authCode, phone, openType, isNeedBindUser);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * openType:0是只开通彩铃;2是先开彩铃,之后开通VIP（openType 参数描述）
	 * isNeedBindUser:是不是需要绑定用户（是否需要调用绑定接口）
	 * 
	 * 
	 * @param  pwd    验证码,如果手机运营商是移动,不需要验证码（传空字字符串）
	 *         openType 0是只开通彩铃;2是先开彩铃,之后开通VIP
	 *         phoneNum   手机号
	 *         isNeedBindUser  是不是需要绑定用户（是否需要调用绑定接口）
	 */
	private void openCRBT(final String pwd, final String phoneNum, final int openType, final boolean isNeedBindUser){
		
		// The raw pwd is kept for a chained openVip call. Only the value sent here is blanked when
		// checkMoblie returns 2, and openVip applies its own check.
		String vcode = pwd;
		if(Util.checkMoblie(phoneNum) == 2){
			vcode = "";
		}
		
		LogUtil.e("进入openCRBT  phone="+phoneNum);
		// The task receives {vcode, phoneNum}, and the listener runs later when the task
		// completes, so this method returns before any result is known.
		AsyncTaskManager.getInstance().executeTask(29, context, new AsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void onSuccessListener(Object object) {
				LogUtil.e("彩铃开通成功："+object);
				// The listener is told about the result before any binding or chaining starts.
				mOpenBusinessListener.openCrbtComplete((OpenCrbt) object);
				
				// Types 0 and 3 end here. For example, openType 3 reaches this point only after
				// openVip succeeded, so the user is bound if requested and the success toast is
				// shown.
				if(openType == OPEN_CRBT_ONLY || openType == OPEN_VIP_AND_CRBT){  // 如果只开通彩铃或者是开通vip成功后开通彩铃,需要绑定用户和提示
					
					bindUser(isNeedBindUser, phoneNum);
	                
	                AppManager.makeText(context, R.string.str_crbtopen_request_succ);
				}else if(openType == OPEN_CRBT_AND_VIP){ // 开通彩铃成功后开通vip
					
					// For type 2 the ring-back step was first, so VIP follows with the same pwd.
					// openVip then treats type 2 as its final step.
					openVip(pwd, phoneNum, openType, isNeedBindUser);
				}
			}
			
			@Override
			public void onFailListener(Object object) {
				LogUtil.e("彩铃开通失败："+object);
				String message = "";
				if (object != null) {
					// The failure object is assumed to be an OpenCrbt whenever it is non-null.
					OpenCrbt openCrbt = (OpenCrbt) object;
					mOpenBusinessListener.openCrbtComplete(openCrbt);
					// Result 1001 shows the success toast only when this was the final step. No
					// binding is done here, and OPEN_CRBT_AND_VIP goes on to open VIP.
					if (openCrbt.getRes() == 1001) { // 操作已经完成
						if (openType == OPEN_CRBT_ONLY) {
							AppManager.makeText(context,R.string.str_crbtopen_request_succ);
						}else if(openType == OPEN_VIP_AND_CRBT){ // 操作已经完成开通vip
							AppManager.makeText(context,R.string.str_crbtopen_request_succ);
						}else if(openType == OPEN_CRBT_AND_VIP){ // 操作已经完成,继续开通vip
							openVip(pwd, phoneNum, openType, isNeedBindUser);
						}
					} else if (openCrbt.getRes() == 1011) {
						AppManager.makeText(context, R.string.input_text_code_error);
					}else {
						// message is still empty at this point, so the dialog always shows
						// open_crbt_fail.
						if (TextUtils.isEmpty(message)) {
							message = context.getString(R.string.open_crbt_fail);
						}
						DialogUtil.promptDialog(context, message, null, R.string.know);
					}
				}else {
					// A failure with no object still notifies the listener, passing null.
					mOpenBusinessListener.openCrbtComplete(null);
					if (TextUtils.isEmpty(message)) {
						message = context.getString(R.string.open_crbt_fail);
					}
					DialogUtil.promptDialog(context, message, null, R.string.know);
				}
			}
		}, new Object[] {vcode, phoneNum});
	}
	
	
	/**
	 * openType:0是只开通彩铃;1是只开通vip;2是先开彩铃,之后开通VIP;3是先开通VIP,之后开通彩铃（openType 参数描述）
	 * isNeedBindUser:是不是需要绑定用户
	 * 
	 * 
	 * @param  pwd    验证码,如果手机运营商是移动,不需要验证码（传空字字符串）
	 *         openType 0是只开通彩铃;1是只开通vip;2是先开彩铃,之后开通VIP;3是先开通VIP,之后开通彩铃
	 *         phoneNum   手机号
	 *         isNeedBindUser  是不是需要绑定用户
	 */
	private void openVip(final String pwd, final String phoneNum, final int openType, final boolean isNeedBindUser){
		
		// Unlike openCRBT, the code is blanked for checkMoblie results 2 and 3.
		String vcode = pwd;
		int checkMoblie = Util.checkMoblie(phoneNum);
		if(checkMoblie == 2 || checkMoblie == 3){
			vcode = "";
		}
		
		LogUtil.e("进入开通vip");
		AsyncTaskManager.getInstance().executeTask(19, context, new AsyncTaskManager.AsyncTaskListener() {
			
			@Override
			public void onSuccessListener(Object object) {
				// Types 1 and 2 end here. The returned order state and end time are copied onto
				// the cached user, and if there is no cached user only the toast appears. Type 3
				// instead goes on to the ring-back step.
				if(openType == OPEN_VIP_ONLY || openType == OPEN_CRBT_AND_VIP){	// 如果只开通vip或开通彩铃后开通vip成功
					User user = UserManager.getUser(null);
	                OrderState state = (OrderState) object;
	                if(user != null){
	                	user.setOrderState(state.getOrderstate());		//开通成功，当前VIP状态 1 开通
	                	user.setOrderendtime(state.getOrderendtime());
	                }
	                
	                LogUtil.e("开通vip成功：state="+state.getOrderstate());
	                AppManager.makeText(context, R.string.open_vip_succ);
				}else if(openType == OPEN_VIP_AND_CRBT){ // 如果开通vip成功后开通彩铃
					
					openCRBT(pwd, phoneNum, openType, isNeedBindUser);
				}
			}
			
			@Override
			public void onFailListener(Object object) {
				
				if(object != null){
					OrderState mOrderState = (OrderState) object;
					// A failure whose message equals 已经订购 takes exactly the success branches. An
					// already-subscribed user therefore still gets the state update, or the chain
					// into ring-back for type 3.
					if(mOrderState.getMessage().equals("已经订购")){
						if(openType == OPEN_VIP_ONLY || openType == OPEN_CRBT_AND_VIP){	// 如果只开通vip或开通彩铃后开通vip成功
							User user = UserManager.getUser(null);
			                OrderState state = (OrderState) object;
			                if(user != null){
			                	user.setOrderState(state.getOrderstate());		//开通成功，当前VIP状态 1 开通
			                	user.setOrderendtime(state.getOrderendtime());
			                }
			                
			                LogUtil.e("开通vip成功：state="+state.getOrderstate());
			                AppManager.makeText(context, R.string.open_vip_succ);
						}else if(openType == OPEN_VIP_AND_CRBT){ // 如果开通vip成功后开通彩铃
							
							openCRBT(pwd, phoneNum, openType, isNeedBindUser);
						}
					}else{
						// Any other failure message, or a null object, shows the open_vip_fail
						// dialog and stops the chain.
						LogUtil.e("开通vip失败 "+object);
						DialogUtil.promptDialog(context, context.getString(R.string.open_vip_fail), null, R.string.know);
					}
				}else{
					LogUtil.e("开通vip失败 "+object);
					DialogUtil.promptDialog(context, context.getString(R.string.open_vip_fail), null, R.string.know);
				}
			}
		}, new Object[] {vcode, phoneNum});
	}
	
	
	/**
	 * 绑定用户
	 */
	protected void bindUser(boolean isNeedBindUser, final String phone) {
		// When false, nothing is sent and no callback or toast follows.
		if (isNeedBindUser) { // 如果需要绑定用户（是否需要调用绑定接口）

			// The bind task receives {phone, 1}.
			AsyncTaskManager.getInstance().executeTask(25, context,
					new AsyncTaskManager.AsyncTaskListener() {

						@Override
						public void onSuccessListener(Object object) {
							LogUtil.e("bindUser success ");
							// On success the phone and its checkMoblie result are persisted under
							// phone_number and phone_type. The shared isNeedUpdateUserState flag
							// is then raised.
							SPUtil.putString("phone_number", phone);
							SPUtil.putInt("phone_type", Util.checkMoblie(phone));
							ApplicationContext.isNeedUpdateUserState = true;
						}

						@Override
						public void onFailListener(Object object) {
							LogUtil.e("bindUser Fail ");
							// The failure toast uses the application instance as its context.
							AppManager.makeText(
									ApplicationContext.getInstance(),
									context.getResources().getString(R.string.str_caozuo_fail));
						}
					}, new Object[] { phone, Integer.valueOf(1) });
		}
	}
	
	
	
	
	/**
	 * 开通操作监听器
	 *
	 */
	public interface OpenBusinessListener{
		
		/**
		 * Called from openCRBT's callbacks with the result bean, or with null when a failure
		 * carried no object.
		 */
		public void openCrbtComplete(OpenCrbt bean);
		
		public void bindComplete(boolean bool);
		
		public void openVipComplete(OrderState orderState);
	}

}
