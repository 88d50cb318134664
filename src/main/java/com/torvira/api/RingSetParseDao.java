/*
 * Wraps each remote ringtone and ringback-tone service call in one blocking method that returns a
 * parsed bean or a plain value. Most methods follow one path: parameters go into a GenApiHashUrl,
 * its GetEncodeUrl query is appended to GetApiImpl.url and fetched with Caller.doGet, a non-empty
 * body becomes a JSONObject through Caller.ConventStrToJson, and a RingFunctions parser builds the
 * result, with null or an empty default on any gap or parse error. Three methods that take a phone
 * number ask Util.checkMoblie first and, when it returns 1, go to the ringback SDK through
 * RingbackManagerInterface instead of the server. setDefaultCrbtBySDK buys a ring through an
 * asynchronous SDK callback and waits on the instance fields isBuyOk and result, the only mutable
 * state shared between calls.
 */
package com.torvira.api;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.prinedor.ApplicationContext;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.init.InitCmmInterface;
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
import com.torvira.api.bean.RingbackBizPolicy;
import com.torvira.api.bean.RingbackBizPolicyResult;
import com.torvira.api.bean.SearchEngine;
import com.torvira.api.bean.Tag;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.VCode;
import com.ixvitro.util.Caller;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 铃音设置接口
 * 
 */
public class RingSetParseDao {

    private static final boolean NEED_CACHE = true;// 需要缓存
    /**
     * Passed as the cache flag to both Caller.doGet and Caller.ConventStrToJson by every method
     * here that takes no cache argument; getPartList, getPartList4Ring, getRingList and
     * getRecommend pass their caller's flag to both calls instead.
     */
    private static final boolean NO_NEED_CACHE = false;// 不需要缓存
    /**
     * Set to false just before an SDK purchase starts and to true inside its callback;
     * setDefaultCrbtBySDK polls it to learn that the purchase finished. volatile makes the
     * callback's write visible to the polling loop, whatever thread runs the callback.
     */
    volatile boolean isBuyOk = false;
    /**
     * Receives the OrderResult handed to the purchase callback; it is written before isBuyOk turns
     * true, so once the poll loop sees true this holds that purchase's outcome, possibly null.
     * Both fields belong to the instance, so one instance must not run two setDefaultCrbtBySDK
     * calls at the same time.
     */
    OrderResult result = null;

