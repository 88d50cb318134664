/*
 * Builds tab-separated analytics records and posts them to a log endpoint, with nested constant
 * classes supplying the type, event and page strings that callers pass in. Callers get the
 * singleton through getInstance and call one of the reportLog overloads. Each shorter overload
 * pads with "" and forwards until the six-argument form is reached. That form builds the record
 * with logBuild on the caller's thread, sends it from a new thread and handles the result on the
 * Android main thread. The only state shared with another class is OpenRingInfoManager's vid,
 * which is printed beside each record and cleared after an OPEN_SUCCESS report completes.
 */
package com.prinedor.manager;

import android.text.TextUtils;

import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.util.DateUtil;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportManager {

    /**
     * Created on the first getInstance call and kept for the life of the process. The class has no
     * other instance fields, so the singleton carries no state of its own between reports.
     */
    private static LogReportManager instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LogReportManager() {
    }

    /**
     * 用“|”拼接内容
     */
    public static String getContent(String first, String second, String third, String fourth, String fifth, String sixth) {
        // Plain concatenation, so a null argument becomes the text "null". A "|" inside an
        // argument is left as is, so splitting the result on "|" can give more than six parts.
        // Example: getContent("a", "b", "", "d", "e", "f") gives "a|b||d|e|f".
        return first + "|" + second + "|" + third + "|" + fourth + "|" + fifth + "|" + sixth;
    }

    /**
     * Lazy creation with a double check. The outer check skips the lock once the instance exists.
     * The inner check, made while holding the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static LogReportManager getInstance() {
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Produces 17 fields, each followed by a tab, so the string always ends with a tab. The order
     * is: time, a fixed code, type, user code, UID, phone, empty, value, tag, third, login flag,
     * network name, two empties, page, empty, sixth. The field order differs from the parameter
     * order; for example page lands 15th although it is the third parameter. Adding or moving a
     * field therefore shifts the position of every later field. A null argument is written as the
     * text "null".
     */
    private String logBuild(String type,String value, String page
            , String tag, String third,String phone,String sixth) {
        // A non-empty phone replaces the stored phone. When phone is null or empty,
        // SPUtils.getPhone("") fills that slot. The timestamp, the login flag ("1" or "0") and the
        // network type are read now, while the record is built.
        return DateUtil.forDate(System.currentTimeMillis()) + "\t" +
                "00000600811" + "\t" +
                type + "\t" +
                PhoneUtils.generateUserCode() + "\t" +
                SPUtils.getStringValue(SPUtils.UID) + "\t" +
                ((TextUtils.isEmpty(phone)?(SPUtils.getPhone("")):(phone))) + "\t" +
                "" + "\t" +
                value + "\t" +
                tag + "\t" +
                third + "\t" +
                (UserManager.getInstance().isLogin() ? "1" : "0") + "\t" +
                getNetworkTypeStr(NetWorkUtils.getNetworkType()) + "\t" +
                "" + "\t" +
                "" + "\t" +
                page + "\t" +
                "" + "\t" +
                sixth + "\t";
    }

    /**
     * 按下标将键与值配对，构建JSON对象
     */
    public static JSONObject params(String[] keys, String... values) {
        // Pairs keys[i] with values[i] by index. values needs at least keys.length entries,
        // otherwise the loop throws ArrayIndexOutOfBoundsException, and any extra values are
        // ignored. Example: params(new String[]{"a", "b"}, "1", "2", "3") gives {"a":"1","b":"2"}.
        JSONObject object = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            try {
                // A JSONException from put is printed, only that pair is dropped and the loop
                // continues with the next key. A repeated key keeps the later value, because put
                // replaces the existing mapping.
                object.put(keys[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Each shorter overload fills the next missing argument with "" and passes on, ending at the
     * six-argument form. An empty phone means the stored phone is reported.
     */
    public void reportLog(String value) {
        reportLog(value, "");
    }

    public void reportLog(final String value, String page) {
        reportLog(value, page, "");
    }

    public void reportLog(final String value, String page, String tag) {
        reportLog(value, page, tag, "");
    }

    public void reportLog(final String value, String page, String tag, String third) {
        reportLog(value, page, tag, third, "");
    }

    public void reportLog(final String value, final String page
            , final String tag, final String third, final String phone) {
        reportLog(value, page, tag, third, phone, "");
    }

    public void reportLog(final String value, final String page
            , final String tag, final String third, final String phone,final String sixth) {
         // The record is built here on the caller's thread. The timestamp, login flag, network
         // type and stored phone therefore reflect the moment of the call, not the moment the POST
         // runs. On this path the type field is always EventType.EVENT.
         final String log = logBuild(EventType.EVENT,value, page, tag, third,phone,sixth);

        // The vid appears only in this debug line. It is not part of the record sent to the
        // server.
        LogUtil.e("reportLog build=" + log + "|" + OpenRingInfoManager.getInstance().getVid());


        // Observable.create routes an exception thrown inside subscribe, such as a failed execute,
        // to onError instead of onComplete. A failed send therefore never reaches the vid reset
        // below.
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                // The endpoint comes from the system property prinedor.log.url when it is set, and
                // from the built-in default otherwise. The whole record travels as the single form
                // parameter info. execute blocks until the server answers, which is why this runs
                // on a new thread and not on the caller's.
                Response response = OkHttpUtils.post().url(System.getProperty("prinedor.log.url", "http://203.0.113.10:8080/l/addLog.htm?"))
                        .addParams("info",log).build().execute();
                // Closing the response here releases its body before it is emitted, so downstream
                // code can use only the status and headers, not read the body.
                response.close();
                e.onNext(response);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    // The Disposable is not stored, so nothing can cancel the request. It runs to
                    // its end even if the caller's screen goes away.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response logResponseEntity) {
                        // Runs on the main thread because of observeOn, and only logs the
                        // response's string form.
                        LogUtil.e("reportLog onNext value=" + logResponseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and nothing else happens: there is no retry, and the
                        // vid stays as it was.
                        LogUtil.e("reportLog onError value=" + e);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after the POST has completed without an exception. An
                        // open_success report therefore clears the vid only once its send has gone
                        // through. Every other event value leaves the vid untouched.
                        if(value.equals(Event.OPEN_SUCCESS)) {
                            OpenRingInfoManager.getInstance().setVid("");
                        }

                    }
                });
    }

    /**
     * 将网络类型转换为描述文字
     */
    private String getNetworkTypeStr(int networkType) {

        // Starts as "Unknown", so any code the switch does not list keeps that text. Example: 13
        // gives "4G", 0 gives "WIFI", 5 gives "Unknown". The result fills the twelfth field of the
        // record.
        String networkTypeStr = "Unknown";
        switch (networkType) {
            case 0:
                networkTypeStr = "WIFI";
                break;
            case 11:
                networkTypeStr = "2G";
                break;
            case 12:
                networkTypeStr = "3G";
                break;
            case 13:
                networkTypeStr = "4G";
                break;
        }
        return networkTypeStr;
    }


    /**
     * A non-static inner class used as a constant holder; its static fields are read as
     * LogReportManager.OpenFail.X. Its BIND_FAIL and LOGIN_FAIL hold different strings from
     * Event's fields of the same names ("bindFailed" versus "bind_fail"), so the qualifying class
     * decides which string is sent.
     */
    public class OpenFail {

        public static final String BIND_FAIL = "bindFailed";

        public static final String JSINIT_FAIL = "jsinitFailed";

        public static final String LOGIN_FAIL = "loginFailed";

        public static final String OPEN_FAIL = "openCrbtFailed";

    }


    /**
     * Values for the third field of a record. reportLog fills that field with EVENT.
     */
    public class EventType {

        public static final String EVENT = "Event";

        public static final String VISIT = "Visit";

    }


    /**
     * Values meant for the value argument of reportLog, which lands in the eighth field of the
     * record. The string, not the constant name, is what the server receives: renaming a constant
     * changes nothing sent, but editing its text changes the reported data. Only OPEN_SUCCESS
     * triggers behavior in this class, by clearing the vid after its report completes.
     */
    public class Event {

        /**
         * 登录事件
         */
        public static final String LOGIN = "login";

        /**
         * 已登录用户
         */
        public static final String LOGINUSER = "loginUser";

        /**
         * 未登录用户
         */
        public static final String UNLOGINUSER = "unLoginUser";


        /**
         * 未绑定手机号的用户
         */
        public static final String UNBINDUSER = "unBundingUser";

        /**
         * 设振铃
         */
        public static final String SETRINGTONG = "setRingTong";


        /**
         * 设置默认铃音
         */
        public static final String SETDEFAULTWP = "setDefaultWp";


        public static final String ISCRBT = "iscrbt";

        public static final String ISORDER = "isorder";

        /**
         * 取消背景音
         */
        public static final String CANCELBACKRING = "cancelBackRing";

        /**
         * 取消开通业务
         */
        public static final String CANCELOPENSERVE = "cancelOpenServe";


        /**
         * 保持背景音
         */
        public static final String KEEPBACKRING = "keepBackRing";


        /**
         * 无法下单
         */
        public static final String CANNOTORDER = "cannotOrder";


        /**
         * Payment values mix casing styles, for example "aliPay_success" and "unionPay_success"
         * beside "start_alipay". Copy the exact string when matching reports.
         */
        public static final String START_UNIONPAY = "start_unionpay";//发起银联支付
        public static final String CANCEL_UNIONPAY = "cancel_unionpay";//取消银联支付
        public static final String UNIONSUCCESS = "unionPay_success";//银联支付成功
        public static final String OPEN_UNIONPAY = "open_unionpay";//开通银联支付
        public static final String OPEN_UNIONPAY_FAIL = "open_unionpay_fail";//开通银联支付失败
        public static final String MOBILEPAYPAGE = "mobile_pay_page"; //移动支付页面

        public static final String OPEN_WECAHT_PAY = "open_wechat_pay"; //打开微信支付
        public static final String START_ALIPAY = "start_alipay";//发起支付宝支付
        public static final String ALIPAYSUCCESS = "aliPay_success";//支付宝支付成功
        public static final String CANCEL_ALIPAY = "cancel_alipay";//取消支付宝支付
        public static final String CANCEL_PAY = "cancel_pay";//取消支付
        public static final String CANCEL_WECHATPAY = "cancel_wechatpay";//取消微信支付
        public static final String START_WECHATPAY = "start_wechatpay";//发起微信支付


        public static final String LIKEWP = "LikeWp";
        public static final String SHAREWP = "ShareWp";
        public static final String DOPLAYWP = "doPlayWp";
        public static final String DOCUT = "doCut";
        public static final String DOSHARE = "doShare";
        public static final String DOLIKE = "doLike";
        public static final String CLICKWP = "clickWp";
        public static final String CLICKWPMV = "clickWpMv";

        public static final String LIKEMV = "LikeMv";
        public static final String SHAREMV = "ShareMv";
        public static final String DOPLAYMV = "doPlayMv";
        public static final String CLICKCONTACT = "clickContact";
        public static final String CLICKMORE = "clickMore";
        public static final String CLICKAUTHOR = "clickAuthor";


        public static final String LOGIN_SUCCESS = "login_success";
        /**
         * This value is "login_fail", unlike OpenFail.LOGIN_FAIL, which is "loginFailed".
         */
        public static final String LOGIN_FAIL = "login_fail";

        /**
         * CLICK_GET_VCODE further down sends "doSendCheckcode.before". The two values differ only
         * by that suffix.
         */
        public static final String GET_VCODE_SUCCESS = "doSendCheckcode";
        public static final String GET_VCODE_FAIL = "get_vcode_fail";

        public static final String USER_LAUNCH = "user_launch";
        public static final String OLD_BINGDING_VIP = "old_binding_vip";
        public static final String OLD_BINDING = "old_binding_not_vip";
        public static final String NEW_BINDING = "new_binding_not_vip";

        public static final String OLD_USER_LOGIN = "regularuser";
        public static final String BIND_SUCCESS = "bind_success";
        /**
         * This value is "bind_fail", unlike OpenFail.BIND_FAIL, which is "bindFailed".
         */
        public static final String BIND_FAIL = "bind_fail";
        public static final String ENTERLOGINANDBINDPAGE = "enter_loginbind_page";

        public static final String KEEP_TIME = "keep_time";
        /**
         * 下载铃声
         */
        public static final String CLICK_DOWNLOAD_RING = "doDown";
        /**
         * 开通处理中
         */
        public static final String IN_OPEN_QUEEN = "open_inProcess";


        /**
         * 点击获取验证码
         */
        public static final String CLICK_GET_VCODE = "doSendCheckcode.before";
        /**
         * 开通成功
         */
        public static final String OPEN_SUCCESS = "open_success";
        /**
         * 开通失败
         */
        public static final String OPEN_FAIL = "open_fail";
        /**
         * 确认开通
         */
        public static final String CLICK_OPEN_BUTTON = "doOpenServe";
        /**
         * 进入开通页
         */
        public static final String CLICK_OPEN_SERVER_PAGE = "enter_open_page";

        /**
         * A separate string from OPEN_SUCCESS, so reporting it does not clear the vid.
         */
        public static final String OPEN_CRBT_SUCCESS = "open_crbt_success";

        public static final String OPEN_CRBT_FAIL = "open_crbt_fail";

        /**
         * 付费用户点击设为铃声
         */
        public static final String CLICK_SET_RING_VIP = "doSetRing.doOK";
        /**
         * 点击设为铃声
         */
        public static final String CLICK_SET_RING = "doSetRing";
        /**
         * 点击开通，开通状态正在处理中
         */
        public static final String OPEN_CRBT_InProcess = "open_crbt_inProcess";

        public static final String VIDEO_CRBT = "click_video_ring";

        /**
         * 点击支付之前的值
         */
        public static final String getPolicyInfo = "getPolicyInfo";
        public static final String INPUT_VCODE_ERROR = "input_vcode_error";

        /**
         * 分享成功
         */
        public static final String SHARE_SUCCESS = "share_success";

        /**
         * 切换用户的手机号码
         */
        public static final String CLICK_CHANGE_PHONENUMBER = "click_change_phonenumber";
        /**
         * 设置铃声成功
         */
        public static final String CLICK_SET_RING_SUCCESS = "doSetRing_success";
        /**
         * 设置铃声失败
         */
        public static final String CLICK_SET_RING_FAIL = "doSetRing_fail";
        /**
         * 开通支付宝支付
         */
        public static final String OPEN_ALI_PAY = "open_ali_Pay";

        public static final String CLICK_LOG_OFF = "click_log_off";

        public static final String CLICK_UNBIND = "click_unbind";

        /**
         * Constant names and their strings do not always match. For example, CLICK_CRSQ_BUTTON
         * sends "click_cancelSubscribe", CLICK_CHANGE_NICKNAME sends "click_change_name" and
         * CLICK_SYSTEM_SETTING sends "click_system_settings". Match reports by value, not by name.
         */
        public static final String CLICK_ACTIVITY_ITEM = "click_activity_item";
        public static final String CLICK_ADD_ICOUD_DRIVE_BUTTON = "click_add_icoud_drive_button";
        public static final String CLICK_ALL_COMMENT = "click_all_comment";
        public static final String CLICK_AUDITION_BUTTON = "click_audition_button";
        public static final String CLICK_BACK = "click_back";
        public static final String CLICK_BACK_BUTTON = "click_back_button";
        public static final String CLICK_BINDING = "click_binding";
        public static final String CLICK_CANCEL = "click_cancel_button";
        public static final String CLICK_CANCEL_UNSUBSCRIBE_BUTTON = "click_cancel_unsubscribe_button";
        public static final String CLICK_CHANGE_NICKNAME = "click_change_name";
        public static final String CLICK_CLASS_ITEM = "click_class_item";
        public static final String CLICK_CLOSE_OPEN_DIALOG = "click_close_open_dialog";
        public static final String CLICK_COMMIT_BUTTON = "click_commit_button";
        public static final String CLICK_CONFIRM = "click_confirm_button";
        public static final String CLICK_CONFIRM_UNSUBSCRIBE_BUTTON = "click_confirm_unsubscribe_button";
        public static final String CLICK_CONSTELLATION_ITEM = "click_constellation_item";
        public static final String CLICK_CRSQ_BUTTON = "click_cancelSubscribe";
        public static final String CLICK_CUTALERT_CANCEL = "click_cutAlert_cancel";
        public static final String CLICK_CUTALERT_CONFIRM = "click_cutAlert_confirm";
        public static final String CLICK_CUT_BUTTON = "click_cut_button";
        public static final String CLICK_EDIT_BUTTON = "click_edit_button";
        public static final String CLICK_EXIT_DIALOG_CANCEL = "click_exit_dialog_cancel";
        public static final String CLICK_EXIT_DIALOG_CONFIRM = "click_exit_dialog_confirm";
        public static final String CLICK_FEEDBACK_BUTTON = "click_feedback_button";
        public static final String CLICK_FINISH_BUTTON = "click_finish_button";
        public static final String CLICK_HELP_BUTTON = "click_help_button";
        public static final String CLICK_HOT_SEARCH = "click_hot_search";
        public static final String CLICK_ICLOUD_SET_RING = "click_icloud_set_ring";
        public static final String CLICK_ITUNES_SET_RING = "click_itunes_set_ring";
        public static final String CLICK_LOGIN = "click_login_button";
        public static final String CLICK_MAKE_DIY_RING = "click_make_diy_ring";
        public static final String CLICK_MINE = "click_mine";
        public static final String CLICK_MOB_CRSQ_BUTTON = "click_mobCancelSubscribe";
        public static final String CLICK_MOB_ZGCJH_BUTTON = "click_mobContinueSubscribe";
        public static final String CLICK_MORE_BUTTON = "click_more_button";
        public static final String CLICK_MORE_CLASS = "click_more_class";
        public static final String CLICK_MORE_RING = "click_subject_more_ring";
        public static final String CLICK_MSG_BUTTON = "click_msg_button";
        public static final String CLICK_MYDIYSET_ALARM = "click_myDiyset_alarm";
        public static final String CLICK_MYDIY_CUT = "click_myDiy_cut";
        public static final String CLICK_MYDIY_DELETERING = "click_myDiy_deleteRing";
        public static final String CLICK_MYDIY_MORE = "click_myDiy_more";
        public static final String CLICK_MYDIY_RING_TONE = "click_myDiyset_ring_tone";
        public static final String CLICK_MYDIY_SETRING = "click_myDiy_setRing";
        public static final String CLICK_MY_ALARM = "click_my_alarm";
        public static final String CLICK_MY_CRBT = "click_my_crbt";
        public static final String CLICK_MY_DIY = "click_my_diy";
        public static final String CLICK_MY_LIKE = "click_my_like";
        public static final String CLICK_MY_RING_TONE = "click_my_ring_tone";
        public static final String CLICK_PERSONAL_DATA = "click_personal_data";
        public static final String CLICK_PLAY_RING = "click_play_ring";
        public static final String CLICK_RANK_ITEM = "click_rank_item";
        public static final String CLICK_RECOMMEND_BANNER = "click_recommend_banner";
        public static final String CLICK_RECOMMEND_ONE = "click_recommend_one";
        public static final String CLICK_RECOMMEND_TEN = "click_recommend_ten";
        public static final String CLICK_RECORDALERT_CANCEL = "click_recordAlert_cancel";
        public static final String CLICK_RECORDALERT_CONFIRM = "click_recordAlert_confirm";
        public static final String CLICK_RECORD_BUTTON = "click_record_button";
        public static final String CLICK_RERECORDING_BUTTON = "click_rerecording_button";
        public static final String CLICK_RINGONE_LIBRARY = "click_ringtone_library";
        public static final String CLICK_SAVE_BUTTON = "click_save_button";
        public static final String CLICK_SET_ALARM = "click_set_alarm";
        public static final String CLICK_SET_RING_COURSE = "click_set_ring_course";
        public static final String CLICK_SET_RING_TONE = "click_set_ring_tone";
        public static final String CLICK_SHARE = "click_share";
        public static final String CLICK_SHARE_APP = "click_shareApp";
        public static final String CLICK_SINGLE_CUT = "click_single_cut";
        public static final String CLICK_SINGLE_LIKE = "click_single_like";
        public static final String CLICK_SINGLE_SHARE = "click_single_share";
        public static final String CLICK_SUBJECT_ITEM = "click_subject_item";
        public static final String CLICK_SUBJECT_LIKE = "click_subject_like";
        public static final String CLICK_SUBSCRIBE_WECHAT = "click_subscribe_wechat";
        public static final String CLICK_SYSTEM_SETTING = "click_system_settings";
        public static final String CLICK_TAB_CLASS = "click_tab_class";
        public static final String CLICK_TAB_RANK = "click_tab_rank";
        public static final String CLICK_TAB_RECOMMEND = "click_tab_recommend";
        public static final String CLICK_TAB_SUBJECT = "click_tab_subject";
        public static final String CLICK_TAKE_PHOTO = "click_take_photo";
        public static final String CLICK_TELL_EDITER = "click_tell_editer";
        public static final String CLICK_TO_SEARCH = "click_to_search";
        public static final String CLICK_To_LIKE = "click_to_like";
        public static final String CLICK_UNBIND_DIALOG_CONFIRM = "click_unbind_dialog_confirm";
        public static final String CLICK_UNSUBSCRIBE_BUTTON = "click_unsubscribe_button";
        public static final String CLICK_UPGRADE_BUTTON = "click_upgrade_button";
        public static final String CLICK_VIDEO = "click_video";
        public static final String CLICK_ZGCJH_BUTTON = "click_continueSubscribe";
        public static final String CLICL_UNBIND_DIALOG_CONCEL = "click_unbind_dialog_cancel";
        public static final String COMMIT_COMMENT_FAIL = "commit_comment_fail";
        public static final String COMMIT_COMMENT_SUCCESS = "commit_comment_success";
        /**
         * VIP_CANCEL_SET_RING below sends "doSetRing.doNOT", which pairs with CLICK_SET_RING_VIP's
         * "doSetRing.doOK" under the shared doSetRing prefix.
         */
        public static final String UACTION = "uaction";
        /**
         * 付费用户取消设铃
         */
        public static final String VIP_CANCEL_SET_RING = "doSetRing.doNOT";
    }

    /**
     * Both strings equal Page.MVDETAIL and Page.MINIPLAYER. A record alone cannot show which class
     * supplied them.
     */
    public class Explain {

        /**
         * 视频详情
         */
        public static final String MVDETAIL = "mvDetail";

        /**
         * 视频小窗口
         */
        public static final String MINIPLAYER = "miniPlayer";

    }


    /**
     * 页面统计
     */
    public class Page {
        /**
         * 开业务弹窗
         */
        public static final String OPEN_DIALOG = "开业务弹窗";
        /**
         * 设铃页
         */
        public static final String SET_RING_PAGE = "设铃页";
        /*** * 更换号码页          */
        public static final String CHANGE_MOBILE = "更换号码页";
        /**
         * 绑定手机号码
         */
        public static final String BINDING_PHONE = "绑定手机号码页";
        /**
         * 设置页
         */
        public static final String SETTING = "设置页";
        /**
         * 注销界面
         */
        public static final String SET_WRITEOFF = "注销页";
        /**
         * DIY页面
         */
        public static final String DIY = "DIY";
        /**
         * 退订页面
         */
        public static final String UNSUBSCRIBE = "退订页";
        /**
         * 我的DIY页面
         */
        public static final String MY_DIY = "我的DIY页";
        /**
         * 我的DIY-录制
         */
        public static final String LZ = "我的DIY-录制";
        /**
         * 我的DIY-剪辑
         */
        public static final String JJ = "我的DIY-剪辑";
        /**
         * CUT's label differs from JJ's, so the two are reported as different pages.
         */
        public static final String CUT = "剪辑页";
        /**
         * 我的点赞页
         */
        public static final String MY_LIKE = "我的点赞页";
        /**
         * 我的单曲点赞页
         */
        public static final String MY_SingLike = "我的单曲点赞页";
        /**
         * 我的专题点赞页
         */
        public static final String MY_SubjectLike = "我的专题点赞页";
        /**
         * 我的页面
         */
        public static final String MINE = "我的页";
        /**
         * 我的彩铃页面
         */
        public static final String MY_CRBT = "我的彩铃页";
        /**
         * 个人资料页
         */
        public static final String PERSONAL_DATA = "个人资料页";
        /**
         * 升级会员页
         */
        public static final String UPGRADE = "升级会员页";
        /**
         * 升级振铃会员页
         */
        public static final String UPGRADERINGVIP = "升级会员页-振铃会员";
        /**
         * 升级彩铃会员页
         */
        public static final String UPGRADECRBTVIP = "升级会员页-彩铃会员";
        /**
         * 铃声库-分类页
         */
        public static final String CLASS = "铃声库-分类页";
        /**
         * 排行详情页
         */
        public static final String DETAIL_RANK = "排行详情页";
        /**
         * 专题详情页
         */
        public static final String DETAIL_SUBJECT = "专题详情页";
        /**
         * 分类详情页
         */
        public static final String DETAIL_CLASS = "分类详情页";
        /**
         * 日推一首详情页
         */
        public static final String DETAIL_RECOMMEND_ONE = "日推一首详情页";
        /**
         * 日推十首详情页
         */
        public static final String DETAIL_RECOMMEND_TEN = "日推十首详情页";
        /**
         * 星座详情页
         */
        public static final String DETAIL_CONSTELLATION = "星座详情页";
        /**
         * 真好玩活动详情页
         */
        public static final String DETAIL_ACTIVITY_ZHW = "真好玩活动详情页";
        /**
         * 真有钱活动详情页
         */
        public static final String DETAIL_ACTIVITY_ZYQ = "真有钱活动详情页";
        /**
         * 铃声库-排行页
         */
        public static final String RANK = "铃声库-排行页";
        /**
         * 铃声库-推荐页
         */
        public static final String RECOMMEND = "铃声库-推荐页";
        /**
         * 铃声库-专题页
         */
        public static final String SUBJECT = "铃声库-专题页";
        /**
         * 搜索页
         */
        public static final String SEARCH = "搜索页";
        /**
         * 惊喜-真好玩
         */
        public static final String ZHW = "惊喜-真好玩";
        /**
         * 惊喜-真有钱
         */
        public static final String ZYQ = "惊喜-真有钱";
        /**
         * 铃声页
         */
        public static final String LINGSHENG = "铃声页";
        /**
         * 设振铃页
         */
        public static final String SETRINGTONG = "设振铃页";

        /**
         * 录制页
         */
        public static final String RECORD = "录制页";
        /**
         * From here on, Page mixes Chinese labels with camel-case identifiers such as cpList. Page
         * and Event both declare SETRINGTONG with different strings, so the qualifying class
         * decides which one is sent.
         */
        public static final String LOGIN = "登录页";

        /**
         * CP名称列表
         */
        public static final String CPLIST = "cpList";
        /**
         * CP详情
         */
        public static final String CPDETAIL = "cpDetail";
        /**
         * 视频列表
         */
        public static final String MVLIST = "mvList";
        /**
         * 视频详情
         */
        public static final String MVDETAIL = "mvDetail";
        /**
         * 视频设振铃页
         */
        public static final String SETWPMY = "setWpMv";
        /**
         * 视频小窗口
         */
        public static final String MINIPLAYER = "miniPlayer";
        /**
         * 评论列表页
         */
        public static final String ALL_COMMENT = "评论列表页";

    }

}
