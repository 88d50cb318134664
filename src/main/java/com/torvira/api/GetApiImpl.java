/*
 * Implements GetApi as a thin front that keeps the API configuration in static fields and forwards
 * each call to a RingSetParseDao. ApiInitialization writes the statics, which GenApiHashUrl reads
 * when it adds shared fields and signs requests, and it creates the DAO; every other method calls
 * that DAO, so calling them first fails with a NullPointerException. Because the configuration is
 * static, a second initialization changes it for all instances and all later requests. Each method
 * returns the DAO's result unchanged, and a few overloads fill in default arguments before
 * forwarding.
 */
package com.torvira.api;

import android.app.Activity;
import android.content.Context;

import com.cmsc.cmmusic.common.data.Result;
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

import java.util.Hashtable;

public class GetApiImpl implements GetApi {
    /**
     * Sent as the appid field by the no-argument GenApiHashUrl.GetEncodeUrl.
     */
    public static int appId;
    /**
     * Appended to the concatenated values before MD5 hashing in GenApiHashUrl.GetSignedUrl; it is
     * not itself added as a parameter there.
     */
    public static String key;
    /**
     * userCode and the uId field below become the usercode and uid fields of the no-argument
     * GetEncodeUrl.
     */
    public static String userCode;
    public static String uId;
    /**
     * Selects one of the fixed spinfocode strings in GenApiHashUrl for values 2 to 8; other values
     * send none.
     */
    public static int spinfoCode;
    /**
     * netType and version are sent as nettype and version, only by the no-argument GetEncodeUrl.
     */
    public static int netType;
    public static int version;
    /**
     * Stored by ApiInitialization alongside the other settings; this class itself does not read
     * it.
     */
    public static String url;

    /**
     * 铃音接口实现类
     */
    private RingSetParseDao ringSetParseDao;

    /**
     * @param url         接口地址
     * @param appId       应用Id
     * @param key         应用签名key
     * @param userCode    用户码
     * @param uId         uId标示
     * @param spinfoCode  计费代码
     * @param nettype     网络类型
     * @param version     版本号
     */
    @Override
    public void ApiInitialization(String url,Integer appId, String key, String userCode, String uId, int spinfoCode, int nettype, int version) {
        // Every static is overwritten on each call. appId is unboxed when assigned, so a null
        // appId throws after url is set but before the rest. The DAO is created last, so a failed
        // call keeps the previous DAO, or null on first use.
        GetApiImpl.url = url;
        GetApiImpl.appId = appId;
        GetApiImpl.key = key;
        GetApiImpl.userCode = userCode;
        GetApiImpl.uId = uId;
        GetApiImpl.spinfoCode = spinfoCode;
        GetApiImpl.netType = nettype;
        GetApiImpl.version = version;
        this.ringSetParseDao = new RingSetParseDao();
    }


	/**
	 * Arguments pass to the DAO in the same order; the request and parsing happen there.
	 */
	@Override
	public Checkin checkin(String ver, String token,String time1,
                           String time2, String imsi, int checkType) {
		return ringSetParseDao.checkin(ver,token,time1,time2,imsi,checkType);
	}

	@Override
	public User Login(int type, String userinfo, int autoRegister) {
		return ringSetParseDao.getUserLogin(type, userinfo, autoRegister);
	}

    @Override
    public IndexContent getIndexContent() {
        return ringSetParseDao.getIndexContent();
    }

	/**
	 * isCache is only forwarded; no caching is done in this class.
	 */
	@Override
	public Part getPartList(int type, int picHigh, int picWidth, int start,
			int end, boolean isCache) {
		return ringSetParseDao.getPartList(type, picHigh, picWidth, start, end,
				isCache);
        
	}

