/*
 * Drives one hidden WebView that loads a remote page and talks to its script: Java runs page
 * functions through javascript: URLs, and the page answers through the object registered as CL.
 * loadUrl starts initialisation, and a CustomCountDownTimer keeps calling reload until the page
 * replies with the name "init" or the attempt limit is reached; queued WebJsInitObserver instances
 * are then told the outcome. Each request method builds a JsRequest, validates its input and
 * passes it to check and consumeCurrentRequest, which allow one page call at a time by holding the
 * pending request in the jsRequest field and webViewLoadState at WEBVIEW_LOADING.
 * JsInterface.notifiyState parses the page's JSON reply, hands it to that request's callback,
 * clears the field and wakes any load-state observer. After a successful init, a 28-minute timer
 * reloads the page.
 */
package com.prinedor.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.Constant;
import com.prinedor.util.FileUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observables.ConnectableObservable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebJS异步接口集，负责跟WebJS通信处理彩铃等事务
 */
public class WebJsAPI {
    /**
     * Initialisation states held in webViewInitState. WEBVIEW_INIT is the state after construction
     * and after destroy; loadUrl sets WEBVIEW_INIT_ING and reload sets WEBVIEW_RE_INIT_ING. A page
     * reply named "init" sets WEBVIEW_INIT_SUCCESS, and a failed network check or the retry limit
     * sets WEBVIEW_INIT_FAIL.
     */
    public static final int WEBVIEW_INIT = -1;
    public static final int WEBVIEW_INIT_ING = -2;
    public static final int WEBVIEW_INIT_SUCCESS = -4;
    public static final int WEBVIEW_INIT_FAIL = -5;
    public static final int WEBVIEW_RE_INIT_ING = -33;
    /**
     * Per-call states held in webViewLoadState. They reuse the numbers -1, -2 and -33 of the init
     * states, so a value means something only together with the field it was read from;
     * WEBVIEW_LOADING is also sent back as a result code when check turns a call away.
     */
    public static final int WEBVIEW_LOADING = -1;
    public static final int WEBVIEW_LOAD_COMPLETE = -2;
    public static final int WEBVIEW_LOAD_FAIL = -33;

    /**
     * Upper bound on currentInitCount, checked in CustomCountDownTimer.onFinish before each
     * further reload.
     */
    public static final int WEBVIEW_INIT_MAX_COUNT = 15;
    /**
     * Limit for currentTempInitCount; once the count exceeds 1 on a timer tick, queued init
     * observers receive an error.
     */
    public static final int WEBVIEW_TEMP_INIT_MAX_COUNT = 1;
    /**
     * 静态变量
     */
    private static WebJsAPI mInstance;
    /**
     * WEBVIEW
     */
    private static WebView mWebView;
    /**
     * Called from onPageFinished for every finished load, reloads included; while it is null, page
     * loads notify no one.
     */
    public PageLoadStateListener pageLoadStateListener;
    /**
     * 彩铃WEBVIEW初始化状态
     */
    private int webViewInitState = WEBVIEW_INIT;
    /**
     * Assigned only at its declaration in this class, so getRingWebViewInitState returns
     * WEBVIEW_INIT.
     */
    private int ringWebViewInitState = WEBVIEW_INIT;
    /**
     * 调用接口WebView时查看是否有正在进行的请求，有的话则不处理，直接返回
     */
    private int webViewLoadState = WEBVIEW_LOAD_COMPLETE;
    /**
     * 统计webview初始化次数
     */
    private int currentInitCount = 0;
    /**
     * Counts page loads since the last check() call or since the last error published to init
     * observers; loadUrl and reload add 1, and CustomCountDownTimer.onTick compares the count with
     * WEBVIEW_TEMP_INIT_MAX_COUNT.
     */
    private int currentTempInitCount = 0;

