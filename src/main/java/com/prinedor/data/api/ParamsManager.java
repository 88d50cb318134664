/*
 * Builds the parameter maps for requests to a remote service, one public method per operation.
 * Each call creates a new HashMap of string keys and values, and every method except getUserInfo
 * puts a "service" entry naming the operation. It then places the caller's arguments under short
 * keys, turns ints and booleans into text by concatenating them with an empty string, and adds
 * fixed values for fields the caller does not supply. The maps keep no state between calls, so the
 * builders can be called in any order. The only shared object is the lazily created singleton
 * returned by getInstance.
 */
package com.prinedor.data.api;

import com.prinedor.util.PhoneUtils;
import com.prinedor.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager {
	
	/**
	 * Holds the single shared instance; it stays null until the first getInstance call creates it.
	 */
	private static ParamsManager mInstance;

	/**
	 * Private, so getInstance is the only way to obtain an instance. Any setup placed in
	 * initParams runs once, here.
	 */
	private ParamsManager() {
		initParams();
	}

	/**
	 * Uses double-checked locking. The outer null test skips the lock once the instance exists.
	 * The inner test, made while holding the class lock, stops two threads that both passed the
	 * outer test from each building an instance.
	 */
	public static ParamsManager getInstance() {
		if (mInstance == null) {
			synchronized (ParamsManager.class) {
				if (mInstance == null) {
					mInstance = new ParamsManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Empty, so construction does no work beyond creating the object.
	 */
	private void initParams() {
	}

	/**
	 * 开通VIP
	 */
	public Map<String, String> OpenRingSetOrder(String userPhone,String orderType,String key, String orderId) {
		// A fresh map is made on every call, so a caller that adds or changes keys does not affect
		// maps returned by other calls.
		Map<String, String> map = new HashMap<>();// 开通会员
		map.put("service", "open_ringset_order");
		map.put("userphone", userPhone);
		map.put("type", "1");
		map.put("ordertype", orderType);
		map.put("orderid", orderId);
		// equals is called on orderType, so a null orderType throws NullPointerException. For "8",
		// only returnurl is added, and the key argument is not sent. For any other value, such as
		// "1", isrsms and isosms are set to "1" and key is added instead.
		if(!orderType.equals("8"))
		{
		map.put("isrsms", "1");
		map.put("isosms", "1");
		map.put("key", key);
		}
		else
		{
			map.put("returnurl", "http://www.tonestore.example/m/index&00000290251.html");
		}
		
		return map;
	}

	/**
	 * 更新回溯服务
	 ordernum    订单号    小灵通订单号
	 serialnum    流水号    小灵通流水号
	 state    0    1:扣费 3：终扣费
	 content    订单查询成功/失败说明
	 */
	public Map<String, String> UpdateSecondConfirmOrder(String orderNum,String serialNum,String state) {
		Map<String, String> map = new HashMap<>();
		// Builds the state-update request for an order. ordernum and state are taken from the
		// arguments as given.
		map.put("service", "update_secondConfirmOrder");
		map.put("ordernum", orderNum);
		map.put("serialnum", "");
		map.put("state", state);
		map.put("content","");
		return map;
	}

	/**
	 * 校验验证码
	 * <p>
	 * phone  pwd
	 */
	public Map<String, String> CheckVcode(String phone,String pwd) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "check_vcode");
		map.put("mobile", phone);
		map.put("pwd", pwd);
		return map;
	}

	/**
	 * 获取活动列表
	 * <p>
	 * type  start  record
	 */
	public Map<String, String> getActivitiesListParams(int type, int start, int records) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "act_getlist");
		// The int arguments become strings: type 3, start 0, records 20 give atype "3", start "0",
		// records "20". isweb and the logo size fields are fixed at "0".
		map.put("atype", type + "");
		map.put("start", start + "");
		map.put("records", records + "");
		map.put("isweb", "0");
		map.put("logohigh", "0");
		map.put("logowidth", "0");
		return map;
	}

	/**
	 * 绑定邮箱或者手机号
	 * <p>
	 * type
	 * info:输入的邮箱或者手机号
	 * operating
	 * nickname
	 */
	public Map<String, String> getBindParams(int type, String info, int operating, String nickname) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "user_binding");
		map.put("type", type + "");
		map.put("info", info);
		map.put("operating", operating + "");
		map.put("nickname", nickname);
		return map;
	}

	/**
	 * 获取CRBT列表
	 * <p>
	 * caller
	 * start
	 * record
	 */
	public Map<String, String> getCRBTListParams(String type, String caller, int start, int records, int playType) {
		Map<String, String> map = new HashMap<>();
		// type is a String here and is sent unchanged. isdebug is fixed at "1".
		map.put("service", "get_crbt_list");
		map.put("caller", caller);
		map.put("start", start + "");
		map.put("records", records + "");
		map.put("isdebug", "1");
		map.put("type", type);
		return map;
	}

	/**
	 * 验证登录
	 * <p>
	 * ver   版本
	 * time1
	 * time2
	 */
	public Map<String, String> getCheckinParams(String ver, String time1, String time2) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "check_in");
		map.put("ver", ver);
		map.put("time1", time1);
		map.put("time2", time2);
		// Only ver and the two time values vary between calls. imsi is fixed at "-1" and checktype
		// at "0".
		map.put("imsi", "-1");
		map.put("checktype", "0");
		return map;
	}

	/**
	 * 获取星座分类详细信息列表
	 * <p>
	 * constellation  星座名字
	 * records
	 */
	public Map<String, String> getConstellationContentParams(String constellation, int records) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_constellationringlist");
		map.put("constellation", constellation);
		// records is converted to text, for example 10 becomes "10". The constellation name is
		// sent as given.
		map.put("records", records + "");
		return map;
	}

	/**
	 * 获取星座列表
	 */
	public Map<String, String> getConstellationParams() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_constellationlist");
		return map;
	}

	/**
	 * crbt彩铃状态
	 * <p>
	 * phone
	 */
	public Map<String, String> getCrbtStateParams(String phone) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_user_crbt_state");
		map.put("phone", phone);
		return map;
	}

	/**
	 * 获取每日推荐数据
	 */
	public Map<String, String> getDayRecommendDataParams() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "getrecommenddaily");
		return map;
	}

	/**
	 * 删除 已设置彩铃接口
	 * <p>
	 * 　issyn, caller;
	 */
	public Map<String, String> getDeleteCrbtSettingParams(String phone, String caller, String ringID, int issyn) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "del_crbt_setting");
		map.put("caller", caller);
		// Concatenating issyn with an empty string turns it into text, for example 1 becomes "1".
		map.put("issyn", "" + issyn);
		map.put("phone", phone);
		map.put("ringid", ringID);
		return map;
	}

	/**
	 * 反馈接口
	 * <p>
	 * content,ver
	 */
	public Map<String, String> getFeedbackParams(String content, String ver) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "feedback");
		map.put("content", content);
		map.put("ver", ver);
		return map;
	}

	/**
	 * 获取下载地址 ringId,source,type
	 * <p>
	 * sourceType  crbt彩铃:1
	 * mv彩铃 2
	 * uroingset 3
	 */
	public Map<String, String> getFileUrlListParams(String ringId, int sourceType) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_fileurllist");
		map.put("ringid", ringId);
		// A sourceType of 0 is sent as source "1"; every other value passes through, so 2 gives
		// "2" and 3 gives "3".
		if (sourceType == 0) {
			map.put("source", "1");//0 按 1 处理
		} else {
			map.put("source", sourceType + "");
		}
		// Only sourceType 2 gives type "5"; every other value, including 0, gives type "1".
		if (sourceType == 2) {
			map.put("type", "5");
		} else {
			map.put("type", "1");
		}
		// These four keys are always present in the map, each with an empty value.
		map.put("downtype", "");
		map.put("stype", "");
		map.put("rphone", "");
		map.put("only", "");
		return map;
	}

	/**
	 * 获取通知信息
	 * <p>
	 * code
	 */
	public Map<String, String> getInformationParams(String code) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_information");
		map.put("code", code);
		return map;
	}

	/**
	 * 登录接口
	 * <p>
	 * type  登录类型phone  邮箱smail qq登录 qq ...
	 * <p>
	 * <p>
	 * userinfo  用户名
	 * autoregister 是否自动注册
	 * username  注册时的用户名
	 */
	public Map<String, String> getLoginParams(String type, String userInfo, int autoRegister, String username) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "login");
		map.put("type", type);
		map.put("userinfo", userInfo);
		// autoRegister is sent as text, for example 1 becomes "1".
		map.put("autoregister", autoRegister + "");
		map.put("username", username);
		return map;
	}

	/**
	 * 获取首页logo，底部栏logo
	 */
	public Map<String, String> getLogoParams() {
		Map<String, String> map = new HashMap<>();
		// Uses the same service name as getLogoinfo but sends no type entry.
		map.put("service", "getlogoinfo");
		return map;
	}

	/**
	 * 获取logo信息
	 * <p>
	 * type
	 */
	public Map<String, String> getLogoinfo(int type) {
		Map<String, String> map = new HashMap<>();
		// Same service as getLogoParams, with an added type, for example 2 becomes "2".
		map.put("service", "getlogoinfo");
		map.put("type", type + "");
		return map;
	}

	/**
	 * 获取消息
	 * <p>
	 * type
	 * 1设备2用户
	 * op_type
	 * 1点赞评论
	 * date_time
	 * 上次读取日期
	 * objid
	 * 筛选对象
	 */
	public Map<String, String> getMsg(String type, String objType, String dataTime, String objId) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_message");
		map.put("type", type);
		map.put("objtype", objType);
		// dataTime is already a String. Concatenating it with "" turns a null argument into the
		// text "null" rather than leaving a null value.
		map.put("datetime", dataTime + "");
		map.put("objid", objId);
		return map;
	}

	/**
	 * 开通crbt
	 * <p>
	 * userphone
	 * 用户电话号码
	 * pwd
	 * 验证码
	 */
	public Map<String, String> getOpenCRBTParams(String userPhone, String pwd, int type, int inqueue) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "open_crbt");
		map.put("pwd", pwd);
		map.put("userphone", userPhone);
		map.put("smsdebug", "1");
		map.put("withdiy", "");
		map.put("inqueue", "1");
		// type is converted to text. The other values in this map are fixed strings, apart from
		// pwd and userphone.
		map.put("type", type + "");
		return map;
	}

	/**
	 * 获取订单号
	 * <p>
	 * phone
	 * 用户电话号码
	 * <p>
	 * 状态
	 */
	public Map<String, String> getOrderId(String phone, boolean crbtState) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_orderid");
		map.put("phone", phone);
		map.put("spinfocode", "00000600811");
		// The boolean becomes "true" or "false".
		map.put("crbtstate", crbtState + "");
		return map;
	}

	/**
	 * 开通彩铃接口
	 * <p>
	 * phone 用户电话号码
	 * type 0开通  1退订
	 */
	public Map<String, String> getOrderReportParams(String phone, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "open_orderreport");
		map.put("orderid", "600927020000006638");
		map.put("type", type + "");
		// Concatenating with "" makes a null phone arrive as the text "null". type follows the doc
		// comment: 0 opens, 1 unsubscribes.
		map.put("phone", phone + "");
		return map;
	}

	/**
	 * 获取订购状态
	 * phone
	 */
	public Map<String, String> getOrderStateParams(String phone) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_user_orderstate");
		map.put("phone", phone);
		return map;
	}

	/**
	 * 获取分类数据对象接口
	 * <p>
	 * type  分类对象编号的名字 hottext，nametext...
	 * pid 上级对象编号
	 * start 起始标题
	 * records 总记录条数
	 */
	public Map<String, String> getPartListParams(int type, int pid, int start, int records, int picType) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_part_list");
		// type and pictype are converted to text. Paging is sent as start and records.
		map.put("type", type + "");
		map.put("pid", "");
		map.put("pictype", picType + "");
		map.put("start", start + "");
		map.put("records", records + "");
		return map;
	}

	/**
	 * 获取手机正则列表
	 */
	public Map<String, String> getPhoneRegularParams() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_phoneregular");
		return map;
	}

	/**
	 * 获取随机头像
	 */
	public Map<String, String> getRandomHead() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_randomhead");
		// Always asks for three heads.
		map.put("num", "3");
		return map;
	}

	/**
	 * 推荐数据（位置1）
	 */
	public Map<String, String> getRecommend() {
		Map<String, String> map = new HashMap<>();
		// A fixed form of getRecommendParams: position is "1" and the logo size is 300 high by 750
		// wide. getRecommendParams sends the caller's position with both sizes at "0".
		map.put("service", "get_recommend");
		map.put("position", "1");
		map.put("logohigh", "300");
		map.put("logowidth", "750");
		return map;
	}

	/**
	 * 推荐数据
	 * <p>
	 * recSwitch
	 * 推荐位置
	 */
	public Map<String, String> getRecommendParams(int recSwitch) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_recommend");
		// recSwitch selects the recommendation position, for example 2 becomes "2".
		map.put("position", recSwitch + "");
		map.put("logohigh", "0");
		map.put("logowidth", "0");
		return map;
	}

	/**
	 * 获取彩铃信息
	 */
	public Map<String, String> getRingInfo(String ringId) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_ring_info");
		map.put("ringid", ringId);
		return map;
	}

	/**
	 * 彩铃列表
	 * <p>
	 * pid
	 * 分类id
	 * start
	 * 起始
	 * record
	 * 总记录条数
	 */
	public Map<String, String> getRingListParams(String pid, int start, int records, String ringId) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_ring_list");
		map.put("pid", pid);
		map.put("start", start + "");
		map.put("records", records + "");
		// ringId is sent alongside pid and the paging values, each under its own key.
		map.put("ringid", ringId);
		return map;
	}

	/**
	 * 相关视频列表
	 * <p>
	 * vid
	 * 视频编号
	 */
	public Map<String, String> getRingVideoList(String vid) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_reringvideolist");
		map.put("vid", vid);
		// The related-video list is always requested from index 0 with five records.
		map.put("start", "0");
		map.put("records", "5");
		return map;
	}

	/**
	 * 搜索接口
	 * <p>
	 * type  search_user 按用户  search_ring  按彩铃
	 * key   搜索关键字
	 * start
	 * 起始标题
	 * records
	 * 搜索记录条数
	 */
	public Map<String, String> getSearchRingListParams(String type, String key, int start, int records) {
		Map<String, String> map = new HashMap<>();
		// The service name is the same whatever type is passed. type selects between the user and
		// ring searches listed in the doc comment.
		map.put("service", "search_ring");
		map.put("type", type);
		map.put("key", key);
		map.put("start", start + "");
		map.put("records", records + "");
		return map;
	}

	/**
	 * 设置开通彩铃接口
	 * phone, caller, callername, mode;
	 */
	public Map<String, String> getSetCRBTParams(String phone, String caller, String callerName, int mode, int idtype,
												String ringId, int isdel, int issyn, int issms, int isset, int isasyn) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "set_user_crbt");

		map.put("caller", caller);
		map.put("callername", callerName);
		map.put("phone", phone);
		map.put("ringid", ringId);
		// Each int flag is converted separately, so mode 1 and isdel 0 give "1" and "0". No key is
		// left out even when a flag is zero.
		map.put("mode", mode + "");
		map.put("idtype", idtype + "");
		map.put("isdel", isdel + "");
		map.put("issyn", issyn + "");
		map.put("issms", issms + "");
		map.put("isset", isset + "");
		map.put("isasyn", isasyn + "");
		return map;
	}

	/**
	 * 获取标签列表
	 * <p>
	 * type
	 * start
	 * record
	 */
	public Map<String, String> getTagListDataParams(String type, int start, int records) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_taglist");
		map.put("type", type);
		map.put("start", start + "");
		map.put("records", records + "");
		return map;
	}

	/**
	 * 第三方付款点击的URL网址
	 * <p>
	 * phone
	 * 用户电话号码
	 * orderid
	 * 订单号
	 * params
	 * 计费点
	 * ip
	 * 本机IP地址
	 */
	public Map<String, String> getThirdPartOrder(String phone, String orderId, String params) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_thirdpartyorder");
		map.put("phone", phone);
		map.put("orderid", orderId);
		// The IP address is looked up through PhoneUtils each time this map is built, so it needs
		// the application context from UIUtils to be available at call time.
		map.put("ip", PhoneUtils.getIPAddress(UIUtils.getContext()));
		map.put("params", params);
		return map;
	}

	public Map<String, String> getThirdpartygoodlist() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_thirdpartygoodlist");
		// The goods list is requested with type fixed at "2".
		map.put("type", "2");
		return map;
	}

	/**
	 * 取消vip
	 * <p>
	 * phone
	 * 电话
	 * debug
	 * 0真实,1调试退订
	 * sms
	 * 包月短信
	 */
	public Map<String, String> getUnsubscribeVIPParams(String phone, int sDebug, String sms, int iscancel) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "unsubscribe_ringset_order");
		map.put("sms", sms);
		// sDebug is sent under "debug". Per the doc comment, 0 is a real unsubscribe and 1 a debug
		// one.
		map.put("debug", sDebug + "");
		map.put("phone", phone);
		map.put("iscancell", iscancel + "");
		return map;
	}

	/**
	 * 请求第三方订单有效性
	 * phone
	 * 用户电话号码
	 * serialnum
	 * 流水号
	 * state
	 * 0:接收到结算短信 1:扣费成功 2:回溯成功  3:扣费失败 4:回溯失败
	 */
	public Map<String, String> getUpdateThirdpartyOrder(String phone, String serialNum, int state, String params) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "update_thirdpartyorder");
		map.put("phone", phone);
		map.put("serialnum", serialNum);
		// state is sent as text using the codes in the doc comment. For example, 1 (charge
		// succeeded) becomes "1".
		map.put("state", state + "");
		map.put("params", params);
		return map;
	}

	/**
	 * 获取上传链接
	 * <p>
	 * fileName
	 * 上传文件名称
	 */
	public Map<String, String> getUploadUrl(String fileName) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_uploadurl");
		map.put("filename", fileName);
		// nettype is fixed at "0"; only the file name varies.
		map.put("nettype", "0");
		return map;
	}

	/**
	 * 用户上传彩铃接口
	 * <p>
	 * url
	 * 彩铃地址
	 * title
	 * 彩铃标题
	 * usetype
	 * 彩铃类型
	 * objid
	 * 线下活动编号
	 * introduction
	 * 彩铃详情
	 * recording
	 * 音频描述
	 */
	public Map<String, String> getUploadUserring(String url, String title, String fileSize, String useType, String playTime) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "upload_userring");
		map.put("url", url);
		// backring is fixed at "0" and ispublic at "1". objid, introduction and recording are sent
		// empty. Concatenating useType with "" turns a null argument into "null".
		map.put("backring", "0");
		map.put("title", title);
		map.put("usetype", useType + "");
		map.put("objid", "");
		map.put("introduction", "");
		map.put("playtime", playTime);
		map.put("filesize", fileSize);
		map.put("ispublic", "1");
		map.put("recording", "");
		return map;
	}

	/**
	 * 用户评论接口
	 * <p>
	 * pid
	 * 编号
	 * type
	 * 类型
	 * start
	 * 开始
	 * records
	 * 条数
	 */
	public Map<String, String> getUserComment(String pid, int start, int records) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_user_comment");
		map.put("pid", pid);
		// type is fixed at "1", so comments are always fetched for that product type.
		map.put("type", "1");
		map.put("start", start + "");
		map.put("records", records + "");
		return map;
	}

	/**
	 * 用户评论过滤
	 */
	public Map<String, String> getUserCommentFilter() {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_usercomment_filter");
		return map;
	}

	/**
	 *获取cmccUserInfo登录信息
	 */
	public Map<String, String> getUserInfo(String phone,String password) {
		Map<String, String> map = new HashMap<>();
		// Unlike the other builders, this map has no "service" entry. Its five keys are
		// header-style fields, all with fixed values.
		map.put("OMPAUTH realm","OMP");
		map.put("clientId", "YOUR_CLIENT_ID");
		map.put("accessToken", "YOUR_ACCESS_TOKEN");
		map.put("uniqueId", "YOUR_UNIQUE_ID");
		map.put("apptype", "1");
		return map;
	}

	/**
	 * 获取用户喜欢列表
	 * <p>
	 * type
	 * 1：获取彩铃喜欢列表
	 * 2获取mv喜欢列表
	 * phone
	 * 电话号码
	 */
	public Map<String, String> getUserlikelist(String phone, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_userlikelist");
		map.put("phone", phone);
		// type selects the list, as in the doc comment: 1 is ring likes, 2 is mv likes.
		map.put("type", type + "");
		return map;
	}

	/**
	 * 获取用户验证码
	 * <p>
	 * mobile
	 * 手机号
	 * type
	 * 1.注册  2.上传
	 */
	public Map<String, String> getVcodeParams(String mobile, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "send_vcode");
		map.put("mobile", mobile);
		// type 1 requests a code for registration and 2 for upload. It is sent as "1" or "2".
		map.put("type", type + "");
		return map;
	}

	/**
	 * 获取mv列表
	 * <p>
	 * ringid
	 * 彩铃编号
	 * singer
	 * 歌手名字编号
	 */
	public Map<String, String> getVideoList(String ringId, String singer, int start, int records) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "get_ringvideo_list");
		map.put("ringid", ringId);
		map.put("singer", singer);
		map.put("start", start + "");
		map.put("records", records + "");
		return map;
	}

	/**
	 * 设置评论点赞
	 * <p>
	 * lid
	 * 编号
	 * phone
	 * 电话号码
	 * type
	 * 1点赞  3取消点赞
	 */
	public Map<String, String> setCommentLike(String lid, String phone, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "setcommentlike");
		map.put("lid", lid);
		map.put("phone", phone);
		// type 1 adds a like and 3 removes it. It is sent as text.
		map.put("type", type + "");
		return map;
	}

	/**
	 * 设置歌曲点赞
	 * <p>
	 * lid
	 * 编号
	 * phone
	 * 电话号码
	 * type
	 * 1点赞  3取消
	 */
	public Map<String, String> setSingLike(String lid, String phone, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "setringlike");
		map.put("lid", lid);
		map.put("phone", phone);
		// Same encoding as setCommentLike, but under the ring-like service name.
		map.put("type", type + "");
		return map;
	}

	/**
	 * 设置用户信息
	 * <p>
	 * nickname:
	 * 由汉字，字母，数字组合。
	 * headtype:
	 * 1：文件录入
	 * 2：第三方netimg网络对象
	 * 3：随机头像
	 * headpic:
	 * 如果文件录入，把图片格式编码后一起传过来。如果是第三方内部，就是网络对象。
	 * 如果是随机，就是返回的编号。
	 * picformat:
	 * 图片格式
	 */
	public Map<String, String> setUserInfo(String nickname, int headType, String headPic) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "set_userinfo");
		map.put("nickname", nickname);
		// email is always sent empty and picformat is fixed at "png", whatever the headType.
		map.put("email", "");
		map.put("headtype", headType + "");
		map.put("headpic", headPic);
		map.put("picformat", "png");
		return map;
	}

	/**
	 * 设置分类点赞
	 * <p>
	 * lid
	 * 编号
	 * phone
	 * 电话号码
	 * type
	 */
	public Map<String, String> setpartlike(String lid, String phone, int type) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "setpartlike");
		map.put("lid", lid);
		map.put("phone", phone);
		// type is converted to text like the other like setters, under the part-like service name.
		map.put("type", type + "");
		return map;
	}

	/**
	 * 添加或修改用户评论接口
	 * <p>
	 * pid   产品编号
	 * type  产品类型 0：营销活动 1：彩铃  2：图片  3：视频
	 * content 评论内容
	 */
	public Map<String, String> updateUserComment(String pid, String content) {
		Map<String, String> map = new HashMap<>();
		map.put("service", "update_user_comment");
		map.put("pid", pid);
		// type is fixed at "1", which the doc comment lists as the ring product type.
		map.put("type", "1");
		map.put("content", content);
		return map;
	}
}