    /**
     * Routes to the DAO's getPartList4Ring rather than getPartList, with the longer ring-section
     * argument set.
     */
    @Override
    public Ring getPartListRing(String superiorid, int level, int type, int childobjtype, String language, int sptype, int purview, int start, int records, boolean isCache) {
        return ringSetParseDao.getPartList4Ring(superiorid, level, type, childobjtype, language, sptype, purview, start, records, isCache);
    }


	/**
	 * Same paging and picture-size shape as getPartList, but keyed by a String id.
	 */
	@Override
	public Ring getRingList(String id, int picHigh, int picWidth, int start, int end,
			boolean isCache) {
		return ringSetParseDao.getRingList(id, picHigh, picWidth, start, end,
				isCache);

	}

	/**
	 * The key parameter shadows the static signing key, so inside this method key is the search
	 * text passed to the DAO.
	 */
	@Override
	public Ring search(String key, int start, int records, int type) {
		return ringSetParseDao.search(key, start, records, type);
	}

	@Override
	public LinesClass getLinesClassList(int start, int end) {
		return ringSetParseDao.getLinesClassList(start, end);
	}

	@Override
	public Lines getLinesList(int id, int start, int end) {
		return ringSetParseDao.getLinesList(id, start, end);
	}

    @Override
    public LinesShow getLinesShowList(String id, int start, int end) {
        return ringSetParseDao.getLinesShowList(id, start, end);
    }

    @Override
    public SearchEngine getSearchEngineList() {
        return ringSetParseDao.getSearchEngineList();
    }

    @Override
	public Recommend getRecommend(String position, int logohigh, int logowidth,
			boolean isCache) {
		return ringSetParseDao.getRecommend(position, logohigh, logowidth, isCache);
	}

    @Override
    public User setUserInfo(String nikeName, String email, String mobile, int istruemobile, int headType, String headpic, String picformat) {
        return ringSetParseDao.setUserInfo(nikeName,email,mobile,istruemobile,headType,headpic,picformat);
    }

    @Override
    public Ring getCrbtList(String type, String caller, int isdebug) {
        return ringSetParseDao.getCrbtList(type, caller, isdebug);
    }

    @Override
    public Ring getUserRingList(int start, int length) {
        return ringSetParseDao.getUserRingList(start, length);
    }

    /**
     * Here key is the parameter, shadowing GetApiImpl.key, and is forwarded as given with the
     * debug flag and phone.
     */
    @Override
    public OrderState openRingsetOrder(int type, int num, String key, int debug, String userphone) {
        return ringSetParseDao.openRingsetOrder(type, num, key, debug, userphone);
    }

    @Override
    public Ring searchTopRing(int start, int length) {
        return ringSetParseDao.searchTopRing(start, length);
    }
	
    /**
     * Returns nothing; the point data is handed to the DAO with no result.
     */
    @Override
    public void recordPointUpload(String machine, String ver, String user_state,String point) {
    	 ringSetParseDao.recordPointUpload(machine, ver, user_state,point);
    }

    @Override
    public LinesShow creatLinesShow(String content, String voice) {
        return ringSetParseDao.creatLinesShow(content, voice);
    }

    @Override
    public IxviTro delCrbt(String ringid, String caller, int issyn) {
        return ringSetParseDao.delCrbt(ringid, caller, issyn);
    }

    /**
     * The url parameter shadows the static GetApiImpl.url, so the caller's address is what is
     * forwarded.
     */
    @Override
    public RingUpload uploadUserring(String url, int backring, String title, int useType, String objId, String introduction, int playtime, int filesize, int type, int ispublic, String recording) {
        return ringSetParseDao.uploadUserring(url, backring, title, useType, objId, introduction, playtime, filesize, type, ispublic, recording);
    }

    @Override
    public Integer applauLines(int sid) {
        return ringSetParseDao.applauLines(sid);
    }

    @Override
    public RingUrl getFileUrlList(String id, int source) {
        return ringSetParseDao.getFileUrlList(id, source);
    }

