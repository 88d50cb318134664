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

/**
 * 旧版铃音接口，GetApiImpl 实现，RingApiManager 经由它调用
 */
public interface GetApi {

	void ApiInitialization(String url, Integer appId, String key, String userCode, String uId, int spinfoCode, int nettype, int version);

	Checkin checkin(String ver, String token, String time1, String time2, String imsi, int checkType);

	User Login(int type, String userinfo, int autoRegister);

	IndexContent getIndexContent();

	Part getPartList(int type, int picHigh, int picWidth, int start, int end, boolean isCache);

	Ring getPartListRing(String superiorid, int level, int type, int childobjtype, String language, int sptype, int purview, int start, int records, boolean isCache);

	Ring getRingList(String id, int picHigh, int picWidth, int start, int end, boolean isCache);

	Ring search(String key, int start, int records, int type);

	LinesClass getLinesClassList(int start, int end);

	Lines getLinesList(int id, int start, int end);

	LinesShow getLinesShowList(String id, int start, int end);

	SearchEngine getSearchEngineList();

	Recommend getRecommend(String position, int logohigh, int logowidth, boolean isCache);

	User setUserInfo(String nikeName, String email, String mobile, int istruemobile, int headType, String headpic, String picformat);

	Ring getCrbtList(String type, String caller, int isdebug);

	Ring getUserRingList(int start, int length);

	OrderState openRingsetOrder(int type, int num, String key, int debug, String userphone);

	Ring searchTopRing(int start, int length);

	void recordPointUpload(String machine, String ver, String user_state, String point);

	LinesShow creatLinesShow(String content, String voice);

	IxviTro delCrbt(String ringid, String caller, int issyn);

	RingUpload uploadUserring(String url, int backring, String title, int useType, String objId, String introduction, int playtime, int filesize, int type, int ispublic, String recording);

	Integer applauLines(int sid);

	RingUrl getFileUrlList(String id, int source);

	Message getMessage(String type, String objtype, String objid, String datetime);

	Phonebyimsi getPhoneByImsi(String imsi, String unikey, int type, int isBind, int sptype);

	VCode sendVCode(String mobile, int type);

	UserLimitConfig getUserLimitConfig();

	BaseModel feedback(String PUID, String content, String email, String ver, String mobile);

	OrderState userPrepaid(String phone, int isDebug);

	BaseModel userBinding(String info, String type, int operating, int isdebug);

	OrderState getUserOrderState();

	OrderState getUserOrderState(String phone);

	OrderState unsubscribeRingsetOrder(int debug);

	OrderState unsubscribeRingsetOrder(int debug, String phone, String sms);

	String getInformation(String code);

	CrbtState getUserCrbtState(String phone);

	CrbtState getUserCrbtState();

	OpenCrbt openCrbt(int type, String pwd, String userPhone);

	OpenCrbt openCrbt(int type, String pwd, String userPhone, int withDiy);

	IxviTro setUserCrbtNew(String caller, String callername, int mode, int idType, String ringid, int isdel, int issyn, boolean issms);

	BaseModel setUserCrbt(int ringid, int type, String caller, int isdefault);

	CrbtSpinfo getCrbtSpinfo();

	OrderBranche getOrder();

	GoodsInfo getGoodsinfo(int goodsid);

	Order createOrder(int goodsid, int objtype, int objid, int paytype, String subject, String body, String total_fee);

	BaseModel noticeOther(String orderID, String goodsid, String outgoodisID, String paytype, String buynum, String total_fee, String time);

	MarketInfo getAdlist(String wide, String high);

	ActivityList activityGetlist(int height, int width, int start, int end);

	ActivityInfo getActivityInfo(String id);

	Ring activityWorksGetlist(int order, String search_relation, String search_phone, String search_name, String search_actid, String search_actname, int search_status, int start, int records, boolean isCache);

	boolean delUserring(int id);

	String orderRing(String ringid, int isdefault, String caller, String callername, int issms, String key, String uphone);

	Tag getTagList(int type, int start, int records);

	ImageVcodeBean getImageVcode(String phone);

	PhoneGeneration getPhoneGeneration(String phone);

	Hashtable<String, String> initCmmEnv();

	Result getMobValidateCode(Context context, String phone);

	Result smsLoginAuth(Context context, String phone, String signCode);

	BizInfoMon queryCrbtMonthPolicy(Context context, String mobServiceId);

	OpenOrderReportBean openMobOrderRingbackMonthReport(String phone, String orderid, String isrsms, String isosms);

	IxviTro setDefaultCrbtBySDK(Activity mActivity, String id);

	IxviTro deleteMobCrbt(Context mContext, String crbtId);

	Ring getCrbtListByMob(Context mContext);
}
