package com.prinedor.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PhoneRegularEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.service.UpdateApkService;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.usecase.CheckUpdate;
import com.prinedor.usecase.GetPhoneRegular;
import com.prinedor.usecase.Initializtion;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用启动、更新检查、资费指标与退出
 */
public class AppManager {

    /**
     * 接口公共参数 appid
     */
    public static final int API_ID = 0;

    /**
     * 启动：设备登录并加载彩铃、订购状态（Initializtion），再取号段正则（GetPhoneRegular）
     */
    public static void init(Activity activity) {
        new Initializtion().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("AppManager init error " + e);
            }

            @Override
            public void onComplete() {
                UserManager.getInstance().setInitSuccess(true);
            }
        }, null);
        new GetPhoneRegular().execute(new DisposableObserver<DataEntity<PhoneRegularEntity>>() {
            @Override
            public void onNext(DataEntity<PhoneRegularEntity> entity) {
                if (entity == null || entity.getList() == null) {
                    return;
                }
                for (PhoneRegularEntity regular : entity.getList()) {
                    switch (regular.getType()) {
                        case 0:
                            PhoneNumberCheck.getInstance().setTelPattern(regular.getRegular());
                            break;
                        case 1:
                            PhoneNumberCheck.getInstance().setUmPattern(regular.getRegular());
                            break;
                        case 2:
                            PhoneNumberCheck.getInstance().setMobPattern(regular.getRegular());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("AppManager getPhoneRegular error " + e);
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    public static void checkUpdate(Activity activity) {
        checkUpdate(activity, null);
    }

    /**
     * @param latestVersionLabel 没有新版本时提示的文字，null 时不提示
     */
    public static void checkUpdate(final Activity activity, final String latestVersionLabel) {
        new CheckUpdate().execute(new DisposableObserver<ChecKInEntity>() {
            @Override
            public void onNext(ChecKInEntity checkIn) {
                if (TextUtils.isEmpty(checkIn.getUpdateaddress())) {
                    if (latestVersionLabel != null) {
                        UIUtils.showToast(latestVersionLabel);
                    }
                } else if (!activity.isFinishing()) {
                    showUpdateDialog(activity, checkIn.getUpdateaddress(), checkIn.getIsupdate() == 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("AppManager checkUpdate error " + e);
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    /**
     * 强制更新时不能取消，点"以后再说"退出应用
     */
    private static void showUpdateDialog(final Activity activity, final String url, final boolean force) {
        PromptDialog.Builder builder = new PromptDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setContent(force ? "当前版本已停止使用，请更新到最新版本" : "有新版本可以更新，是否现在更新？");
        builder.setLeftText(force ? "退出" : "以后再说");
        builder.setRightText("立即更新");
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View v) {
                if (force) {
                    exitApp();
                }
            }
        });
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                Intent intent = new Intent(activity, UpdateApkService.class);
                intent.putExtra(UpdateApkService.UPDATEURL, url);
                intent.putExtra(UpdateApkService.IS_FORCE_UPDATE, force);
                activity.startService(intent);
                UIUtils.showToast("开始下载新版本");
            }
        });
        builder.build().show();
    }

    /**
     * 取资费指标（弹窗文案、登录方式等），整段 JSON 存入 SPUtils "Indicator"，各开通页面读取
     */
    public static void getTariffIndicator() {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("service", "get_tariffindicator");
                return new ApiConnection().requestData(map);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String body) throws Exception {
                JsonObject json = new Gson().fromJson(body, JsonObject.class);
                if (json != null && json.has("code") && json.get("code").getAsInt() == 1 && json.has("data")) {
                    SPUtils.putStringValue(SPUtils.TariffIndicator, json.get("data").toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("AppManager getTariffIndicator error " + throwable);
            }
        });
    }

    /**
     * 关闭所有界面
     */
    public static void exitApp() {
        for (BaseActivity activity : new ArrayList<>(ActivityCollection.getInstance().getActivities())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
