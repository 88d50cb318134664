/*
 * Gives the app one shared gateway to a remote ringtone service: static getInstance configures a
 * single GetApi client, and most instance methods pass their arguments to it unchanged.
 * getInstance also warns the user on the UI thread when there is no usable network, or when the
 * config forbids mobile data and Wi-Fi is down. It picks the base request path by carrier and WAP
 * state and re-initializes the client when asked. The api, manager and context fields are static
 * and shared; only getInstance sets api and context, so it must run with a non-null context before
 * the other methods, the static ones included. Some wrappers add screen size, file size, app
 * version or the current user before forwarding.
 */
package com.ixvitro.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.cmsc.cmmusic.common.data.Result;
import com.torvira.api.GetApi;
import com.torvira.api.GetApiImpl;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.BizInfoMon;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.ImageVcodeBean;
import com.torvira.api.bean.IndexContent;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.LinesClass;
import com.torvira.api.bean.LinesShow;
import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OpenOrderReportBean;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.PhoneGeneration;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.SearchEngine;
import com.torvira.api.bean.Tag;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.AppConfig;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.NetWorkUtil;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

@SuppressLint("NewApi")
public class RingApiManager {

    private static RingApiManager manager;
    /**
     * Application context saved by getInstance; checkin, getPartList and uploadUserRing read it.
     */
    @SuppressWarnings("unused")
    private static Context context;
    /**
     * Configured client; stays null until the first getInstance call.
     */
    private static GetApi api = null;

    public static final String ACCESS_TOKEN = "access_token";

    public static final String EXPIRES_IN = "expires_in";

    public static final String TOKEN_TIME = "token_time";

    public static final int VERSION = 40;

