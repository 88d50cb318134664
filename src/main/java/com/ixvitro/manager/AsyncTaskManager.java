/*
 * Runs the app's network, payment and contact jobs as Android AsyncTasks and hands their results
 * back to callers through one shared manager. A caller passes a Task id, a Context, an optional
 * listener and varargs to executeTask. It stores the varargs in mObjects, records the listener in
 * mListenerMap under that id, and starts the matching inner task class. Each task makes its
 * request in doInBackground, then calls onSuccessListener or onFailListener, either on the
 * listener it was built with or on whatever the map holds for its id. Many tasks also write
 * results into UserManager, PayActManager or shared preferences before reporting.
 */
package com.ixvitro.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.BizInfoMon;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.GoodsOutInfo;
import com.torvira.api.bean.ImageVcodeBean;
import com.torvira.api.bean.IndexContent;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.LinesClass;
import com.torvira.api.bean.LinesShow;
import com.torvira.api.bean.MarketInfo;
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
import com.torvira.api.bean.Tag;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.torvira.control.LoadingDialog;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.SearchRingActivity;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.SimUtil;
import com.ixvitro.views.listviews.BaseGroupListView;
import com.ixvitro.views.listviews.ContactListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @BriefIntroduction 异步任务管理
 * 
 */
@SuppressLint("UseSparseArrays")
public class AsyncTaskManager {

    /**
     * Callback pair a caller supplies to learn how a task ended; which method runs depends on each
     * task's own success test, not on a shared rule.
     */
    public interface AsyncTaskListener {

        /**
         * Called when a task's success test fails; obj is whatever the task got back, which may be
         * null or a reply whose code is not 1, and login always passes null.
         */
        void onFailListener(Object obj);

        /**
         * Called when a task's success test passes; obj is usually the parsed reply, but login
         * passes null and a few tasks pass a Boolean, Integer, String or Hashtable instead.
         */
        void onSuccessListener(Object obj);
    }

    /**
     * Two int codes, BUY = 0 and ADD = 1, grouped as constants.
     */
    public class Action {

        public static final int BUY = 0;
        public static final int ADD = 1;
    }

    /**
     * Ids that pick a job in executeTask and key mListenerMap. An id with no case in the switch,
     * such as SEARCH_ENGINE_LIST, reaches default and starts nothing. SEARCH_RING_LIST and
     * HOT_SEARCH run the same task.
     */
    public class Task {

        public static final int CHECKIN = 1;
        public static final int LOGIN = 2;
        public static final int INDEX_CONTENT = 3;
        public static final int PART_LIST = 4;
        public static final int RING_LIST = 5;
        public static final int SEARCH_ENGINE_LIST = 6;
        public static final int SEARCH_RING_LIST = 7;
        public static final int HOT_SEARCH = 8;
        public static final int LINES_CLASS_LIST = 9;
        public static final int LINES_LIST = 10;
        public static final int LINES_SHOW_LIST = 11;
        public static final int RECOMMEND = 12;
        public static final int SET_USER_ICON = 13;
        public static final int CRBT_LIST = 14;
        public static final int HOT_RECOMMEND = 15;
        public static final int USER_RING_LIST = 16;
        public static final int CONTACT_LIST = 17;
        public static final int SEARCH_TOP_RING = 18;
        public static final int OPEN_RINGSET_ORDER = 19;
        public static final int CREAT_LINES_SHOW = 20;
        public static final int DEL_CRBT = 21;
        public static final int SINGLE_ORDER_RINGTONE = 22;
        public static final int APPLAU_LINES = 23;
        public static final int SEARCH_CONTACT_LIST = 24;
        public static final int BINDING_ACTION = 25;
        public static final int RECORD_POINT_UPLOAD = 26; // 打点
        public static final int OPEN_CRBT_STATE = 27; // 查询开通铃音盒
        public static final int OPEN_DIY_STATE = 28; // 开通个性化
        public static final int OPEN_CRBTDIY_FUNCTION = 29; // 开通铃音盒和个性化彩铃
        public static final int PAY_MONTH_SUCCESS_BY_MM = 30; // 支付成功通知并查询用户订单状态
        public static final int GET_GONDSINFO = 31; // 获取后台产品列表
        public static final int CREATE_ORDER_LIST = 32; // 获取动态计费点
        public static final int GET_USER_ORDER_STATE = 33; // 获取用户订单状态
        public static final int QUERY_CRBT_STATE = 34; // 获取用户彩铃状态
        public static final int GET_PHONE_BY_IMSI = 35;
        public static final int UNSUBSCRIBE_VIP = 36;
        public static final int OBTAIN_MSGCODE = 37;
        public static final int USER_PREPAID = 38;
        public static final int GET_ORDER = 39;
        public static final int GET_ADLIST = 40; // 获取广告列表
        public static final int ACTIVITY_GETLIST = 41; // 获取线上活动列表
        public static final int ACTIVITY_GETWORKSLIST = 42; // 获取活动作品列表
        public static final int ACTIVITY_INFO = 43; // 获取活动详情
        public static final int ACTIVITY_DELWORKS = 44; // 删除活动作品
        public static final int DEL_USERRING = 45; // 删除个人作品
        public static final int PART_LIST_RING = 46;
        public static final int ORDER_RING = 48;
        public static final int TAG_LIST = 49; // 根据分类id或铃音标签查分类下的铃音
        public static final int GETCAPTCHA = 50; // 获取验证码
        public static final int UPDATE_USER_ORDER_AND_CRBT_STATE = 51; // 更新用户状态
        public static final int GET_PHONE_GENERATION = 52;	//获取手机号段
        public static final int BIND_TASK = 53; // 绑定手机号
        public static final int INIT_CMM_ENV = 54; // 初始化环境等参数
        public static final int GET_MOB_VCODE = 55; // 获取短信验证码
        public static final int SMS_LOGIN_AUTH = 56; // 短信鉴权
        public static final int OPEN_MOB_ORDER_REPORT = 57; // 包月开户订购上报
    }

    /**
     * The single shared instance, created lazily by getInstance; every task reads the same
     * mObjects and mListenerMap through it.
     */
    private static AsyncTaskManager mAsyncTaskManager;
    /**
     * Varargs of the most recent executeTask call. Several tasks read element 0 in onPreExecute as
     * a Boolean show-dialog flag. This works because AsyncTask.execute runs onPreExecute before it
     * returns, while mObjects still holds that call's arguments.
     */
    private Object[] mObjects;

    /**
     * Listener per task id, used by tasks that report by id instead of through a listener field.
     * It is created on the first setListener, so it is null until then, and both id-based
     * dispatchers check for that.
     */
    private Map<Integer, AsyncTaskListener> mListenerMap;

    /**
     * Registers or replaces the listener for a task id. executeTask calls this on every run, so a
     * later executeTask for the same id overwrites the entry, even with null. For example,
     * setListener(Task.GET_ORDER, l) followed by executeTask(Task.GET_ORDER, ctx) leaves no
     * listener for GET_ORDER.
     */
    public void setListener(int task ,AsyncTaskListener listener){
        if(mListenerMap == null){
            mListenerMap = new HashMap<Integer, AsyncTaskManager.AsyncTaskListener>();
        }
        mListenerMap.put(task, listener);
    }


    /**
     * Id-based dispatch: looks up the listener stored for task and calls it. It does nothing when
     * the map was never created or holds nothing for that id.
     */
    private void onSuccessListener(int task,Object o){
        if(mListenerMap != null){
            AsyncTaskListener listener = mListenerMap.get(task);
            if(listener != null){
                listener.onSuccessListener(o);
            }
        }
    }

    /**
     * Failure counterpart of the id-based dispatch, with the same silent no-op when no listener is
     * registered.
     */
    private void onFailListener(int task,Object o){
        if(mListenerMap != null){
            AsyncTaskListener listener = mListenerMap.get(task);
            if(listener != null){
                listener.onFailListener(o);
            }

        }
    }


    /**
     * Direct dispatch for tasks built with their own listener; logs the result and listener, then
     * calls the listener only when it is not null.
     */
    private void onSuccessListener(AsyncTaskListener listener, Object o) {
        LogUtil.e("tag", "onSuccessListener:" + o + " listener:" + listener);
        if (listener != null) {
            listener.onSuccessListener(o);
        }
    }

    /**
     * Direct failure dispatch; with a null listener only the log line is produced.
     */
    private void onFailListener(AsyncTaskListener listener, Object o) {
        LogUtil.e("tag", "onFailListener:" + o + " listener:" + listener);
        if (listener != null) {
            listener.onFailListener(o);
        }
    }

    /**
     * Shared success test: a non-null reply whose code is 1. A reply with code 0, 2 or any other
     * value counts as failure, and so does no reply at all.
     */
    public static boolean isSuccess(BaseModel baseModel) {
        return baseModel != null && baseModel.getCode() == 1;
    }

    /** 获得异步任务管理实例 */
    public static AsyncTaskManager getInstance() {
        // Lazily creates the manager on the first call. Later calls return that same object, so
        // all callers share its mObjects and listener map.
        if (mAsyncTaskManager == null) {
            mAsyncTaskManager = new AsyncTaskManager();
        }
        return mAsyncTaskManager;
    }


    /**
     * Overload without a listener. It passes null, so it also clears any listener registered
     * earlier for this id through setListener.
     */
    public void executeTask(int task, final Context context, Object... obj){
        executeTask(task, context, null, obj);
    }

