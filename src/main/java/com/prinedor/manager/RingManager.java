/*
 * RingManager runs two flows: setting the carrier-side color ring for a phone number through
 * network use cases, and making a local audio file the device ringtone, notification or alarm
 * sound. The color ring path starts at setRing, which sorts the number by phone type and checks
 * the ids. executeCheckUserState then queries the account state and either asks for confirmation
 * (showSetCrbtDialog) or routes to the open or order dialogs. Every route that succeeds ends in a
 * setCrbt overload, which turns the SetCRBT result code into a dialog or toast. The local path
 * runs downloadRing, then downFile when the file is not already on disk, then setRingtone, then
 * the static setRing, which writes MediaStore and RingtoneManager. Per-call state travels in
 * closures, and every ProgressDialog handed to setCrbt is closed by that call's observer.
 */
package com.prinedor.manager;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Toast;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.FileCallBack;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.CtbtEvent;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.ui.activity.AutoUpGradeActivity;
import com.prinedor.ui.activity.CutRingActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.DeleteCrbtSetting;
import com.prinedor.usecase.GetFileUrlList;
import com.prinedor.usecase.SetCRBT;
import com.prinedor.util.Constant;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 设置铃音逻辑管理类
 */
public class RingManager {

    /**
     * The only field, so all per-call data is passed as arguments or captured by the anonymous
     * listeners below.
     */
    private static RingManager instance;