    /**
     * 签到(插座类客户端使用)
     * 
     * @param ver
     *            客户端版本号
     * @param time1
     *            手机时间，格式为20091017091711
     * @param time2
     *            手机时间，格式为2009-10-17_09:17:11
     * @param imsi
     *            手机SIM卡的imsi
     * @param checktype
     *            签到类型：0：默认；1：补签
     * @return
     */
    public Checkin checkin(String ver, String token, String time1,
            String time2, String imsi, int checktype) {
        // The query is built in a GenApiHashUrl: GetEncodeUrl gives the string appended to
        // GetApiImpl.url for the request, while GetUrl() is handed to both doGet and
        // ConventStrToJson together with the cache flag. Nearly every server call in this class
        // repeats this pattern.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "check_in");
        genurl.put("ver", ver);
        genurl.put("time1", time1);
        genurl.put("time2", time2);
        genurl.put("imsi", imsi);
        genurl.put("checktype", checktype);
        String url = genurl.GetEncodeUrl();
        LogUtil.i("签到", GetApiImpl.url + url);
        // A null or empty body skips parsing, so checkin stays null; the method does not
        // distinguish a network failure from a reply with no content.
        String jsonString = Caller.doGet(GetApiImpl.url + url,
                genurl.GetUrl(), null, NO_NEED_CACHE);
        Checkin checkin = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    // A JSONException from RingFunctions.check is printed and swallowed, also
                    // leaving null, so callers must null-check the result for every kind of
                    // failure.
                    checkin = RingFunctions.check(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return checkin;
    }

    /**
     * 用户登录/注册
     * 
     * @param type
     * @param userInfo
     * @param autoregister
     * @return
     */
    public User getUserLogin(int type, String userInfo, int autoregister) {
        // Same request path as checkin, sending the login type, the userinfo string and the
        // autoregister flag with the cache flag off.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "login");
        genurl.put("type", type);
        genurl.put("userinfo", userInfo);
        genurl.put("autoregister", autoregister);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("用户登录/注册", GetApiImpl.url + url);
        User user = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    // userLogin is also the parser used by setUserInfo, so both methods yield a
                    // User built the same way from the reply.
                    user = RingFunctions.userLogin(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

    /**
     * 客户端首页或者起始界面内容
     * 
     * @param
     * @return
     */
    public IndexContent getIndexContent() {
        // Sends only the service name, so every call asks for the same content; caching is off,
        // and an empty body or JSONException gives null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "index_content");
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        IndexContent indexContent = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    indexContent = RingFunctions.getIndexContent(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return indexContent;

    }

    /**
     * 获取专区的列表
     * 
     * @param type
     *            -1：默认全部，1：彩铃，2：彩信，6：闹钟，0：电视精灵
     * @param pichigh
     * @param picwidth
     * @param start
     * @param records
     *            -1：默认全部
     * @return
     */
    public Part getPartList(int type, int pichigh, int picwidth, int start,
            int records, boolean isCache) {
        // Unlike most methods here, the isCache argument reaches both doGet and ConventStrToJson,
        // so the caller decides whether this list may be cached.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_part_list");
        genurl.put("type", type);
        genurl.put("pichigh", "");
        genurl.put("picwide", "");
        genurl.put("start", start);
        genurl.put("records", records);
        // pictype is always sent as 0, whatever the caller passes.
        genurl.put("pictype", 0);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, isCache);
        Part part = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), isCache);
            if (json != null) {
                try {
                    part = RingFunctions.getPartList(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return part;
    }

    /**
     * 获取指定分区下的信息列表
     * 
     * @param superiorid
     * @param level
     * @param type
     *            :0int 多媒体类型：0：图片；1：彩铃；2：彩信；3：视频；4：移动飞信；5：GPRS应用；6：闹钟；7：故事荟；8：台词秀；9：手机报
     * @param childobjtype
     *            :0int 该字段只在多媒体类型Type是专区的时候才有值。
     *            1：铃音；2：影音；3：移动飞信；4：音调；5：彩图动漫；6：电子书；7：智能软件；8：手机游戏；9：主题；10：智能铃声；11：声音；31
     *            ：广告；41：底部广告；51：短信模板；61：活动/晒模板
     * @param language
     * @param sptype
     * @param purview
     * @param start
     * @param records
     * @return
     */
    public Ring getPartList4Ring(String superiorid, int level, int type,
            int childobjtype, String language, int sptype, int purview,
            int start, int records, boolean isCache) {

        // ring starts as null; it becomes an empty Ring only when the response body is empty, and
        // stays null when getRing throws.
        Ring ring = null;

        GenApiHashUrl genApiUrl = new GenApiHashUrl();
        genApiUrl.put("service", "get_partlist");
        // superiorid is left out of the query when it is null or empty, so the server sees no
        // parent id rather than an empty one.
        if (!TextUtils.isEmpty(superiorid))
            genApiUrl.put("superiorid", superiorid);
        genApiUrl.put("level", level);
        genApiUrl.put("type", type);
        genApiUrl.put("childobjtype", childobjtype);
        genApiUrl.put("language", language);
        genApiUrl.put("sptype", sptype);
        genApiUrl.put("purview", purview);
        genApiUrl.put("start", start);
        genApiUrl.put("records", records);
        String url = genApiUrl.GetEncodeUrl();
        // Any uid entry is removed only after the encoded query was produced, so if present it
        // still travels with the request, but it is absent from the GetUrl() value passed to doGet
        // and ConventStrToJson.
        genApiUrl.remove("uid");

        String msg[] = new String[1];
        String jsonString = Caller.doGet(GetApiImpl.url + url,
                genApiUrl.GetUrl(), null, isCache);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genApiUrl.GetUrl(), isCache);
            try {
                // childobjtype is handed to getRing as a string alongside the JSON, so the same
                // code that went into the query also steers the parse.
                ring = RingFunctions.getRing(json, String.valueOf(childobjtype));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            ring = new Ring();

        if (ring != null)
            ring.setMsg(msg[0]);

        return ring;
    }

    /**
     * 获取指定分区下的信息列表
     * 
     * @param superiorID
     * @param pichigh
     * @param picwidth
     * @param start
     * @param records
     * @return
     */
    public Ring getRingList(String superiorID, int pichigh, int picwidth,
            int start, int records, boolean isCache) {
        // The parent id is sent under the key pid, together with the picture size and paging
        // values, and isCache reaches both the request and the JSON conversion.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_ring_list");
        genurl.put("pid", superiorID);
        genurl.put("pichigh", pichigh);
        genurl.put("picwide", picwidth);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, isCache);
        LogUtil.i("铃音列表", "铃音列表" + GetApiImpl.url + url);
        // ring starts as an empty Ring, so an empty body, a null JSONObject or a JSONException all
        // return an empty result; it is null only if a parser itself returns null.
        Ring ring = new Ring();
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), isCache);
            if (json != null) {
                try {
                    // superiorID "-3" selects the parser overload that is given RingSource.DIY_BG;
                    // any other id, such as "15", uses the plain overload. superiorID must be
                    // non-null whenever a JSON body arrives, since equals is called on it.
                    if (superiorID.equals("-3")) {
                        ring = RingFunctions.getRingList(json, Ring.RingInfo.RingSource.DIY_BG);
                    } else {
                        ring = RingFunctions.getRingList(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ring;
    }

    /**
     * 查询铃音
     * 
     * @param key
     * @param start
     * @param records
     * @param type
     * @return
     */
    public Ring search(String key, int start, int records, int type) {
        // Keyword search: key, type and paging go out with caching off, and a null result means an
        // empty body or a parse error.
        Ring ring = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "search_ring");
        genurl.put("key", key);
        genurl.put("type", type);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                ring = RingFunctions.search(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ring;
    }

    /**
     * 获取台词分类列表
     * 
     * @param start
     * @param records
     * @return
     */
    public LinesClass getLinesClassList(int start, int records) {
        // Pages through the line categories with start and records; the parsed LinesClass is null
        // on an empty body or a JSONException.
        LinesClass linesClass = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_linesclass_list");
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("台词分类列表", GetApiImpl.url + url);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                linesClass = RingFunctions.getLinesClassList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return linesClass;
    }

    /**
     * 得到台词列表
     * 
     * @param lcid
     * @param start
     * @param records
     * @return
     */
    public Lines getLinesList(int lcid, int start, int records) {
        // lcid chooses the category whose lines are listed; paging and the null rules match
        // getLinesClassList.
        Lines lines = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_lines_list");
        genurl.put("lcid", lcid);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("台词列表", GetApiImpl.url + url);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                lines = RingFunctions.getLinesList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lines;
    }

    /**
     * 获取台词秀列表
     * 
     * @param lid
     * @param start
     * @param records
     * @return
     */
    public LinesShow getLinesShowList(String lid, int start, int records) {
        // lid is sent as a string, unlike the int ids of the two previous lookups; the result is
        // null on an empty body or JSONException.
        LinesShow linesShow = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_linesshow_list");
        genurl.put("lid", lid);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("台词秀列表", GetApiImpl.url + url);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                linesShow = RingFunctions.getLinesShowList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return linesShow;
    }

    /**
     * 设置用户信息
     * 
     * @param nickname
     * @param email
     * @param mobile
     * @param istruemobile
     * @param headtype
     * @param headpic
     * @param format
     * @return
     */
    public User setUserInfo(String nickname, String email, String mobile,
            int istruemobile, int headtype, String headpic, String format) {
        // The text fields travel in the encoded query, which is then sent with Caller.doPost
        // instead of doGet.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "set_userinfo");
        genurl.put("nickname", nickname);
        genurl.put("email", email);
        genurl.put("mobile", mobile);
        genurl.put("istruemobile", istruemobile);
        genurl.put("headtype", headtype);
        genurl.put("picformat", format);
        String url = genurl.GetEncodeUrl();
        // headpic is the only value placed in the POST body map; everything else, including the
        // picformat taken from format, stays in the query.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("headpic", headpic);
        String jsonString = Caller.doPost(GetApiImpl.url + url, map,
                genurl.GetUrl(), null, NO_NEED_CACHE);
        User user = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    user = RingFunctions.userLogin(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

    /**
     * 获取彩铃盒子列表
     * 
     * @param type
     *            0：全部 1：默认 2：家庭 3：单独主叫 17：无法识别 4：下载成功，正在设置 5：设置成功 6：取消成功，正在删除
     *            7：删除成功 8：设置失败 9：取消失败 10：删除失败 11：下载失败 12：铃音不能被设置（免费提供下载）13：超过下载上限
     *            14：号码不正确 15：你已经定购过该收藏夹 16：该彩铃不存在 18：84或者85用户（预付费，暂时使用）
     * @param caller
     *            默认为空，1型时必填，被设置的手机号码
     * @return
     */
    public Ring getCrbtList(String type, String caller, int isdebug) {
        // type is a string code from the list above, and caller is added only when non-empty,
        // which the javadoc requires for the single-caller type.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_crbt_list");
        genurl.put("type", type);
        if (!TextUtils.isEmpty(caller))
            genurl.put("caller", caller);
        // start 0 with records -1 asks for the whole box in one response; paging is not exposed to
        // callers.
        genurl.put("start", 0);
        genurl.put("records", -1);
        genurl.put("isdebug", isdebug);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE, 30);
        Ring ring = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    // Any Exception from the parser is caught, not just JSONException, so a
                    // runtime failure inside getCrbtList also ends in null.
                    ring = RingFunctions.getCrbtList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ring;
    }

    /**
     * 获取用户铃音列表
     * 
     * @param start
     *            开始序列号
     * @param records
     *            一次取的记录数
     * @return
     */
    public Ring getUserRingList(int start, int records) {
        // Same service as the three-argument getUserRingList below, but start and records are
        // always sent and no state filter is added.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_userring_list");
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE, 30);
        LogUtil.i("用户铃音列表", GetApiImpl.url + url);
        Ring ring = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    ring = RingFunctions.getUserRingList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ring;
    }

    /**
     * 获取热门搜索铃音列表
     * 
     * @param start
     * @param records
     * @return
     */
    public Ring searchTopRing(int start, int records) {
        // Hot-search list; its reply is parsed with RingFunctions.getRingList, the same parser
        // getRingList uses for ordinary ids, so the items share one shape.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "search_topring");
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE, 30);
        LogUtil.i("热门搜索铃音列表", GetApiImpl.url + url);
        Ring ring = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    ring = RingFunctions.getRingList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ring;
    }

    /**
     * 统计点用户数据上传
     * 
     * @param machine
     *            : IMSI,公司代码,渠道号,手机型号
     * @param ver
     *            ：版本号，如2.6.0
     * @param user_state
     *            ：用户状态，即运营商彩铃有无状态值（0：未订购，1：已订购）。(no_open=1)
     * @param point
     *            : 地图上的点，加密字符串包括(纬度,经度,自定义精度） hide
     */
    public void recordPointUpload(String machine, String ver,
            String user_state, String point) {
        // Fire-and-forget report: the body returned by doGet is discarded, and nothing tells the
        // caller whether the upload arrived.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "record_point_upload");
        genurl.put("machine", machine);
        genurl.put("ver", ver);
        genurl.put("user_state", user_state);
        genurl.put("point", point);
        String url = genurl.GetEncodeUrl();
        Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("统计点用户数据上传", GetApiImpl.url + url);
    }

    /**
     * 生成台词秀
     * 
     * @param content
     *            : 文字
     * @param voice
     *            : tts语音
     * @return
     */
    public LinesShow creatLinesShow(String content, String voice) {
        // Sends the text and the voice choice; the reply is parsed into a LinesShow, and any
        // Exception from parsing gives null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "creat_linesshow");
        genurl.put("content", content);
        genurl.put("voice", voice);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("生成台词秀", GetApiImpl.url + url);
        LinesShow linesShow = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    linesShow = RingFunctions.creatLinesShow(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return linesShow;
    }

    /**
     * 删除彩铃设置
     * 
     * @param ringid
     *            : 删除的主叫铃音ID
     * @param caller
     *            : 删除铃音若是单独的主叫就传对应的手机号
     * @param issyn
     *            : 是否同步删除 0：不同步操作（默认）1：删除成功需要同步更新 如彩信
     * @return
     */
    public IxviTro delCrbt(String ringid, String caller, int issyn) {
        // Deletes a ringback setting; the reply is read with setUserCrbtNew, the same parser the
        // setUserCrbtNew method uses, so both return an IxviTro filled the same way.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "del_crbt_setting");
        genurl.put("ringid", ringid);
        genurl.put("caller", caller);
        genurl.put("issyn", issyn);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("删除彩铃设置", GetApiImpl.url + url);
        IxviTro del = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    del = RingFunctions.setUserCrbtNew(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return del;
    }

    /**
     * 用户铃音上传成功报告
     * 
     * @param url
     *            :铃音文件的路径，格式(参考ringfile，带网址域名)
     * @param backring
     *            :改为objid的值
     * @param title
     *            : 铃音标题，与前端显示的标题一致
     * @param useType
     *            :使用用途：1：闹钟 2：彩信，4：故事荟，6：台词秀，7：空中名片（Usetype=2、6放到mstext里面）
     * @param objId
     *            : 作品标记-专辑或者台词\铃音等的标签
     * @param introduction
     *            :简介
     * @param playtime
     *            :铃音的播放时间，毫秒单位
     * @param filesize
     *            :铃音的大小，字节
     * @param type
     *            :铃音类别： 4：音调 6：彩图 7：故事荟 2：影音 1：铃音 5：应用 8：游戏 9：主题 10：真实铃声 11：声音秀 3：飞信
     *            12：电子书 15：彩图动漫
     * @param ispublic
     *            :是否发布铃音： 0：为私有铃音，保留在用户的收藏夹 1：发布为公共铃音，出现在公共铃音库中
     * @param recording
     *            :声纹文件的ID
     * @return
     */
    public RingUpload uploadUserring(String url, int backring, String title,
            int useType, String objId, String introduction, int playtime,
            int filesize, int type, int ispublic, String recording) {
        // Reports a file already stored at url; this is a plain GET carrying metadata, not a file
        // upload. The encoded query is kept in url1 because the parameter named url is still
        // needed as a value.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "upload_userring");
        genurl.put("url", url);
        genurl.put("backring", backring);
        genurl.put("title", title);
        genurl.put("usetype", useType);
        genurl.put("objid", objId);
        genurl.put("introduction", introduction);
        genurl.put("playtime", playtime);
        genurl.put("filesize", filesize);
        genurl.put("type", type);
        genurl.put("ispublic", ispublic);
        genurl.put("recording", recording);
        String url1 = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url1, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("用户铃音上传成功报告", GetApiImpl.url + url1);
        RingUpload upload = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    upload = RingFunctions.uploadUserring(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return upload;
    }

    /**
     * 获取用存储文件的的URL
     * 
     * @param ringId
     * @param fileType
     *            : 文件类型/1：试听文件；2：下载文件 ；3：彩信文件；4：社区文件；5影音素材文件6arm非压缩包7非arm压缩包
     * @param type
     *            :铃音类别： 4：音调 6：彩图 7：故事荟 2：影音 1：铃音 5：应用 8：游戏 9：主题 10：真实铃声 11：声音秀 3：飞信
     * @param source
     *            :来源分类：1：彩铃8050动漫6手机素材17玩美诗篇(可扩展)
     * @return
     */
    public String getRingPlay(String ringId, int fileType, int type, int source) {
        // Builds a play URL without any network call. Each of fileType, type and source equal to
        // -1 is left out of the query; for example getRingPlay("88", -1, 1, -1) encodes only
        // service, ringid and type=1.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_play");
        genurl.put("ringid", ringId);
        if (fileType != -1)
            genurl.put("filetype", fileType);
        if (type != -1)
            genurl.put("type", type);
        if (source != -1)
            genurl.put("source", source);
        String url = genurl.GetEncodeUrl();
        // The returned string is GetApiImpl.url followed by the encoded query, ready for the
        // caller to fetch itself.
        return GetApiImpl.url + url;
    }

    /**
     * 获取用存储文件的的URL
     * 
     * @param ringId
     * @param fileType
     *            : 文件类型/1：试听文件；2：下载文件 ；3：彩信文件；4：社区文件；5影音素材文件6arm非压缩包7非arm压缩包
     * @param type
     *            :铃音类别： 4：音调 6：彩图 7：故事荟 2：影音 1：铃音 5：应用 8：游戏 9：主题 10：真实铃声 11：声音秀 3：飞信
     * @param source
     *            :来源分类：1：彩铃8050动漫6手机素材17玩美诗篇(可扩展)
     * @return
     */
    public String getRingListen(String ringId, int fileType, int type,
            int source) {
        // Identical to getRingPlay except for the service name get_listen, including the rule that
        // -1 omits a parameter.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_listen");
        genurl.put("ringid", ringId);
        if (fileType != -1)
            genurl.put("filetype", fileType);
        if (type != -1)
            genurl.put("type", type);
        if (source != -1)
            genurl.put("source", source);
        String url = genurl.GetEncodeUrl();
        return GetApiImpl.url + url;
    }

    /**
     * 获取指定铃音的地址列表
     * 
     * @param ringId
     * @param source
     * @return
     */
    public RingUrl getFileUrlList(String ringId, int source) {
        RingUrl ringUrl = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_fileurllist");
        genurl.put("ringid", ringId);
        genurl.put("source", source);
        // type is derived from source: source 2 sends type 5, and any other source, including 0 or
        // negatives, sends type 1.
        if (source == 2) {
            genurl.put("type", 5);
        } else
            genurl.put("type", 1);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            // RingFunctions.getFileUrlList declares no checked exception, so there is no try block
            // around it.
            ringUrl = RingFunctions.getFileUrlList(json);
        }
        return ringUrl;
    }

    /**
     * 获取推荐和专区信息
     * 
     * @preporty position
     * @return
     */
    public Recommend getRecommend(String position, int logohigh, int logowidth,
            boolean needCache) {
        Recommend recommend = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_recommend");
        genurl.put("position", position);
        // logohigh and logowidth are sent only when positive, so 0 or a negative value leaves them
        // out of the query.
        if (logohigh > 0)
            genurl.put("logohigh", logohigh);
        if (logowidth > 0)
            genurl.put("logowidth", logowidth);
        String url = genurl.GetEncodeUrl();
        // As in getPartList4Ring, any uid entry is removed after encoding, which affects only the
        // GetUrl() value given to doGet and ConventStrToJson with needCache.
        genurl.remove("uid");
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, needCache);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), needCache);
            try {
                recommend = RingFunctions.getRecommend(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recommend;
    }

    /**
     * 设置彩铃，特色铃音（彩铃，8050，动漫等请求此接口）
     * 
     * @param ringid
     * @preporty caller
     * @return
     */
    public BaseModel setUserCrbt(int ringid, int type, String caller,
            int isdefauld) {
        // Older form of the set_user_crbt call: ringid is an int, isdefauld is sent under the key
        // isdefault, and the reply is parsed as a plain BaseModel.
        BaseModel model = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "set_user_crbt");
        genurl.put("ringid", ringid);
        genurl.put("type", type);
        genurl.put("caller", caller);
        genurl.put("isdefault", isdefauld);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                model = RingFunctions.setUserCrbt(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 新：设置彩铃，同步删除接口（彩铃，8050，动漫等请求此接口）
     * 
     * @param caller
     *            铃音绑定的号码
     * @param callername
     *            主叫名称
     * @param mode
     *            自定义调用接口设置的绑定方式：0 ：单独主叫；1：默认
     * @param idtype
     *            铃音id类型：4032/5468大类彩铃；8050精品；5468非大类；12无限铃；100蜗牛黄铃声 0：默认（个推下载专用）
     * @param ringid
     *            绑定的铃音id号（非大类使用3位的拼装格式如：48371523，ID为4837的资料库中序号为1523的铃音id）
     * @param isdel
     *            删除自由铃音，其它不需要提供：0：参数预留，不影响
     * @param issyn
     *            同步删除自由铃音，其它不需要提供：0：参数预留，不影响
     * @param issms
     *            搜索中的设置彩铃接口，需按照选择的绑定方式告之回执结果：1:搜索页(一地主页) 0:默认
     * @return
     */
    public IxviTro setUserCrbtNew(String caller, String callername,
            int mode, int idtype, String ringid, int isdel, int issyn,
            boolean issms) {
        IxviTro model = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "set_user_crbt");
        // A null caller or callername is replaced by an empty string before being added, so both
        // keys always carry a string value.
        genurl.put("caller", caller == null ? "" : caller);
        genurl.put("callername", callername == null ? "" : callername);
        // mode 0 is sent as 1 and any other value unchanged: 0 gives 1, 1 gives 1, 2 gives 2.
        genurl.put("mode", mode == 0 ? 1 : mode);
        genurl.put("idtype", idtype);
        genurl.put("ringid", ringid);
        genurl.put("isdel", isdel);
        genurl.put("issyn", issyn);
        // issms is a boolean here and is sent as 1 or 0.
        genurl.put("issms", issms ? 1 : 0);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE, 60);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                model = RingFunctions.setUserCrbtNew(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 获取用户彩铃库列表，个人家庭铃音
     * 
     * @preporty caller 默认为空。1、2、17型时必填，被设置的手机号码
     * @return
     */
    public Ring getUserCrbt(String caller) {
        // caller is added without an emptiness check, unlike getCrbtList; the reply becomes a Ring
        // through getUserCrbt, or null on an empty body or JSONException.
        Ring ring = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_user_crbt");
        genurl.put("caller", caller);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                ring = RingFunctions.getUserCrbt(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ring;
    }

    /**
     * 获取用户铃音列表
     * 
     * @preporty state 1：制作中，2：审核通过，3：审核未通过，4：合成失败。
     * @preporty start
     * @preporty records
     * @return
     */
    public Ring getUserRingList(String state, int start, int records) {
        Ring ring = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_userring_list");
        // Each filter is optional: an empty state, start -1 or records -1 drops that key. For
        // example ("2", -1, 20) sends state=2 and records=20 but no start.
        if (!TextUtils.isEmpty(state))
            genurl.put("state", state);
        if (start != -1)
            genurl.put("start", start);
        if (records != -1)
            genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            try {
                ring = RingFunctions.getUserRingList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ring;
    }

    /**
     * 发送短信验证码
     * 
     * @param phone
     * @preporty type 验证码分类
     * */
    public VCode sendVCode(String phone, int type) {
        // The phone number goes out under the key mobile together with the code type; the parsed
        // VCode is null on an empty body or JSONException.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "send_vcode");
        genurl.put("mobile", phone);
        genurl.put("type", type);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        VCode vcode = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    vcode = RingFunctions.vcode(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return vcode;
    }

    /**
     * 根据手机imsi得到手机号码
     * 
     * @preporty imsi
     * @preporty unikey
     * @preporty type 1:gprs认证 2：彩信认证 3:彩铃认证
     * */
    public Phonebyimsi getPhoneByImsi(String imsi, String unikey, int type,
            int isbind, int sptype) {
        // Sends imsi, unikey, the authentication type, isbind and sptype; getPhoneByImsi declares
        // no checked exception, so a non-null JSONObject is parsed without a try block.
        Phonebyimsi phonebyimsi = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "getphonebyimsi");
        genurl.put("imsi", imsi);
        genurl.put("unikey", unikey);
        genurl.put("type", type);
        genurl.put("isbind", isbind);
        genurl.put("sptype", sptype);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null)
                phonebyimsi = RingFunctions.getPhoneByImsi(json);
        }
        return phonebyimsi;
    }

    /**
     * {退订铃音设置功能费} Parameters: {主要参数}
     * 
     * @param debug
     *            :,0：默认直接退订，1：测试下，但是不真实退订
     * @param phone
     *            :要退订的手机号码
     * @param sms
     *            :确认短信关键字，默认为空,推荐补订的手机客户端必传格式 留前两个数字，后2个数字 后4位1111 如 格式:11
     *            1111 ，参数中不能有空格，例如 6911.1000 在线计费（补订）的格式：当前流水号+当前时间戳，例如
     *            ：133123501307320131215094710,正确时返回master密文中会返回退订确认短信
     * @return
     */
    public OrderState unsubscribeRingsetOrder(int debug, String phone,
            String sms) {
    	OrderState state = null;
    	// When Util.checkMoblie returns 1, the month subscription is cancelled through the
    	// ringback SDK and the server is not called, leaving debug and sms unused. Any other
    	// return sends unsubscribe_ringset_order to the server.
    	if(Util.checkMoblie(phone)==1){
    		String orderCode = "YOUR_MONTH_SERVICE_ID";//月基本服务包
    		// The SDK returns a Result that getCancelUserOrderstate converts, so both branches
    		// give the caller an OrderState.
    		Result cancelResult = RingbackManagerInterface.cancelRingbackMonth(ApplicationContext.getInstance(), orderCode);
    		LogUtil.e("cancelRingbackMonth:"+cancelResult);
    		state = RingFunctions.getCancelUserOrderstate(cancelResult);
    	}else{
	    	GenApiHashUrl genurl = new GenApiHashUrl();
	        genurl.put("service", "unsubscribe_ringset_order");
	        genurl.put("debug", debug);
	        genurl.put("phone", phone);
	        genurl.put("sms", sms);
	        String url = genurl.GetEncodeUrl();
	        String jsonString = Caller.doGet(GetApiImpl.url + url,
	                genurl.GetUrl(), null, NO_NEED_CACHE);
	        LogUtil.i("铃音设置功能费退订", GetApiImpl.url + url);
	        state = null;
	        if (!TextUtils.isEmpty(jsonString)) {
	            JSONObject json = Caller.ConventStrToJson(jsonString,
	                    genurl.GetUrl(), NO_NEED_CACHE);
	            if (json != null) {
	                try {
	                    // On the server branch, a missing body, a null JSONObject or any Exception
	                    // in getUserOrderstate leaves state null.
	                    state = RingFunctions.getUserOrderstate(json);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
    	}
        return state;
    }

    /**
     * Sends phone and the test flag under the key isdebug and reads the reply with
     * getUserOrderstate, the parser also used by the ordering and unsubscription calls, so all of
     * them return OrderState built the same way.
     */
    public OrderState userPrepaid(String phone, int istest) {
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "user_prepaid");
        genurl.put("phone", phone);
        genurl.put("isdebug", istest);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        OrderState state = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    state = RingFunctions.getUserOrderstate(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * 反馈反旨建议
     * 
     * @preporty content 反馈数据内容
     * @preporty ver 反馈数据版本号
     * @return
     */
    public BaseModel feedBack(String content, String ver) {
        // Sends feedback text and the client version as query parameters of a GET; the reply is
        // read with RingFunctions.BaseModel, and any Exception yields null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "feedback");
        genurl.put("content", content);
        genurl.put("ver", ver);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        BaseModel baseModel = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    baseModel = RingFunctions.BaseModel(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return baseModel;
    }

    /**
     * 消息功能
     * 
     * @preporty type 必传：0：所有消息（不包括应用的系统消息） 1：分发消息对应的普通消息 2：我的铃音制作情况提示
     *           3：我的申请主播的回执提示 4：其它提醒消息 5：批量应用系统消息轮询 Type=5，就不用填写其它的参数
     * @preporty objtype 消息分类： 查看数量的消息，必须有
     * @preporty objid
     * @preporty datetime
     * @return
     */
    public Message getMessage(String type, String objtype, String objid,
            String datetime) {
        // All four values are added as given; the javadoc says type 5 needs no other parameter,
        // yet objtype, objid and datetime are still put.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_message");
        genurl.put("type", type);
        genurl.put("objtype", objtype);
        genurl.put("objid", objid);
        genurl.put("datetime", datetime);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        Message msg = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    msg = RingFunctions.getMessage(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    /**
     * 获取用户相关的一些配置
     * 
     * @return
     */
    public UserLimitConfig getUserLimitConfig() {
        // Takes no parameter besides the service name, so the same configuration is requested on
        // every call.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_userlimitconfig");
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("获取用户限制配置", GetApiImpl.url + url);
        UserLimitConfig userlimitconfig = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    userlimitconfig = RingFunctions.getUserLimitConfig(json);
                    // The original JSON text is stored on the bean too. If getUserLimitConfig
                    // returns null, this call throws a NullPointerException that the catch below
                    // absorbs, so the method returns null.
                    userlimitconfig.setJson(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userlimitconfig;
    }

    /**
     * 查询运营商彩铃订购状态
     * 
     * @param phone
     *            查询电话。悦铃传空。
     * @return
     */
    public OrderState getUserOrderState(String phone) {
    	OrderState userOrderstate = null;
    	// Same split as unsubscribeRingsetOrder: checkMoblie returning 1 queries the month order
    	// through RingbackManagerInterface.queryCrbtMonth; otherwise get_user_orderstate goes to
    	// the server.
    	if(Util.checkMoblie(phone)==1){
    		String orderCode = "YOUR_MONTH_SERVICE_ID";//月基本服务包
    		Result queryCPMonth = RingbackManagerInterface.queryCrbtMonth(ApplicationContext.getInstance(), orderCode);
    		LogUtil.e("queryCPMonth:"+queryCPMonth);
    		// This getUserOrderstate overload takes the SDK Result, while the server branch uses
    		// the JSONObject overload, so both paths end in the same OrderState type.
    		userOrderstate = RingFunctions.getUserOrderstate(queryCPMonth);
    	}else{
	        GenApiHashUrl genurl = new GenApiHashUrl();
	        genurl.put("service", "get_user_orderstate");
	        // An empty or null phone leaves the key out of the query on the server branch.
	        if (!TextUtils.isEmpty(phone)) {
	            genurl.put("phone", phone);
	        }
	        String url = genurl.GetEncodeUrl();
	        String jsonString = Caller.doGet(GetApiImpl.url + url,
	                genurl.GetUrl(), null, NO_NEED_CACHE);
	        LogUtil.i("查询用户运营商彩铃状态", GetApiImpl.url + url);
	        if (!TextUtils.isEmpty(jsonString)) {
	            JSONObject json = Caller.ConventStrToJson(jsonString,
	                    genurl.GetUrl(), NO_NEED_CACHE);
	            if (json != null) {
	                try {
	                    userOrderstate = RingFunctions.getUserOrderstate(json);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
    	}
        return userOrderstate;
    }

    /**
     * 查询彩铃开启状态
     * 
     * @param phone
     *            查询电话。悦铃传空。
     * @return
     */
    public CrbtState getUserCrbtState(String phone) {
    	CrbtState userCrbtState = null;
    	// When checkMoblie returns 1, the open state is read from
    	// RingbackManagerInterface.crbtOpenCheck with the phone number itself; otherwise the
    	// server is asked.
    	if(Util.checkMoblie(phone)==1){
    		CrbtOpenCheckRsp checkResult = RingbackManagerInterface.crbtOpenCheck(ApplicationContext.getInstance(), phone);
    		LogUtil.e("checkResult:"+checkResult);
    		// getUserCrbtState has one overload for the SDK's CrbtOpenCheckRsp and one for the
    		// server JSON, so both branches return a CrbtState.
    		userCrbtState = RingFunctions.getUserCrbtState(checkResult);
    	}else{
	        GenApiHashUrl genurl = new GenApiHashUrl();
	        genurl.put("service", "get_user_crbt_state");
	        if (!TextUtils.isEmpty(phone)) {
	            genurl.put("phone", phone);
	        }
	        String url = genurl.GetEncodeUrl();
	        String jsonString = Caller.doGet(GetApiImpl.url + url,
	                genurl.GetUrl(), null, NO_NEED_CACHE, 60);
	        
	        if (!TextUtils.isEmpty(jsonString)) {
	            JSONObject json = Caller.ConventStrToJson(jsonString,
	                    genurl.GetUrl(), NO_NEED_CACHE);
	            if (json != null) {
	                try {
	                    userCrbtState = RingFunctions.getUserCrbtState(json);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
    	}
        return userCrbtState;
    }

    /**
     * 设置用户选择的平台信息，用户进行了平台参数的选择后，在本地记录保持一致，需要时，调用此接口动态更新平台信息
     * 
     * @param info
     *            号码信息加密字符串
     * @param type
     *            1：电信 2：联通 3：移动
     * @param operating
     *            1：方式一 2：方式二
     * @return
     */
    public BaseModel userBinding(String info, String type, int operating) {
        // info, type and operating go out unchanged; the reply is parsed with setUserCrbt, the
        // same BaseModel parser used by setUserCrbt and noticeOther.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "user_binding");
        genurl.put("info", info);
        genurl.put("type", type);
        genurl.put("operating", operating);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        BaseModel baseModel = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    baseModel = RingFunctions.setUserCrbt(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return baseModel;
    }

    /**
     * 铃音设置相关业务接口（订购、按条数收费、包月等） Parameters: type:1:订购铃音设置功能 ,2:订购条数包，3:包月，4:包季，5:包年，6:包半年
     * num:请求购买条数包的数量(只有在购买条数包的时候需要传递),默认为0 key:加密验证字符串（推荐传递）
     * debug:,0：默认直接订购，1：测试下，但是不真实订购 userphone:要订购的手机号码
     * 
     * @param type
     * @param num
     * @param key
     * @param debug
     * @param userphone
     * @return
     */
    public OrderState openRingsetOrder(int type, int num, String key,
            int debug, String userphone) {
        // All five parameters are always sent, num included even when it is 0 for types other than
        // the count package.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "open_ringset_order");
        genurl.put("type", type);
        genurl.put("num", num);
        genurl.put("key", key);
        genurl.put("debug", debug);
        genurl.put("userphone", userphone);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("铃音设置功能付费", GetApiImpl.url + url);
        OrderState state = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    state = RingFunctions.getUserOrderstate(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * 运营商彩铃开启业务(彩铃,包括梦网，现文，会员 Parameters:type 1:开通彩铃的条数管制一键设置彩铃设置敏感名单 2:开通彩铃功能
     * 并设置当前所有铃音及敏感名单 pwd: 短信回执密码，当开放商城数据服务的时候，必填，其他一律为空
     * userphone:要订购的手机号码
     * withdiy:是否设置diy：0：不设置。1：设置（默认）。 注：改参数如果不是userphone手机号码，则不生效
     * 
     * @param type
     * @param pwd
     * @param userPhone
     * @param withDiy
     * @return
     */
    public OpenCrbt openCrbt(int type, String pwd, String userPhone, int withDiy) {
        // smsdebug is fixed at 1 for every call; the remaining four values come from the caller.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "open_crbt");
        genurl.put("type", type);
        genurl.put("pwd", pwd);
        genurl.put("userphone", userPhone);
        genurl.put("smsdebug", 1);
        genurl.put("withdiy", withDiy);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        // Both recognised types log the same URL under open_crbt; any other type is still sent but
        // not logged.
        switch (type) {
        case 1:
            LogUtil.i("open_crbt", GetApiImpl.url + url);
            break;
        case 2:
            LogUtil.i("open_crbt", GetApiImpl.url + url);
            break;
        }
        OpenCrbt open = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    // Any Exception in openCrbt yields null, as does an empty body.
                    open = RingFunctions.openCrbt(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return open;
    }

    /*
     * 获取联通彩铃的签约和退订sp接口，用于一键彩铃
     */
    public CrbtSpinfo getCrbtSpinfo() {
        // Sends only the service name; a JSONException or an empty body returns null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_crbt_spinfo");
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("get_crbt_spinfo", GetApiImpl.url + url);
        CrbtSpinfo spinfo = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    spinfo = RingFunctions.getCrbtSpinfo(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return spinfo;
    }

    /**
     * 铃音库首页获取套餐详情
     * 
     * @return
     */
    public OrderBranche getOrder() {
        // RingFunctions.OrderBranche declares no checked exception, so a non-null JSONObject is
        // parsed without a try block.
        OrderBranche order = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_order");
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                order = RingFunctions.OrderBranche(json);
            }
        }
        return order;
    }

    /**
     * 记录用户铃音引导订购
     * 
     * @param machine
     *            IMSI,公司代码,渠道号,手机型号
     * @param ver
     *            版本号，如2.6.0
     * @param user_state
     *            用户状态，即运营商彩铃有无状态值（0：未订购，1：已订购）。(no_open=1)
     */
    public void recordLeadOrder(String machine, String ver, String user_state) {
        // Fire-and-forget like recordPointUpload, with the same machine, ver and user_state fields
        // but no point and no logging.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "record_lead_order");
        genurl.put("machine", machine);
        genurl.put("ver", ver);
        genurl.put("user_state", user_state);
        String url = genurl.GetEncodeUrl();
        Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
    }

    /**
     * 用于请求计费展示对应的计费数据
     * 
     * @param goodsid
     *            商品id
     * @return
     */
    public GoodsInfo getGoodsinfo(int goodsid) {
        // goodsid is the only argument; the parsed GoodsInfo is null when the body is empty or a
        // JSONException occurs.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_goodsinfo");
        genurl.put("goodsid", goodsid);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("get_goodsinfo", GetApiImpl.url + url);
        GoodsInfo info = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    info = RingFunctions.getGoodsInfo(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * 用于用户通过支付宝，银联等支付的订单
     * 
     * @param goodsid
     *            商品id
     * @param objtype
     *            商品id下的对应商品的分类，1、铃音，2、彩信，1001：管家
     * @param objID
     *            管家下的商品ID(ObjType@=1001,这个参数@必填)
     * @param paytype
     *            1、支付宝，2、银联，3、微信
     * @param subject
     *            商品描述标题，如果用户在服务端参数已传过，这里这可以不填
     * @param body
     *            商品描述详情，如果用户在服务端参数已传过，这里这可以不填
     * @param total_fee
     *            支付金额
     * @return
     */
    public Order createOrder(int goodsid, int objtype, int objID, int paytype,
            String subject, String body, String total_fee) {
        // All payment fields are sent as query parameters, with total_fee kept as a string so the
        // amount is forwarded exactly as the caller formatted it.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "order");
        genurl.put("goodsid", goodsid);
        genurl.put("objtype", objtype);
        genurl.put("objID", objID);
        genurl.put("paytype", paytype);
        genurl.put("subject", subject);
        genurl.put("body", body);
        genurl.put("total_fee", total_fee);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("order", GetApiImpl.url + url);
        Order order = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    order = RingFunctions.createOrder(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return order;
    }

    /**
     * 通知第三方支付成功内容，支持沃币消费，支付也沃币消费
     * 
     * @return
     */
    public BaseModel noticeOther(String orderID, String goodsid,
            String outgoodisID, String paytype, String buynum,
            String total_fee, String time) {
        GenApiHashUrl genurl = new GenApiHashUrl();
        String sign = "";
        // The timestamp is produced here, and the same timeStr goes both into the signed text and
        // into the time parameter, so the two always match.
        String timeStr = GenApiPath.getNowDate();
        // The signed text joins orderID, goodsid, outgoodisID, paytype, buynum, total_fee and
        // timeStr with "#" and ends with a fixed constant; for example "o1#3#x#1#1#5.00#" plus the
        // time, "#" and that constant. Its MD5 is sent as sign.
        String signText = orderID + "#" + goodsid + "#" + outgoodisID + "#"
                + paytype + "#" + buynum + "#" + total_fee + "#" + timeStr
                + "#" + "YOUR_SIGN_SALT";
        try {
            // If the UTF-8 encoding is rejected, sign keeps its empty-string value and the request
            // goes out with an empty sign.
            sign = GenApiPath.toMd5(signText.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        genurl.put("service", "noticeOther");
        genurl.put("orderID", orderID);
        genurl.put("goodsid", goodsid);
        genurl.put("outgoodisID", outgoodisID);
        genurl.put("paytype", paytype);
        genurl.put("buynum", buynum);
        genurl.put("total_fee", total_fee);
        genurl.put("time", timeStr);
        genurl.put("sign", sign);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("noticeOther", GetApiImpl.url + url);
        BaseModel model = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    // The reply is read with setUserCrbt, so the result is a BaseModel like
                    // userBinding's.
                    model = RingFunctions.setUserCrbt(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * 
     * 获取话术
     * 
     * @param code
     *            = 1 : "进入铃音制作界面查看铃音制作的要求,点击帮助"s : "主叫铃音提示",
     *            s1:手机铃音提示,"s2":声音设置说明 2 :录制太快提示 3 :保存铃音提示
     * @return
     */
    public String getInformation(String code) {
        // Returns the whole raw JSON text, not a parsed field, when the reply's code is 1;
        // otherwise the empty string, never null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_information");
        genurl.put("code", code);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("获取话术:", GetApiImpl.url + url);
        String content = "";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            // isNull is true for a missing key as well as a JSON null, so a reply without code
            // keeps content empty. A non-numeric code makes getInt throw, which also leaves it
            // empty.
            if (json != null && !json.isNull("code")) {
                try {
                    if (json.getInt("code") == 1) {
                        content = jsonString;
                    } else {
                        content = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * 获取搜索引擎列表
     * 
     * @return
     */
    public SearchEngine getSearchEngineList() {
        // Sends only the service name; the SearchEngine result is null on an empty body or a
        // JSONException.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_searchengine_list");
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        SearchEngine searchEngine = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    searchEngine = RingFunctions.getSearchEngineList(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return searchEngine;
    }

    /**
     * 点赞,收藏
     * 
     * @param sid
     *            台词秀的id
     * @return
     */
    public Integer applauLines(int sid) {
        // sid is the only argument; the int from applauLines is boxed on return, so the Integer is
        // never null.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "applau_lines");
        genurl.put("sid", sid);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        int num = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    num = RingFunctions.applauLines(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 0 is returned on an empty body, a null JSONObject or a JSONException, which callers
        // cannot tell apart from a parsed count of 0.
        return num;
    }

    /**
     * 获取广告列表
     * 
     * @param wide
     *            自定义调用接口获取图标宽度（dp为单位）
     * @param high
     *            自定义调用接口获取图标高度（dp为单位）
     * @return
     */
    public MarketInfo getAdlist(String wide, String high) {
        // Width and height are strings here and go out under the keys wide and high.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_adlist");
        genurl.put("wide", wide);
        genurl.put("high", high);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("get_adlist", GetApiImpl.url + url);
        MarketInfo marketInfo = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    marketInfo = RingFunctions.getAdlist(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return marketInfo;
    }

    /**
     * 获取总活动列表
     * 
     * @param logohigh
     *            自定义调用接口获取图标高度（dp为单位）
     * @param logowide
     *            自定义调用接口获取图标宽度（dp为单位）
     * @param start
     *            获取列表的起始位置
     * @param records
     *            获取列表的数量
     * @return
     */
    public ActivityList activityGetlist(int logohigh, int logowide, int start,
            int records) {
        // Sends icon height and width under logohigh and logowide plus paging; activityGetlist
        // declares no checked exception, so no try block is needed.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "act_getlist");
        genurl.put("logohigh", logohigh);
        genurl.put("logowide", logowide);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("活动-获取列表：", GetApiImpl.url + url);
        ActivityList list = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                list = RingFunctions.activityGetlist(json);
            }
        }
        return list;
    }

    /**
     * 获取活动信息
     * 
     * @param actid
     * @return
     */
    public ActivityInfo getActivityInfo(String actid) {
        // actid is the only argument; getActivityInfo also declares no checked exception, so a
        // non-null JSONObject is parsed directly.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "act_info");
        genurl.put("actid", actid);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("活动-获取列表：", GetApiImpl.url + url);
        ActivityInfo info = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                info = RingFunctions.getActivityInfo(json);
            }
        }
        return info;
    }

    /**
     * 批量获取活动作品
     * 
     * @param order
     *            对返回结果进行排序
     *            0：默认排序（按创建时间倒序）1排行，2推荐，3赞数，4播放，5随机（pkid）
     * @param search_relation
     *            查询条件;按照批次为id查询
     * @param search_phone
     *            批量查询手机号
     * @param search_name
     *            批量查询用户名
     * @param search_actid
     *            批量获取对应活动id的作品
     * @param search_actname
     *            查询活动名 代表活动专辑名
     * @param start
     *            获取列表的搜索开始位置（默认为0）
     * @param records
     *            获取列表的的返回数量（默认为-1，表示全部返回）
     * @return
     */
    public Ring activityWorksGetlist(int order, String search_relation,
            String search_phone, String search_name, String search_actid,
            String search_actname, int search_status, int start, int records,
            boolean isCache) {
        // Every search field is put unconditionally, so callers supply values for all of them.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "act_getworkslist");
        genurl.put("order", order);
        genurl.put("search_relation", search_relation);
        genurl.put("search_phone", search_phone);
        genurl.put("search_name", search_name);
        genurl.put("search_actid", search_actid);
        genurl.put("search_actname", search_actname);
        genurl.put("search_status", search_status);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        // The request is always made with NO_NEED_CACHE, while isCache is passed only to
        // ConventStrToJson below.
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("活动-获取作品列表：", GetApiImpl.url + url);
        Ring ring = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), isCache);
            if (json != null) {
                ring = RingFunctions.activityWorksGetlist(json);
            }
        }
        return ring;
    }

    /**
     * 删除用户上传/制作铃音
     * 
     * @param objid
     * @return
     */
    public boolean delUserring(int objid) {
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "del_userring");
        genurl.put("objid", objid);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        LogUtil.i("删除用户铃音：", GetApiImpl.url + url);
        // true only when the reply's code is exactly 1; an empty body, a missing or null code, any
        // other value or a non-numeric code give false.
        boolean result = false;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                if (!json.isNull("code")) {
                    try {
                        if (json.getInt("code") == 1) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 用户订购铃音设置功能
     * 
     * @param ringid
     *            铃音id
     * @param isdefault
     *            是否默认
     * @param caller
     *            主叫号码
     * @param callername
     *            主叫铃音名字
     * @param issms
     *            是否发送短信 0：不给包月用户发订购信息 1：给包月用户发订购信息（无有价部分） 2：给包月用户发订购信息（有有价部分）
     * @param key
     *            密钥
     * @param uphone
     *            用户手机号 切换非自己手机号码需要传
     * @return
     */
    public String orderRing(String ringid, int isdefault, String caller,
            String callername, int issms, String key, String uphone) {
        // Orders a ring and returns the reply's code as a string instead of a bean, leaving its
        // interpretation to the caller.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "order_ring");
        genurl.put("ringid", ringid);
        genurl.put("isdefault", isdefault);
        genurl.put("caller", caller);
        genurl.put("callername", callername);
        genurl.put("issms", issms);
        genurl.put("key", key);
        genurl.put("uphone", uphone);
        String url = genurl.GetEncodeUrl();
        long s1 = System.currentTimeMillis();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE, 60);
        // code stays the empty string on an empty body, a null JSONObject or a missing code; a
        // present code comes back in string form, such as "1" for a numeric 1.
        String code = "";
        long s2 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                if (!json.isNull("code")) {
                    try {
                        code = json.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return code;
    }

    /**
     * 获取热门标签列表
     * 
     * @param type
     *            游戏返回1pc是0服务端接口调用
     * @param start
     *            获取开始位置 默认为0
     * @param records
     *            获取标签数量(负数表示全部)
     * @return
     */
    public Tag getTagList(int type, int start, int records) {
        // type, start and records are always sent; a negative records asks for all tags, per the
        // javadoc.
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "get_taglist");
        genurl.put("type", type);
        genurl.put("start", start);
        genurl.put("records", records);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        // Both the URL and the raw JSON are logged at error level under the tag caller.
        LogUtil.e("caller", "热门歌手url:" + GetApiImpl.url + url);
        LogUtil.e("caller", "热门歌手json:" + jsonString);
        Tag tag = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    tag = RingFunctions.getTagList(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tag = null;
                }
            }
        }
        return tag;
    }

    /**
     * 获取图片验证码地址
     * 
     * @param phone
     *            : 电话号码
     * 
     */
    public ImageVcodeBean getImageVcode(String phone) {
        // The phone number goes out under the key cphone; the parsed bean is null on an empty body
        // or a JSONException.
        ImageVcodeBean bean = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "getcaptcha");
        genurl.put("cphone", phone);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    bean = RingFunctions.getImageVcode(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bean = null;
                }
            }
        }
        return bean;
    }

    /**
     * 获取手机卡代次
     * 
     * @param phone
     *            : 电话号码(只有CHECKPHONE_APN_NUMBER_db才用到该字段)
     * 
     */
    public PhoneGeneration getPhoneGeneration(String phone) {
        // The phone number is sent as is; the parsed PhoneGeneration is null on an empty body or a
        // JSONException.
        PhoneGeneration phoneGeneration = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "getphonetype");
        genurl.put("phone", phone);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(),
                null, NO_NEED_CACHE);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = Caller.ConventStrToJson(jsonString,
                    genurl.GetUrl(), NO_NEED_CACHE);
            if (json != null) {
                try {
                    phoneGeneration = RingFunctions.getPhoneGeneration(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return phoneGeneration;
    }

    /**
     * (咪咕查询月彩铃接口初始化，只需要初始化一次)
     * 
     * @return
     */
    public Hashtable<String, String> initCmmEnv() {
        // Delegates directly to InitCmmInterface.initCmmEnv with the application-wide context and
        // returns its Hashtable without inspecting it.
        Hashtable<String, String> initCmmEnv = InitCmmInterface
                .initCmmEnv(ApplicationContext.getInstance());
        return initCmmEnv;
    }

    /**
     * (获取短信验证码)
     * 
     * @param context
     * @param phoneNum
     *            手机号
     * @return
     */
    public Result getMobValidateCode(Context context, String phoneNum) {
        Result validateCode = null;
        try {
            // Uses the caller's Context, not the application context, and turns any Exception from
            // getValidateCode into a null Result.
            validateCode = InitCmmInterface.getValidateCode(context, phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return validateCode;
    }

    /**
     * (短信登陆鉴权)
     * 
     * @param context
     * @param phoneNumber
     * @param validateCode
     * @return
     */
    public Result smsLoginAuth(Context context , String phoneNumber , String validateCode) {
        Result smsLoginAuth = null;
        try {
        	// Passes the phone number and the SMS code straight to the SDK; any Exception gives a
        	// null Result.
        	smsLoginAuth = InitCmmInterface.smsLoginAuth(context, phoneNumber, validateCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsLoginAuth;
    }
    
    /**
     * (查询用户开通的包月的状态)
     * @param context
     * @param mobServiceId 产品id
     * @return
     */
    public BizInfoMon queryCrbtMonthPolicy(Context context, String mobServiceId){
		// The SDK returns the month policy as a raw string, which parseCrbtMonthPolicy turns into
		// a BizInfoMon; nothing here catches exceptions from either call.
		String crbtMonthPolicy = RingbackManagerInterface.queryCrbtMonthPolicy(context, mobServiceId);
		LogUtil.e("crbtMonthPolicy:"+crbtMonthPolicy);
		BizInfoMon mBizInfoMon = RingFunctions.parseCrbtMonthPolicy(crbtMonthPolicy);
		return mBizInfoMon;
	}
    
    /**
     * 记录整个CP包月过程订购上报接口
     * @param phone 用户手机号
     * @param orderid 用户成功订购时，由SDK带回的值
     * @param isrsms 是否发送订购回执，0：表示否，1：表示是
     * @param isosms 是否发送运营商彩铃订购回执，0：表示否，1：表示是
     * @return
     */
    public OpenOrderReportBean openMobOrderRingbackMonthReport(String phone, String orderid, String isrsms, String isosms){
    	// Reports a completed month order to the server: orderid is the value the SDK returned on
    	// success, and isrsms and isosms are the "0"/"1" receipt flags described above.
    	OpenOrderReportBean mOpenOrderReportBean = null;
        GenApiHashUrl genurl = new GenApiHashUrl();
        genurl.put("service", "open_orderreport");
        genurl.put("phone", phone);
        genurl.put("orderid", orderid);
        genurl.put("isrsms", isrsms);
        genurl.put("isosms", isosms);
        String url = genurl.GetEncodeUrl();
        String jsonString = Caller.doGet(GetApiImpl.url + url, genurl.GetUrl(), null, NO_NEED_CACHE);
        LogUtil.e("openMobOrderRingbackMonthReport:"+jsonString);
        if(!TextUtils.isEmpty(jsonString)){
        	// A JSONException from parseOpenOrderReportBean is printed and leaves the result null,
        	// as does an empty body.
        	JSONObject json = Caller.ConventStrToJson(jsonString, genurl.GetUrl(), NO_NEED_CACHE);
        	if(json != null){
        		try {
        			mOpenOrderReportBean = RingFunctions.parseOpenOrderReportBean(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        }
        return mOpenOrderReportBean;
    }
    
    /**
     * (设置默认彩铃)
     * @param context
     * @param ringcode
     * @return
     */
    public IxviTro setDefaultCrbtBySDK(Activity context, String ringcode){
    	// Buying and then setting a default ring is a chain of SDK calls: getRingbackPolicy
    	// returns a raw string, parseRingbackPolicy turns it into a code plus a policy list, and
    	// only a code of "000000" continues; any other code returns null at the end.
    	String ringbackPolicy = RingbackManagerInterface.getRingbackPolicy(context, ringcode);
		LogUtil.e("getRingbackPolicy:"+ringbackPolicy);
		RingbackBizPolicyResult parseRingbackPolicy = RingFunctions.parseRingbackPolicy(ringbackPolicy);
		if ("000000".equals(parseRingbackPolicy.getResCode()))
		{
			List<RingbackBizPolicy> bizPolicies = parseRingbackPolicy.getBizPolicies();
			RingbackBizPolicy mRingbackBizPolicy = null;
			// The first policy whose bizType is "70" or "00" wins; without one, the first policy
			// is used, and an empty list returns null. Example: types ["10","00","70"] pick the
			// "00" entry at index 1, while ["10","20"] pick "10".
			for (RingbackBizPolicy ringbackBizPolicy : bizPolicies)
			{
				// getBizType() must be non-null for every policy checked, because equals is called
				// on it.
				if(ringbackBizPolicy.getBizType().equals("70") || ringbackBizPolicy.getBizType().equals("00")){
					mRingbackBizPolicy = ringbackBizPolicy;
					break;
				}
			}
			if(mRingbackBizPolicy == null){
				if(bizPolicies.isEmpty()){
					return null;
				}
				mRingbackBizPolicy = bizPolicies.get(0);
			}
			// reset so this purchase waits for its own callback
			isBuyOk = false;
			result = null;
			// The purchase uses the chosen policy's bizCode, bizType, salePrice and hold2, plus
			// monLevel from the parsed result as a whole; the callback stores the OrderResult
			// before flipping isBuyOk.
			RingbackManagerInterface.buyRingback(context, ringcode, mRingbackBizPolicy.getBizCode(), mRingbackBizPolicy.getBizType(), mRingbackBizPolicy.getSalePrice(), parseRingbackPolicy.getMonLevel(), mRingbackBizPolicy.getHold2(), new CMMusicCallback<OrderResult>()
				{
					public void operationResult(OrderResult orderResult)
					{
				        result = orderResult;
						LogUtil.e("buyRingback:"+orderResult);
						isBuyOk = true;
					}
			
			});
			// block until the purchase callback has fired
			while(!isBuyOk){
				// SystemClock.sleep does not throw InterruptedException, so an interrupt does not
				// end this wait; the loop exits only once isBuyOk is true.
				SystemClock.sleep(200);
			}
			// Only result codes "000000" and "302011" lead on to setDefaultCrbt; a null result or
			// any other code returns null without touching the default.
			if(result != null && (result.getResCode().equals("000000")||result.getResCode().equals("302011"))){
				// The ring code is set as the default through the SDK with "0" as the third
				// argument, and its Result is converted to an IxviTro by
				// parseSetDefaultCrbtResult.
				Result setDefaultCrbt = RingbackManagerInterface.setDefaultCrbt(context, ringcode, "0");
				LogUtil.e("setDefaultCrbtBySDK:"+setDefaultCrbt+"  id="+ringcode);
				IxviTro IxviTro = RingFunctions.parseSetDefaultCrbtResult(setDefaultCrbt);
				return IxviTro;
			}else{
				return null;
			}
			
			
		}
		return null;
    }

    
    /**
     * 删除咪咕彩铃
     * @param mContext
     * @param id
     * @return
     */
    public IxviTro deleteMobCrbt(Context mContext,  String id){
    	// Removes the ring from the personal box through the SDK with the caller's context;
    	// parsedeletePersonRingResult converts the Result, and no exception is caught here.
    	Result deletePersonRing = RingbackManagerInterface.deletePersonRing(mContext, id);
		LogUtil.e("deleteMobCrbt:"+deletePersonRing+deletePersonRing);
		IxviTro mIxviTro = RingFunctions.parsedeletePersonRingResult(deletePersonRing);
		return mIxviTro;
    }
    
    /**
     * 获取咪咕彩铃列表
     * @param mContext
     * @return
     */
    public Ring getCrbtListByMob(Context mContext){
    	// Reads the box from the SDK rather than the server, unlike getCrbtList, and
    	// parseGetCrbtBoxResult converts the CrbtListRsp into the same Ring type.
    	CrbtListRsp crbtBox = RingbackManagerInterface.getCrbtBox(mContext);
		LogUtil.e("setDefaultCrbtBySDK:"+crbtBox);
		Ring mRing = RingFunctions.parseGetCrbtBoxResult(crbtBox);
		return mRing;
    }

}