    @Override
    public Message getMessage(String type, String objtype, String objid, String datetime) {
        return ringSetParseDao.getMessage(type,objtype,objid,datetime);
    }

    @Override
    public Phonebyimsi getPhoneByImsi(String imsi, String unikey, int type, int isBind, int sptype) {
        return ringSetParseDao.getPhoneByImsi(imsi,unikey,type,isBind,sptype);
    }

    @Override
    public VCode sendVCode(String mobile, int type) {
        return ringSetParseDao.sendVCode(mobile, type);
    }

    @Override
    public UserLimitConfig getUserLimitConfig() {
        return ringSetParseDao.getUserLimitConfig();
    }

    @Override
    public BaseModel feedback(String PUID, String content, String email, String ver, String mobile) {
        return ringSetParseDao.feedBack(content, ver);
    }

    @Override
    public OrderState userPrepaid(String phone, int isDebug) {
        return ringSetParseDao.userPrepaid(phone, isDebug);
    }

    @Override
    public BaseModel userBinding(String info, String type, int operating, int isdebug) {
        return ringSetParseDao.userBinding(info, type, operating);
    }

    /**
     * Passes an empty phone to the same DAO method as the one-argument overload, so the two differ
     * only in that argument.
     */
    @Override
    public OrderState getUserOrderState() {
        return ringSetParseDao.getUserOrderState("");
    }

    @Override
    public OrderState getUserOrderState(String phone) {
        return ringSetParseDao.getUserOrderState(phone);
    }

    /**
     * Forwards empty phone and sms strings; the three-argument overload passes the caller's values
     * instead.
     */
    @Override
    public OrderState unsubscribeRingsetOrder(int debug) {
        return ringSetParseDao.unsubscribeRingsetOrder(debug, "", "");
    }

    @Override
    public OrderState unsubscribeRingsetOrder(int debug, String phone, String sms) {
        return ringSetParseDao.unsubscribeRingsetOrder(debug, phone, sms);
    }

    @Override
    public String getInformation(String code) {
        return ringSetParseDao.getInformation(code);
    }

    @Override
    public CrbtState getUserCrbtState(String phone) {
        return ringSetParseDao.getUserCrbtState(phone);
    }

    /**
     * Same DAO call as getUserCrbtState(String), with an empty phone.
     */
    @Override
    public CrbtState getUserCrbtState() {
        return  ringSetParseDao.getUserCrbtState("");
    }

    /**
     * Fixes withDiy to 0; the four-argument overload passes another value.
     */
    @Override
    public OpenCrbt openCrbt(int type, String pwd, String userPhone) {
        return ringSetParseDao.openCrbt(type, pwd, userPhone, 0);
    }

    @Override
    public OpenCrbt openCrbt(int type, String pwd, String userPhone, int withDiy) {
        return ringSetParseDao.openCrbt(type, pwd, userPhone, withDiy);
    }

    @Override
    public IxviTro setUserCrbtNew(String caller, String callername, int mode, int idType, String ringid, int isdel, int issyn, boolean issms) {
        return ringSetParseDao.setUserCrbtNew(caller, callername, mode, idType, ringid, isdel, issyn, issms);
    }

    @Override
    public BaseModel setUserCrbt(int ringid, int type, String caller, int isdefault) {
        return ringSetParseDao.setUserCrbt(ringid, type, caller, isdefault);
    }

    @Override
    public CrbtSpinfo getCrbtSpinfo() {
        return ringSetParseDao.getCrbtSpinfo();
    }

    @Override
    public OrderBranche getOrder() {
        return ringSetParseDao.getOrder();
    }

    @Override
    public GoodsInfo getGoodsinfo(int goodsid) {
        return ringSetParseDao.getGoodsinfo(goodsid);
    }

    @Override
    public Order createOrder(int goodsid, int objtype, int objid, int paytype, String subject, String body, String total_fee) {
        return ringSetParseDao.createOrder(goodsid, objtype, objid, paytype, subject, body, total_fee);
    }