    /**
     * 超时时间
     */
    private int timeout = 5000;
    /**
     * Guard for one page call: consumeCurrentRequest starts it with the current timeout and
     * notifiyState cancels it. If it runs out first, webViewLoadState becomes WEBVIEW_LOAD_FAIL,
     * so the next request is accepted again.
     */
    private CountDownTimer requestTimer;
    // 设置定时器定时刷新webview
    private CustomCountDownTimer reloadUrltimer = null;
    /**
     * Started by a page reply named "init". It runs for 28 minutes (1,680,000 ms) with four-minute
     * ticks that only log, then reloads the page with a fresh attempt count if init is still
     * successful. destroy and OpenRingSetOrder cancel it.
     */
    private CountDownTimer reloadWebviewtimer = new CountDownTimer(28 * 60
            * 1000, 4 * 60 * 1000) {
        @Override
        public void onTick(long l) {
            LogUtil.e("====>reloadWebviewtimer onTick millisUntilFinished=" + l);
        }

        @Override
        public void onFinish() {
            // currentInitCount is reset so this reload cycle gets the full WEBVIEW_INIT_MAX_COUNT
            // attempts; reload then raises it from 0 to 1.
            if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                currentInitCount = 0;
                reload();
            }
        }
    };
    /**
     * JsRequest
     */
    private JsRequest jsRequest;
    /**
     * WebJSAPI执行完懒加载处理
     */
    private LinkedList<WebJsInitObserver> webJsInitObservers;
    /**
     * Each subscription runs the create callback below, which stores that subscriber's emitter in
     * loadStateEmitter, so only the most recent subscriber is held and later signals reach only
     * it.
     */
    private Observable<WebJsAPI> webJsLoadStateObservable;
    private ObservableEmitter<WebJsAPI> loadStateEmitter;
    /**
     * Built by getWebView and dismissed by notifiyState on any page reply.
     */
    private ProgressDialog progressDialog;
    /**
     * Handler
     */
    private Handler handler;
    /**
     * Context
     */
    private Context context = UIUtils.getContext();
    /**
     * PageName
     */
    private String pageName;
    private String content;

    /**
     * 私有化构造函数
     */
    private WebJsAPI(Context context) {
        LogUtil.e("test DisposableObserver start");
        // The WebView, its Handler and the CL bridge are built here, on the thread that first
        // calls getInstance. Handler() binds to that thread's Looper, so consumeCurrentRequest
        // posts its page calls to that thread.
        initWebView();
        webJsInitObservers = new LinkedList<>();
        //初始化ObservableEmitter
        webJsLoadStateObservable = Observable.create(new ObservableOnSubscribe<WebJsAPI>() {
            @Override
            public void subscribe(ObservableEmitter<WebJsAPI> emitter) throws Exception {
                // Kept so that notifiyState, the console error path and the timer in
                // subscribeWebJsLoadStateObserver can push to it; observeOn moves those signals to
                // the main thread.
                loadStateEmitter = emitter;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过检查JsRequest进行下一步的处理
     *
     * @param jsRequest
     */
    private synchronized void check(JsRequest jsRequest) {
        String errorMsg = "";
        // Every request clears the counter that CustomCountDownTimer.onTick compares with
        // WEBVIEW_TEMP_INIT_MAX_COUNT, which delays the error that queued init observers would
        // otherwise receive.
        currentTempInitCount = 0;
        LogUtil.e("==webjs==check webViewInitState=" + webViewInitState + " webViewLoadState=" + webViewLoadState);
        // Only function text starting with "toPay" takes the stricter path below, and that
        // includes toPayRinging. Other calls skip the init check, and while a call is pending they
        // get no callback, because consumeCurrentRequest returns early.
        if (!jsRequest.getFunction().startsWith("toPay")) {
            // The field is set, unless a call is already loading, before consumeCurrentRequest
            // reads it. notifiyState answers whichever request the field holds when the page replies.
            if (webViewLoadState != WEBVIEW_LOADING) {
                this.jsRequest = jsRequest;
            }
            consumeCurrentRequest();
            return;
        }

        // Page calls on this path run only after the page has reported init. A call made while
        // another is pending gets an immediate result with code WEBVIEW_LOADING (-1) instead of
        // being queued.
        if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
            if (webViewLoadState != WEBVIEW_LOADING) {
                this.jsRequest = jsRequest;
                consumeCurrentRequest();
            } else {
                if (jsRequest != null) {
                    WebJsCallBack jsCallBack = jsRequest.getJsCallBack();
                    if (jsCallBack != null) {
                        MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
                        responseEntity.setCode(WEBVIEW_LOADING);
                        responseEntity.setMessage("WEBVIEW_LOADING");
                        jsCallBack.onResult(responseEntity);
                    }
                }
            }
        } else {
            // Before init succeeds, the caller is told the page is still initialising, with code
            // WEBVIEW_LOADING. When isNetWorkAvailable is false, nothing is sent back from here.
            boolean isNetWorkAvailable = NetWorkUtils.isNetWorkAvailable();
            if (isNetWorkAvailable) {
                if (errorMsg.equals("")) {
                    errorMsg = "正在初始化";
                }
                WebJsCallBack c = jsRequest.getJsCallBack();
                if (c != null) {
                    MobBizOperateResultEntity e = new MobBizOperateResultEntity();
                    e.setCode(WEBVIEW_LOADING);
                    e.setMessage(errorMsg);
                    c.onResult(e);
                }
            }

        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Posts the pending request's function text to the page as a javascript: URL. It does nothing
     * without a WebView or a pending request, or while a call is loading.
     */
    private void consumeCurrentRequest() {
        LogUtil.e("==consumeCurrentRequest mWebView=" + mWebView);
        if (mWebView != null && jsRequest != null) {
            if (webViewLoadState == WEBVIEW_LOADING) {
                return;
            }
            // The state is set before the script is posted, so a second call made before the page
            // runs the first is dropped. notifiyState's reply, the console error path in
            // initWebView, destroy, or the request timer below when the page never replies move
            // the state off WEBVIEW_LOADING.
            webViewLoadState = WEBVIEW_LOADING;
            LogUtil.e("==consumeCurrentRequest Function=" + jsRequest.getFunction());
            // handler is created in initWebView. The runnable reads the jsRequest field when it
            // runs, not when it is posted.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("==run mWebView=" + mWebView);
                        String url = mWebView.getUrl();
                        LogUtil.e("==run Function=" + jsRequest.getFunction() + "=== url" + url);
                        // The page is expected to answer through CL.notifiyState; that reply, not
                        // this call, completes the request.
                        mWebView.loadUrl("javascript:" + jsRequest.getFunction());
                        // timeout is 5000 ms until loadUrl or reload picks a value for the network
                        // type. Countdown and interval are equal, so only onFinish does any work.
                        requestTimer = new CountDownTimer(timeout, timeout) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                webViewLoadState = WEBVIEW_LOAD_FAIL;
                            }
                        }.start();
                    }
                });
            }
        }
    }

    /**
     * Lazily creates the one shared instance under a class lock; the first caller's thread becomes
     * the one the Handler posts page calls to.
     */
    public static WebJsAPI getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WebJsAPI.class) {
                if (mInstance == null) {
                    mInstance = new WebJsAPI(context);
                }
            }
        }
        return mInstance;
    }

    public void setPageLoadStateListener(PageLoadStateListener pageLoadStateListener) {
        this.pageLoadStateListener = pageLoadStateListener;
    }

    /**
     * 初始化
     */
    private void initWebView() {
        // Cookies and caches left by an earlier WebView are cleared before the new one is made, so
        // each init starts without stored session data.
        removeAllCookie();
        handler = new Handler();
        mWebView = new WebView(context);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the page calls and the CL bridge. DOM storage and the app
        // cache are off, and LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);
        String ua = webSettings.getUserAgentString();
        // Appends ";RingBox" to the default user agent, for example "Mozilla/5.0 ...;RingBox", on
        // every request this WebView makes.
        String myua = ua + ";RingBox";
        webSettings.setUserAgentString(myua);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches JsInterface as window.CL, for example CL.notifiyState(jsonText).
        mWebView.addJavascriptInterface(new JsInterface(), "CL");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.e("===webjs===onConsoleMessage " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                String text = consoleMessage.message();
                if (!TextUtils.isEmpty(text)) {
                    // Only this console text is acted on. During init or reinit it triggers
                    // another reload. After init, it fails the pending call and errors the
                    // load-state subscriber, so that caller does not wait for a timer.
                    if (text.contains("XMLHttpRequest cannot load")) {
                        if (webViewInitState == WEBVIEW_INIT_ING ||
                                webViewInitState == WEBVIEW_RE_INIT_ING) {
                            reload();
                        } else if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                            if (webViewLoadState == WEBVIEW_LOADING) {
                                webViewLoadState = WEBVIEW_LOAD_FAIL;
                                if (loadStateEmitter != null) {
                                    LogUtil.e("loadStateEmitter.onError==>initWebView");
                                    loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOAD_FAIL, "WEBVIEW_LOAD_FAIL"));
                                }
                            }
                        }

                    }
                }
                // Returning true tells the WebView the message was handled.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadStateListener != null) {
                    pageLoadStateListener.LoadStateListener();
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests ending in getPolicyInfo are reported with the pageName last set by
                // requestToPay. The request itself proceeds unchanged, because the default
                // shouldInterceptRequest returns null.
                if (url.endsWith("getPolicyInfo")) {
                    LogReportManager.getInstance().reportLog("getPolicyInfo", pageName, "1");
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation attempt reloads the current URL instead, and returning true
                // stops the WebView from following the link, so the loaded page stays in place.
                view.loadUrl(view.getUrl());
                return true;
            }
        });
    }

    /**
     * 是否可用，用于业务判断是否需要直接返回查询接口
     */
    public boolean isAvailable() {
        // Same check, with the toast shown.
        return isAvailable(true);
    }

    /**
     * 是否可用，用于业务判断是否需要直接返回查询接口
     */
    public boolean isAvailable(boolean tip) {
        boolean isAvailable = false;
        // During init or reinit the page is not ready, and no new work is started.
        if (webViewInitState == WEBVIEW_INIT_ING ||
                webViewInitState == WEBVIEW_RE_INIT_ING) {
            isAvailable = false;
            if (tip) {
                UIUtils.showToast("数据正在初始化，请稍后……");
            }
        } else if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
            isAvailable = true;
        } else {
            // A never-started or failed init is restarted through reInit, which builds a new
            // WebView but does not load it. The result is false in every state except
            // WEBVIEW_INIT_SUCCESS.
            if (webViewInitState == WEBVIEW_INIT || webViewInitState == WEBVIEW_INIT_FAIL) {
                reInit();
            }
            isAvailable = false;
            if (tip) {
                UIUtils.showToast("数据正在初始化，请稍后……");
            }
        }
        return isAvailable;
    }

    /**
     * Fills the entity's Data with a RingEntity list for replies with code 1 whose name is
     * toQryUserRingBase or toQryDefRing; other replies are left as parsed.
     */
    private void parseRingInfo(MobBizOperateResultEntity entity) {
        if (TextUtils.isEmpty(entity.getType())) {
            return;
        }
        if (entity.getCode() == 1) {
            if (entity.getType().equals("toQryUserRingBase") || entity.getType().equals("toQryDefRing")) {
                String crbtStr = entity.getRingBase();
                // Before JSONArray parses the ringbase text, "({" is rewritten to "[{" and ");}"
                // to "],}".
                if (crbtStr.contains("({")) {
                    crbtStr = crbtStr.replace("({", "[{");
                }
                if (crbtStr.contains(");}")) {
                    crbtStr = crbtStr.replace(");}", "],}");
                }
                MobBizOperateResultEntity.Data data = entity.new Data();
                try {
                    // resCode holds the code as text, which is "1" on this path.
                    data.setResCode(entity.getCode() + "");
                    JSONArray jsonArr = new JSONArray(crbtStr);
                    List<RingEntity> list = new ArrayList<>();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject uri = jsonArr.getJSONObject(i);

                        RingEntity ringBean = new RingEntity();
                        // contentId is read again below without the isNull guard; if it is
                        // missing, getString throws and the catch leaves Data with an empty list.
                        if (!uri.isNull("contentId")) {
                            ringBean.setRingid(uri.getString("contentId"));
                        }
                        ringBean.setSpringid(uri.getString("contentId"));
                        if (!uri.isNull("singerName")) {
                            ringBean.setSonger(uri.getString("singerName"));
                        }
                        if (!uri.isNull("toneName")) {
                            ringBean.setName(uri.getString("toneName"));
                        }
                        if (!uri.isNull("tonePreListenAddress")) {
                            ringBean.setPlayUrl(uri.getString("tonePreListenAddress"));
                        }
                        // Source 2 is set on every entry built here.
                        ringBean.setSource(2);
                        list.add(ringBean);
                    }

                    data.setRingEntities(list);
                    entity.setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    data.setRingEntities(new ArrayList<RingEntity>());
                    entity.setData(data);
                }
            }
        }
    }

    public int getWebViewInitState() {
        return webViewInitState;
    }

    public int getRingWebViewInitState() {
        return ringWebViewInitState;
    }

    public int getWebViewLoadState() {
        return webViewLoadState;
    }

    /**
     * Reloads the current page as one more init attempt and restarts the retry timer. For network
     * type -1 it stops the timer and marks init failed instead.
     */
    private void reload() {
        int networkType = NetWorkUtils.getNetworkType();
        if (networkType == -1) {
            if (reloadUrltimer != null) {
                reloadUrltimer.cancel();
            }
            webViewInitState = WEBVIEW_INIT_FAIL;
            return;
        }
        // The timeout for this attempt and for later page calls depends on the network type: 11
        // gets 20000 ms, and 12, 13 and 0 get 15000 ms. Any other type keeps the previous value.
        if (networkType == 11) {
            timeout = 20000;
        } else if (networkType == 12) {
            timeout = 15000;
        } else if (networkType == 13) {
            timeout = 15000;
        } else if (networkType == 0) {
            timeout = 15000;
        }


        // Both counters grow here: currentInitCount toward WEBVIEW_INIT_MAX_COUNT and
        // currentTempInitCount toward WEBVIEW_TEMP_INIT_MAX_COUNT.
        webViewInitState = WEBVIEW_RE_INIT_ING;
        currentInitCount++;
        currentTempInitCount++;

        LogUtil.e("==webjs======reload====timeout=" + timeout);

        // Only one retry timer runs at a time; the old one is cancelled before the new one
        // replaces it.
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        reloadUrltimer = new CustomCountDownTimer(timeout, 1000);
        reloadUrltimer.start();
        mWebView.reload();
    }

    /**
     * Retry timer for one init attempt. It ticks every second to watch for success or too many
     * loads, and on expiry it reloads again or gives up.
     */
    class CustomCountDownTimer extends CountDownTimer {
        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cancelling once notifiyState has seen init also stops onFinish, so a page that is
            // ready is not reloaded.
            if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                reloadUrltimer.cancel();
            }
            // After more than one load without a check() call, queued init observers get a
            // WebJsResponseException with the current init state, and the counter starts over
            // while the reload cycle continues. For example, loadUrl and one reload take the
            // counter from 0 to 2, so the next tick publishes the error.
            if (currentTempInitCount > WEBVIEW_TEMP_INIT_MAX_COUNT) {
                // RxJava delivers the throw inside subscribe to each subscriber's onError once
                // publishToInitObservers calls connect.
                ConnectableObservable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        WebJsResponseException exception = new WebJsResponseException(webViewInitState, "WEBVIEW_INIT_Fail");
                        throw exception;
                    }
                }).publish();
                publishToInitObservers(observable);
                currentTempInitCount = 0;
            }
        }

        @Override
        public void onFinish() {
            if (webViewInitState != WEBVIEW_INIT_SUCCESS) {
                // Trace: loadUrl sets the count to 1, and each expiry below 15 calls reload, which
                // adds 1. After 14 reloads the count is 15, so the next expiry sets
                // WEBVIEW_INIT_FAIL instead of reloading.
                if (currentInitCount < WEBVIEW_INIT_MAX_COUNT) {
                    reload();
                } else {
                    webViewInitState = WEBVIEW_INIT_FAIL;
                }
            }
        }
    }

    /**
     * RemoveAllCookie
     */
    private void removeAllCookie() {
        // WebView cache, form data, history and find matches are cleared through
        // UIUtils.runOnMainThread; the runnable checks for a WebView when it runs.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.clearCache(true);
                    mWebView.clearFormData();
                    mWebView.clearHistory();
                    mWebView.clearMatches();
                }
            }
        });
        // createInstance must come before the sync below. CookieManager is app-wide, so removing
        // session cookies and all cookies affects every WebView in the app.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this.context);
        CookieManager cookieManager = CookieManager.getInstance();
        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        Log.e("tag", "remove cookie!");
        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());
        cookieSyncManager.sync();
        clearWebViewCache();
    }

    /**
     * Deletes the two WebView database files and the two cache directories under the app's files
     * and cache dirs. A failed database delete is only logged, and the directory steps still run.
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            UIUtils.getContext().deleteDatabase("webview.db");
            UIUtils.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(UIUtils.getContext().getFilesDir().getAbsolutePath() + "/webcache");
        LogUtil.e("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(UIUtils.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtil.e("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            // Directories are deleted only when they exist; FileUtils.delete receives the absolute
            // path.
            FileUtils.delete(webviewCacheDir.getAbsolutePath());
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            FileUtils.delete(appCacheDir.getAbsolutePath());
        }
    }

    /**
     * Hands every queued init observer to the observable, connects it and empties the queue, under
     * the same lock that subscribeWebJsInitObserver adds to it with.
     */
    private synchronized void publishToInitObservers(ConnectableObservable<Integer> observable) {
        // With an empty queue the observable is never connected, so its source never runs and the
        // error or success it carries is dropped.
        if (webJsInitObservers != null && webJsInitObservers.size() > 0) {
            for (WebJsInitObserver webJsInitObserver : webJsInitObservers) {
                // All observers subscribe before connect, so each receives the same single run of
                // the source; the queue is then cleared, so no observer is told twice.
                observable.subscribe(webJsInitObserver);
            }
            observable.connect();
            webJsInitObservers.clear();
        }
    }

    /**
     * 销毁
     */
    public synchronized void destroy() {
        LogUtil.e("====>WebJSAPI destroy");
        // Resets both states and stops the retry and periodic reload timers. The WebView, the
        // pending request, requestTimer and the queued observers are kept.
        webViewInitState = WEBVIEW_INIT;
        webViewLoadState = WEBVIEW_LOAD_COMPLETE;
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        if (reloadWebviewtimer != null) {
            reloadWebviewtimer.cancel();
        }

    }

    /**
     * 重新初始化
     */
    public synchronized void reInit() {
        LogUtil.e("webjs====>reInit");
        LogUtil.e("webjs====>reInit====>" + webViewInitState);
        // destroy runs first, under this lock, so the cancelled timers cannot call reload on the
        // WebView being replaced.
        destroy();
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Destroys the old WebView and builds a new one on the main thread but does not load
                // the page, so the init state stays WEBVIEW_INIT until loadUrl is called.
                if (mWebView != null) {
                    // Detaching first keeps the destroyed WebView out of any layout it was added
                    // to through setParent.
                    removeParent();
                    mWebView.destroy();
                    mWebView = null;
                }
                initWebView();
            }
        });
    }

    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        // Starts a fresh init, with the same network check and timeout choice as reload, then
        // loads the base address with url appended.
        int networkType = NetWorkUtils.getNetworkType();
        if (networkType == -1) {
            if (reloadUrltimer != null) {
                reloadUrltimer.cancel();
            }
            webViewInitState = WEBVIEW_INIT_FAIL;
            return;
        }
        if (networkType == 11) {
            timeout = 20000;
        } else if (networkType == 12) {
            timeout = 15000;
        } else if (networkType == 13) {
            timeout = 15000;
        } else if (networkType == 0) {
            timeout = 15000;
        }

        //开始初始化
        webViewInitState = WEBVIEW_INIT_ING;
        // currentInitCount restarts at 1 for this first attempt, while currentTempInitCount keeps
        // counting from its last value until check() or onTick resets it.
        currentInitCount = 1;
        currentTempInitCount++;
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        reloadUrltimer = new CustomCountDownTimer(timeout, 1000);
        reloadUrltimer.start();
        // The base comes from the system property prinedor.portal.url when it is set, else the
        // default given here. url is appended as is, so it must already be URL-safe.
        LogUtil.e("==webjs======loadUrl====" + System.getProperty("prinedor.portal.url", "https://m.portal.example/app/mobile-proxy-3,00000600811.html?a1=") + url);

        mWebView.loadUrl(System.getProperty("prinedor.portal.url", "https://m.portal.example/app/mobile-proxy-3,00000600811.html?a1=") + url);
    }

    /**
     * Fetches spec with a blocking HTTP GET and returns the body decoded as UTF-8, or "" if the
     * URL is malformed or any read fails. It must run off the main thread, where Android throws
     * NetworkOnMainThreadException, which this method does not catch.
     */
    public String getScriptStr(String spec) {
        LogUtil.e("url=" + spec + " thread:" + Thread.currentThread().getName());

        HttpURLConnection urlConnection = null;
        InputStream urlStream = null;
        String json = "";
        byte[] sContents = null;

        // Buffer for building the file
        byte[] buff = new byte[4096];
        int read = 0;

        // Output
        ByteArrayOutputStream output;

        try {
            URL url = new URL(spec);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlStream = urlConnection.getInputStream();

            output = new ByteArrayOutputStream();
            // read returns -1 at end of stream; until then, chunks of up to 4096 bytes are
            // appended.
            while ((read = urlStream.read(buff)) > 0) {
                output.write(buff, 0, read);
            }
            sContents = output.toByteArray();
            json = new String(sContents, "UTF-8");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream and the connection are closed on both success and failure.
            if (urlStream != null) {
                try {
                    urlStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return json;
    }

    /**
     * 功能描述: 请求彩铃列表
     */
    public void requestCrbtList(String strMobile, WebJsCallBack callBack) {
        // The page receives the stored user's mobiletxt, not strMobile; strMobile is used only for
        // the number check below.
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toQryUserRingBase");
        // Function text example: mobiletxt 123 gives toQryUserRingBase("123").
        jsRequest.setFunction("toQryUserRingBase(" + jsString(mobiletxt) + ")");
        jsRequest.setJsCallBack(callBack);
        // A number whose type is not Constant.PhoneType.MOB gets code 0 and "参数异常" at once, on the
        // calling thread, and the page is not called.
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 请求默认彩铃
     */
    public void requestDefaultCrbtList(String strMobile, WebJsCallBack callBack) {
        // Same flow as requestCrbtList. parseRingInfo builds the ring list when the page's reply
        // is named toQryDefRing.
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toQryDefRing");
        jsRequest.setFunction("toQryDefRing(" + jsString(mobiletxt) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 设置彩铃
     */
    public void requestSetCrbt(String strMobile, String contentId, WebJsCallBack callBack) {
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        String strPro = SPUtils.getStringValue(SPUtils.PROVINCE);
        // A missing province is sent as an empty string; without this default, jsString would pass
        // the quoted text "null".
        if (strPro == null) {
            strPro = "";
        }
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toSetRing");
        jsRequest.setFunction("toSetRing(" + jsString(mobiletxt) + "," + jsString(strPro) + "," + jsString(contentId) + ")");
        jsRequest.setJsCallBack(callBack);
        // Both a mobile number of type MOB and a non-empty contentId are required before the page
        // is called.
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB && !TextUtils.isEmpty(contentId)) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 设置默认彩铃
     */
    public void MobSetDefRing(String contentId, WebJsCallBack callBack) {
        // The stored getMobile value is used both as the page argument and for the check, so this
        // method takes no caller-supplied number.
        String strMobile = UserManager.getInstance().getUserEntity(true).getMobile();
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toSetDefRing");
        jsRequest.setFunction("toSetDefRing(" + jsString(strMobile) + "," + jsString(contentId) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 删除彩铃
     */
    public void requestDelCrbt(String strMobile, String contentId, WebJsCallBack callBack) {
        // mobiletxt goes to the page and strMobile only to the check; an empty contentId is
        // rejected before the page is called.
        SPUtils.getStringValue("pro");
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toDelRing");
        jsRequest.setFunction("toDelRing(" + jsString(mobiletxt) + "," + jsString(contentId) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB && !TextUtils.isEmpty(contentId)) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 请求彩铃状态
     */
    public void requestCrbtState(String strMobile, WebJsCallBack callBack) {

        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        // A null province becomes "", as in requestSetCrbt.
        String strPro = SPUtils.getStringValue("pro");
        if (strPro == null) {
            strPro = "";
        }
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetCrbtState");
        jsRequest.setFunction("toGetCrbtState(" + jsString(mobiletxt) + "," + jsString(strPro) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 打开订购彩铃，输入订购码：...
     */
    public void OpenRingSetOrder(String order, WebJsCallBack callBack) {
        // Opens order as a page in the shared WebView instead of running a script. Both timers are
        // cancelled first, so neither a retry nor the 28-minute reload replaces that page.
        if (reloadWebviewtimer != null) {
            reloadWebviewtimer.cancel();
        }
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPay");
        jsRequest.setFunction("toPay(" + jsString(order) + ")");
        jsRequest.setJsCallBack(callBack);
        // The request is stored directly, without check, so the next notifiyState reply from the
        // opened page goes to this callback. The toPay function text is not run.
        this.jsRequest = jsRequest;
        // order must be a loadable URL. The init state is left as it was, even though the
        // initialised page is replaced.
        mWebView.loadUrl(order);
    }

    /**
     * 功能描述: 订购月功能
     */
    public void requestVipState(String strMobile, WebJsCallBack callBack) {

        SPUtils.getStringValue("pro");
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetOrderState");
        // Only the stored mobiletxt is sent; strMobile must have phone type 2 to get this far.
        jsRequest.setFunction("toGetOrderState(" + jsString(mobiletxt) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 下载彩铃
     */
    public void requestToDownRinging(String strMobile, String contentId, WebJsCallBack callBack) {

        // strPro is not defaulted here, so a missing province reaches the page as the quoted text
        // "null" through jsString.
        String strPro = SPUtils.getStringValue(SPUtils.PROVINCE);
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toDownRinging");
        jsRequest.setFunction("toDownRinging(" + jsString(mobiletxt) + "," + jsString(strPro) + "," + jsString(contentId) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == Constant.PhoneType.MOB) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 试听彩铃
     */
    public void requestAudition(String contentId, WebJsCallBack callBack) {

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toAudition");
        jsRequest.setFunction("toAudition(" + jsString(contentId) + ")");
        jsRequest.setJsCallBack(callBack);
        // There is no phone check here; an empty contentId is the only input rejected.
        // notifiyState reads the reply's auditionUrl.
        if (!TextUtils.isEmpty(contentId)) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 彩铃盒订购月功能
     */
    public void requestToCrbt(String strMobile, WebJsCallBack callBack) {
        SPUtils.getStringValue("pro");
        // mobiletxt goes to the page, and strMobile must have phone type 2.
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCrbt");
        jsRequest.setFunction("toCrbt(" + jsString(mobiletxt) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 请求退订VIP
     */
    public void requestUnsubscribeVIP(String strMobile, WebJsCallBack callBack) {
        SPUtils.getStringValue("pro");
        // mobiletxt goes to the page, and strMobile must have phone type 2; the reply reaches
        // callBack through notifiyState.
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCancelOrder");
        jsRequest.setFunction("toCancelOrder(" + jsString(mobiletxt) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }


    /**
     * The function text starts with "toPay", so check sends it only after init success and answers
     * WEBVIEW_LOADING while a call is pending. The caller's strMobile itself, not mobiletxt, goes
     * to the page.
     */
    public void requestToPayRinging(String strMobile, WebJsCallBack callBack) {
        String strPro = SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPayRinging");
        jsRequest.setFunction("toPayRinging(" + jsString(strMobile) + "," + jsString(strPro) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 取消订购铃音盒
     */
    public void requestToCancelRinging(String strMobile, WebJsCallBack callBack) {
        // The caller's strMobile is passed to the page unchanged after the phone type 2 check.
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCancelRinging");
        jsRequest.setFunction("toCancelRinging(" + jsString(strMobile) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 彩铃盒状态
     */
    public void requestToGetRingingState(String strMobile, WebJsCallBack callBack) {
        // The caller's strMobile is sent to the page; the reply comes back through notifiyState
        // like any other call.
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetRingingState");
        jsRequest.setFunction("toGetRingingState(" + jsString(strMobile) + ")");
        jsRequest.setJsCallBack(callBack);
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 功能描述: 订购
     */
    public void requestToPay(String strMobile, String pageName, WebJsCallBack callBack) {
        String strPro = SPUtils.getStringValue("pro");
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        if (strPro == null) {
            strPro = "";
        }
        // pageName is kept for the getPolicyInfo report in shouldInterceptRequest, which can fire
        // during this and any later page load.
        this.pageName = pageName;
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPay");
        jsRequest.setFunction("toPay(" + jsString(mobiletxt) + "," + jsString(strPro) + ")");
        jsRequest.setJsCallBack(callBack);
        // toPay goes through the strict path in check: no call before init success, and an
        // immediate WEBVIEW_LOADING reply while another call is pending.
        if (PhoneNumberCheck.getInstance().getPhoneType(strMobile) == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity responseEntity = new MobBizOperateResultEntity();
            responseEntity.setCode(0);
            responseEntity.setMsg("参数异常");
            callBack.onResult(responseEntity);
        }
    }

    /**
     * 将WebView添加到指定父控件
     *
     * @param viewGroup
     */
    public void setParent(ViewGroup viewGroup) {
        // A missing WebView is rebuilt first. Detaching from the old parent is needed because a
        // View can have only one parent, and addView throws IllegalStateException otherwise.
        if (mWebView == null) {
            initWebView();
        }
        //如果mWebView还有父控件，先removeView
        removeParent();
        // The WebView keeps running while attached, so page calls still go through the shared
        // instance.
        viewGroup.addView(mWebView);
    }

    public void removeParent() {
        LogUtil.e("===>removeParent mWebView=" + mWebView);
        // mWebView must be non-null here, since getParent is called on it. A parent that is not a
        // ViewGroup is left alone.
        ViewParent webViewParent = mWebView.getParent();
        if (webViewParent != null) {
            if (webViewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) webViewParent;
                parent.removeView(mWebView);
            }
        }
        LogUtil.e("===>removeParent ok mWebView=" + mWebView);
    }

    /**
     * 获取WebView
     */
    public WebView getWebView() {
        // A new ProgressDialog is made on each call but not shown here; notifiyState dismisses the
        // one made last.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("数据加载中，请稍后");
        if (mWebView == null) {
            // The WebView is rebuilt under a lock on WebView.class when it is null, for example
            // between reInit clearing it and rebuilding it on the main thread.
            synchronized (WebView.class) {
                if (mWebView == null) {
                    initWebView();
                }
            }
        }
        return mWebView;
    }

    /**
     * After init success the observer gets -4 and completes at once, on the calling thread.
     * Otherwise it waits in the queue until publishToInitObservers delivers the init result on the
     * main thread, or the retry error.
     */
    public void subscribeWebJsInitObserver(WebJsInitObserver observer) {
        LogUtil.e("webjs====>subscribeWebJsInitObserver webViewInitState=" + webViewInitState);
        // The lock matches publishToInitObservers, so an observer is not added while the queue is
        // being drained and cleared.
        synchronized (this) {
            if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                observer.onNext(webViewInitState);
                observer.onComplete();
                return;
            }
            LogUtil.e("webjs====>subscribeWebJsInitObserver add initObserver webViewInitState=" + webViewInitState);
            webJsInitObservers.add(observer);
        }
    }

    /**
     * If no call is loading, the observer gets this instance and completes at once. Otherwise it
     * subscribes to the load-state observable, and a 3-second timer settles it if the page has
     * not: an error while still loading, else this instance.
     */
    public void subscribeWebJsLoadStateObserver(WebJsLoadStateObserver loadStateObserver) {
        if (webViewLoadState == WEBVIEW_LOAD_COMPLETE
                || webViewLoadState == WEBVIEW_LOAD_FAIL) {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOAD_COMPLETE|WEBVIEW_LOAD_FAIL");
            loadStateObserver.onNext(mInstance);
            loadStateObserver.onComplete();
        } else {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOADING");
            // Subscribing replaces loadStateEmitter, so an earlier waiting subscriber no longer
            // receives signals from notifiyState or from later timers.
            webJsLoadStateObservable.subscribe(loadStateObserver);

            new CountDownTimer(3000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.e("====> subscribeWebJsLoadStateObserver onTick millisUntilFinished=" + millisUntilFinished);

                }

                @Override
                public void onFinish() {

                    LogUtil.e("====> subscribeWebJsLoadStateObserver onFinish webViewLoadState=" + webViewLoadState);
                    // An emitter is disposed once it completes or errors, so after a reply from
                    // notifiyState within the 3 seconds this block does nothing.
                    if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                        if (webViewLoadState == WEBVIEW_LOADING) {
                            LogUtil.e("loadStateEmitter.onError==>subscribeWebJsLoadStateObserver");
                            loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOADING, "loading"));
                        } else {
                            loadStateEmitter.onNext(mInstance);
                            loadStateEmitter.onComplete();
                        }
                    }
                }
            }.start();
        }
    }

    public void setCOntent(String content) {
        this.content = content;
    }

    /**
     * Callback fired from WebViewClient.onPageFinished for every finished load.
     */
    public interface PageLoadStateListener {
        void LoadStateListener();
    }

    /**
     * WEB JS接口回调
     */
    public interface WebJsCallBack {
        /**
         * Receives the parsed page reply, or a result built locally: code 0 for bad arguments, and
         * WEBVIEW_LOADING when check turns a call away.
         */
        void onResult(MobBizOperateResultEntity entity);
    }

    /**
     * JS结果回返解析
     */
    public class JsInterface {
        /**
         * Entry point for every page reply, called by script as CL.notifiyState(jsonText) on the
         * WebView's JavaScript bridge thread rather than the main thread. A reply named "init"
         * finishes initialisation; any other reply completes the pending call.
         */
        @JavascriptInterface
        public void notifiyState(String state) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LogUtil.e("==webjs==>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>jsCallback" + state + " " + Thread.currentThread().getName());
            // A null reply changes nothing, so a pending call stays WEBVIEW_LOADING until its
            // request timer runs out.
            if (state == null) {
                return;
            }
            MobBizOperateResultEntity mobBizOperateResultEntity = new MobBizOperateResultEntity();
            try {
                // Reply keys are code, ringbase, name (stored as type), msg, crbt, monthState,
                // auditionUrl, and data, which holds downUrl. Missing or null keys leave the
                // entity's defaults.
                JSONObject obj = new JSONObject(state);
                if (!obj.isNull("code")) {
                    mobBizOperateResultEntity.setCode(obj.getInt("code"));
                }
                if (!obj.isNull("ringbase")) {
                    mobBizOperateResultEntity.setRingBase(obj.getString("ringbase"));
                }
                if (!obj.isNull("name")) {
                    mobBizOperateResultEntity.setType(obj.getString("name"));
                }
                if (!obj.isNull("msg")) {
                    mobBizOperateResultEntity.setMessage(obj.getString("msg"));
                }
                if (!obj.isNull("crbt")) {
                    mobBizOperateResultEntity.setCrbt(obj.getString("crbt"));
                }
                if (!obj.isNull("monthState")) {
                    mobBizOperateResultEntity.setMonthState(obj.getInt("monthState"));
                }
                if (!obj.isNull("auditionUrl")) {
                    mobBizOperateResultEntity.setAuditionUrl(obj.getString("auditionUrl"));
                }
                if (!obj.isNull("data")) {
                    // data is read as a string and parsed again, so it can be either a nested
                    // object or JSON text inside a string.
                    JSONObject data = new JSONObject(obj.getString("data"));
                    if (!data.isNull("downUrl")) {
                        MobBizOperateResultEntity.Data mData = mobBizOperateResultEntity.new Data();
                        mData.setDownUrl(data.getString("downUrl"));
                        mobBizOperateResultEntity.setData(mData);
                    }
                }


            } catch (JSONException e) {
                // Fields set before the failure stay, but type is cleared, so a malformed reply
                // still completes the pending call with code 0 and "parse error".
                e.printStackTrace();
                mobBizOperateResultEntity.setCode(0);
                mobBizOperateResultEntity.setType("");
                mobBizOperateResultEntity.setMessage("parse error");
            }
            String type = mobBizOperateResultEntity.getType();
            // Replies named "init" never touch jsRequest or webViewLoadState, so they do not
            // complete a pending call.
            if (!TextUtils.isEmpty(type) && type.equals("init")) {
                webViewInitState = WEBVIEW_INIT_SUCCESS;
                //发布初始化结束消息
                ConnectableObservable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        LogUtil.e("webjs ====>subscribe ");
                        e.onNext(webViewInitState);
                        e.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).publish();

                // Queued observers get WEBVIEW_INIT_SUCCESS (-4) on the main thread and complete,
                // and the 28-minute reload timer then starts.
                publishToInitObservers(observable);
                if (reloadWebviewtimer != null) {
                    reloadWebviewtimer.start();
                }
            } else {
                parseRingInfo(mobBizOperateResultEntity);
                LogUtil.e("notifiy_state=" + state);
                LogUtil.e("notifiy_state jsRequest=" + jsRequest);
                // The callback is taken and the field cleared before the state moves to
                // WEBVIEW_LOAD_COMPLETE, so a request that check accepts afterwards cannot be
                // cleared by this reply.
                WebJsCallBack jsCallBack = jsRequest != null ? jsRequest.getJsCallBack() : null;
                jsRequest = null;

                // From here check accepts new requests again.
                webViewLoadState = WEBVIEW_LOAD_COMPLETE;

                if (requestTimer != null) {
                    requestTimer.cancel();
                }
                if (jsCallBack != null) {
                    // The callback runs on the bridge thread, not the main thread, and after the
                    // state has been reset, so it may start the next request itself.
                    jsCallBack.onResult(mobBizOperateResultEntity);
                }


                //发布加载结束消息
                if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                    LogUtil.e("webjs WEBVIEW_LOAD_COMPLETE onNext=");
                    loadStateEmitter.onNext(mInstance);
                    loadStateEmitter.onComplete();
                }
            }
        }

        /**
         * Callable from the page as CL.showSource(html, url); it only logs the HTML length and the
         * URL, and html must be non-null because its length is read.
         */
        @JavascriptInterface
        public void showSource(String html, String url) {
            //整个HTML的源码，加上URL
            LogUtil.e("==webjs==showSource html.length()=:" + html.length() + " " + Thread.currentThread().getName());
            LogUtil.e("==webjs==showSource url:" + url);
        }
    }
}