    /** 开始执行任务 */
    public void executeTask(int task, final Context context,AsyncTaskListener listener ,
            Object... obj) {
        // Tasks receive either the raw Context or this Activity cast. When context is not an
        // Activity, activity stays null and every task that takes an Activity gets null.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            // When the calling Activity is finishing, nothing starts and neither mObjects nor the
            // listener map changes, so no callback fires for that call.
            if (activity.isFinishing()) {
				return;
			}
        }
        // Stored before the task is built so that onPreExecute, which runs inside execute(), can
        // read the show-dialog flag at mObjects[0].
        mObjects = obj;
        // Stored for every id. Tasks that hold their own listener report through it directly and
        // do not read this entry.
        setListener(task, listener);
        // Each case builds a new task object, so two calls with the same id run as separate tasks
        // and share only mObjects and the map entry.
        switch (task) {
            case Task.CHECKIN: // 签到
                new CheckinTask(context,listener).execute();
                break;

            case Task.LOGIN: // 登陆
                // LoginTask runs without arguments and reads only mObjects[0], so obj must begin
                // with a Boolean that decides whether a progress dialog is shown.
                new LoginTask(context,listener).execute();
                break;

            case Task.INDEX_CONTENT: // 获得首页内容
                new GetIndexContentTask(activity,listener, R.string.get_data, R.string.get_data_faild).execute();
                break;

            case Task.PART_LIST: // 获得频道列表
                // obj must be {Integer type, Integer start, Integer end}.
                new GetPartListTask(activity,listener ,R.string.get_data, R.string.get_data_faild)
                        .execute(obj);
                break;
            case Task.PART_LIST_RING: // 获得频道铃音列表
                // obj must be {String part id, Integer start, Integer end}.
                new GetPartListRingTask(activity,listener ,R.string.get_data, R.string.get_data_faild)
                        .execute(obj);
                break;
            case Task.RING_LIST: // 获得铃音列表
                // obj must be {String node id, Integer start, Integer end, Boolean use cache}.
                new GetRingListTask(activity,listener ).execute(obj);
                break;

            case Task.SEARCH_RING_LIST: // 搜索铃音列表
            // HOT_SEARCH falls through to this case. Both run the same search with obj {Integer
            // start, Integer end, String keyword, optional Integer search type}.
            case Task.HOT_SEARCH:
                Log.e("Caller", "SEARCH_RING_LIST");
                new SearchRingListTask(activity,listener,R.string.get_data,R.string.get_data_faild).execute(obj);
                break;

            case Task.LINES_CLASS_LIST: // 语音评论图表分类列表
                // obj is {Integer start, Integer end}.
                new GetLinesClassListTask(activity,listener, R.string.get_data,
                        R.string.get_data_faild).execute(obj);
                break;

            case Task.LINES_LIST: // 语音评论图表列表
                // obj is {Integer class id, Integer start, Integer end}.
                new GetLinesListTask(activity,listener, R.string.get_data, R.string.get_data_faild)
                        .execute(obj);
                break;

            case Task.LINES_SHOW_LIST: // 评论信息列表
                // obj is {Integer id, Integer start, Integer end}; the task sends the id as a
                // string.
                new GetLinesShowList(activity,listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;

            case Task.RECOMMEND: // 根据位置取推荐铃音列表
                // GetRecommendTask does not read obj and always asks for position "0".
                new GetRecommendTask(activity,listener).execute(obj);
                break;

            case Task.SET_USER_ICON: // 设置用户的头像
                // obj[0] is the picture string sent as headpic; the other user fields come from
                // the stored user.
                new SetUserInfo(activity,listener, R.string.get_data, R.string.get_data_faild)
                        .execute(obj);
                break;
            case Task.CRBT_LIST: // 获取彩铃列表
                // GetCrbtListTask has no listener field and reports under Task.CRBT_LIST through
                // mListenerMap. obj[0] is read twice: as the dialog flag in onPreExecute and as
                // the bulk flag in doInBackground.
                new GetCrbtListTask(activity).execute(obj);
                break;
            case Task.HOT_RECOMMEND: // 热门推荐
                // Takes no arguments; the task fixes the recommend position at 2.
                new GetHotRecommendTask(activity,listener, R.string.get_data,R.string.get_data_faild)
                        .execute();
                break;
            case Task.USER_RING_LIST: // 获取用户上传的铃音列表
                // obj is {Integer start, Integer length}.
                new GetUserRingListTask(activity, listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.CONTACT_LIST: // 获取用户通讯列表
                // obj[0] is an Integer; the value 0 adds the commonly-used-contacts group before
                // the alphabetical groups.
                new GetContactListTask(activity, listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.SEARCH_TOP_RING: // 查询正在设为彩铃的歌曲排行榜
                // Always requests ranks 0 to 10; obj is not passed.
                new SearchTopRing(activity,listener,R.string.get_data,R.string.get_data_faild).execute();
                break;
            case Task.OPEN_RINGSET_ORDER: // 发起开通彩铃的订单，小额订购方式
                // Reports under id 19, which is the value of Task.OPEN_RINGSET_ORDER; obj is
                // {String user phone, String order phone}.
                new OpenRingsetOrder(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.CREAT_LINES_SHOW: // 上传评论信息
                // obj is {String content, String speech file string}.
                new CreatLinesShow(activity,listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.DEL_CRBT: // 删除彩铃
                // obj is {String, String, optional Integer}. A third element equal to 1 switches
                // to the SDK deletion path, which uses only obj[0].
                new DeleteCrbtTask(activity,listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.SINGLE_ORDER_RINGTONE: // 单条铃音订购
                // obj is {List<ContactInfo>, Ring.RingInfo, Integer mode, Integer delete type,
                // Boolean notification, optional Integer phone type}.
                new SingleOrderCrbtTask(activity,listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.APPLAU_LINES: // 语音评论点赞
                // obj[0] is the comment id as a String; the task parses it with Integer.valueOf.
                new ApplauLinesTask(activity,listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.ORDER_RING: // 订购铃音
                // obj holds seven values. obj[1] and obj[4] must be numeric Strings because the
                // task parses them.
                new OrderRingTask(activity, listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.SEARCH_CONTACT_LIST: // 根据查询条件，获得通讯录列表
                // Reads the keyword from the calling Activity's search field and fills its list
                // view; it takes no arguments and calls no listener.
                new SearchContactListTask(context).execute();
                break;
            case Task.BINDING_ACTION: // 绑定手机号
                // Reports by id under Task.BINDING_ACTION; obj is {String phone, Integer bind
                // type}.
                new BandingPhoneTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.RECORD_POINT_UPLOAD: // 打点
                // No listener is called. obj[0] and obj[1] go through String.valueOf, so a null
                // element is sent as "null".
                new RecordPointUpload(context).execute(obj);
                break;
            case Task.OPEN_CRBT_STATE: // 开通铃音盒
                // The task id passed in selects open type 1 here, or 2 for OPEN_DIY_STATE, and is
                // also the id used for reporting.
                new OpenCrbtDiyState(activity, R.string.get_handleing,
                        R.string.get_handle_faild, task).execute(obj);
                break;
            case Task.OPEN_DIY_STATE: // 开通个性化彩铃
                // Same class as the case above; passing task is what makes it request type 2
                // instead of 1.
                new OpenCrbtDiyState(activity, R.string.get_handleing,
                        R.string.get_handle_faild, task).execute(obj);
                break;
            case Task.OPEN_CRBTDIY_FUNCTION: // 开通铃音盒并且开通个性化彩铃
                // obj is {String user phone, String order phone, Integer diy type}; reports under
                // OPEN_CRBTDIY_FUNCTION.
                new OpenCrbtAndDiyTask(activity, R.string.get_data,
                        R.string.get_data_faild).execute(obj);
                break;
            case Task.PAY_MONTH_SUCCESS_BY_MM: // 终端支付月包支付成功通知已经查询用户状态
                // Takes no arguments. PayActManager.getmOrder() must already return an order, such
                // as the one GetPayTypeAndPay stores after a successful CREATE_ORDER_LIST.
                new PayMonthSuccByMMTask(activity, R.string.get_data,
                        R.string.get_data_faild).execute();
                break;
            case Task.GET_GONDSINFO: // 获取后台产品列表
                // Gets the raw Context and reads mObjects[0] as the dialog flag; the request
                // itself does not use obj.
                new GetGoodsInfoTask(context).execute(obj);
                break;

            case Task.CREATE_ORDER_LIST: // 获取动态计费点
                // obj is {Integer pay type, GoodsOrderInfo}. Goods info with code 1 must already
                // be stored, for example by GET_GONDSINFO.
                new GetPayTypeAndPay(activity, R.string.get_data,
                        R.string.get_data_faild).execute(obj);
                break;
            case Task.GET_USER_ORDER_STATE: // 获取用户订单状态
                // obj may be empty; then the overload of getUserOrderState without a phone is
                // used.
                new GetUserOrderStateTask(activity, R.string.get_data,
                        R.string.get_data_faild).execute(obj);
                break;
            case Task.QUERY_CRBT_STATE: // 查询彩铃状态
                // Follows the same optional-phone rule as GET_USER_ORDER_STATE.
                new QueryCrbtStateTask(activity, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.GET_PHONE_BY_IMSI:
                // Gets the raw Context and reads mObjects[0] as the dialog flag; obj is otherwise
                // ignored.
                new GetPhoneByImsi(context).execute();
                break;
            case Task.UNSUBSCRIBE_VIP:
                // With one element or none, obj selects the single-argument unsubscribe call with
                // 0. With more elements it must hold {Integer, String, String}.
                new UnsubscribeVipTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;

            case Task.OBTAIN_MSGCODE:
                // obj is {String phone, Integer type}.
                new ObtainMsgCodeTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;

            case Task.USER_PREPAID:
                // obj is {String, Integer}, passed unchanged to userPrepaid.
                new UserPrepaidTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;

            case Task.GET_ORDER:
                // Takes no arguments; a successful result is also stored in UserManager.
                new GetOrderTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute();
                break;
            case Task.GET_ADLIST:
                // Passes the raw Context, which GetAdlistTask casts to Activity.
                new GetAdlistTask(context).execute();
                break;
            case Task.ACTIVITY_GETLIST: // 获取活动列表
                // obj is {Integer start, Integer records}.
                new ActivityGetListTask(activity,listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.ACTIVITY_GETWORKSLIST: // 获取活动作品列表
                // obj holds ten values in the fixed order that ActivityGetWorksListTask reads.
                new ActivityGetWorksListTask(activity,listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.ACTIVITY_INFO: // 获取活动详情
                // obj[0] is the activity id. The task writes directly into the calling screen's
                // web and image views and calls no listener.
                new ActivityInfoTask(activity, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.DEL_USERRING: // 删除个人彩铃
                // obj[0] is a numeric String that the task parses with Integer.parseInt.
                new DelUserRingTask(activity, listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.TAG_LIST: // 分类标签
                // obj is {Integer type, Integer start, Integer end}.
                new GetTagListTask(activity, listener, R.string.get_data, R.string.get_data_faild).execute(obj);
                break;
            case Task.GETCAPTCHA:
                // obj[0] is the phone number the image code is requested for.
                new GetCaptchaTask(activity, listener).execute(obj);
                break;
            case Task.UPDATE_USER_ORDER_AND_CRBT_STATE:
                // obj is {Boolean show dialog, String mobile, Boolean check crbt}; element 0 is
                // read through mObjects.
                new UpdateUserOrderAndCrbtState(activity, listener).execute(obj);
                break;
            case Task.GET_PHONE_GENERATION:
                // obj is {Boolean show dialog, String phone number}.
                new GetPhoneGenerationTask(activity,listener).execute(obj);
                break;
            case Task.BIND_TASK: // 绑定手机号
                // Makes the same {phone, bind type} request as BINDING_ACTION but reports to the
                // listener instead of by id.
                new BindPhoneTask(activity, listener).execute(obj);
                break;
            case Task.INIT_CMM_ENV: // 初始化SDK
                // Takes no arguments; any non-null table counts as success.
                new InitCmmEnvTask(activity, listener).execute(obj);
                break;
            case Task.GET_MOB_VCODE: // 获取短信验证码
                // obj[0] is the phone number that receives the code.
                new GetMobVcodeTask(activity, listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.SMS_LOGIN_AUTH: // 短信免密码认证
                // obj is {String user id, String auth code}.
                new SmsLoginAuthTask(activity, listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;
            case Task.OPEN_MOB_ORDER_REPORT: // 订购关系上报
                // obj is {String phone, String sp id, optional String isrsms, optional String
                // isosms}; missing flags default to "0".
                new OpenMobOrderReportTask(activity, listener, R.string.get_handleing, R.string.get_handle_faild).execute(obj);
                break;

            default:
                // Unknown ids end here: the listener is still stored, but no task starts and no
                // callback fires.
                break;
        }
    }

    /**
     * Returns null instead of throwing when activity is null; tasks that may hold a null Activity
     * use this for their lookups.
     */
    private View findViewById(Activity activity, int id) {
        return activity != null ? activity.findViewById(id) : null;
    }


    /**
     * 登录
     *
     */
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * LoginTask logs in, then refreshes SP info, crbt state, order state, month policy,
         * limits, information ids and search engines in one background call. This dialog field is
         * set only when mObjects[0] is true.
         */
        private ProgressDialog mProgressDialog;
        private Context context;
        private AsyncTaskListener listener;

        public LoginTask(Context context,AsyncTaskListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read from mObjects because LoginTask is executed with no params; the cast fails if
            // the caller did not put a Boolean first.
            final boolean bool = (Boolean) mObjects[0];
            if (bool) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(context, "",
                                context.getString(R.string.get_data), true, true);
                        // bool is always true in this branch, so this call makes the dialog
                        // non-cancelable, overriding the true passed to show.
                        mProgressDialog.setCancelable(!bool);
                    }
                });
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Logs in with the fixed arguments 1, "" and 1. Everything that follows runs only when
            // the returned user has code 1.
            User obj = RingApiManager.getInstance(context).Login(1, "", 1);
            boolean success;
            if (AsyncTaskManager.isSuccess(obj)) {
                // The phone generation lookup runs only for a non-empty mobile when
                // AppManager.isDianXin() is true; a null reply leaves the generation unset.
                if (!TextUtils.isEmpty(obj.getMobile()) && AppManager.isDianXin()) {
                    PhoneGeneration phoneGeneration = RingApiManager.getInstance(context).getPhoneGeneration(obj.getMobile());
                    if (phoneGeneration != null) {
                        obj.setPhoneGeneration(phoneGeneration.getGeneration());
                    }
                }
                // The user is stored before the follow-up queries because the order lines below
                // update it through UserManager.getUser(context).
                UserManager.setUser(obj);
                //crbt_spinfo
                RingApiManager.getInstance(context,true);
				CrbtSpinfo crbtSpinfo = RingApiManager.getInstance(context).getCrbtSpinfo();
				// SP info that is missing or not code 1 sets the stored value to null instead of
				// keeping an older one.
				if (crbtSpinfo != null && crbtSpinfo.getCode() == 1) {
					UserManager.setCrbtSpinfo(crbtSpinfo);
				} else {
					UserManager.setCrbtSpinfo(null);
				}
				//用户彩铃状态
				CrbtState crbtState = RingApiManager.getInstance(context).getUserCrbtState(obj.getMobile());
				// The crbt state follows the same rule: stored on code 1, set to null otherwise.
				if (crbtState != null && crbtState.getCode() == 1) {
					UserManager.setCrbtState(crbtState);
				} else {
					UserManager.setCrbtState(null);
				}
				//用户订单状态
				OrderState orderState = RingApiManager.getInstance(context).getUserOrderState(obj.getMobile());
				// Order fields are copied onto the stored user only on success; on failure the
				// user keeps what the login reply carried.
				if (AsyncTaskManager.isSuccess(orderState)) {
					UserManager.getUser(context).setOrderState(orderState.getOrderstate());
					UserManager.getUser(context).setOrderendtime(orderState.getOrderendtime());
					UserManager.getUser(context).setOrderid(orderState.getOrderid());
				}
				//彩铃月包档位查询
				BizInfoMon result = RingApiManager.getInstance(context)
						.queryCrbtMonthPolicy(context, "YOUR_SERVICE_ID");
				LogUtil.e("OpenRingbackPolicy:"+RingbackManagerInterface.getOpenRingbackPolicy(context));
				// Unlike the other checks here, this one compares resCode with "000000". On any
				// other outcome the stored month policy is left unchanged.
				if (result != null &&result.getResCode().equals("000000")) {
					UserManager.setBizInfoMon(result);//保存到用户对象上
				} 
				
				//用户限制
				UserLimitConfig userLimitConfig = RingApiManager.getInstance(context).getUserLimitConfig();
				// Limits are applied only when the reply has code 1.
				if (userLimitConfig != null && userLimitConfig.getCode() == 1) {
					UiCommon.INSTANCE.setUserLimitConfig(context, userLimitConfig);
				}
				
				//查询信息
				String ids = RingApiManager.getInstance(context).getInformation("-1");
				// The ids are saved in the private preferences file "first" under the key
				// "information"; an empty reply leaves the saved value unchanged. commit() writes
				// synchronously, and this code runs on the background thread.
				if (!TextUtils.isEmpty(ids)) {
					SharedPreferences sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
					sp.edit().putString("information", ids).commit();
				}
				//定制的搜索引擎
				AppManager.setSearchEngine(RingApiManager.getInstance(context)
						.getSearchEngineList());
				//保存是否移动号码位置
				UserManager.saveIstruemobileLoc(context,obj.getIstruemobile()?1:0,obj.getMobile());
				//轮询拉取消息
				RSMessageManager.INSTANCE.getMessageNow(context,AppManager.UniqAppid);
                // success reflects only the login reply; failures of the follow-up queries above
                // do not change it.
                success = true;
            } else {
                // A failed login clears the stored user.
                UserManager.setUser(null);
                Log.e("aaa", "login fail");
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed only when one was shown and the Activity is not finishing.
            if (mProgressDialog != null && isValidContext(context)) {
                mProgressDialog.dismiss();
            }
            if (result) {
                // Login passes null to both callbacks; listeners read the user from UserManager
                // instead.
                AsyncTaskManager.this.onSuccessListener(listener,null);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,null);
            }
        }
    }

    /**
     * Returns true while the Activity behind context is not finishing; context must be an
     * Activity.
     */
    private boolean isValidContext(Context context) {
        final Activity activity = (Activity) context;
        return !activity.isFinishing();
    }

    /**
     * Plain AsyncTask with no dialog: calls checkin and reports the Checkin reply to its own
     * listener, using isSuccess as the test.
     */
    private class CheckinTask extends AsyncTask<Void, Void, Checkin> {
        private Context context;
        private AsyncTaskListener listener;

        public CheckinTask(Context context,AsyncTaskListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Checkin doInBackground(Void... vs) {
            Checkin obj = RingApiManager.getInstance(context).checkin();
            return obj;
        }

        @Override
        protected void onPostExecute(Checkin result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 获得首页内容
     */
    private class GetIndexContentTask extends LoadingDialog<Object, IndexContent> {
        private AsyncTaskListener listener;

        /**
         * The context is cast to Activity for LoadingDialog. executeTask passes its activity
         * variable, which is null when the caller gave a context that is not an Activity.
         */
        public GetIndexContentTask(Context context,AsyncTaskListener listener, int getData, int getDataFaild) {
            super((Activity) context, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public IndexContent doInBackground(Object... params) {
            // mActivity is inherited from LoadingDialog.
            IndexContent obj = RingApiManager.getInstance(mActivity).getIndexContent();
            return obj;
        }

        @Override
        public void doStuffWithResult(IndexContent result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 获得频道列表
     */
    private class GetPartListTask extends LoadingDialog<Object, Part> {
        private int mStart, mEnd;
        private AsyncTaskListener listener;

        public GetPartListTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Part doInBackground(Object... params) {
            // params must be {Integer type, Integer start, Integer end}; the trailing true is
            // passed to getPartList as a fixed value.
            int type = (Integer) params[0];
            mStart = (Integer) params[1];
            mEnd = (Integer) params[2];
            Part obj = RingApiManager.getInstance(
                    mActivity).getPartList(type, mStart,
                    mEnd, true);
            return obj;
        }

        @Override
        public void doStuffWithResult(Part result) {
            // The unqualified isSuccess resolves to the outer static test: not null and code 1.
            if (isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }
    
    private class GetPartListRingTask extends LoadingDialog<Object, Ring> {
        private int mStart, mEnd;
        private AsyncTaskListener listener;

        public GetPartListRingTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Ring doInBackground(Object... params) {
            String pid = (String) params[0];
            mStart = (Integer) params[1];
            mEnd = (Integer) params[2];
            // Only the part id and the range vary; every other filter is passed as -1 or null.
            Ring obj = RingApiManager.getInstance(
                    mActivity).getPartListRing(pid, -1, -1, -1, null, -1, -1, mStart, mEnd);
            return obj;
        }

        @Override
        public void doStuffWithResult(Ring result) {
            if (isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 获取铃音列表
     */
    private class GetRingListTask extends AsyncTask<Object, Void, Ring> {
        /**
         * Plain AsyncTask, so no loading dialog; the Activity is used only to reach
         * RingApiManager.
         */
        private Activity activity;
        private AsyncTaskListener listener;

        public GetRingListTask(Activity activity,AsyncTaskListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        protected Ring doInBackground(Object... params) {
            String nodeId = (String) params[0];
            int start = (Integer) params[1];
            int end = (Integer) params[2];
            boolean getCache = (Boolean) params[3];
            // The two zeros sit between the node id and the range; getCache is forwarded as given.
            Ring obj = RingApiManager.getInstance(activity).getRingList(nodeId,
                    0, 0, start, end, getCache);
            return obj;
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 搜索铃音列表
     */
    private class SearchRingListTask extends LoadingDialog<Object, Ring> {
        private int mStart, mEnd;
        private AsyncTaskListener listener;

        public SearchRingListTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
            
        }

        @Override
        public Ring doInBackground(Object... params) {
            // params is {Integer start, Integer end, String keyword, optional Integer search
            // type}. The type defaults to 3 when only three values are given.
            mStart = (Integer) params[0];
            mEnd = (Integer) params[1];
            String mContent = (String) params[2];
            int searchType = 3;
            if(params.length > 3){
                searchType = (Integer)params[3];
            }
            Ring obj = null;
            // A null or empty keyword skips the request and returns null, which doStuffWithResult
            // reports as a failure with a null object.
            if(!TextUtils.isEmpty(mContent)){

                obj = RingApiManager.getInstance(mActivity).search(
					mContent, mStart, mEnd,
					searchType);
            }
			return obj;
		}

		@Override
		public void doStuffWithResult(Ring result) {
			if (AsyncTaskManager.isSuccess(result)) {
				AsyncTaskManager.this.onSuccessListener(listener, result);
			} else {
				AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }


	/**
	 * 语音评论图表分类列表
	 * 
	 */
	private class GetLinesClassListTask extends
			LoadingDialog<Object, LinesClass> {
		private AsyncTaskListener listener;

		public GetLinesClassListTask(Activity activity,
				AsyncTaskListener listener, int getData, int getDataFaild) {
			super(activity, getData, getDataFaild);
			this.listener = listener;
		}

		@Override
		public LinesClass doInBackground(Object... params) {
			// This list takes only a range, with no class id.
			int start = (Integer) params[0];
			int end = (Integer) params[1];
			LinesClass obj = RingApiManager.getInstance(mActivity)
					.getLinesClassList(start, end);
			return obj;
		}

		@Override
		public void doStuffWithResult(LinesClass result) {
			if (AsyncTaskManager.isSuccess(result)) {
				AsyncTaskManager.this.onSuccessListener(listener, result);
			} else {
				AsyncTaskManager.this.onFailListener(listener, result);
			}
		}
	}


    /**
     * 语音评论图表列表
     */
    private class GetLinesListTask extends LoadingDialog<Object, Lines> {
        private AsyncTaskListener listener;

        public GetLinesListTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Lines doInBackground(Object... params) {
            int id = (Integer) params[0];
            int start = (Integer) params[1];
            int end = (Integer) params[2];
            Lines obj = RingApiManager.getInstance(mActivity)
                    .getLinesList(id, start, end);
            return obj;
        }

        @Override
        public void doStuffWithResult(Lines result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 评论信息列表
     */
    private class GetLinesShowList extends LoadingDialog<Object, LinesShow> {
        private AsyncTaskListener listener;
        public GetLinesShowList(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public LinesShow doInBackground(Object... params) {
            int id = (Integer) params[0];
            int start = (Integer) params[1];
            int end = (Integer) params[2];
            LinesShow obj = RingApiManager.getInstance(mActivity)
                    .getLinesShowList(String.valueOf(id), start, end);
            return obj;
        }

        @Override
        public void doStuffWithResult(LinesShow result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


	/**
	 * 取推荐列表：根据位置返回推荐铃音列表
	 * 
	 * 
	 */
	private class GetRecommendTask extends AsyncTask<Object, Void, Recommend> {
		private Activity activity;
		private AsyncTaskListener listener;

		public GetRecommendTask(Activity activity, AsyncTaskListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public Recommend doInBackground(Object... params) {
			// The position is fixed at "0" and the range at 0, 0; params is never read, so
			// RECOMMEND ignores its arguments.
			String position = "0";
			Recommend obj = RingApiManager.getInstance(activity)
					.getRecommendList(position, 0, 0);
			return obj;
		}

		@Override
		protected void onPostExecute(Recommend result) {
			if (AsyncTaskManager.isSuccess(result)) {
				AsyncTaskManager.this.onSuccessListener(listener, result);
			} else {
				AsyncTaskManager.this.onFailListener(listener, result);
			}
		}
	}


	/**
	 * 设置用户的头像
	 * 
	 * 
	 *
	 */
	private class SetUserInfo extends LoadingDialog<Object, User> {
		private AsyncTaskListener listener;
		private Activity activity;

		public SetUserInfo(Activity activity, AsyncTaskListener listener,
				int getData, int getDataFaild) {
			super(activity, getData, getDataFaild);
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public User doInBackground(Object... params) {
			// With no stored user, no request is made and the task reports failure with null.
			User user = UserManager.getUser(activity);
			User result = null;
			if (user != null) {
				// params[0] is the picture text. Nickname, mobile and the mobile flag come from
				// the stored user, and the second argument is always empty.
				String headpic = (String) params[0];
				// 21 and "JPG" are passed as fixed values alongside the picture text.
				result = RingApiManager.getInstance(activity).setUserInfo(
						user.getNickName(), "", user.getMobile(),
						user.getIstruemobile() ? 1 : 0, 21, headpic, "JPG");
			}
			return result;
		}

		@Override
		public void doStuffWithResult(User result) {
			if (AsyncTaskManager.isSuccess(result)) {
				AsyncTaskManager.this.onSuccessListener(listener, result);
			} else {
				AsyncTaskManager.this.onFailListener(listener, result);
			}
		}
	}


    /**
     * 获取彩铃列表
     */
    private class GetCrbtListTask extends AsyncTask<Object, Void, Ring> {
        private Activity mActivity;
        private Integer replace_type;
        /**
         * Set on the UI thread only when mObjects[0] is true; onPostExecute checks it for null.
         */
        private ProgressDialog mProgressDialog;

        public GetCrbtListTask(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is the same element doInBackground later reads as params[0]. For example, true
            // both shows a non-cancelable dialog and requests list type "1".
            final boolean bool = (Boolean) mObjects[0];
            if (bool) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(mActivity, "",
                                mActivity.getString(R.string.get_data), true, true);
                        mProgressDialog.setCancelable(!bool);
                    }
                });
            }

        }

        @Override
        public Ring doInBackground(Object... params) {
            boolean isBulk = (Boolean) params[0];
            String type = "2"; // 1：彩铃2：本地彩铃（默认）
            // For example, params {false, caller} keeps type "2" and reaches the web call with
            // that caller.
            if (isBulk) {
                type = "1";
            }
            Ring result = null;
            String caller = (String) params[1];
            // A third element equal to 1 takes the SDK path and ignores type and caller. Any other
            // value, or no third element, uses the web call.
            if(params.length > 2){
                int phoneType = (Integer)params[2];
                LogUtil.e("GetCrbtListTask phoneType=" + phoneType);
                if(1 == phoneType){
                    LogUtil.e("调用移动SDK接口getCrbtListByMob");
                    result = RingManager.getCrbtListByMob(mActivity);
                    return result;
                }
            }
            LogUtil.e("调用WEB接口getCrbtListByMob");
            result = RingManager.getCrbtList(mActivity, type, caller);
            return result;
        }

        @Override
        protected void onPostExecute(Ring result) {
            super.onPostExecute(result);
            // The dialog is closed only if it was shown and the Activity is still alive.
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.cancel();
            }
            if (AsyncTaskManager.isSuccess(result)) {
            	// Reported by id because this task has no listener field; executeTask stored the
            	// caller's listener under CRBT_LIST just before starting it.
            	AsyncTaskManager.this.onSuccessListener(Task.CRBT_LIST, result);
            } else {
            	AsyncTaskManager.this.onFailListener(Task.CRBT_LIST, result);
            }
        }
    }


    /**
     * 热门推荐
     */
    private class GetHotRecommendTask extends LoadingDialog<Void, Recommend> {
        private AsyncTaskListener listener;

        public GetHotRecommendTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Recommend doInBackground(Void... params) {
            // The position is always 2, with range 0, 0.
            String curpos = String.valueOf(2);
            Recommend obj = RingApiManager.getInstance(mActivity)
                    .getRecommendList(curpos, 0, 0);
            return obj;
        }

        @Override
        public void doStuffWithResult(Recommend result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 获取用户上传的铃音列表
     */
    private class GetUserRingListTask extends LoadingDialog<Object, Ring> {
        private AsyncTaskListener listener;

        public GetUserRingListTask(Activity activity, AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Ring doInBackground(Object... params) {
            // params is {Integer start, Integer length}, passed unchanged to getUserRingList.
            int start = (Integer) params[0];
            int length = (Integer) params[1];
            Ring obj = RingApiManager.getInstance(mActivity).getUserRingList(start, length);
            return obj;
        }

        @Override
        public void doStuffWithResult(Ring result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 获取通讯录列表
     * 
     */
    private class GetContactListTask extends LoadingDialog<Object, BaseGroupListView.ItemInfoList> {
        private AsyncTaskListener listener;
        public GetContactListTask(Activity activity, AsyncTaskListener listener,int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public BaseGroupListView.ItemInfoList doInBackground(Object... params) {
            // Builds a grouped list: an optional commonly-used group first, then every contact
            // under the first character of its pinyin.
            BaseGroupListView.ItemInfoList itemInfoList = new BaseGroupListView.ItemInfoList();
            List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
            // Loads contacts with a null where argument and stores them in the static
            // SelectContactActivity.contactInfoList, which searchSelectContact also reads.
            SelectContactActivity.contactInfoList = ContactsManager.getContacts(mActivity,null);
            // With no contacts the list stays empty but still gets code 1, so the caller sees
            // success with no groups.
            if (!ListUtil.isEmpty(SelectContactActivity.contactInfoList)) {
                // Mode 0 adds the commonly-used group; any other value lists only the alphabetical
                // groups.
                if ((Integer) params[0] == 0) {
                    String commonlyUsedString = "";
                    //检查是否存在于通讯列表中
                    if (!TextUtils.isEmpty(commonlyUsedString)) {
                        searchSelectContact(commonlyUsedString);
                    }
                    //获得在选中名单中的人员
                    List<ContactInfo> commonlyUsedList = ContactsManager
                            .getCommonlyUsedContact(mActivity, SelectContactActivity.contactInfoList);
                    // The group header is added once by title, then each commonly used contact is
                    // added under that same title.
                    if (!ListUtil.isEmpty(commonlyUsedList)) {
                        String title = mActivity.getString(R.string.commonly_used_contact);
                        itemInfoList.addItemInfo(title);
                        for (ContactInfo contactInfo : commonlyUsedList) {
                            itemInfoList.addItemInfo(title, contactInfo);
                        }
                    }
                }
                // Copies into a local list before iterating, so the loop does not walk the static
                // list directly.
                contactInfos.addAll(SelectContactActivity.contactInfoList);
                for (ContactInfo contactInfo : contactInfos) {
                    // The group name is the first pinyin character; for example, a pinyin starting
                    // with "z" is added under group "z".
                    String groupName = String.valueOf(contactInfo.getPinyin().charAt(0));
                    itemInfoList.addItemInfo(groupName, contactInfo);
                }
            }
            // Code 1 is set unconditionally so the isSuccess check in doStuffWithResult accepts
            // the list.
            itemInfoList.setCode(1);
            return itemInfoList;
        }


        /**
         * 查找常用联系人中是否存在于通讯录中
         * @param commonlyUsedString “|”或“,”分割的电话号码
         */
        private void searchSelectContact(String commonlyUsedString) {
            ContactInfo contactInfo;
            // "|" separators become commas so both kinds split the same way; for example, "a|b,c"
            // gives [a, b, c].
            commonlyUsedString = commonlyUsedString.replace("|", ",");
            String[] temp = commonlyUsedString.split(",");

            for (String aTemp : temp) {
                // An entry of exactly "0" is skipped.
                if (aTemp.equals("0")) {
                    continue;
                }
                // Each number is shortened by RingManager.subNumberLength before the substring
                // match.
                aTemp = RingManager.subNumberLength(aTemp);

                contactInfo = null;
                for (ContactInfo currContactInfo : SelectContactActivity.contactInfoList) {
                    List<PhoneInfo> phoneInfoList = currContactInfo.getPhoneInfoList();
                    if (ListUtil.isEmpty(phoneInfoList)) {
                        continue;
                    }
                    for (PhoneInfo phoneInfo : phoneInfoList) {
                        // 在通讯录里查找到这个要设置的电话
                        if (phoneInfo.getPhoneNumber().contains(aTemp)) {
                            // The first contact with any phone containing the number is added to
                            // the shared selection once, and both loops stop; later contacts are
                            // not checked for that number.
                            contactInfo = currContactInfo;
                            if (!ContactListView.getSelectedContactList().contains(currContactInfo)) {
                                ContactListView.getSelectedContactList().add(currContactInfo);
                            }
                            break;
                        }
                    }
                    if (contactInfo != null) {
                        break;
                    }
                }
            }
        }

        @Override
        public void doStuffWithResult(BaseGroupListView.ItemInfoList result) {
            if (isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


/**
 * 查询正在设为彩铃的歌曲排行榜
 * 
 * 
 */
	private class SearchTopRing extends LoadingDialog<Void, Ring> {
		private AsyncTaskListener listener;

		public SearchTopRing(Activity activity, AsyncTaskListener listener,
				int getData, int getDataFaild) {
			super(activity, getData, getDataFaild);
			this.listener = listener;
		}

		@Override
		public Ring doInBackground(Void... params) {
			// Uses the fixed range 0 to 10.
			Ring obj = RingApiManager.getInstance(mActivity)
					.searchTopRing(0, 10);
			return obj;
		}

		@Override
		public void doStuffWithResult(Ring result) {
			if (AsyncTaskManager.isSuccess(result)) {
				AsyncTaskManager.this.onSuccessListener(listener, result);
			} else {
				AsyncTaskManager.this.onFailListener(listener, result);
			}
		}
	}


	/**
	 * 发起开通彩铃的订单，小额订购方式
	 * 
	 * 
	 */
	private class OpenRingsetOrder extends LoadingDialog<Object, OrderState> {

		public OpenRingsetOrder(Activity activity, int getData, int getDataFaild) {
			super(activity, getData, getDataFaild);
		}

		@Override
		public OrderState doInBackground(Object... params) {
			// goodstype starts at 1. It becomes 3 only when the user and SP info both exist,
			// OrderManager.isNoPay(user) is true and the SP order type is 3.
			int goodstype = 1;
			User user = UserManager.getUser(null);
			CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(null);
			if(user != null && spinfo != null){
				if(OrderManager.isNoPay(user)){
					if(spinfo.getOrderType() == 3){
						goodstype = 3;
					}
				}
			}
			// productid and debug are fixed at 1 and 0; the two phones come from params[0] and
			// params[1].
			int productid = 1;
			String userphone = (String) params[0];
			int debug = 0;
			String orderphone = (String) params[1];
			OrderState obj = RingApiManager.getInstance(mActivity)
					.openRingSetOrder(goodstype, productid, userphone, debug,
							orderphone);
			return obj;
		}

		@Override
		public void doStuffWithResult(OrderState orderState) {
			// Success needs code 1 and res 1 or 2002; for example, code 1 with res 0 goes to
			// onFailListener.
			if (orderState != null
					&& orderState.getCode() == 1
					&& (orderState.getRes() == 1 || orderState.getRes() == 2002)) {
				// Reports under the literal id 19, the value of Task.OPEN_RINGSET_ORDER, through
				// mListenerMap.
				AsyncTaskManager.this.onSuccessListener(19, orderState);
			} else {
				AsyncTaskManager.this.onFailListener(19, orderState);
			}
		}
	}


    /**
     * 上传评论信息
     * 
     */
    private class CreatLinesShow extends LoadingDialog<Object, LinesShow> {
        private AsyncTaskListener listener;
        public CreatLinesShow(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public LinesShow doInBackground(Object... params) {
            String conent = (String) params[0];
            String spechstrfile = (String) params[1];
            LinesShow obj = RingApiManager.getInstance(mActivity)
                    .creatLinesShow(conent, spechstrfile);
            return obj;
        }

        @Override
        public void doStuffWithResult(LinesShow result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }


    /**
     * 删除彩铃
     * 
     * 
     */
    private class DeleteCrbtTask extends LoadingDialog<Object, IxviTro> {

        protected AsyncTaskListener listener;
        
        public DeleteCrbtTask(Activity activity, AsyncTaskListener listener,
                int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public IxviTro doInBackground(Object... params) {
            IxviTro obj;
            // A third element equal to 1 sends only params[0] to deleteMobCrbt; otherwise
            // params[0] and params[1] go to deleteCrbt. Both use getInstance(mActivity, true).
            if(params.length > 2 && (Integer)params[2] == 1){
                obj = RingApiManager.getInstance(mActivity, true).deleteMobCrbt(mActivity, (String) params[0]);
            }else{
                obj = RingApiManager.getInstance(mActivity, true).deleteCrbt(
                    (String) params[0], (String) params[1]);
            }
            
            return obj;
        }

        @Override
        public void doStuffWithResult(IxviTro result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }

    /**
     * 删除移动彩铃
     */
    private class DeleteMobCrbtTask extends DeleteCrbtTask {

        /**
         * Inherits the listener and the isSuccess test from DeleteCrbtTask; only doInBackground
         * differs.
         */
        public DeleteMobCrbtTask(Activity activity, AsyncTaskListener listener,
                int getData, int getDataFaild) {
            super(activity, listener, getData, getDataFaild);
        }

        @Override
        public IxviTro doInBackground(Object... params) {
            // Always takes the SDK path, whatever params holds; this is the same call
            // DeleteCrbtTask makes when params[2] is 1.
            return RingApiManager.getInstance(mActivity, true).deleteMobCrbt(mActivity, (String) params[0]);
        }
    }


    /**
     * 单条彩铃订购
     * 
     */
    private class SingleOrderCrbtTask extends LoadingDialog<Object, IxviTro> {
        private AsyncTaskListener listener;
        /**
         * Stored from params[2] and passed to setCrbtNew.
         */
        private int mode;

        public SingleOrderCrbtTask(Activity activity, AsyncTaskListener listener, int getData,
                int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public IxviTro doInBackground(Object... params) {
            // params is contacts, song, mode, delete type, notification flag, optional phone type;
            // the casts fail if that order differs.
            List<ContactInfo> contactInfoList = (List<ContactInfo>) params[0];
            Ring.RingInfo song = (Ring.RingInfo) params[1];
            mode = (Integer) params[2];
            int delType = (Integer) params[3];
            boolean isNotification = (Boolean)params[4];
            // Stays -1 when no sixth element is given, which never equals 1 and so keeps the web
            // path.
            int phoneType = -1;
            if(params.length >= 6){
                phoneType = (Integer) params[5];
            }
            
            int accessType = 1;
            String crbtid = song.getTrackid();
            // Phone type 1 sets the song's springid as default through the SDK and returns at
            // once, skipping the caller strings below.
            if(phoneType == 1){
                crbtid = song.getSpringid();
                return RingApiManager.getInstance(mActivity, true).setDefaultCrbtBySDK(mActivity, crbtid);
            }

            // accessType stays 1 unless the ring source is 3, which gives 2, or 4, which gives 4.
            if (song.getRingSource() == 3) {
                accessType = 2;
            } else
            if (song.getRingSource() == 4) {
                accessType = 4;
            }

            // For contacts A with numbers n1 and n2, and B with n3, callers becomes "n1,n2|n3" and
            // callerNames becomes "A|B".
            StringBuffer callerNames = new StringBuffer();
            StringBuffer callers = new StringBuffer();
            if (!ListUtil.isEmpty(contactInfoList)) {
				for (ContactInfo contactInfo : contactInfoList) {
					String contactName = contactInfo.getName();
					List<PhoneInfo> phoneInfoList = contactInfo
							.getPhoneInfoList();
					if (!ListUtil.isEmpty(phoneInfoList)) {
						// A contact with numbers but no name is named by its first number.
						if (TextUtils.isEmpty(contactName)
								&& !ListUtil.isEmpty(phoneInfoList)) {
							contactName = phoneInfoList.get(0).getPhoneNumber();
						}
						for (PhoneInfo phoneInfo : phoneInfoList) {
							callers.append(phoneInfo.getPhoneNumber());

							// The comma goes between numbers, not after a contact's last one.
							if (phoneInfoList.indexOf(phoneInfo) != phoneInfoList
									.size() - 1) {
								callers.append(",");
							}
						}
					}
					// Each contact adds one entry to callerNames and, except the last, a "|" to
					// both strings, even without numbers, so the positions in the two strings line
					// up.
					callerNames.append(contactName);
					if (contactInfoList.indexOf(contactInfo) != contactInfoList
							.size() - 1) {
						callers.append("|");
						callerNames.append("|");
					}
				}
			}
            // With no contacts, both strings are empty when passed to setCrbtNew.
            return RingApiManager.getInstance(mActivity, true).setCrbtNew(callers.toString(), callerNames.toString(),
                    mode, accessType, crbtid, delType, 1,isNotification);
        }

        @Override
        public void doStuffWithResult(IxviTro result) {
            LogUtil.e("doStuffWithResult:" + result);
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }
    /**
     * 语音评论点赞
     * 
     */
    private class ApplauLinesTask extends LoadingDialog<Object, Integer> {
        private AsyncTaskListener listener;
        public ApplauLinesTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Integer doInBackground(Object... params) {
            int id = Integer.valueOf((String) params[0]);
            Integer obj = RingApiManager.getInstance(mActivity)
                    .applauLines(id);
            return obj;
        }

        @Override
        public void doStuffWithResult(Integer result) {
            // The reply is an Integer; any value other than 0 counts as success.
            if (result != 0) {
            	AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
    }
    
 // 绑定手机号
    private class BandingPhoneTask extends LoadingDialog<Object, BaseModel> {

        public BandingPhoneTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public BaseModel doInBackground(Object... params) {
            String phone = (String) params[0];
            int bindtype = (Integer) params[1];
            // The second argument is the fixed string "1"; phone and bind type come from params.
            return RingApiManager.getInstance(mActivity, true).userBinding(phone, "1", bindtype);
        }

        @Override
        public void doStuffWithResult(BaseModel result) {
            // Reports by id under BINDING_ACTION, since this task has no listener field.
            if (result != null && result.getCode() == 1) {
                AsyncTaskManager.this.onSuccessListener(Task.BINDING_ACTION, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.BINDING_ACTION, result);
            }
        }
    }
    
 // 绑定手机号
    private class BindPhoneTask extends AsyncTask<Object, Integer, BaseModel> {
        private AsyncTaskListener listener;
        private Activity mActivity;
        public BindPhoneTask(Activity activity, AsyncTaskListener listener) {
            mActivity = activity;
            this.listener = listener;
        }

        @Override
        public BaseModel doInBackground(Object... params) {
            String phone = (String) params[0];
            int bindtype = (Integer) params[1];
            // Same request as BandingPhoneTask, reported to the listener instead of by id and
            // without the LoadingDialog base.
            return RingApiManager.getInstance(mActivity, true).userBinding(phone,"1",bindtype);
        }

        @Override
        protected void onPostExecute(BaseModel result) {
        	 if (result != null && result.getCode() == 1) {
        		 AsyncTaskManager.this.onSuccessListener(listener, result);
             } else {
            	 AsyncTaskManager.this.onFailListener(listener, result);
             }
        }
    }

    /**
     * Initialises the SDK environment through RingApiManager and reports the returned key-value
     * table. Any non-null table counts as success, without a check of its contents.
     */
    private class InitCmmEnvTask extends AsyncTask<Object, Integer, Hashtable<String, String>> {

        private AsyncTaskListener listener;
        private Activity mActivity;
        public InitCmmEnvTask(Activity activity, AsyncTaskListener listener) {
            mActivity = activity;
            this.listener = listener;
        }

        @Override
        public Hashtable<String, String> doInBackground(Object... params) {
            return RingApiManager.getInstance(mActivity, true).initCmmEnv();
        }

        @Override
        protected void onPostExecute(Hashtable<String, String> result) {
            if(result != null){
                AsyncTaskManager.this.onSuccessListener(listener, result);
            }else {
                AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }
   
    /**
     * Runs SMS authentication through a static RingApiManager helper; the SDK result counts as
     * success only with resCode "000000".
     */
    private class SmsLoginAuthTask extends LoadingDialog<Object, com.cmsc.cmmusic.common.data.Result> {
        private AsyncTaskListener listener;
        private Activity activity;
        public SmsLoginAuthTask(Activity a, AsyncTaskListener listener, int getData, int getDataFaild) {
            super(a, getData, getDataFaild);
            this.listener = listener;
            activity = a;
        }
        
        @Override
        public void doStuffWithResult(com.cmsc.cmmusic.common.data.Result result) {
            if(result != null && "000000".equals(result.getResCode())){
                AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
                AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
        
        @Override
        public com.cmsc.cmmusic.common.data.Result doInBackground(Object... params) {
            String userId = (String) params[0];
            String authCode = (String) params[1];
            return RingApiManager.smsLoginAuth(activity, userId, authCode);
        }
    }
    
    /**
     * Requests an SMS validation code for params[0] through a static helper; resCode "000000"
     * means success.
     */
    private class GetMobVcodeTask extends LoadingDialog<Object, com.cmsc.cmmusic.common.data.Result> {
        private AsyncTaskListener listener;
        private Activity activity;
        public GetMobVcodeTask(Activity a, AsyncTaskListener listener, int getData, int getDataFaild) {
            super(a, getData, getDataFaild);
            this.listener = listener;
            activity = a;
        }
        
        @Override
        public void doStuffWithResult(com.cmsc.cmmusic.common.data.Result result) {
            if(result != null && "000000".equals(result.getResCode())){
                AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
                AsyncTaskManager.this.onFailListener(listener,result);
            }
        }
        
        @Override
        public com.cmsc.cmmusic.common.data.Result doInBackground(Object... params) {
            String phone = (String) params[0];
            return RingApiManager.getMobValidateCode(activity, phone);
        }
    }
    
    /**
     * Sends the monthly order report through a static RingApiManager call; success needs code 1
     * and res 1.
     */
    private class OpenMobOrderReportTask extends AsyncTask<Object, Integer, OpenOrderReportBean> {
        
        private AsyncTaskListener listener;
        private Activity activity;
        public OpenMobOrderReportTask(Activity a, AsyncTaskListener listener, int getData, int getDataFaild) {
            this.listener = listener;
            activity = a;
        }
        
        @Override
        protected void onPostExecute(OpenOrderReportBean result) {
            super.onPostExecute(result);
            if(result != null && result.getCode() == 1 && result.getRes() == 1){
                AsyncTaskManager.this.onSuccessListener(listener,result);
            } else {
                AsyncTaskManager.this.onFailListener(listener,result);
            }
        }

        @Override
        public OpenOrderReportBean doInBackground(Object... params) {
            String phoneNumber = (String) params[0];
            String spid = (String) params[1];
            String isrsms = "0";
            String isosms = "0";
            // isrsms and isosms default to "0" and are replaced by the third and fourth elements
            // when present.
            if(params.length >= 3){
                isrsms = (String) params[2];
            }
            if(params.length >= 4){
                isosms = (String) params[3];
            }
            return RingApiManager.openMobOrderRingbackMonthReport(phoneNumber, spid,isrsms,isosms);
        }
    }

    /** 打点上报 */
    private class RecordPointUpload extends AsyncTask<Object, Void, Void> {
        private Context mContext;

        public RecordPointUpload(Context context) {
            this.mContext = context;
        }

        @Override
        public Void doInBackground(Object... params) {
            // The result is discarded; no listener is called for this task.
            RingApiManager.getInstance(mContext).recordPointUpload(mContext,
                    String.valueOf(params[0]), String.valueOf(params[1]));
            return null;
        }

        /**
         * Passes straight to the base method; doInBackground never publishes progress.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * 根据查询条件，获得通讯录列表
     */
    private class SearchContactListTask extends AsyncTask<Void, Void, List<ContactInfo>> {
        private Context mContext;

        public SearchContactListTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected List<ContactInfo> doInBackground(Void... params) {
            List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
            EditText searchEdit = (EditText) ((Activity) mContext).findViewById(R.id.search_edit);
            if (searchEdit != null) {
                // 转义单引号，避免输入内容破坏查询条件
                String keyword = searchEdit.getText().toString().replace("'", "''");
                // The clause is display_name like '<keyword><suffix>', with the suffix taken from
                // R.string.str_bai; for example, O'Neil is sent as O''Neil.
                String where = "display_name like '" + keyword
                        + mContext.getString(R.string.str_bai) + "'";
                contactInfos.addAll(ContactsManager.getContacts(mContext, where));
            }
            return contactInfos;
        }

        @Override
        protected void onPostExecute(List<ContactInfo> result) {
            // An empty result leaves the current adapter in place, so the list keeps its previous
            // contents.
            if (!ListUtil.isEmpty(result)) {
                ContactListView listView = (ContactListView) findViewById((Activity) mContext, R.id.listview);
                if (listView != null) {
                    listView.setAdapter(result);
                }
            }
        }
    }


    /**
     * 查询开通铃音盒
     *
     */
    private class OpenCrbtDiyState extends LoadingDialog<Object, CrbtState> {

        /**
         * Kept from doInBackground so doStuffWithResult can check res 2002 and pass the open reply
         * to the listener.
         */
        private OpenCrbt mOpenCrbt;
        /**
         * Stays 0 with the three-argument constructor, which makes doInBackground use open type 0
         * and report under id 0.
         */
        private int mTask;

        public OpenCrbtDiyState(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        public OpenCrbtDiyState(Activity activity, int getData, int getDataFaild, int task) {
            super(activity, getData, getDataFaild);
            mTask = task;
        }


        @Override
        public CrbtState doInBackground(Object... params) {
            String userphone = (String) params[0];
            String ordertel = (String) params[1];
            int type = 0;
            // OPEN_CRBT_STATE maps to type 1 and OPEN_DIY_STATE to type 2.
            if (mTask == Task.OPEN_CRBT_STATE) {
                type = 1;
            } else if (mTask == Task.OPEN_DIY_STATE) {
                type = 2;
            }
            CrbtState crbtState = null;
            mOpenCrbt = RingApiManager.getInstance(mActivity)
                    .openCrbt(type, userphone, ordertel);

            // The state is fetched only after code 1 and res 1; otherwise null is returned and
            // mOpenCrbt alone decides the outcome.
            if (mOpenCrbt != null && mOpenCrbt.getCode() == 1
                    && mOpenCrbt.getRes() == 1) {
                crbtState = RingApiManager.getInstance(mActivity)
                        .getUserCrbtState();
            }
            return crbtState;
        }

        @Override
        public void doStuffWithResult(CrbtState result) {
            if (result != null && result.getCode() == 1) {
                // The saved state is updated before the listener runs, so listeners can read it
                // from UserManager.
                UserManager.setCrbtState(result);
            }
            // Success is either a fetched state with code 1 or res 2002 on the open reply; for
            // example, res 2002 succeeds even though no state was fetched. Both branches pass
            // mOpenCrbt, not the state.
            if ((result != null && result.getCode() == 1)
                    || (mOpenCrbt != null && mOpenCrbt.getRes() == 2002)) {
                AsyncTaskManager.this.onSuccessListener(mTask, mOpenCrbt);
            } else {
                AsyncTaskManager.this.onFailListener(mTask, mOpenCrbt);
            }
        }
    }

    /**
     * 开通铃音盒并且开通个性化彩铃
     *
     */
    private class OpenCrbtAndDiyTask extends LoadingDialog<Object, OpenCrbt> {

        public OpenCrbtAndDiyTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OpenCrbt doInBackground(Object... params) {

            String userphone = (String) params[0];
            String ordertel = (String) params[1];
            int diytype = (Integer) params[2];
            // The open type is always 1 here, with diytype from params[2].
            int type = 1;

            OpenCrbt result = RingApiManager.getInstance(mActivity)
                    .openCrbt(type, userphone, ordertel, diytype);

            return result;
        }

        @Override
        public void doStuffWithResult(OpenCrbt result) {
            // Needs code 1 and res 1; unlike OpenCrbtDiyState, res 2002 counts as failure here.
            if (result != null && result.getCode() == 1
                    && result.getRes() == 1) {
                AsyncTaskManager.this.onSuccessListener(Task.OPEN_CRBTDIY_FUNCTION, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.OPEN_CRBTDIY_FUNCTION, result);
            }
        }
    }

    /**
     * 终端支付月包支付成功通知已经查询用户状态
     *
     */
    private class PayMonthSuccByMMTask extends LoadingDialog<Void, OrderState> {

        public PayMonthSuccByMMTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OrderState doInBackground(Void... params) {
            // Reads the order that GetPayTypeAndPay stored in PayActManager.
            Order order = PayActManager.getmOrder();
            OrderState orderstate = null;
            // Sends the order fields as strings with an empty last argument. The order state is
            // queried only when this notice returns code 1.
            BaseModel baseModel = RingApiManager.getInstance(mActivity, true).noticeOther(order.getOrderId(),
                    String.valueOf(order.getGoodsid()),
                    order.getSpid(),
                    String.valueOf(order.getPayType()),
                    String.valueOf(order.getListCount()),
                    order.getPrice(), "");
            if (baseModel != null && baseModel.getCode() == 1) {
                orderstate = RingApiManager.getInstance(mActivity).getUserOrderState();
            }
            return orderstate;
        }

        @Override
        public void doStuffWithResult(OrderState result) {
            // Back-key shielding in PayActManager is turned off whatever the result.
            PayActManager.setShieldBackKey(false);
            if (result != null && result.getCode() == 1) {
                //用户信息更新
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    // Only the order state is copied here, not the end time or order id.
                    user.setOrderState(result.getOrderstate());
                }
                AsyncTaskManager.this.onSuccessListener(Task.PAY_MONTH_SUCCESS_BY_MM, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.PAY_MONTH_SUCCESS_BY_MM, result);
            }
        }
    }

    /**
     * 获取后台铃音宝盒产品列表
     */
    private class GetGoodsInfoTask extends AsyncTask<Object, Void, GoodsInfo> {

        private Context mContext;
        private ProgressDialog mProgressDialog;

        public GetGoodsInfoTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created directly on the thread that called execute, without
            // runOnUiThread.
            final boolean bool = (Boolean) mObjects[0];
            if (bool) {
                // Unlike the other dialogs here, this one stays cancelable.
                mProgressDialog = ProgressDialog.show(mContext, "",
                        mContext.getString(R.string.get_data), true, true);
            }
        }

        @Override
        protected GoodsInfo doInBackground(Object... params) {
            // Always asks for goods type 0; params is not read.
            GoodsInfo goodsInfo = RingApiManager.getInstance(mContext, true).getGoodsInfo(0);
            return goodsInfo;
        }

        @Override
        protected void onPostExecute(GoodsInfo goodsInfo) {
            super.onPostExecute(goodsInfo);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (goodsInfo != null && goodsInfo.getCode() == 1) {
                // Stored before reporting so that CREATE_ORDER_LIST can read it later.
                UserManager.setGoodsInfo(goodsInfo);
                AsyncTaskManager.this.onSuccessListener(Task.GET_GONDSINFO, goodsInfo);
            } else {
                AsyncTaskManager.this.onFailListener(Task.GET_GONDSINFO, goodsInfo);
            }
        }
    }

    /**
     * 获取动态计费列表
     *
     */
    private class GetPayTypeAndPay extends LoadingDialog<Object, Order> {

        public GetPayTypeAndPay(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public Order doInBackground(Object... params) {
            int paytype = (Integer) params[0];
            GoodsOrderInfo goodsOrderInfo = (GoodsOrderInfo) params[1];
            GoodsInfo goodsInfo = UserManager.getGoodsInfo();
            Order order = null;
            // Without stored goods info with code 1, no order is created and null is reported as
            // failure.
            if (goodsInfo != null && goodsInfo.getCode() == 1) {
                GoodsOutInfo goodsOutInfo = null;
                // 目前只处理一个goodinfo
                if (goodsOrderInfo != null) {
                    // The loop overwrites goodsOutInfo each pass, so it ends with the entry at
                    // index getOutlistCount() - 1. For example, a count of 3 picks index 2; a
                    // count of 0 or an empty out list leaves it null and skips the order.
                    for (int j = 0; j < goodsOrderInfo.getOutlistCount(); j++) {
                        if (!ListUtil.isEmpty(goodsOrderInfo.getOutlist())) {
                            goodsOutInfo = (GoodsOutInfo) goodsOrderInfo.getOutlist().get(j);
                        }
                    }
                }
                if(null != goodsOutInfo){
                    // 3 and 0 are fixed; pay type comes from params and name, synopsis and price
                    // from the goods order.
                    order = RingApiManager.getInstance(mActivity, true).createOrder(
                            goodsOrderInfo.getGoodsid(), 3, 0, paytype, goodsOrderInfo.getName(),
                            goodsOrderInfo.getSynopsis(), goodsOrderInfo.getPrice());

                    // On success the order takes its sp id, pay type and pay number from the
                    // chosen out entry, and goods id, price and out-list count from the goods
                    // order. It is then stored for PAY_MONTH_SUCCESS_BY_MM.
                    if (order != null && order.getCode() == 1) {
                        order.setSpid(goodsOutInfo.getOutid());
                        order.setPayType(goodsOutInfo.getPayType());
                        order.setGoodsid(goodsOrderInfo.getGoodsid());
                        order.setPrice(goodsOrderInfo.getPrice());
                        order.setPaynum(goodsOutInfo.getPaynum());
                        order.setListCount(goodsOrderInfo.getOutlistCount());
                        PayActManager.setmOrder(order);
                    }
                }
            }
            return order;
        }

        @Override
        public void doStuffWithResult(Order order) {
            if (order != null && order.getCode() == 1) {
                AsyncTaskManager.this.onSuccessListener(Task.CREATE_ORDER_LIST, order);
            } else {
                AsyncTaskManager.this.onFailListener(Task.CREATE_ORDER_LIST, order);
            }
        }
    }

    /**
     * 获取用户状态
     */
    private class GetUserOrderStateTask extends LoadingDialog<Object, OrderState> {

        public GetUserOrderStateTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OrderState doInBackground(Object... params) {
            OrderState result;
            // A phone in params[0] queries that number; empty params uses the call without a
            // phone.
            if (params != null && params.length != 0) {
                String userphone = (String) params[0];
                result = RingApiManager.getInstance(mActivity).getUserOrderState(
                        userphone);
            } else {
                result = RingApiManager.getInstance(mActivity).getUserOrderState();
            }
            return result;
        }

        @Override
        public void doStuffWithResult(OrderState orderState) {
            if (orderState != null && orderState.getCode() == 1) {
                //获取订购状态成功
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    // End time and order id are copied as well as the state, matching what
                    // LoginTask stores.
                    user.setOrderState(orderState.getOrderstate());
                    user.setOrderendtime(orderState.getOrderendtime());
                    user.setOrderid(orderState.getOrderid());
                }
                AsyncTaskManager.this.onSuccessListener(Task.GET_USER_ORDER_STATE, orderState);
            } else {
                // Failure always passes null rather than the reply.
                AsyncTaskManager.this.onFailListener(Task.GET_USER_ORDER_STATE, null);
            }
        }
    }

    /**
     * 查询彩铃状态
     *
     */
    private class QueryCrbtStateTask extends LoadingDialog<Object, CrbtState> {

        public QueryCrbtStateTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public CrbtState doInBackground(Object... params) {
            CrbtState result;
            if (params != null && params.length != 0) {
                String userphone = (String) params[0];
                result = RingApiManager.getInstance(mActivity).getUserCrbtState(
                        userphone);
            } else {
                result = RingApiManager.getInstance(mActivity).getUserCrbtState();
            }
            return result;
        }

        @Override
        public void doStuffWithResult(CrbtState result) {
            // Unlike GetUserOrderStateTask, nothing is stored here; the reply is only handed to
            // the listener.
            if (result != null && result.getCode() == 1) {
                AsyncTaskManager.this.onSuccessListener(Task.QUERY_CRBT_STATE, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.QUERY_CRBT_STATE, result);
            }

        }
    }

    /**
     * 获取手机号码
     *
     */
    private class GetPhoneByImsi extends AsyncTask<Void, Void, Phonebyimsi> {
        private Context mContext;
        private ProgressDialog mProgressDialog;

        public GetPhoneByImsi(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final boolean bool = (Boolean) mObjects[0];
            if (bool) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(mContext, "",
                                mContext.getString(R.string.get_data), true, true);
                        mProgressDialog.setCancelable(!bool);
                    }
                });
            }
        }

        @Override
        public Phonebyimsi doInBackground(Void... params) {
            // A null or empty SIM value becomes "" before the request.
            String sim = RingManager.getSim(mContext);
            if(TextUtils.isEmpty(sim)){
            	sim = "";
            }
            String unikey = "";
            int type = 0;
            int isbind = 0;
            // The first request uses type 0 with an empty unikey and isbind 0.
            Phonebyimsi phonebyimsi = RingApiManager.getInstance(mContext, true).getPhoneByImsi(
            	sim, unikey, type, isbind, SimUtil.getOperator(mContext));
            // Code 2 triggers a second request with type 1 and the returned phone as unikey, and
            // that reply replaces the first. Any other code is returned as it is.
            if (phonebyimsi != null && phonebyimsi.getCode() == 2) {
                type = 1;
                unikey = phonebyimsi.getPhone();
                phonebyimsi = RingApiManager.getInstance(mContext, true).getPhoneByImsi(
                        sim, unikey, type, isbind, SimUtil.getOperator(mContext));
            }
            return phonebyimsi;
        }

        @Override
        protected void onPostExecute(Phonebyimsi result) {
            super.onPostExecute(result);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (result != null && result.getCode() == 1) {
                // Code 1 starts UserManager.userAutoLogin before the listener runs; failure passes
                // null.
                UserManager.userAutoLogin(mContext, false);
                AsyncTaskManager.this.onSuccessListener(Task.GET_PHONE_BY_IMSI, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.GET_PHONE_BY_IMSI, null);
            }
        }
    }

    /**
     * 退订包月
     */
    private class UnsubscribeVipTask extends LoadingDialog<Object, OrderState> {

        public UnsubscribeVipTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OrderState doInBackground(Object... params) {
            OrderState orderState = null;
            if(params.length > 1){
                orderState = RingApiManager.getInstance(mActivity).unsubscribeRingsetOrder((Integer)params[0], (String)params[1], (String)params[2]);
            }else{
                orderState = RingApiManager.getInstance(mActivity).unsubscribeRingsetOrder(0);
            }
            return orderState;
        }

        @Override
        public void doStuffWithResult(OrderState orderState) {
            // Needs code 1 and res 1; only then are the user's order fields replaced.
            if (orderState != null && orderState.getCode() == 1
                    && orderState.getRes() == 1) {
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    user.setOrderState(orderState.getOrderstate());
                    user.setOrderendtime(orderState.getOrderendtime());
                    user.setOrderid(orderState.getOrderid());
                }
                AsyncTaskManager.this.onSuccessListener(Task.UNSUBSCRIBE_VIP, orderState);
            } else {
                AsyncTaskManager.this.onFailListener(Task.UNSUBSCRIBE_VIP, orderState);
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private class ObtainMsgCodeTask extends LoadingDialog<Object, VCode> {

        public ObtainMsgCodeTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public VCode doInBackground(Object... params) {
            VCode vcode = RingApiManager.getInstance(mActivity, true).sendVCode(
                            (String) params[0],(Integer)params[1]);
            return vcode;
        }

        @Override
        public void doStuffWithResult(VCode vcode) {
            // Success also needs a non-empty vcode in the reply.
            if (vcode != null && vcode.getCode() == 1 && !TextUtils.isEmpty(vcode.getVcode())) {
                AsyncTaskManager.this.onSuccessListener(Task.OBTAIN_MSGCODE, vcode);
            } else {
                AsyncTaskManager.this.onFailListener(Task.OBTAIN_MSGCODE, vcode);
            }
        }
    }

    /**
     * 开通用户包月
     */
    private class UserPrepaidTask extends LoadingDialog<Object, OrderState> {
        public UserPrepaidTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OrderState doInBackground(Object... params) {
            OrderState orderState = RingApiManager.getInstance(mActivity).userPrepaid(
                    (String) params[0], (Integer) params[1]);
            return orderState;
        }

        @Override
        public void doStuffWithResult(OrderState orderState) {
            // Code 1 updates the stored order state even when the outcome is failure; success also
            // needs order state 2 or 3. For example, code 1 with state 1 stores 1 and reports
            // failure.
            if (orderState != null && orderState.getCode() == 1) {
                User user = UserManager.getUser(mActivity);
                if (user != null) {
                    user.setOrderState(orderState.getOrderstate());
                }
                if (orderState.getOrderstate() == 2 || orderState.getOrderstate() == 3) {
                    AsyncTaskManager.this.onSuccessListener(Task.USER_PREPAID, orderState);
                    return;
                }
            } 
            AsyncTaskManager.this.onFailListener(Task.USER_PREPAID, orderState);
        }
    }


    /**
     * 获取订单分支
     */
    private class GetOrderTask extends LoadingDialog<Void, OrderBranche> {

        public GetOrderTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public OrderBranche doInBackground(Void... params) {
            OrderBranche orderbranche = RingApiManager.getInstance(mActivity,true).getOrder();
            return orderbranche;
        }

        @Override
        public void doStuffWithResult(OrderBranche orderBranche) {
            if (orderBranche != null && orderBranche.getCode() == 1) {
                // Stored in UserManager before the listener runs.
                UserManager.setOrderBranche(orderBranche);
                AsyncTaskManager.this.onSuccessListener(Task.GET_ORDER, orderBranche);
            } else {
                AsyncTaskManager.this.onFailListener(Task.GET_ORDER, orderBranche);
            }
        }
    }

    /**
     * 获取广告页
     */
    private class GetAdlistTask extends AsyncTask<Void, Void, MarketInfo> {
        private Context mContext;

        public GetAdlistTask(Context context) {
            this.mContext = context;
        }
        
        @Override
        protected MarketInfo doInBackground(Void... params) {
            // context must be an Activity because it is cast for getAdlist.
            return RingApiManager.getInstance(mContext).getAdlist((Activity) mContext);
        }

        @Override
        protected void onPostExecute(MarketInfo result) {
            super.onPostExecute(result);
            if (result != null && result.getCode() == 1) {
                AsyncTaskManager.this.onSuccessListener(Task.GET_ADLIST, result);
            } else {
                // Failure always passes null rather than the reply.
                AsyncTaskManager.this.onFailListener(Task.GET_ADLIST, null);
            }
        }
    }

    /**
     * 获取活动列表
     * 
     * 
     */
    private class ActivityGetListTask extends LoadingDialog<Object, ActivityList> {
        private AsyncTaskListener listener;
        public ActivityGetListTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public ActivityList doInBackground(Object... params) {
            // params is {Integer start, Integer records}; mActivity is also passed to the request.
            int start = (Integer) params[0];
            int records = (Integer) params[1];
            ActivityList result = RingApiManager.getInstance(mActivity)
                    .activityGetlist(mActivity, start, records);
            return result;
        }

        @Override
        public void doStuffWithResult(ActivityList result) {
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }

    /**
     * 获取作品列表
     * 
     * 
     */
    private class ActivityGetWorksListTask extends LoadingDialog<Object, Ring> {
        private int start;
        private AsyncTaskListener listener;
        public ActivityGetWorksListTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Ring doInBackground(Object... params) {
            // The ten params, in order: Integer order; five Strings for relation, phone, name,
            // activity id and activity name; Integer status; Integer start; Integer records;
            // Boolean use cache.
            int order = (Integer) params[0];
            String search_relation = (String) params[1];
            String search_phone = (String) params[2];
            String search_name = (String) params[3];
            String search_actid = (String) params[4];
            String search_actname = (String) params[5];
            int search_status = (Integer) params[6];
            start = (Integer) params[7];
            int records = (Integer) params[8];
            boolean useCache = (Boolean) params[9];
            Ring result = RingApiManager.getInstance(mActivity).activityGetWorkslist(
                    order, search_relation, search_phone, search_name, search_actid,
                    search_actname, search_status, start, records, useCache);
            return result;
        }

        @Override
        public void doStuffWithResult(Ring result) {
            // On SearchRingActivity the hot tab layout is hidden before the listener runs,
            // whatever the result.
            if(mActivity instanceof SearchRingActivity){
                findViewById(mActivity, R.id.hot_tab_layout).setVisibility(View.GONE);
            }
            if (AsyncTaskManager.isSuccess(result)) {
            	AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }

    /**
     * 获取详情
     * 
     * 
     */
    private class ActivityInfoTask extends LoadingDialog<Object, ActivityInfo> {

        public ActivityInfoTask(Activity activity, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
        }

        @Override
        public ActivityInfo doInBackground(Object... params) {
            String actid = (String) params[0];
            ActivityInfo result = RingApiManager.getInstance(mActivity)
                    .getActivityInfo(actid);
            return result;
        }

        @Override
        public void doStuffWithResult(ActivityInfo result) {
            // Views are looked up by id in the calling screen; this task reports to no listener.
            WebView webView = (WebView) mActivity.findViewById(R.id.web);
            RemoteImageView remoteImageView = (RemoteImageView) mActivity.findViewById(
                    R.id.image);
            if (result != null && result.getCode() == 1) {
                String content = result.getContent();
                // Type 1 loads non-empty HTML into the web view, and 2 loads the content as an
                // image URL. Type 3 falls through to 4, and both open the content in a web screen
                // when it contains "http". Any other type does nothing.
                switch (result.getContype()) {
                    case 1:
                        //网页
                        if (!TextUtils.isEmpty(content)) {
                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            webView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        //图片
                        remoteImageView.setImageUrl(result.getContent(), 0, 100, true, 8,
                                ApplicationContext.getInstance().getCacheManager());
                        remoteImageView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        //视频
                    case 4:
                        //地址
                        if (!TextUtils.isEmpty(content) && content.contains("http")) {
                            IntentManager.startWeb(mActivity, content);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 删除
     * 
     * 
     */
    private class DelUserRingTask extends LoadingDialog<Object, Boolean> {
        private AsyncTaskListener listener;

        public DelUserRingTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Boolean doInBackground(Object... params) {
            // The id string is parsed with Integer.parseInt; the Boolean reply alone decides
            // success.
            Boolean result = RingApiManager.getInstance(mActivity, true).delUserring(
                    Integer.parseInt((String) params[0]));
            return result;
        }

        @Override
        public void doStuffWithResult(Boolean result) {
            if (result) {
            	AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
            	AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }
    
    /**
     * 根据分类ID获取铃音列表
     * 
     */
    private class GetTagListTask extends LoadingDialog<Object, Tag> {
        private AsyncTaskListener listener;
        private int mStart, mEnd;
        
        public GetTagListTask(Activity activity, AsyncTaskListener listener, int getData,
                int getDataFaild) {
            super(activity, getData, getDataFaild);
            this.listener = listener;
        }

        @Override
        public Tag doInBackground(Object... params) {
            // params is {Integer type, Integer start, Integer end}.
            int type = (Integer) params[0];
            mStart = (Integer) params[1];
            mEnd = (Integer) params[2];
            Tag tag = RingApiManager.getInstance(mActivity).getTagList(type, mStart, mEnd);
            return tag;
        }
        
        @Override
        public void doStuffWithResult(Tag result) {
            if (isSuccess(result)) {
                AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
                AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }
    
    /**
     *订购铃音
     * 
     */
    private class OrderRingTask extends LoadingDialog<Object, String> {
        private AsyncTaskListener listener;
        public OrderRingTask(Activity activity,AsyncTaskListener listener, int getData, int getDataFaild) {
            super(activity,getData,getDataFaild);
            this.listener = listener;
        }

        @Override
        public String doInBackground(Object... params) {
            // Seven params: ring id, type as a String, price, remarks, resource type as a String,
            // activity id, source. The Objects go through String.valueOf and the two Strings
            // through Integer.parseInt.
            Object ringId = params[ 0];
            String type = (String) params[ 1];
            Object price = params[2];
            Object remarks = params[ 3];
            String resTpye = (String) params[ 4];
            Object actId = params[ 5];
            Object source = params[ 6];
            return RingApiManager
                    .getInstance(mActivity,true).orderRing(String.valueOf(ringId),Integer.parseInt(type),String.valueOf(price),String.valueOf(remarks)
                            ,Integer.parseInt(resTpye),String.valueOf(actId),String.valueOf(source));
        }

        @Override
        public void doStuffWithResult(String result) {
            // "1", "2002" and "10051" count as success, and any other string as failure. Reporting
            // is by id under ORDER_RING, so the listener comes from mListenerMap although a
            // listener field is set.
            if (result.equals("2002")||result.equals("1")||result.equals("10051")) {
                //不需要验证码或者开通已经成功
                AsyncTaskManager.this.onSuccessListener(Task.ORDER_RING, result);
            } else {
                AsyncTaskManager.this.onFailListener(Task.ORDER_RING, result);
            }
        }
    }
    
    /**
     * Fetches an image verification code for params[0] and reports it to its own listener, using
     * isSuccess as the test.
     */
    public class GetCaptchaTask extends AsyncTask<Object, Void, ImageVcodeBean> {

        private Context context;
        private AsyncTaskListener listener;
        
        public GetCaptchaTask(Context context, AsyncTaskListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected ImageVcodeBean doInBackground(Object... params) {
            String phone = (String) params[0];
            ImageVcodeBean result = RingApiManager.getInstance(context).getImageVcode(phone);
            return result;
        }

        @Override
        protected void onPostExecute(ImageVcodeBean result) {
            if (AsyncTaskManager.isSuccess(result)) {
                AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
                AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }
    
    /**
     * 更新用户状态
     * 
     */
    public class UpdateUserOrderAndCrbtState extends AsyncTask<Object, Void, Boolean> {
        private AsyncTaskListener listener;
        private ProgressDialog mProgressDialog;
        private Activity activity;

        public UpdateUserOrderAndCrbtState(Activity a, AsyncTaskListener listener) {
            this.listener = listener;
            this.activity = a;
        }

        @Override
        protected void onPreExecute() {
            // Reads the dialog flag from mObjects[0]; doInBackground gets the same value as
            // params[0] but ignores it.
            final boolean bool = (Boolean) mObjects[0];
            if (bool) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_data), true, true);
                        // Unlike LoginTask, this dialog stays cancelable.
                        mProgressDialog.setCancelable(true);
                    }
                });
            }
        }

        @Override
        public Boolean doInBackground(Object... params) {
            // params[1] is the mobile used for every query below, not the mobile on the login
            // reply.
            String mobile = (String) params[1];
            boolean checkCrbt = (Boolean) params[2];
            
            // Uses the same fixed login call as LoginTask.
            User user = RingApiManager.getInstance(activity).Login(1, "", 1);
            Boolean success = false;
            if (AsyncTaskManager.isSuccess(user)) {
                // The generation lookup depends only on AppManager.isDianXin(), with no check for
                // an empty mobile.
                if (AppManager.isDianXin()) {
                    PhoneGeneration phoneGeneration = RingApiManager.getInstance(activity).getPhoneGeneration(mobile);
                    if (phoneGeneration != null) {
                        user.setPhoneGeneration(phoneGeneration.getGeneration());
                    }
                }
                CrbtState crbtState = null;
                // With checkCrbt false, crbtState stays null, so isSuccess(crbtState) is false and
                // the task reports failure even when login and order state succeed.
                if (checkCrbt) {
                    crbtState = RingApiManager.getInstance(activity, false).getUserCrbtState(mobile);
                }
                OrderState orderState = RingApiManager.getInstance(activity, false).getUserOrderState(mobile);
                if (AsyncTaskManager.isSuccess(orderState)) {
                    user.setOrderState(orderState.getOrderstate());
                    user.setOrderendtime(orderState.getOrderendtime());
                    user.setOrderid(orderState.getOrderid());
                }
                if (AsyncTaskManager.isSuccess(crbtState)) {
                    UserManager.setCrbtState(crbtState);
                }
                //保存是否移动号码位置
                UserManager.saveIstruemobileLoc(activity,user.getIstruemobile()?1:0,user.getMobile());
                //轮询拉取消息
                RSMessageManager.INSTANCE.getMessageNow(activity,"2@@XX");
                // The user is stored last, after its order fields are filled, whether or not those
                // queries succeeded; the message poll just before it passes a fixed string instead
                // of AppManager.UniqAppid.
                UserManager.setUser(user);
                // Success needs both the order state query and the crbt state query to succeed.
                if (AsyncTaskManager.isSuccess(orderState) && AsyncTaskManager.isSuccess(crbtState)) {
                    success = true;
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is closed only while the Activity is alive and the dialog is still
            // showing.
            if (!activity.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (result) {
                AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
                AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }

    /**
     * 获得手机号段信息
     * 
     */
    public class GetPhoneGenerationTask extends AsyncTask<Object, Void, PhoneGeneration> {
        private AsyncTaskListener listener;
        private ProgressDialog mProgressDialog;
        private Activity activity;

        public GetPhoneGenerationTask(Activity a, AsyncTaskListener listener) {
            this.activity = a;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // mObjects[0] is the dialog flag; doInBackground reads the number from params[1].
            boolean showDialog = (Boolean) mObjects[0];
            if (showDialog) {
                activity.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        mProgressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.get_data), true, true);
                        mProgressDialog.setCancelable(true);
                    }
                });
            }
        }

        @Override
        protected PhoneGeneration doInBackground(Object... params) {
            String phoneNumber = (String) params[1];
            PhoneGeneration result = RingApiManager.getInstance(activity).getPhoneGeneration(phoneNumber);
            return result;
        }

        @Override
        protected void onPostExecute(PhoneGeneration result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            
            // Success needs code 1; the reply is passed in either case.
            if (result != null && result.getCode() == 1) {
                AsyncTaskManager.this.onSuccessListener(listener, result);
            } else {
                AsyncTaskManager.this.onFailListener(listener, result);
            }
        }
    }

}