    @Override
    public BaseModel noticeOther(String orderID, String goodsid, String outgoodisID, String paytype, String buynum, String total_fee, String time) {
        return ringSetParseDao.noticeOther(orderID, goodsid, outgoodisID, paytype, buynum, total_fee, time);
    }

    @Override
    public MarketInfo getAdlist(String wide, String high) {
        return ringSetParseDao.getAdlist(wide, high);
    }

    @Override
    public ActivityList activityGetlist(int height, int width, int start, int end) {
        return ringSetParseDao.activityGetlist(height, width, start, end);
    }

    @Override
    public ActivityInfo getActivityInfo(String id) {
        return ringSetParseDao.getActivityInfo(id);
    }

    /**
     * All ten search and paging arguments, isCache included, are forwarded in the same order.
     */
    @Override
    public Ring activityWorksGetlist(int order, String search_relation, String search_phone, String search_name, String search_actid, String search_actname, int search_status, int start, int records, boolean isCache) {
        return ringSetParseDao.activityWorksGetlist(order, search_relation, search_phone, search_name, search_actid, search_actname, search_status, start, records, isCache);
    }

    @Override
    public boolean delUserring(int id) {
        return ringSetParseDao.delUserring(id);
    }

    /**
     * key here is the method's own parameter, not the static signing key; the DAO's String result
     * is returned as is.
     */
    @Override
    public String orderRing(String ringid, int isdefault, String caller, String callername, int issms, String key, String uphone) {
        return ringSetParseDao.orderRing(ringid, isdefault, caller, callername, issms, key, uphone);
    }

    @Override
    public Tag getTagList(int type, int start, int records) {
        return ringSetParseDao.getTagList(type, start, records);
    }

	@Override
	public ImageVcodeBean getImageVcode(String phone) {
		return ringSetParseDao.getImageVcode(phone);
	}

	@Override
	public PhoneGeneration getPhoneGeneration(String phone) {
		return ringSetParseDao.getPhoneGeneration(phone);
	}


	/**
	 * Returns the Hashtable built by the DAO directly.
	 */
	@Override
	public Hashtable<String, String> initCmmEnv() {
		return ringSetParseDao.initCmmEnv();
	}

	/**
	 * This and the following methods take an Android Context or Activity and hand it to the DAO
	 * together with the other arguments.
	 */
	@Override
	public Result getMobValidateCode(Context context,
			String phone) {
		return ringSetParseDao.getMobValidateCode(context,phone);
	}

	@Override
	public Result smsLoginAuth(Context context,
			String phone, String signCode) {
		return ringSetParseDao.smsLoginAuth(context, phone, signCode);
	}

	@Override
	public BizInfoMon queryCrbtMonthPolicy(Context context,
			String mobServiceId) {
		return ringSetParseDao.queryCrbtMonthPolicy(context, mobServiceId);
	}

	/**
	 * Unlike its neighbours, this report call takes no Context; all four values are strings.
	 */
	@Override
	public OpenOrderReportBean openMobOrderRingbackMonthReport(
			String phone, String orderid, String isrsms, String isosms) {
		return ringSetParseDao.openMobOrderRingbackMonthReport(phone, orderid, isrsms,isosms);
	}

	/**
	 * Takes the Activity itself rather than a Context and forwards it with the ring id.
	 */
	@Override
	public IxviTro setDefaultCrbtBySDK(Activity mActivity,
			String id) {
		return ringSetParseDao.setDefaultCrbtBySDK(mActivity, id);
	}

	@Override
	public IxviTro deleteMobCrbt(Context mContext, String crbtId) {
		return ringSetParseDao.deleteMobCrbt(mContext,crbtId);
	}

	@Override
	public Ring getCrbtListByMob(Context mContext) {
		return ringSetParseDao.getCrbtListByMob(mContext);
	}

}