    /**
     * Synchronized, so concurrent callers create and initialize the shared client only once. With
     * changeParam false, an existing client keeps its old parameters; passing true re-initializes
     * it so the current user's uid goes out as the public key.
     */
    public static synchronized RingApiManager getInstance(final Context context, boolean changeParam) {
        if (APNMgr.INSTANCE != null && context != null) {

            // The dialog appears only when there is neither 3G nor Wi-Fi and the context is an
            // Activity, since it must run on that activity's UI thread. Its button opens the
            // wireless settings screen. Either way the method goes on and returns the manager.
            if (!APNMgr.INSTANCE.is3GNetwork(context) && !APNMgr.INSTANCE.isWifiAvailable(context)) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Keeps a second dialog from stacking on one already showing.
                            if (!DialogUtil.centerIsShowing()) {
                                DialogUtil.affirmDialog(context, null, context.getString(R.string.no_net), R.string.check_set,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityManager.showActivity(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                            }
                                        });
                            }
                        }
                    });

                }
            }
        }

        // A system property can override the base path; otherwise the built-in default is used.
        String pathhead = System.getProperty("prinedor.old.api", "http://api.tone-service.example:8808/ringsetclientv3/phone.htm?");


        // WAP connections on this carrier use a second path with its own override property.
        if (AppManager.isLianTong() && NetWorkUtil.isWap(context)) {
            pathhead = System.getProperty("prinedor.old.api-um", "http://api.um.tone-service.example:8808/ringsetclientv3/phone.htm?");
        }

        // The client only receives the chosen path here, so a new path takes effect only when the
        // client is first created or when changeParam is true.
        if (api == null || changeParam) {
            if (api == null)
                api = new GetApiImpl();
            User user = null;
            String publicKey = "";

            // UserManager.getUser gets the context only when parameters are being refreshed;
            // otherwise it is called with null.
            if (changeParam) {
                user = UserManager.getUser(context);
            } else {
                user = UserManager.getUser(null);
            }
            // With no user, the public key stays the empty string.
            if (user != null) {
                publicKey = user.getUid();
            }
            // Network state sent to the service: 2 for a WAP connection, 1 otherwise.
            final int state = NetWorkUtil.isWap(context) ? 2 : 1;
            // The device number joins the IMEI and SIM values with '@'.
            String devNo = RingManager.getImei(context) + "@" + RingManager.getSim(context);
            api.ApiInitialization(pathhead, 40001041, "YOUR_API_SECRET", devNo, publicKey, 8, state, VERSION);
        }

        if (manager == null) {
            manager = new RingApiManager();
        }
        AppConfig appConfig = ApplicationContext.getInstance().getConfigManager().getConfig();
        // Shows the Wi-Fi-only notice when the config turns off mobile data and Wi-Fi is down.
        // Like the dialog above, it only informs and does not stop the return.
        if (appConfig.isUse3G() == false && !APNMgr.INSTANCE.isWifiAvailable(context)) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        AppManager.makeText(context, R.string.only_wifi);
                    }
                });
            }
        }
        // Stored last and as the application context; a null context clears the field.
        RingApiManager.context = context != null ? context.getApplicationContext() : null;
        return manager;
    }

    public static RingApiManager getInstance(final Context context) {

        return getInstance(context, false);
    }

    /**
     * Builds the check-in request from config times: first is the formatted start time and last
     * the formatted end time, each empty when its date is null. The end time is dropped when no
     * last start time is recorded. Returns null if the call fails or throws.
     */
    public Checkin checkin() {

        AppConfig appConfig = ApplicationContext.getInstance().getConfigManager().getConfig();
        String first = "";
        String last = "";
        Date lastSyncTime = appConfig.getStartTime();
        Date lastSendLogTime = appConfig.getEndTime();

        if (appConfig.getLastStartTime() == null) {
            lastSendLogTime = null;
        }
        if (lastSyncTime != null) {
            first = DateUtil.formatDate(lastSyncTime);
        }
        if (lastSendLogTime != null) {
            last = DateUtil.formatDate(lastSendLogTime);
        }
        String version = BaseCommon.INSTANCE.getVersion(context);

        String lastUserid = "";
        // Sends the token of the Weibo manager's last logged-in user as the previous user id, or
        // an empty string when there is no such user or token.
        if (ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo() != null) {
            if (ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo().getToken() == null) {
                lastUserid = "";
            } else {
                lastUserid = ApplicationContext.getInstance().getWeiboManager().getLastLoginUserInfo().getToken();
            }
        }

        Checkin checkin = null;
        try {
            checkin = api.checkin(version, lastUserid, first, last, "-1", 0);

            // When check-in fails and no last start time is recorded, the start time is cleared
            // too, so the next check-in sends an empty first value.
            if (checkin == null) {
                if (appConfig.getLastStartTime() == null) {
                    appConfig.setStartTime(null);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkin;
    }

    public User Login(final int type, final String code, final int expire) {
        return api.Login(type, code, expire);
    }

    public IndexContent getIndexContent() {
        return api.getIndexContent();
    }


    /**
     * Adds the screen size from the saved context; the client takes height before width.
     */
    public Part getPartList(int type, int start, int length, boolean flag) {
        int width = context.getResources().getDisplayMetrics().widthPixels;

        int high = context.getResources().getDisplayMetrics().heightPixels;

        return api.getPartList(type, high, width, start, length, flag);
    }

    public Ring getPartListRing(String partId, int level, int pageNumber, int pageSize, String orderField, int asc, int isSelf, int start,
                                int length) {

        return api.getPartListRing(partId, level, pageNumber, pageSize, orderField, asc, isSelf, start, length, false);
    }

    public Ring getRingList(final String partId, final int high, final int width, int start, int length, boolean isCache) {
        return api.getRingList(partId, high, width, start, length, isCache);
    }

    public LinesClass getLinesClassList(int start, int length) {
        return api.getLinesClassList(start, length);
    }

    public Lines getLinesList(int clsId, int start, int length) {
        return api.getLinesList(clsId, start, length);
    }

    public LinesShow getLinesShowList(String soundId, int start, int length) {
        return api.getLinesShowList(soundId, start, length);
    }

    public SearchEngine getSearchEngineList() {
        return api.getSearchEngineList();
    }

    public Recommend getRecommendList(String position, int high, int width) {
        return api.getRecommend(position, high, width, true);
    }

    public User setUserInfo(String nickname, String email, String mobile, int isTrueMoblie, int headtype, String headpic, String picFormat) {

        return api.setUserInfo(nickname, email, mobile, isTrueMoblie, headtype, headpic, picFormat);

    }

    public Ring getCrbtList(String type, String caller, int isDebug) {
        return api.getCrbtList(type, caller, isDebug);
    }

    public Ring getUserRingList(int start, int length) {
        return api.getUserRingList(start, length);
    }

    public Ring search(String key, int start, int records, int type) {
        Ring search = api.search(key, start, records, type);
        return search;
    }

    public OrderState openRingSetOrder(int goodsId, int payoff, String imsi, int isDeBug, String phone) {
        return api.openRingsetOrder(goodsId, payoff, imsi, isDeBug, phone);
    }

    public Ring searchTopRing(int start, int length) {
        return api.searchTopRing(start, length);
    }

    public LinesShow creatLinesShow(String text, String voice) {
        return api.creatLinesShow(text, voice);
    }

    public IxviTro deleteCrbt(String ringId, String caller) {
        return api.delCrbt(ringId, caller, 1);

    }

    public RingUpload uploadUserRing(String path, String url, Ring.RingInfo ringInfo, int isPublish, int setting, int style) {
        // Sends the remote url together with values measured from the local file at path: the
        // duration divided by 1000 and the size in whole kilobytes. For example, a 2,560,000-byte
        // file gives 2500. A ringInfo without a synopsis sends an empty string.
        RingUpload uploadUserring = api.uploadUserring(url, isPublish, ringInfo.getTrack(), setting, ringInfo.getSourceId(), ringInfo.getSynopsis() != null ? ringInfo.getSynopsis()
                .getSInfo() : "", (int) (PlayRingManager.getDuration(context, path) / 1000), (int) (new File(path).length() / 1024), 0, style, "");

        return uploadUserring;
    }

    public RingUrl getFileUrlList(String code, int setting) {
        return api.getFileUrlList(code, setting);
    }

    public VCode sendVCode(String phone, int isGlat) {
        return api.sendVCode(phone, isGlat);
    }

    public IxviTro setCrbtNew(String imsi, String phone, int submitType, int userType, String ringId, int isForServer, int typeId, boolean isOrderProduct) {
        return api.setUserCrbtNew(imsi, phone, submitType, userType, ringId, isForServer, typeId, isOrderProduct);
    }

    /**
     * Sends the message with the given context's app version; the other fields are empty strings.
     */
    public BaseModel feedBack(Context context, String msg) {
        String version = BaseCommon.INSTANCE.getVersion(context);
        BaseModel feedback = api.feedback("", msg, "", version, "");

        return feedback;
    }

    /**
     * Returns null without any request when no user is logged in. Otherwise it asks for the
     * current user id's messages with object type "2". An empty timeStamp is logged as "null" but
     * passed through unchanged.
     */
    public Message getMessage(Context context, String timeStamp) {
        Message message = null;
        if (UserManager.getUser(context) == null) {
            return null;
        }

        String objectType = "2";
        String object = UserManager.getUserId();
        Log.d("datetime", TextUtils.isEmpty(timeStamp) ? "null" : timeStamp);
        message = api.getMessage("-1", objectType, object, timeStamp);
        return message;
    }

    public UserLimitConfig getUserLimitConfig(){
        return api.getUserLimitConfig();
    }
    public OrderState getUserOrderState() {
        return api.getUserOrderState();
    }
    public OrderState getUserOrderState(String imsi) {
        return api.getUserOrderState(imsi);
    }


    public Integer applauLines(final int sId) {
        return api.applauLines(sId);
    }

    public CrbtState getUserCrbtState(String imsi) {
        return api.getUserCrbtState(imsi);
    }

    public CrbtState getUserCrbtState() {
        return api.getUserCrbtState();
    }


    public CrbtSpinfo getCrbtSpinfo() {
        return api.getCrbtSpinfo();
    }

    public String getInformation(String sUrl) {
        return api.getInformation(sUrl);
    }

    public OrderBranche getOrder() {
        return api.getOrder();
    }

    public GoodsInfo getGoodsInfo(int momType) {
        return api.getGoodsinfo(momType);
    }

    public Order createOrder(int goodsid, int paytype, int payTypeId, int payport, String subject, String body, String total_fee) {
        return api.createOrder(goodsid, paytype, payTypeId, payport, subject, body, total_fee);
    }

    public BaseModel noticeOther(String orderID, String goodsid, String outgoodisID, String paytype, String buynum, String price, String info) {
        return api.noticeOther(orderID, goodsid, outgoodisID, paytype, buynum, price, info);
    }

    public OrderState unsubscribeRingsetOrder(int print) {
        return api.unsubscribeRingsetOrder(print);
    }

    public OrderState unsubscribeRingsetOrder(int gid, String code, String phone) {
        return api.unsubscribeRingsetOrder(gid, code, phone);
    }

    public OrderState userPrepaid(String prepaidparam, int databasenum) {
        return api.userPrepaid(prepaidparam, databasenum);
    }

    public BaseModel userBinding(String info, String type, int operating) {
        return api.userBinding(info, type, operating, 0);

    }

    public OpenCrbt openCrbt(int result, String imsi, String phone) {
        return api.openCrbt(result, imsi, phone);
    }

    public OpenCrbt openCrbt(int result, String imsi, String phone, int phoneBillType) {
        return api.openCrbt(result, imsi, phone, phoneBillType);
    }

    /**
     * Sends the device model and app version with the action, and does nothing when the package
     * name is null or empty.
     */
    public void recordPointUpload(Context context, String sPackageName, String sAction) {
        String sType = Build.MODEL;
        String version = BaseCommon.INSTANCE.getVersion(context);
        if (!TextUtils.isEmpty(sPackageName)) {
            api.recordPointUpload(sType, version, sPackageName, sAction);
        }
    }

    public Phonebyimsi getPhoneByImsi(String imsi, String unikey, int type, int isBind, int spType) {
        return api.getPhoneByImsi(imsi, unikey, type, isBind, spType);
    }

    /**
     * Sends the activity's screen width and height as strings, width first.
     */
    public MarketInfo getAdlist(Activity activity) {
        String width = String.valueOf(AppManager.getMetrics(activity).widthPixels);
        String height = String.valueOf(AppManager.getMetrics(activity).heightPixels);
        return api.getAdlist(width, height);
    }

    /**
     * Unlike getAdlist, passes height and then width, as ints.
     */
    public ActivityList activityGetlist(Activity activity, int start, int end) {
        int width = UiCommon.getMetrics(activity).widthPixels;
        int height = UiCommon.getMetrics(activity).heightPixels;
        return api.activityGetlist(height, width, start, end);
    }

    public ActivityInfo getActivityInfo(String ids) {
        return api.getActivityInfo(ids);
    }

    public Ring activityGetWorkslist(int orderBy, String relation, String phone, String name, String activityId, String activityName, int status, int start, int records, boolean isCache) {
        return api.activityWorksGetlist(orderBy, relation, phone, name, activityId, activityName, status, start, records, isCache);
    }

    public boolean delUserring(int id) {
        return api.delUserring(id);
    }

    public String orderRing(String ringTone, int orderType, String phoneNum, String outOrderNo, int opType, String openCode, String openPhone) {
        return api.orderRing(ringTone, orderType, phoneNum, outOrderNo, opType, openCode, openPhone);
    }

    public Tag getTagList(int type, int start, int records) {
        return api.getTagList(type, start, records);
    }

    public ImageVcodeBean getImageVcode(String phone) {
        return api.getImageVcode(phone);
    }

    public PhoneGeneration getPhoneGeneration(String phone) {
        return api.getPhoneGeneration(phone);
    }

    public Hashtable<String, String> initCmmEnv() {
        return api.initCmmEnv();
    }

    /**
     * Static, so it can be called without an instance, but it still needs api set by an earlier
     * getInstance.
     */
    public static Result getMobValidateCode(Context context, String phoneNo) {
        return api.getMobValidateCode(context, phoneNo);
    }

    public static Result smsLoginAuth(Context context, String phoneNo,
                                      String signCode) {
        return api.smsLoginAuth(context, phoneNo, signCode);
    }

    public BizInfoMon queryCrbtMonthPolicy(Context context, String serviceid) {
        return api.queryCrbtMonthPolicy(context, serviceid);
    }

    /**
     * Like the other static wrappers, depends on getInstance having created api first.
     */
    public static OpenOrderReportBean openMobOrderRingbackMonthReport(
            String phoneNo, String serviceId, String remindId, String authCode) {
        return api.openMobOrderRingbackMonthReport(phoneNo, serviceId, remindId,
                authCode);
    }



    /**
     * Logs the client's result before returning it.
     */
    public IxviTro setDefaultCrbtBySDK(Activity mActivity, String ringId) {
        IxviTro ret = api.setDefaultCrbtBySDK(mActivity, ringId);
        LogUtil.e("setDefaultCrbtBySDK:" + ret);
        return ret;
    }

    public IxviTro deleteMobCrbt(Context mContext, String toneId) {

        IxviTro ring = api.deleteMobCrbt(mContext, toneId);

        return ring;
    }
    
    public Ring getCrbtListByMob(Context mContext){
      return api.getCrbtListByMob(mContext);  
    }


}