    /**
     * Private so that callers go through getInstance.
     */
    private RingManager() {
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static RingManager getInstance() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置彩铃
     */
    public synchronized void setCrbt(Context context, String phone, RingEntity entity, String bizType) {
        //首先弹出提示对话框
        showSetCrbtDialog(context, phone, entity.getRingid(), entity.getSpringid(), entity.getSonger(), entity.getName(), bizType);
    }

    /**
     * 设置彩铃
     */
    public synchronized void setCrbt(final Context context, final ProgressDialog dialog, final String phone, String ringid, final String name,
                                     int setTime) {
        // The synchronized modifier covers only starting the request; the observer methods below
        // run later, outside that lock. The ringid is passed through unchanged, so callers must
        // already have picked ringid or springid for the phone type.
        LogUtil.e("====>setCrbt phone=" + phone + " ringId=" + ringid);
        SetCRBT setCRBT = new SetCRBT();
        setCRBT.execute(new DisposableObserver<ResultEntity>() {
            @Override
            public void onNext(ResultEntity resultEntity) {
                LogUtil.e("====>setCrbt onNext value=" + resultEntity);
                // Result codes are mapped in order: 1 is success, and 1003, 1004, 1006, 1007 and
                // 1008 each show their own string resource as a toast. Any other code shows the
                // fail dialog with the server's resmsg. For example, res 1007 logs
                // "doSetRing_fail" and toasts R.string.set_crbt_lygq.
                if (resultEntity.getRes() == 1) {
                    // A non-empty stored shareUrl selects the two-button variant that offers
                    // sharing; otherwise a single acknowledge button is shown.
                    boolean flag = TextUtils.isEmpty(SPUtils.getStringValue("shareUrl")) ? false : true;
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    builder.setTitle("最亲爱的VIP会员");
                    if (flag) {
                        builder.setContent(Html.fromHtml("您的彩铃设置成功，12小时内生效哦！<br>独乐乐不如众乐乐，已经有好多人参与了分享，还不快和好友分享一下！"));
                        builder.setRightText("确认");
                        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                // The share fields are read from SPUtils at click time, not when
                                // the dialog was built, so the values stored at that moment are
                                // used.
                                new ShareDialog(context, SPUtils.getStringValue("shareUrl"), name, SPUtils.getStringValue("shareSonger"), SPUtils.getStringValue("shareIcon"), "", ringid, "click_single_share", LogReportManager.getContent("", ringid, name, "", "", "")).show();
                            }
                        });
                    } else {
                        builder.setContent("您的彩铃设置成功，12小时内生效，请耐心等待哈~！");
                        builder.setOnlyShowRightButton(true);
                        builder.setRightText("朕知道了");
                    }
                    // Posted only on success and before the dialog appears, carrying the ring name
                    // to RxBus subscribers.
                    RxBus.getInstance().send(new RingEvent(name));

                    LogReportManager.getInstance().reportLog("doSetRing_success");
                    builder.build().show();
                } else if (resultEntity.getRes() == 1003) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_buzhichi);
                } else if (resultEntity.getRes() == 1004) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_dgsb);
                } else if (resultEntity.getRes() == 1006) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_shenhe);
                } else if (resultEntity.getRes() == 1007) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_lygq);
                } else if (resultEntity.getRes() == 1008) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_bcz);
                } else {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    showSetCrbtFailDialog(context, resultEntity.getResmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>setCrbt onError  e=" + e + "thread=" + Thread.currentThread().getName());
                if (TextUtils.isEmpty(e.getMessage())) {
                    UIUtils.getString(R.string.set_crbt_fail);
                }
                // An empty or null message makes showSetCrbtFailDialog fall back to its built-in
                // list of likely causes.
                RingManager.showSetCrbtFailDialog(context, e.getMessage());
                LogUtil.e("====>setCrbt thread=" + Thread.currentThread().getName());
                // The dialog argument must not be null. onNext never closes it; it is closed here
                // or in onComplete.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>setCrbt onComplete ");
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        }, SetCRBT.Params.params(phone, ringid, setTime));
    }

    /**
     * 设置彩铃，业务类型不为空时按类型5设置
     */
    public synchronized void setCrbt(final Context context, final ProgressDialog dialog, final String phone, String ringid, final String name,
                                     int setTime, String bizType) {
        // Same result handling as the six-argument overload; only the set time sent to SetCRBT
        // differs. For example, bizType "4" with setTime 12 sends 5, while a null or empty bizType
        // sends 12.
        LogUtil.e("====>setCrbt phone=" + phone + " ringId=" + ringid);
        SetCRBT setCRBT = new SetCRBT();
        setCRBT.execute(new DisposableObserver<ResultEntity>() {
            @Override
            public void onNext(ResultEntity resultEntity) {
                LogUtil.e("====>setCrbt onNext value=" + resultEntity);
                if (resultEntity.getRes() == 1) {
                    boolean flag = TextUtils.isEmpty(SPUtils.getStringValue("shareUrl")) ? false : true;
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    builder.setTitle("最亲爱的VIP会员");
                    if (flag) {
                        builder.setContent(Html.fromHtml("您的彩铃设置成功，12小时内生效哦！<br>独乐乐不如众乐乐，已经有好多人参与了分享，还不快和好友分享一下！"));
                        builder.setRightText("确认");
                        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                new ShareDialog(context, SPUtils.getStringValue("shareUrl"), name, SPUtils.getStringValue("shareSonger"), SPUtils.getStringValue("shareIcon"), "", ringid, "click_single_share", LogReportManager.getContent("", ringid, name, "", "", "")).show();
                            }
                        });
                    } else {
                        builder.setContent("您的彩铃设置成功，12小时内生效，请耐心等待哈~！");
                        builder.setOnlyShowRightButton(true);
                        builder.setRightText("朕知道了");
                    }
                    // Subscribers receive the same RingEvent as from the other overload, so they
                    // cannot tell which overload set the ring.
                    RxBus.getInstance().send(new RingEvent(name));

                    LogReportManager.getInstance().reportLog("doSetRing_success");
                    builder.build().show();
                } else if (resultEntity.getRes() == 1003) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_buzhichi);
                } else if (resultEntity.getRes() == 1004) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_dgsb);
                } else if (resultEntity.getRes() == 1006) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_shenhe);
                } else if (resultEntity.getRes() == 1007) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_lygq);
                } else if (resultEntity.getRes() == 1008) {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    UIUtils.showToast(R.string.set_crbt_bcz);
                } else {
                    LogReportManager.getInstance().reportLog("doSetRing_fail");
                    showSetCrbtFailDialog(context, resultEntity.getResmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>setCrbt onError  e=" + e + "thread=" + Thread.currentThread().getName());
                if (TextUtils.isEmpty(e.getMessage())) {
                    UIUtils.getString(R.string.set_crbt_fail);
                }
                RingManager.showSetCrbtFailDialog(context, e.getMessage());
                LogUtil.e("====>setCrbt thread=" + Thread.currentThread().getName());
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>setCrbt onComplete ");
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        }, SetCRBT.Params.params(phone, ringid, !TextUtils.isEmpty(bizType) ? 5 : setTime));
    }

    /**
     * 设置默认铃声
     */
    public void setDefRing(final Context context, final String springid, final String ringid, String phone, String pageName, final String name) {
        // The dialog is shown here and then owned by setCrbt, whose onError or onComplete cancels
        // it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中，请稍后");
        LogUtil.e("====>onClick pageName " + pageName);
        LogUtil.e("====>onClick  iv_set_crbt PhoneType MOB");
        // The check's result only picks the loading message; the request below is sent in both
        // cases.
        if (checkRingId(ringid)) {
            dialog.setMessage("努力加载中，请稍后");
        }
        dialog.show();
        // The six-argument overload is used, so no bizType rewrite applies and the set time stays
        // 12.
        setCrbt(context, dialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB ? springid : ringid, name, 12);
    }

    /**
     * 去设置铃声
     */
    public void setRing(final Context context, String ringid, String springid, String songer, final String phone, String pageName, final String name, String bizType) {
        // getPhoneType decides the branch. -1 needs both ids valid and skips the state check,
        // going straight to showOpenDialog with an empty phone. 2 goes to the state check without
        // checking any id. Every other type checks only ringid.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == -1) {
            LogUtil.e("====>onClick  iv_set_crbt PhoneType ERROR");
            if (!checkRingId(ringid, springid)) {
                return;
            }
            showOpenDialog(context, "", ringid, springid, songer, name, pageName, bizType);
        } else if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            LogUtil.e("====>onClick  iv_set_crbt PhoneType MOB");
            // The caller's context is given to WebJsAPI here, while the last branch uses the
            // application context from UIUtils.
            executeCheckUserState(context, phone, ringid, springid, songer, 0, WebJsAPI.getInstance(context), name, pageName, bizType);
        } else {
            LogUtil.e("====>onClick  iv_set_crbt PhoneType UM|TEL");
            if (!checkRingId(ringid)) {
                return;
            }
            executeCheckUserState(context, phone, ringid, springid, songer, 0, WebJsAPI.getInstance(UIUtils.getContext()), name, pageName, bizType);
        }
    }

    /**
     * 移动用户未开通
     */
    final void MobileOpenService(final Context context) {
        String indicators = SPUtils.getStringValue("Indicator");
        // The stored Indicator value must parse to an object with an attention section, because
        // the chain dereferences both without a null check.
        String explain = new Gson().fromJson(indicators, IndicatorBean.class).getAttention().getExplain();
        String pro = SPUtils.getStringValue("pro");
        // Accounts with mobile pay go to the upgrade screen, tagged with a pageName extra. All
        // others get the order dialog, whose result shows the VIP open-success view.
        if (UserManager.getInstance().isMobilePay()) {//移动子订购用户
            Intent intent = new Intent(context, AutoUpGradeActivity.class);
            intent.putExtra("pageName", "升级会员页");
            context.startActivity(intent);
        } else {
            final OpenOrderDialog orderDialog = new OpenOrderDialog(context, 32, "设铃页");
            orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                @Override
                public void onReceivedResult(OpenEvent event) {
                    ApplicationContext.getVipUtil().getOpenSuccessView().openSuccess();
                }
            });
            orderDialog.show();
        }
    }


    /**
     * 检查用户状态,并且检查是否需要显示开通对话框
     */
    private void executeCheckUserState(final Context context, final String phone, final String ringid, final String springid, final String songer, final int setTime, WebJsAPI webJsAPI, final String name, final String pageName, final String bizType) {
        // Closed in onError and onComplete, and dismissed directly on the carrier-gate return in
        // onNext.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中，请稍后");
        dialog.show();
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Carrier gate: for phone type 2 with a non-empty bizType other than "3", only a
                // toast appears and no dialog follows. For example, bizType "4" toasts the label
                // chosen for "4". An empty bizType skips the gate entirely.
                if (!TextUtils.isEmpty(bizType) && PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 && !bizType.equals("3")
                ) {
                    String str = bizType.equals("4") ? "联通" : bizType.equals("3") ? "移动" : "电信";
                    UIUtils.showToast("当前歌曲暂时仅支持" + str + "用户，其他运营商版权正在争取中，敬请期待");
                    dialog.dismiss();
                    return;
                }
                // Accounts that are both VIP and crbt go straight to confirmation. The switch
                // below uses the phone type stored in UserManager, not the type of the phone
                // argument, and types outside 0–2 do nothing.
                if (UserManager.getInstance().isVIP() && UserManager.getInstance().isCrbt()) {
                    showSetCrbtDialog(context, phone, ringid, springid, songer, name, bizType);
                } else {
                    switch (UserManager.getInstance().getPhoneType()) {
                        case 2://移动
                            MobileOpenService(context);
                            break;
                        case 1:
                            // Because VIP plus crbt was handled above, the final else here means
                            // VIP without crbt. Crbt without VIP upgrades, and neither flag set
                            // shows the open dialog.
                            if (UserManager.getInstance().isMobilePay()) {
                                if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                    Intent intent = new Intent(context, AutoUpGradeActivity.class);
                                    context.startActivity(intent);
                                } else if (!UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                    showOpenDialog(context, phone, ringid, springid, songer, name, pageName, bizType);
                                } else {
                                    showOpenCrbtDialog(context, phone);
                                }
                            } else {
                                final OpenOrderDialog orderDialog = new OpenOrderDialog(context, 32, "设铃页");
                                orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                                    @Override
                                    public void onReceivedResult(OpenEvent event) {
                                        ApplicationContext.getVipUtil().getOpenSuccessView().openSuccess();
                                    }
                                });
                                orderDialog.show();
                            }
                            break;
                        case 0:
                            if (UserManager.getInstance().isMobilePay()) {
                                if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                    Intent intent = new Intent(context, AutoUpGradeActivity.class);
                                    context.startActivity(intent);
                                } else if (!UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                    showOpenDialog(context, phone, ringid, springid, songer, name, pageName, bizType);
                                } else {
                                    showOpenCrbtDialog(context, phone);
                                }
                            } else {
                                // A result with operate type 14 is ignored. Otherwise a VIP sets
                                // the ring at once using ringid, and a non-VIP re-enters setRing,
                                // which runs the type check and state query again.
                                final BindingDialog opbackDialog = new BindingDialog(context, ringid, springid, name, songer, 1, 32);
                                opbackDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
                                    @Override
                                    public void onReceivedResult(OpenEvent event) {
                                        if (event.getOperateType() != 14) {
                                            if (UserManager.getInstance().isVIP()) {
                                                ProgressDialog dialog = new ProgressDialog(context);
                                                dialog.setMessage("数据加载中，请稍后");
                                                dialog.show();
                                                getInstance().setCrbt(context, dialog, phone, ringid, name, 12, bizType);
                                                opbackDialog.dismiss();
                                            } else {
                                                setRing(context, ringid, springid, songer, phone, pageName, name, bizType);
                                                opbackDialog.dismiss();
                                            }
                                        }

                                    }
                                });
                                opbackDialog.show();
                                // The phone is filled in only when one is known; an empty phone
                                // leaves the dialog's field as the dialog sets it.
                                if (!TextUtils.isEmpty(phone)) {
                                    opbackDialog.setPhone(phone);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                // Any failure of the state query ends with the same generic network toast; no
                // dialog other than the progress one is involved.
                dialog.cancel();
                UIUtils.showToast("网络异常,请稍后再试");
            }

            @Override
            public void onComplete() {
                dialog.cancel();
                LogUtil.e("====>executeCheckUserState onComplete");
            }
        }, CheckUserState.Params.params(phone, 0, webJsAPI));
    }

    /**
     * 未开通彩铃用户，提示开通彩铃
     */
    final void showOpenCrbtDialog(final Context context, final String phone) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        // The phone is formatted into the prompt resource. The right button leads to
        // OpenBizActivity for that same phone, so a null phone is passed along as is.
        SpannableString content = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt_tianjin_Mob, phone));
        builder.setShowTariffRemark(true);
        builder.setRemarkContext("•设置彩铃需彩铃功能支持，参考资费<font color='#FF3C4B'>5元</font'>/月（以本地运营商资费为准）。");
        builder.setContent(content);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                OpenBizActivity.startActivity(context, phone, 6, 1, -1, 32, "");
            }
        });
        builder.build().show();
    }

    /**
     * 该方法，会弹出开通对话框引导开通彩铃
     */
    final void showOpenDialog(final Context context, final String phone, final String ringid, final String springid, final String songer, final String name, final String pageName, final String bizType) {
        LogUtil.e("====>showOpenDialog phone=" + phone);
        // Phone type 2 without crbt, with a stored t_pro starting with one particular region name,
        // gets the same tariff prompt as showOpenCrbtDialog. Every other case gets the order
        // dialog.
        int phonetype = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phonetype == 2 && !UserManager.getInstance().isCrbt() && SPUtils.getStringValue("t_pro").startsWith("天津")) {
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            SpannableString content = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt_tianjin_Mob, phone));
            builder.setShowTariffRemark(true);
            builder.setRemarkContext("•设置彩铃需彩铃功能支持，参考资费<font color='#FF3C4B'>5元</font'>/月（以本地运营商资费为准）。");
            builder.setContent(content);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View view) {
                    OpenBizActivity.startActivity(context, phone, 6, 1, -1, 32, "");
                }
            });
            builder.build().show();
        } else {
            final OpenOrderDialog orderDialog = new OpenOrderDialog(context, 32, pageName);
            orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                @Override
                public void onReceivedResult(OpenEvent event) {
                    // Operate type 3 reports open_success with a pipe-joined content string. For
                    // example, ringid "r1", name "n", songer "s" and vid "v" give "r1|n|s|v".
                    if (event.getOperateType() == 3) {
                        String content = ringid + "|" + name + "|" + songer + "|" + OpenRingInfoManager.getInstance().getVid();
                        LogReportManager.getInstance().reportLog("open_success", pageName, content);
                    }
                    // Here bizType must be non-null for phone type 2, because equals is called on
                    // it directly. For example, bizType "3" on type 2 passes and sets the ring
                    // with springid.
                    if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 && !bizType.equals("3")) {
                        String str = bizType.equals("4") ? "联通" : bizType.equals("3") ? "移动" : "电信";
                        UIUtils.showToast("当前歌曲暂时仅支持" + str + "用户，其他运营商版权正在争取中，敬请期待");
                        orderDialog.dismiss();
                    } else {
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.setMessage("数据加载中，请稍后");
                        dialog.show();
                        // Springid is used for phone type 2 and ringid otherwise; the bizType
                        // overload turns 12 into 5 whenever bizType is non-empty.
                        setCrbt(context, dialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ? springid : ringid, name, 12, bizType);
                    }
                }
            });
            orderDialog.show();
        }
    }

    /**
     * 展示资费说明对话框
     */
    final void showSetCrbtDialog(final Context context, final String phone, final String ringid, final String springid, final String songer, final String name, final String bizType) {
        // Created now but shown only after the user confirms; setCrbt then owns it and closes it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中，请稍后");
        LogUtil.e("====>showSetCrbtDialog phone=" + phone);
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        SpannableString content = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt, phone));
        // The spans use fixed character offsets into the formatted text, 36 to 40 and 44 to the
        // end. They do not move with the length of the phone substituted in, and text shorter than
        // 44 characters makes setSpan throw IndexOutOfBoundsException.
        content.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 36, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new StrikethroughSpan(), 44, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 44, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setContent(content);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                dialog.show();
                // The id and set time are chosen at click time exactly as in showOpenDialog, then
                // the confirmation is logged.
                setCrbt(context, dialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ? springid : ringid, name, 12, bizType);
                LogReportManager.getInstance().reportLog("doSetRing.doOK", "设铃页");
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {

            @Override
            public void onLeftButtonClicked(View view) {
                LogReportManager.getInstance().reportLog("doSetRing.doNOT", "设铃页");
                builder.build().dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * 展示彩铃设置失败的对话框
     */
    static void showSetCrbtFailDialog(Context context, String message) {
        // Static so the anonymous observers can call it through the class name. A null or empty
        // message falls back to the generic list of causes.
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("sorry ~亲，彩铃设置失败咯");
        if (!TextUtils.isEmpty(message)) {
            builder.setContent(message);
        } else {
            builder.setContent("可能是因为：\n1. 网络连接超时，请稍后再试~\n2. 您的彩铃铃音库已满，请登录个人中心进行删除~\n3.您还未开通彩铃功能，请详询本地运营商。");
        }
        builder.setOnlyShowRightButton(true);
        builder.setRightText("朕知道了");
        builder.build().show();
    }


    /**
     * 校验铃声id是否有效
     */
    public boolean checkRingId(String ringId) {
        // Null and empty count as invalid; the user gets a toast and the empty value is sent as an
        // error report through MobclickAgent.
        if (TextUtils.isEmpty(ringId)) {
            UIUtils.showToast("该首铃音暂无法设置，换一首试试呦");
            MobclickAgent.reportError(UIUtils.getContext(), "setRing exception[checkRingId ringId isEmpty ringId=" + ringId);
            return false;
        }
        return true;
    }

    /**
     * 校验彩铃铃声id是否有效
     */
    public boolean checkSPringId(String springId) {
        // Same test and toast as checkRingId(String), applied to the springid.
        if (TextUtils.isEmpty(springId)) {
            UIUtils.showToast("该首铃音暂无法设置，换一首试试呦");
            MobclickAgent.reportError(UIUtils.getContext(), "setRing exception[checkRingId ringId isEmpty ringId=" + springId);
            return false;
        }
        return true;
    }

    /**
     * 校验铃声id是否有效
     */
    private boolean checkRingId(String ringId, String springid) {
        // Both ids must be non-empty and the springid must be exactly 32 or 12 characters long.
        // For example, a 20-character springid fails, while 12 or 32 passes.
        if (TextUtils.isEmpty(ringId) || TextUtils.isEmpty(springid) || (springid.length() != 32 && springid.length() != 12)) {
            UIUtils.showToast("该首铃音暂无法设置，换一首试试呦");
            MobclickAgent.reportError(UIUtils.getContext(), "setRing exception[checkRingId ringId||springId isEmpty ringId=" + ringId + " springId=" + springid);
            return false;
        }
        return true;
    }

    /**
     * 设置铃声
     *
     * @param type 1 来电 2 通知 4 闹钟
     */
    public static void setRing(Context context, int type, String path, String title) {
        // 获取默认铃声
        Uri defRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        // All three defaults are read before this method inserts or updates anything, so they show
        // the state before this call.
        Uri defNotificationUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Uri defAlarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        // The row is flagged as ringtone, notification, alarm and music at once, whatever type was
        // requested.
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // The content URI is picked from the volume that holds the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        String existedId = "";
        try {
            // The row is looked up by its stored path. A null cursor throws into the outer catch,
            // which yields uri null and the failure toast.
            Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA
                    + "=?", new String[]{path}, null);
            if (cursor.moveToFirst()) {
                existedId = cursor.getString(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
            }
            cursor.close();
            LogUtil.e("existedId" + existedId);
            // With no row, insert returns the new row's URI. With a row, it is updated in place
            // and its id is appended; for example, id "57" gives .../57.
            if (existedId.equals("")) {
                uri = context.getContentResolver().insert(uri, values);
            } else {
                context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                uri = ContentUris.withAppendedId(uri, Long.parseLong(existedId));
            }
            // 扫描失败时仍使用已得到的uri
            try {
                // Scans the whole external storage root rather than just this file.
                MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure in the query, insert or update leaves uri null, so no default below is
            // changed.
            uri = null;
            e.printStackTrace();
            UIUtils.showToast("设置失败,换一首试试");
        }
        // A default's last path segment is its row id, which is compared with existedId below; an
        // unset default gives an empty string and never matches.
        if (uri != null) {
            // 获取之前设置的id
            String newDefRingId = (defRingtoneUri != null) ? defRingtoneUri
                    .getLastPathSegment() : "";
            String newDefNotificationId = (defNotificationUri != null) ? defNotificationUri
                    .getLastPathSegment() : "";
            String newDefAlarmId = (defAlarmUri != null) ? defAlarmUri
                    .getLastPathSegment() : "";
            // A type also receives the new uri when its current default already points at this
            // file's row. For example, if the file is row 57, the alarm default ends in /57 and
            // type is 1, both ringtone and alarm are written as .../57. A newly inserted file has
            // an empty existedId and matches no other default, so an unset default stays unset.
            if (type == RingtoneManager.TYPE_RINGTONE || (!existedId.isEmpty() && newDefRingId.equals(existedId)))
                defRingtoneUri = uri;
            if (type == RingtoneManager.TYPE_NOTIFICATION || (!existedId.isEmpty() && newDefNotificationId.equals(existedId))) {
                defNotificationUri = uri;
            }
            if (type == RingtoneManager.TYPE_ALARM || (!existedId.isEmpty() && newDefAlarmId.equals(existedId))) {
                defAlarmUri = uri;
            }
            try {
                // All three defaults are written every time; the ones not matched above are
                // written back with their earlier values. Only UnsupportedOperationException is
                // caught here.
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_RINGTONE, defRingtoneUri);
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION, defNotificationUri);
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_ALARM, defAlarmUri);
                // Types 1, 2 and 4 are the RingtoneManager constants named in the javadoc. Each
                // records the title under its own SPUtils key, and any other type gets no toast
                // and no stored title.
                switch (type) {
                    case RingtoneManager.TYPE_RINGTONE:
                        Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("RINGTONE", title);
                        break;
                    case RingtoneManager.TYPE_NOTIFICATION:
                        Toast.makeText(context.getApplicationContext(), "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("NOTIFICATION", title);
                        break;
                    case RingtoneManager.TYPE_ALARM:
                        Toast.makeText(context.getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("ALARM", title);
                        break;

                }
            } catch (UnsupportedOperationException e) {
                UIUtils.showToast("设置失败,该格式铃声不支持此功能");
            }
        }
    }

    /**
     * True only when the path currently exists, whether it is a file or a directory.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Nothing is removed here; the list changes only after the server confirms the deletion.
     */
    public void deleteCrbt(Context context, List<RingEntity> data, RingEntity entity, String phone, int position) {
        showDeleteCrbtDialog(context, data, entity, phone, position);
    }

    public void downloadRing(final Context context, String ringId, final String fileName, String mtype, final int type, final boolean isEdit) {
        // An existing fileName + ".mp3" in the music directory counts as cached and skips the
        // network entirely.
        final String dirPath = FileManager.getInstance().getMusicPath();
        File file = new File(dirPath, fileName + ".mp3");
        if (!file.exists()) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(UIUtils.getString(R.string.loading_data));
            progressDialog.show();
            String phone = UserManager.getInstance().getUserEntity(false).getMobile();
            // Accounts of type MOB with mtype "1" get a download URL from WebJsAPI; every other
            // case asks GetFileUrlList, with 1 as the first parameter.
            if (PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB && mtype.equals("1")) {
                WebJsAPI.getInstance(context).requestToDownRinging(phone, ringId, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity result) {
                        if (result.getCode() == 1) {
                            downFile(result.getData().getDownUrl(), dirPath, fileName, context, isEdit, type, progressDialog);
                        } else {
                            progressDialog.dismiss();
                            UIUtils.showToast(result.getMsg());
                        }
                    }
                });
            } else {
                new GetFileUrlList().execute(new DisposableObserver<DataEntity<FileUrlEntity>>() {
                    @Override
                    public void onNext(DataEntity<FileUrlEntity> result) {
                        // The first URL in the list is used, so the result must hold at least one
                        // entry.
                        downFile(result.getList().get(0).getUrl(), dirPath, fileName, context, isEdit, type, progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        UIUtils.showToast("设置失败,换一首试试");
                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetFileUrlList.Params.params(1, ringId));
            }
            return;
        } else {
            if (isEdit) {
                // Only the edit path checks the size: a cached file under 10240 bytes, for example
                // 8000 bytes, is rejected, while the set path uses it at any size.
                if (file.length() < 1024 * 10) {
                    Toast.makeText(context, "选择失败，换一首试试吧!", Toast.LENGTH_LONG).show();
                } else {
                    // The data URI is the bare file path with no scheme, which is the form
                    // CutRingActivity receives.
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.toString()));
                    intent.setClass(context, CutRingActivity.class);
                    context.startActivity(intent);
                }
            } else {
                setRingtone(file, context, type);
            }
            return;
        }
    }

    public void downFile(String url, final String dirPath, final String fileName, final Context context, final boolean isEdit, final int type, final ProgressDialog progressDialog) {
        // FileCallBack saves the body to dirPath as fileName + ".mp3". The follow-up work runs in
        // onAfter, not onResponse.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(dirPath, fileName + ".mp3") {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast is shown here, worded for export when isEdit is true and
                        // for setting otherwise.
                        if (isEdit) {
                            UIUtils.showToast("铃声导出失败,换一首试试");
                        } else {
                            UIUtils.showToast("设置失败,换一首试试");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // A null progressDialog is allowed.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        File file = new File(dirPath, fileName + ".mp3");
                        // The scan broadcast is sent before the existence check, so it goes out
                        // even when no file was written.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        // Acting only when the file exists keeps a failed download from reaching
                        // the editor or setRingtone.
                        if (file.exists()) {
                            if (isEdit) {
                                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.toString()));
                                intent.setClass(context, CutRingActivity.class);
                                context.startActivity(intent);
                            } else {
                                setRingtone(file, context, type);
                            }
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {

                    }
                });
    }

    public void setRingtone(File file, Context context, int type) {
        // On API 23 and later without write-settings permission, the user is sent to the system
        // screen and nothing is set; the action has to be started again once permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The path is recorded in history before setting, and file.getName() becomes the
                // title with its extension; for example, "abc.mp3".
                new RingHistoryDao(context).insert(file.toString());
                RingManager.setRing(context, type, file.toString(), file.getName());
            }
        } else {
            new RingHistoryDao(context).insert(file.toString());
            RingManager.setRing(context, type, file.toString(), file.getName());
        }
    }

    /**
     * 展示删除彩铃对话框
     *
     * @param entity 需要删除的彩铃信息
     */
    private void showDeleteCrbtDialog(Context context, List<RingEntity> data, RingEntity entity, String phone, int position) {
        // MOB numbers delete by springid and others by ringid. An empty id stops here with a
        // toast.
        String ringid = (PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB) ? entity.getSpringid() : entity.getRingid();
        if (!checkRingId(ringid)) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.delete_crbt_ask);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(UIUtils.getString(R.string.loading_data));
                progressDialog.show();
                // onNext is ignored, so success is judged only by reaching onComplete.
                new DeleteCrbtSetting().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity resultEntity) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The special server message adds its own toast, and the generic failure
                        // toast follows it as well.
                        if (e != null) {
                            String errMsg = e.getMessage();
                            if (!TextUtils.isEmpty(errMsg)) {
                                if (errMsg.equals("系统赠送铃音不能被删除")) {
                                    UIUtils.showToast("系统赠送铃音不能被删除");
                                }
                            }
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        UIUtils.showToast("删除失败");
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        UIUtils.showToast("删除成功");
                        // The caller's list is changed in place, so position must still point at
                        // the same entry. The CtbtEvent class object itself, not an instance, is
                        // posted to RxBus.
                        data.remove(position);
                        RxBus.getInstance().send(CtbtEvent.class);
                    }
                }, DeleteCrbtSetting.Params.params(phone, ringid));
            }
        });
        builder.build().show();
    }

    public boolean isOpenVip(String phone, String bizType) {
        // The stored Indicator value must parse to an object, because indicatorBean is used
        // without a null check.
        String indicators = SPUtils.getStringValue("Indicator");
        IndicatorBean indicatorBean = new Gson().fromJson(indicators, IndicatorBean.class);
        // Starts as true, so phone types outside 0–2 always return true.
        boolean isPay = true;
        switch (PhoneNumberCheck.getInstance().getPhoneType(phone)) {
            case 0:
                // For type 0, unless noRightsOrder is "1", the result is true only for bizType
                // "2". For example, noRightsOrder "0" with bizType "4" gives false.
                if (TextUtils.isEmpty(indicatorBean.getNoRightsOrder()) || !indicatorBean.getNoRightsOrder().equals("1")) {
                    isPay = "2".equals(bizType);
                }
                break;
            case 1:
                // Same rule for type 1, with "4" as the matching bizType; a noRightsOrder of "1"
                // keeps true for any bizType.
                if (TextUtils.isEmpty(indicatorBean.getNoRightsOrder()) || !indicatorBean.getNoRightsOrder().equals("1")) {
                    isPay = "4".equals(bizType);
                }
                break;
            case 2://移动
                // Type 2 ignores noRightsOrder and returns true only for bizType "3", so null or
                // "" gives false.
                if (!"3".equals(bizType)) {
                    isPay = false;
                }
                break;
            default:
                break;
        }
        return isPay;
    }
    


}
