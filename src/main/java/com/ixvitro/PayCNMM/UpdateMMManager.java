/*
 * Checks for and installs app upgrades through UpgradeSDK, sharing one SDK and one parameter
 * object statically. newInstance builds them on its first call and records the running version in
 * clien. query asks for an upgrade only when Util.isCNM_SIM_CARD accepts the phone. queryCompleted
 * shows a confirm dialog whose button calls upgrade. Download progress and completion update the
 * notification in UpdateApkService.
 */
package com.ixvitro.PayCNMM;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.aspire.appautoupgrade.UpgradeSDK;
import com.aspire.appautoupgrade.params.UpgradeParamSDK;
import com.prinedor.R;
import com.torvira.comm.BaseCommon;
import com.prinedor.service.UpdateApkService;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.Util;

public class UpdateMMManager {
    private static String clien;
    static Context mContext;
    static UpgradeSDK upSDK = null;
    static UpgradeParamSDK upgradeParam = null;
    //APPID
    static String appid = "YOUR_MM_APP_ID";
    //是否使用SDK升级
    public static final boolean UpgradSDK = true; 
    static class UpgradeEventClass implements UpgradeSDK.UpgradeEvent {

    	/**
    	 * Last percentage sent to the notification. It starts at 0, so a 0% report is never sent.
    	 */
    	int num;
        @Override
        public void downloadProgressNotify(int donelen, int totallen) {
        	if (totallen <= 0) {
        		return;
        	}
        	// Widened to long so that donelen * 100 cannot overflow int; for example, 512 of 2048
        	// bytes gives 25.
        	int currNum = (int) ((long) donelen * 100 / totallen);
        	if (currNum!=num) {
        		num = currNum;
        		UpdateApkService.NotifDownMMBar(mContext, num);
			}
        }

        /**
         * The dialog appears only when the result code is "0", Util.UpdateVersonName accepts clien
         * against the offered version, and mContext is an Activity that is not finishing.
         */
        @Override
        public void queryCompleted() {
            //判断是否存在新版本，并且提示用户下载
            if (upgradeParam.QResultSDK.resultcode.equals("0") 
                    && Util.UpdateVersonName(clien, upgradeParam.QResultSDK.versionname)
                    && mContext!=null && !((Activity) mContext).isFinishing()) {
                DialogUtil.affirmDialog(mContext, null, mContext.getString(R.string.uploadApk)+"(MM)", R.string.startuploadApk,
						new View.OnClickListener() {
							public void onClick(View v) {
								upgrade();
							}
				});
            }
        }

        @Override
        public void upgradeCompleted() {
            //安装完成
        	Log.e("upgradeCompleted", "upgradeCompleted");
        	UpdateApkService.RemoveNotifMMBar();
        }
    }
    
    public static void upgrade() {
        if (upSDK != null) {
            upSDK.appUpgradeStart(upgradeParam);
        }
    }
    
    public static UpdateMMManager newInstance(Context context) {
		mContext = context;
		// The SDK is built once; later calls only replace mContext, which the event class reads.
		if (upSDK == null) {
			upSDK = new UpgradeSDK(new UpgradeEventClass(), context);//初始化UpgradeSDK
	        upgradeParam = new UpgradeParamSDK();
	        clien = upgradeParam.version = BaseCommon.INSTANCE.getVersion(context);//版本号
	        upgradeParam.appid = appid;
		}
    	return new UpdateMMManager();
    }
    
    Handler handler;
    
    public void query(Context context) {
    	if (Util.isCNM_SIM_CARD(context)&&upSDK != null) {
			upSDK.appUpgradeQuery(upgradeParam);
		}
    }
}
