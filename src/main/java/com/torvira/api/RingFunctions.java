/*
 * Converts server responses into the app's bean objects. Most methods take a parsed JSONObject
 * envelope with a numeric code, an optional msg and a data object, and copy each present, non-null
 * key onto a new model through its setters. Shared private helpers turn single list entries into
 * Ring.RingInfo or OpenCrbtItem, so the ring-list methods differ mainly in which helper they call
 * and which RingSource they stamp on each entry. A second group, after the CMMM marker, maps
 * result objects from the com.cmsc.cmmusic library and two XML payloads, read with an
 * XmlPullParser, into the same bean types. All methods are static, the class keeps no state
 * between calls, and the methods can be called in any order.
 */
package com.torvira.api;

import android.text.TextUtils;
import android.util.Xml;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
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
import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.MarketItemTooInfo;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OpenCrbtItem;
import com.torvira.api.bean.OpenOrderReportBean;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderBrancheItem;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.PhoneGeneration;
import com.torvira.api.bean.Phonebyimsi;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.RingUpload;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.api.bean.RingbackBizPolicy;
import com.torvira.api.bean.RingbackBizPolicyResult;
import com.torvira.api.bean.SearchEngine;
import com.torvira.api.bean.Tag;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLimitConfigItem;
import com.torvira.api.bean.VCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no fields, and every method builds and returns a fresh model per call, so callers own the
 * returned objects. Key lookups go through isNull first because JSONObject.isNull is true both for
 * an absent key and for an explicit JSON null, while the typed getters throw JSONException in
 * either case. A present key of the wrong type still throws, and in the methods declared with
 * throws JSONException that aborts the whole parse.
 */
public class RingFunctions {
	/**
	 * Follows the envelope convention used by most parsers here: a null json or one without a
	 * usable code returns null, otherwise a model carrying code and msg is returned. For example
	 * {"code":0,"msg":"x"} yields code 0 and msg "x", with every update field left at its default.
	 */
	public static Checkin check(JSONObject json) throws JSONException {
		Checkin model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Checkin();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			// Payload fields are read only when code is exactly 1, so callers must test getCode
			// before trusting the update and URL values; any other code returns just code and msg.
			if (code == 1 && !json.isNull("data")) {
				JSONObject dataObject = json.getJSONObject("data");
				if (!dataObject.isNull("updateaddress")) {
					model.setUpdate(dataObject.getString("updateaddress"));
				}
				if (!dataObject.isNull("isupdate")) {
					model.setIsupdate(dataObject.getInt("isupdate"));
				}
				if (!dataObject.isNull("paytypes")) {
					model.setPaytypes(dataObject.getString("paytypes"));
				}
				if (!dataObject.isNull("autodownrings")) {
					model.setAutodownrings(dataObject.getInt("autodownrings"));
				}
				if (!dataObject.isNull("webparturl")) {
					model.setWebparturl(dataObject.getString("webparturl"));
				}
				if (!dataObject.isNull("webringurl")) {
					model.setWebringurl(dataObject.getString("webringurl"));
				}
			}
		}
		return model;
	}

	/**
	 * Builds a User from a login response; unlike check, msg is not read here. Each profile and
	 * subscription field is copied only when code is 1, data exists and that key is non-null, so
	 * absent keys leave the User's own defaults. The order and trial times are read as longs, and
	 * the warn flags as ints.
	 */
	public static User userLogin(JSONObject json) throws JSONException {
		User model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new User();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("uid")) {
					model.setUid(jsondata.getString("uid"));
				}
				if (!jsondata.isNull("isblacklist")) {
					model.setIsblacklist(jsondata.getInt("isblacklist"));
				}
				if (!jsondata.isNull("username")) {
					model.setName(jsondata.getString("username"));
				}
				if (!jsondata.isNull("nickname")) {
					model.setNickName(jsondata.getString("nickname"));
				}
				if (!jsondata.isNull("picpath")) {
					model.setPicpath(jsondata.getString("picpath"));
				}
				if (!jsondata.isNull("mobile")) {
					model.setMobile(jsondata.getString("mobile"));
				}
				if (!jsondata.isNull("qq")) {
					model.setQq(jsondata.getString("qq"));
				}
				if (!jsondata.isNull("weibo")) {
					model.setWeibo(jsondata.getString("weibo"));
				}
				if (!jsondata.isNull("weixin")) {
					model.setWeixin(jsondata.getString("weixin"));
				}
				if (!jsondata.isNull("orderstate")) {
					// An empty orderstate string is skipped because getInt cannot convert "" and
					// would throw JSONException, aborting the whole login parse. A numeric string
					// such as "2" passes, since Android's org.json getInt coerces numeric strings.
					if (!jsondata.getString("orderstate").equals(""))
						model.setOrderState(jsondata.getInt("orderstate"));
				}
				if (!jsondata.isNull("orderstarttime")) {
					model.setOrderstarttime(jsondata.getLong("orderstarttime"));
				}
				if (!jsondata.isNull("orderendtime")) {
					model.setOrderendtime(jsondata.getLong("orderendtime"));
				}
				if (!jsondata.isNull("isorderwarn")) {
					model.setIsorderwarn(jsondata.getInt("isorderwarn"));
				}
				if (!jsondata.isNull("orderwarnmsg")) {
					model.setOrderwarnmsg(jsondata.getString("orderwarnmsg"));
				}
				if (!jsondata.isNull("orderwarn")) {
					model.setOrderwarn(jsondata.getInt("orderwarn"));
				}
				if (!jsondata.isNull("trystarttime")) {
					model.setTrystarttime(jsondata.getLong("trystarttime"));
				}
				if (!jsondata.isNull("tryendtime")) {
					model.setTryendtime(jsondata.getLong("tryendtime"));
				}
				if (!jsondata.isNull("istrywarn")) {
					model.setIstrywarn(jsondata.getInt("istrywarn"));
				}
				if (!jsondata.isNull("trywarn")) {
					model.setTrywarn(jsondata.getInt("trywarn"));
				}
				if (!jsondata.isNull("setcrbtnum")) {
					model.setSetcrbtnum(jsondata.getInt("setcrbtnum"));
				}
			}
		}
		return model;
	}

	/**
	 * Builds the index sections from data.list. Each entry becomes an IndexContentInfo, entries
	 * whose name equals the fixed string 最热 are dropped, and the remaining list is sorted with
	 * IndexContent.TrackNameComparator before it is stored. msg is not read.
	 */
	public static IndexContent getIndexContent(JSONObject json)
			throws JSONException {
		IndexContent model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new IndexContent();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("list")) {
					// The local variable named JSONArray shadows the type name, so inside this
					// block JSONArray refers to the list instance and not the class; the same
					// naming recurs in the other list parsers.
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<IndexContent.IndexContentInfo> indexContentInfos = new ArrayList<IndexContent.IndexContentInfo>();
					for (int i = 0; i < count; i++) {
						// model.new is required because IndexContentInfo is a non-static inner
						// class, which is why the model is created before the loop starts.
						IndexContent.IndexContentInfo indexContentInfo = model.new IndexContentInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("type")) {
							indexContentInfo.setType(object.getInt("type"));
						}
						if (!object.isNull("order")) {
							indexContentInfo.setOrder(object.getInt("order"));
						}
						if (!object.isNull("name")) {
							indexContentInfo.setName(object.getString("name"));
						}
						if (!object.isNull("info")) {
							indexContentInfo.setInfo(object.getString("info"));
						}
						// An entry with no name is kept. Only a non-null name that matches the
						// literal exactly is filtered, so names [A, 最热, null] leave two entries.
						if (object.isNull("name")
								|| !object.getString("name").equals("最热")) {
							indexContentInfos.add(indexContentInfo);
						}
					}
					// Sorting runs after filtering and reorders the local list in place, so the
					// stored list follows the comparator's order rather than the server's order.
					Collections.sort(indexContentInfos,
							new IndexContent.TrackNameComparator());
					model.setIndexInfoList(indexContentInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析底图列表
	 * 
	 * @param json
	 * @return Part
	 * @throws JSONException
	 */
	public static Part getPartList(JSONObject json) throws JSONException {
		// Fills the Part paging counts and one PartInfo per data.list entry, keeping server order
		// with no filtering. The nested synopsis object, when present, becomes a Synopsis whose
		// stype, sinfo and surltype are all read as strings here, unlike the one-argument ring
		// helper, which reads stype as an int.
		Part model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Part();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Part.PartInfo> partInfos = new ArrayList<Part.PartInfo>();
					for (int i = 0; i < count; i++) {
						Part.PartInfo partinfo = new Part.PartInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							partinfo.setName(object.getString("name"));
						}
						if (!object.isNull("pid")) {
							partinfo.setPid(object.getString("pid"));
						}
						if (!object.isNull("summary")) {
							partinfo.setSummary(object.getString("summary"));
						}
						if (!object.isNull("synopsis")) {
							// partinfo.new ties the Synopsis to its PartInfo, so the synopsis can
							// only be built after partinfo exists, and it is attached only once
							// its three optional fields are set.
							Part.PartInfo.Synopsis synopsis = partinfo.new Synopsis();
							JSONObject JSONsynopsis = object
									.getJSONObject("synopsis");
							if (!JSONsynopsis.isNull("stype")) {

								synopsis.setSType(JSONsynopsis
										.getString("stype"));
							}
							if (!JSONsynopsis.isNull("sinfo")) {

								synopsis.setSInfo(JSONsynopsis.getString("sinfo"));
							}
							if (!JSONsynopsis.isNull("surltype")) {
								synopsis.setSUrlType(JSONsynopsis
										.getString("surltype"));
							}
							partinfo.setSynopsis(synopsis);
						}
						if (!object.isNull("picpath")) {
							partinfo.setPicpath(object.getString("picpath"));
						}
						if (!object.isNull("headpicpath")) {
							partinfo.setHeadPicPath(object
									.getString("headpicpath"));
						}
						if (!object.isNull("sharenum")) {
							partinfo.setShareNum(object.getInt("sharenum"));
						}
						if (!object.isNull("ptype")) {
							partinfo.setpType(object.getInt("ptype"));
						}
						partInfos.add(partinfo);
					}
					model.setPartInfoList(partInfos);
				}
			}
		}
		return model;
	}

	/**
	 * Parses a ring response that comes in one of two shapes. When data.list exists, every entry
	 * goes through the two-argument getRingInfoByJson with ctype. Otherwise, if data itself
	 * carries ringid, the data object is read as a single ring and wrapped in a one-item list.
	 * With neither shape, the model keeps only code, msg and the counts. ctype must be a decimal
	 * integer string whenever an entry has a type other than 1, because Integer.valueOf's
	 * NumberFormatException is not a JSONException and escapes this method.
	 */
	public static Ring getRing(JSONObject json, String ctype)
			throws JSONException {
		Ring model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Ring();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						Ring.RingInfo ringinfo = getRingInfoByJson(object,
								ctype);
						ringInfos.add(ringinfo);
					}
					model.setRingInfoList(ringInfos);
				} else {
					// The single-ring branch reads a different key set from the list helper. Here
					// singer becomes the artist name and ispay feeds setIsDiy, while url, synopsis
					// and coprinfo are not read at all.
					if (!jsondata.isNull("ringid")) {
						Ring.RingInfo ringinfo = new Ring.RingInfo();
						if (!jsondata.isNull("ringid")) {
							ringinfo.setTrackid(jsondata.getString("ringid"));
						}
						if (!jsondata.isNull("name")) {
							ringinfo.setTrack(jsondata.getString("name"));
						}
						if (!jsondata.isNull("singer")) {
							ringinfo.setArtname(jsondata.getString("singer"));
						}
						if (!jsondata.isNull("picpath")) {
							ringinfo.setPic_url(jsondata.getString("picpath"));
						}
						if (!jsondata.isNull("ispay")) {
							ringinfo.setIsDiy(jsondata.getInt("ispay"));
						}
						if (!jsondata.isNull("type")) {
							ringinfo.setRingType(jsondata.getInt("type"));
							// Any type other than 1 is replaced by ctype. For example, type 3 with
							// ctype "2" stores 2, while type 1 is kept whatever ctype is.
							if (ringinfo.getRingType() != 1) {
								ringinfo.setRingType(Integer.valueOf(ctype));
							}
						}
						if (!jsondata.isNull("sptype")) {
							ringinfo.setSpType(jsondata.getInt("sptype"));
						}
						if (!jsondata.isNull("springid")) {
							ringinfo.setSpringid(jsondata
									.getString("springid"));
						}
						List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
						ringInfos.add(ringinfo);
						model.setRingInfoList(ringInfos);
					}
				}
			}
		}
		return model;
	}

	/**
	 * Maps one list entry onto a RingInfo. Several keys write the same field, so the order of the
	 * checks sets the priority. The track id comes from partid, then ringid, then a non-empty
	 * objid, and the last one present wins. The artist comes from artname, then a non-empty
	 * singer. For example, partid "5", ringid "9" and objid "" give track id "9".
	 */
	private static Ring.RingInfo getRingInfoByJson(JSONObject object, String type)
			throws JSONException {
		Ring.RingInfo ringinfo = new Ring.RingInfo();
		if (!object.isNull("partid")) {
			String partid = object.getString("partid");
			if (!TextUtils.isEmpty(partid)) {
				ringinfo.setTrackid(partid);
			}
		}
		if (!object.isNull("ringid")) {
			// ringid is applied even when it is an empty string, unlike partid and objid, so a
			// present but empty ringid replaces an earlier partid with an empty id.
			ringinfo.setTrackid(object.getString("ringid"));
		}

		if (!object.isNull("springid")) {
			ringinfo.setSpringid(object.getString("springid"));
		}

		if (!object.isNull("sourceid")) {
			ringinfo.setSourceId(object.getString("sourceid"));
		}

		if (!object.isNull("sourcetype")) {
			ringinfo.setSourceType(object.getInt("sourcetype"));
		}

		if (!object.isNull("objid")) {
			String objid = object.getString("objid");
			if (!TextUtils.isEmpty(objid)) {
				ringinfo.setTrackid(objid);
			}
		}
		if (!object.isNull("name")) {
			ringinfo.setTrack(object.getString("name"));
		}

		if (!object.isNull("synopsis")) {
			Ring.RingInfo.Synopsis synopsis = ringinfo.new Synopsis();
			// Here synopsis is read as a plain string and stored as the Synopsis info, whereas the
			// one-argument helper expects an object under the same key. If a JSON object does
			// arrive, getString returns its JSON text.
			synopsis.setSInfo(object.getString("synopsis"));
			ringinfo.setSynopsis(synopsis);
		}

		if (!object.isNull("artname")) {
			String str = object.getString("artname");
			if (!TextUtils.isEmpty(str)) {
				ringinfo.setArtname(str);
			}
		}
		if (!object.isNull("ringmp3size")) {
			ringinfo.setFilesize(object.getString("ringmp3size"));
		}
		if (!object.isNull("mp3playtime")) {
			// mp3playtime is multiplied by 1000 into playtime, so 30 becomes 30000. The separate
			// playtime key is multiplied the same way but stored in len, so the two keys land in
			// different fields.
			ringinfo.setPlaytime(object.getInt("mp3playtime") * 1000);
		}

		if (!object.isNull("playtime")) {
			ringinfo.setLen(object.getInt("playtime") * 1000);
		}

		if (!object.isNull("addtime")) {
			// addtime is read with getLong before the multiply, so the product is computed in long
			// arithmetic; 1500 becomes 1500000.
			ringinfo.setCreateTime(object.getLong("addtime") * 1000);
		}

		if (!object.isNull("singer")) {
			String singer = object.getString("singer");
			if (!TextUtils.isEmpty(singer)) {
				ringinfo.setArtname(singer);
			}
		}
		if (!object.isNull("picpath")) {
			ringinfo.setPic_url(object.getString("picpath"));
		}

		// The source is fixed to ONLINE here, and getRing, the only caller of this overload, keeps
		// it.
		ringinfo.setRingSource(Ring.RingInfo.RingSource.ONLINE);
		if (!object.isNull("type")) {
			ringinfo.setRingType(object.getInt("type"));
			if (ringinfo.getRingType() != 1) {
				ringinfo.setRingType(Integer.valueOf(type));
			}
		}
		if (!object.isNull("sptype")) {
			ringinfo.setSpType(object.getInt("sptype"));
		}
		if (!object.isNull("url")) {
			ringinfo.setPlayurl(object.getString("url"));
		}
		if (!object.isNull("caller")) {
			ringinfo.setCaller(object.getString("caller"));
		}
		if (!object.isNull("isdiy")) {
			ringinfo.setIsDiy(object.getInt("isdiy"));
		}
		if (!object.isNull("diystate")) {
			ringinfo.setDiyState(object.getInt("diystate"));
		}
		if (!object.isNull("coprinfo")) {
			// Inside coprinfo, type, price and promote are read without isNull checks, so an
			// object missing any of them throws JSONException and fails the whole ring parse. Only
			// cflag is optional, and it falls back to the literal "0000".
			JSONObject jsontemp = object.getJSONObject("coprinfo");
			ringinfo.setCopType(jsontemp.getInt("type"));
			ringinfo.setCopPrice(jsontemp.getInt("price"));
			ringinfo.setCopPromote(jsontemp.getString("promote"));
			if (!jsontemp.isNull("cflag")) {
				ringinfo.setCflag(jsontemp.getString("cflag"));
			} else {
				ringinfo.setCflag("0000");
			}
		}
		return ringinfo;
	}

	/**
	 * Marks every entry as ONLINE by delegating to the two-argument overload with
	 * RingSource.ONLINE.
	 */
	public static Ring getRingList(JSONObject json) throws JSONException {
		return getRingList(json, Ring.RingInfo.RingSource.ONLINE);
	}

	/**
	 * 根据json解析铃音列表，source_type标记铃音source
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getRingList(JSONObject json, int source_type)
			throws JSONException {
		// Reads the paging counts and data.list, converting each entry with the one-argument
		// getRingInfoByJson and then overwriting its ring source with source_type, so the source
		// always comes from the caller. msg is not read here, unlike in search.
		Ring model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Ring();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						Ring.RingInfo ringinfo = getRingInfoByJson(object);
						ringinfo.setRingSource(source_type);
						ringInfos.add(ringinfo);
					}
					model.setRingInfoList(ringInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析铃音列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring search(JSONObject json) throws JSONException {
		// Same flow as getRingList with ONLINE as the source, except that msg is also copied, so a
		// failed search can carry the server's message back to the caller.
		Ring model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Ring();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						Ring.RingInfo ringinfo = getRingInfoByJson(object);
						ringinfo.setRingSource(Ring.RingInfo.RingSource.ONLINE);
						ringInfos.add(ringinfo);
					}
					model.setRingInfoList(ringInfos);
				}
			}
		}
		return model;
	}

	/**
	 * Maps one list entry onto a RingInfo using a different key set from the two-argument helper.
	 * songer fills both the artist and songer fields, rtime is stored as a string through
	 * setTimelrc, synopsis is an object with an int stype, and the iscrbt, isringing, isbell and
	 * issearch flags are copied as ints. No ring source is set here; each caller stamps one
	 * afterwards.
	 */
	private static Ring.RingInfo getRingInfoByJson(JSONObject object)
			throws JSONException {
		Ring.RingInfo ringinfo = new Ring.RingInfo();
		if (!object.isNull("name")) {
			ringinfo.setTrack(object.getString("name"));
		}
		if (!object.isNull("ringid")) {
			ringinfo.setTrackid(object.getString("ringid"));
		}

		if (!object.isNull("springid")) {
			ringinfo.setSpringid(object.getString("springid"));
		}
		if (!object.isNull("songer")) {
			ringinfo.setArtname(object.getString("songer"));

			ringinfo.setSonger(object.getString("songer"));
		}
		if (!object.isNull("rtime")) {
			ringinfo.setTimelrc(object.getString("rtime"));

		}
		if (!object.isNull("synopsis")) {
			Ring.RingInfo.Synopsis synopsis = ringinfo.new Synopsis();
			JSONObject JSONsynopsis = object.getJSONObject("synopsis");
			if (!JSONsynopsis.isNull("stype")) {

				synopsis.setSType(JSONsynopsis.getInt("stype"));
			}
			if (!JSONsynopsis.isNull("sinfo")) {

				synopsis.setSInfo(JSONsynopsis.getString("sinfo"));
			}
			if (!JSONsynopsis.isNull("surltype")) {
				synopsis.setSUrlType(JSONsynopsis.getString("surltype"));
			}
			ringinfo.setSynopsis(synopsis);
		}
		if (!object.isNull("picpath")) {
			ringinfo.setPic_url(object.getString("picpath"));
		}
		if (!object.isNull("iscrbt")) {
			ringinfo.setIsCrbt(object.getInt("iscrbt"));
		}
		if (!object.isNull("isringing")) {
			ringinfo.setIsRinging(object.getInt("isringing"));
		}
		if (!object.isNull("isbell")) {
			ringinfo.setIsSmsRing(object.getInt("isbell"));
		}
		if (!object.isNull("issearch")) {
			ringinfo.setIsSearch(object.getInt("issearch"));
		}
		if (!object.isNull("playtime")) {
			// Here playtime is multiplied by 1000 into the playtime field, so 45 becomes 45000,
			// whereas the two-argument helper stores the same key in len.
			ringinfo.setPlaytime(object.getInt("playtime") * 1000);
		}
		if (!object.isNull("isnew")) {
			// Any non-zero isnew value counts as true, so 2 and -1 both set the flag, and only 0
			// clears it; ishot below follows the same rule.
			ringinfo.setNew((object.getInt("isnew")) == 0 ? false : true);
		}
		if (!object.isNull("ishot")) {
			ringinfo.setHot((object.getInt("ishot")) == 0 ? false : true);
		}
		if (!object.isNull("coprinfo")) {
			JSONObject jsontemp = object.getJSONObject("coprinfo");
			ringinfo.setCopType(jsontemp.getInt("type"));
			ringinfo.setCopPrice(jsontemp.getInt("price"));
			ringinfo.setCopPromote(jsontemp.getString("promote"));
			if (!jsontemp.isNull("cflag")) {
				ringinfo.setCflag(jsontemp.getString("cflag"));
			} else {
				ringinfo.setCflag("0000");
			}
		}
		return ringinfo;
	}

	/**
	 * 根据json解析彩铃列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getCrbtList(JSONObject json) throws JSONException {
		// Parses a crbt list. Each entry goes through getCrbtInfoByJson, which already stamps
		// CRBT_LIBRARY, so the loop applies no source override. msg is not read.
		Ring model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Ring();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						Ring.RingInfo ringinfo = getCrbtInfoByJson(object);
						ringInfos.add(ringinfo);
					}
					model.setRingInfoList(ringInfos);
				}
			}
		}
		return model;
	}

	private static Ring.RingInfo getCrbtInfoByJson(JSONObject object)
			throws JSONException {
		// Reads the smaller key set used by crbt entries and tags the result as CRBT_LIBRARY.
		// wavplaytime is stored in len as received, without the multiply by 1000 that the other
		// helpers apply to their playtime keys. The artist, synopsis and coprinfo keys are not
		// read.
		Ring.RingInfo ringinfo = new Ring.RingInfo();
		if (!object.isNull("ringid")) {
			ringinfo.setTrackid(object.getString("ringid"));
		}
		if (!object.isNull("sourceid")) {
			ringinfo.setSourceId(object.getString("sourceid"));
		}
		if (!object.isNull("sourcetype")) {
			ringinfo.setSourceType(object.getInt("sourcetype"));
		}
		if (!object.isNull("picpath")) {
			ringinfo.setPic_url(object.getString("picpath"));
		}

		if (!object.isNull("name")) {
			ringinfo.setTrack(object.getString("name"));
		}
		if (!object.isNull("wavplaytime")) {
			ringinfo.setLen(object.getInt("wavplaytime"));
		}
		if (!object.isNull("sptype")) {
			ringinfo.setSpType(object.getInt("sptype"));
		}

		if (!object.isNull("url")) {
			ringinfo.setPlayurl(object.getString("url"));
		}
		if (!object.isNull("caller")) {
			ringinfo.setCaller(object.getString("caller"));
		}
		if (!object.isNull("isdiy")) {
			ringinfo.setIsDiy(object.getInt("isdiy"));
		}
		if (!object.isNull("diystate")) {
			ringinfo.setDiyState(object.getInt("diystate"));
		}

		if (!object.isNull("springid")) {
			ringinfo.setSpringid(object.getString("springid"));
		}
		ringinfo.setRingSource(Ring.RingInfo.RingSource.CRBT_LIBRARY);
		return ringinfo;
	}

	/**
	 * 根据json解析歌词接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static LinesClass getLinesClassList(JSONObject json)
			throws JSONException {
		// Turns data.list into LinesClassInfo entries, each with a name and a numeric cid, keeping
		// server order. code, msg and the two counts come from the usual envelope.
		LinesClass model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new LinesClass();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<LinesClass.LinesClassInfo> linesClassInfos = new ArrayList<LinesClass.LinesClassInfo>();
					for (int i = 0; i < count; i++) {
						LinesClass.LinesClassInfo linesClassInfo = new LinesClass.LinesClassInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							linesClassInfo.setName(object.getString("name"));
						}
						if (!object.isNull("cid")) {
							linesClassInfo.setCid(object.getInt("cid"));
						}
						linesClassInfos.add(linesClassInfo);
					}
					model.setLinesClassInfoList(linesClassInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析歌词接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Lines getLinesList(JSONObject json) throws JSONException {
		// Besides the paging counts and list entries, this reads an optional data.banner object
		// whose type and info go onto the Lines model itself, not onto any entry. rtime is read as
		// a long here, unlike the string rtime in the ring helper.
		Lines model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Lines();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("banner")) {
					JSONObject JSONbanner = jsondata.getJSONObject("banner");
					if (!JSONbanner.isNull("type")) {
						model.setType(JSONbanner.getInt("type"));
					}
					if (!JSONbanner.isNull("info")) {
						model.setInfo(JSONbanner.getString("info"));
					}
				}
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Lines.LinesInfo> linesInfos = new ArrayList<Lines.LinesInfo>();
					for (int i = 0; i < count; i++) {
						Lines.LinesInfo linesInfo = new Lines.LinesInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							linesInfo.setName(object.getString("name"));
						}
						if (!object.isNull("lid")) {
							linesInfo.setLid(object.getInt("lid"));
						}
						if (!object.isNull("content")) {
							linesInfo.setContent(object.getString("content"));
						}
						if (!object.isNull("rtime")) {
							linesInfo.setRtime(object.getLong("rtime"));
						}
						if (!object.isNull("synopsis")) {
							linesInfo.setSynopsis(object.getString("synopsis"));
						}
						if (!object.isNull("shownum")) {
							linesInfo.setShownum(object.getInt("shownum"));
						}
						linesInfos.add(linesInfo);
					}
					model.setLinesInfoList(linesInfos);
				}
			}
		}
		return model;
	}

	public static LinesShow getLinesShowList(JSONObject json)
			throws JSONException {// 获取歌词词曲列表
		// Builds each entry directly instead of through a ring helper. sid becomes the track id,
		// and isSearch is forced to 1 and the source to ONLINE on every entry, whatever the
		// response says.
		LinesShow model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new LinesShow();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<LinesShow.LinesShowInfo> linesShowInfos = new ArrayList<LinesShow.LinesShowInfo>();// 获得LinesShow_ringInfo列表
					for (int i = 0; i < count; i++) {// 分析LinesShow_ringInfo列表
						LinesShow.LinesShowInfo linesShowInfo = new LinesShow.LinesShowInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							linesShowInfo.setTrack(object.getString("name"));
						}
						if (!object.isNull("sid")) {
							linesShowInfo.setTrackid(object.getString("sid"));
						}
						if (!object.isNull("applaudnum")) {
							linesShowInfo.setApplaudnum(object
									.getInt("applaudnum"));
						}
						if (!object.isNull("picpath")) {
							linesShowInfo
									.setPic_url(object.getString("picpath"));
						}
						linesShowInfo.setIsSearch(1);
						linesShowInfo.setRingSource(Ring.RingInfo.RingSource.ONLINE);
						linesShowInfos.add(linesShowInfo);
					}
					model.setLinesShowInfoList(linesShowInfos);// 设置LinesShowInfo列表
				}
			}
		}
		return model;
	}

	public static SearchEngine getSearchEngineList(JSONObject json)
			throws JSONException {// 获取搜索引擎列表
		// Copies the search engine definitions, one per list entry, storing the base URL and the
		// rule, resrule and downrule strings as received. isdefault is an int flag per entry, and
		// nothing here enforces a single default.
		SearchEngine model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new SearchEngine();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<SearchEngine.SearchEngineInfo> searchEngineInfos = new ArrayList<SearchEngine.SearchEngineInfo>();
					for (int i = 0; i < count; i++) {
						SearchEngine.SearchEngineInfo searchEngineInfo = new SearchEngine.SearchEngineInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							searchEngineInfo.setName(object.getString("name"));
						}
						if (!object.isNull("baseurl")) {
							searchEngineInfo.setBaseUrl(object
									.getString("baseurl"));
						}
						if (!object.isNull("rule")) {
							searchEngineInfo.setRule(object.getString("rule"));
						}
						if (!object.isNull("resrule")) {
							searchEngineInfo.setResRule(object
									.getString("resrule"));
						}
						if (!object.isNull("downrule")) {
							searchEngineInfo.setDownRule(object
									.getString("downrule"));
						}
						if (!object.isNull("rtype")) {
							searchEngineInfo.setrType(object.getInt("rtype"));
						}
						if (!object.isNull("isdefault")) {
							searchEngineInfo.setIsDefault(object
									.getInt("isdefault"));
						}
						searchEngineInfos.add(searchEngineInfo);
					}
					model.setSearchEngineInfoList(searchEngineInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析个人彩铃
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Ring getUserRingList(JSONObject json) throws JSONException {
		// Same flow as getRingList, but msg is copied and every entry is marked USER_RING_LIBRARY
		// after the one-argument helper runs.
		Ring model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Ring();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						Ring.RingInfo ringinfo = getRingInfoByJson(object);
						ringinfo.setRingSource(Ring.RingInfo.RingSource.USER_RING_LIBRARY);
						ringInfos.add(ringinfo);
					}
					model.setRingInfoList(ringInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析歌词接口
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static LinesShow creatLinesShow(JSONObject json)
			throws JSONException {// 根据json创建LinesShow对象
		LinesShow model = null;
		if (json != null && !json.isNull("code")) {// 如果json不为空且存在code标签
			int code = json.getInt("code");
			model = new LinesShow();// 新建LinesShow对象
			model.setCode(code);// 设置code
			if (!json.isNull("msg")) {// 如果存在msg标签
				model.setMsg(json.getString("msg"));// 设置model的msg
			}
			if (code == 1 && !json.isNull("data")) {// 如果code为1且存在data标签
				JSONObject jsondata = json.getJSONObject("data");
				// Only voicepath is read. It becomes the play URL of a single LinesShowInfo
				// wrapped in a one-item list, so callers read the result at index 0; without
				// voicepath the list is never set.
				if (!jsondata.isNull("voicepath")) {
					LinesShow.LinesShowInfo linesShowInfo = new LinesShow.LinesShowInfo();
					linesShowInfo.setPlayurl(jsondata.getString("voicepath"));

					List<LinesShow.LinesShowInfo> linesShowInfos = new ArrayList<LinesShow.LinesShowInfo>();
					linesShowInfos.add(linesShowInfo);
					model.setLinesShowInfoList(linesShowInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析上传图片音频接口
	 * 
	 * @param json
	 * @return RingUpload
	 * @throws JSONException
	 */
	public static RingUpload uploadUserring(JSONObject json)
			throws JSONException {
		// Returns the ids and URL that come back from an upload. userringid, diyringid and url are
		// each set only when code is 1 and that key is present, otherwise they stay at their
		// defaults.
		RingUpload model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new RingUpload();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("userringid")) {
					model.setUserringid(jsondata.getString("userringid"));
				}
				if (!jsondata.isNull("diyringid")) {
					model.setDiyringid(jsondata.getString("diyringid"));
				}
				if (!jsondata.isNull("url")) {
					model.setUrl(jsondata.getString("url"));
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析userlines接口,获取点赞总数
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static int applauLines(JSONObject json) throws JSONException {
		// Returns 0 for a null json, a missing code, a code other than 1 or a missing applaudnum,
		// so the return value alone cannot tell a real zero count from a failed response.
		int num = 0;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("applaudnum")) {
					num = jsondata.getInt("applaudnum");
				}
			}
		}
		return num;
	}

	/**
	 * Builds recommendation entries from data.list. objid is read as an int, while type and
	 * position are read as strings and converted with Integer.valueOf, so both quoted and plain
	 * numbers work: a JSON 3 comes back from getString as "3".
	 */
	public static Recommend getRecommend(JSONObject json) throws JSONException {
		Recommend model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Recommend();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();
					for (int i = 0; i < count; i++) {
						RecommendInfo recommendInfo = new RecommendInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("objid")) {
							recommendInfo.setId(object.getInt("objid"));
						}
						if (!object.isNull("name")) {
							recommendInfo.setName(object.getString("name"));
						}
						if (!object.isNull("type")) {
							// A value that is not a decimal integer, such as "top", throws
							// NumberFormatException, which is swallowed so that the entry keeps
							// its default type and the rest of the list still parses; "3" yields
							// 3. position below follows the same rule.
							try {
								recommendInfo.setType(Integer.valueOf(object
										.getString("type")));
							} catch (NumberFormatException e) {
							}
						}
						if (!object.isNull("text")) {
							recommendInfo.setText(object.getString("text"));
						}
						if (!object.isNull("picpath")) {
							recommendInfo
									.setPicpath(object.getString("picpath"));
						}
						if (!object.isNull("url")) {
							recommendInfo.setAddress(object.getString("url"));
						}
						if (!object.isNull("position")) {
							try {
								recommendInfo.setPosition(Integer.valueOf(object
										.getString("position")));
							} catch (NumberFormatException e) {
							}
						}
						recommendInfos.add(recommendInfo);
					}
					model.setRecommendInfoList(recommendInfos);
				}
			}
		}
		return model;
	}

	/**
	 * Builds one operating entry for openCrbt. url and value are copied only when non-empty, so an
	 * empty string leaves the item's default in place.
	 */
	private static OpenCrbtItem getOpenCrbtItem(JSONObject object)
			throws JSONException {
		OpenCrbtItem openCrbtItem = new OpenCrbtItem();
		if (!object.isNull("type")) {
			openCrbtItem.setType(object.getInt("type"));
		}
		if (!object.isNull("url")) {
			String str = object.getString("url");
			if (!TextUtils.isEmpty(str)) {
				openCrbtItem.setUrl(str);
			}
		}
		if (!object.isNull("value")) {
			String str = object.getString("value");
			if (!TextUtils.isEmpty(str)) {
				openCrbtItem.setValue(str);
			}
		}
		if (!object.isNull("serial")) {
			openCrbtItem.setType(object.getInt("serial"));
		}
		return openCrbtItem;
	}

	/**
	 * Reads only uid from the response. All other User fields keep their defaults, and msg is not
	 * read.
	 */
	public static User setUserInfo(JSONObject json) throws JSONException {
		User model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new User();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("uid")) {
					model.setUid(jsondata.getString("uid"));
				}
			}
		}
		return model;
	}

	/**
	 * Copies the vcode string only when code is 1 and the key is present; msg is ignored.
	 */
	public static VCode vcode(JSONObject json) throws JSONException {
		VCode model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new VCode();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("vcode")) {
					model.setVCode(jsondata.getString("vcode"));
				}
			}
		}
		return model;
	}

	/**
	 * Envelope-only parse: it returns code and msg and reads nothing from data.
	 */
	public static BaseModel setUserCrbt(JSONObject json) throws JSONException {
		BaseModel model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new BaseModel();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
		}
		return model;
	}

	/**
	 * Extends the envelope with res, resmsg and message from data. message is read as an int here,
	 * while openCrbt reads its message key as a string.
	 */
	public static IxviTro setUserCrbtNew(JSONObject json) throws JSONException {
		IxviTro model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new IxviTro();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("res")) {
					model.setRes(jsondata.getInt("res"));
				}
				if (!jsondata.isNull("resmsg")) {
					model.setResmsg(jsondata.getString("resmsg"));
				}
				if (!jsondata.isNull("message")) {
					model.setMessage(jsondata.getInt("message"));
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析去设置彩铃
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static OpenCrbt openCrbt(JSONObject json) throws JSONException {
		// Reads res, message and the operating array from data. Each array element is mapped
		// through getOpenCrbtItem, and the resulting list keeps the server's order.
		OpenCrbt model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new OpenCrbt();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("res")) {
					model.setRes(jsondata.getInt("res"));
				}
				if (!jsondata.isNull("message")) {
					model.setMessage(jsondata.getString("message"));
				}
				if (!jsondata.isNull("operating")) {
					JSONArray JSONArray = jsondata.getJSONArray("operating");
					int count = JSONArray.length();
					List<OpenCrbtItem> openCrbtItemList = new ArrayList<OpenCrbtItem>();
					for (int i = 0; i < count; i++) {
						JSONObject object = JSONArray.getJSONObject(i);
						OpenCrbtItem orderBrancheItem = getOpenCrbtItem(object);
						openCrbtItemList.add(orderBrancheItem);
					}
					model.setOpenList(openCrbtItemList);
				}
			}
		}
		return model;
	}

	public static CrbtSpinfo getCrbtSpinfo(JSONObject json) throws JSONException {
		// Builds the largest model in this class from data: greeting text, codes, per-feature
		// limits, several option objects that each carry a type, url and value, a special-menu map
		// and three message strings. When data carries a res other than 1, the method returns
		// immediately. If res is absent, parsing continues with every later key.
		CrbtSpinfo model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new CrbtSpinfo();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("res")) {
					model.setRes(jsondata.getInt("res"));
					// With this early return, only code, msg and res are filled. For example,
					// {"code":1,"data":{"res":0,"greet":"x"}} leaves greet unset.
					if (model.getRes() != 1) {
						return model;
					}
				}
				if (!jsondata.isNull("greet")) {
					model.setGreet(jsondata.getString("greet"));
				}
				if (!jsondata.isNull("spcode")) {
					model.setSpcode(jsondata.getInt("spcode"));
				}
				if (!jsondata.isNull("areacode")) {
					String mareacode = jsondata.getString("areacode");
					if (!TextUtils.isEmpty(mareacode)) {
						model.setAreacode(mareacode);
					}
				}
				// checkphonemode, isonline, unsubscribeType and isothercrbt are int flags copied
				// as received, and no range is enforced on them here.
				if (!jsondata.isNull("checkphonemode")) {
					model.setCheckphonemode(jsondata
							.getInt("checkphonemode"));
				}
				if (!jsondata.isNull("isonline")) {
					model.setIsonline(jsondata.getInt("isonline"));
				}
				if (!jsondata.isNull("unsubscribeType")) {
					model.setUnsubscribeType(jsondata
							.getInt("unsubscribeType"));
				}
				if (!jsondata.isNull("isothercrbt")) {
					model.setIsOtherCrbt(jsondata.getInt("isothercrbt"));
				}
				if (!jsondata.isNull("openCrbtOption")) {
					// The option objects share one layout. type is copied whenever it is present,
					// while url and value are copied only when non-empty, so "" leaves the model's
					// existing value.
					JSONObject JSONopenCrbtOption = jsondata
							.getJSONObject("openCrbtOption");
					if (!JSONopenCrbtOption.isNull("type")) {
						model.setCrbtType(JSONopenCrbtOption.getInt("type"));
					}
					if (!JSONopenCrbtOption.isNull("url")) {
						String url = JSONopenCrbtOption.getString("url");
						if (!TextUtils.isEmpty(url)) {
							model.setCrbtUrl(url);
						}
					}
					if (!JSONopenCrbtOption.isNull("value")) {
						String textOpen = JSONopenCrbtOption
								.getString("value");
						if (!TextUtils.isEmpty(textOpen)) {
							model.setCrbtValue(textOpen);
						}
					}
				}

				if (!jsondata.isNull("crbtmax")) {
					model.setCrbtmax(jsondata.getInt("crbtmax"));
				}
				if (!jsondata.isNull("onsetcrbtmax")) {
					String mOnsetcrbtmax = jsondata
							.getString("onsetcrbtmax");
					if (!TextUtils.isEmpty(mOnsetcrbtmax)) {
						model.setOnsetcrbtmax(jsondata
								.getInt("onsetcrbtmax"));
					}
				}
				if (!jsondata.isNull("isdiy")) {
					model.setIsdiy(jsondata.getInt("isdiy"));
				}
				if (!jsondata.isNull("openDiyOption")) {
					JSONObject JSONopenDiyOption = jsondata
							.getJSONObject("openDiyOption");
					if (!JSONopenDiyOption.isNull("type")) {
						model.setDiyType(JSONopenDiyOption.getInt("type"));
					}
					if (!JSONopenDiyOption.isNull("url")) {
						String urlDiy = JSONopenDiyOption.getString("url");
						if (!TextUtils.isEmpty(urlDiy)) {
							model.setDiyUrl(urlDiy);
						}
					}
					if (!JSONopenDiyOption.isNull("value")) {
						String textDiy = JSONopenDiyOption
								.getString("value");
						if (!TextUtils.isEmpty(textDiy)) {
							model.setDiyValue(textDiy);
						}
					}
				}

				if (!jsondata.isNull("diymax")) {
					model.setDiymax(jsondata.getInt("diymax"));
				}
				if (!jsondata.isNull("setnummax")) {
					model.setSetnummax(jsondata.getInt("setnummax"));
				}
				if (!jsondata.isNull("isonlinetodiy")) {
					model.setIsonlinetodiy(jsondata.getInt("isonlinetodiy"));
				}
				if (!jsondata.isNull("orderType")) {
					model.setOrderType(jsondata.getInt("orderType"));
				}

				if (!jsondata.isNull("orderInfo")) {
					String orderInfo = jsondata.getString("orderInfo");
					if (!TextUtils.isEmpty(orderInfo)) {
						model.setOrderInfo(orderInfo);
					}
				}
				if (!jsondata.isNull("isorderbycrbt")) {
					model.setIsorderbycrbt(jsondata.getInt("isorderbycrbt"));
				}
				if (!jsondata.isNull("orderOption")) {
					JSONObject JSONorderOption = jsondata
							.getJSONObject("orderOption");
					if (!JSONorderOption.isNull("type")) {
						model.setMonthType(JSONorderOption.getInt("type"));
					}
					if (!JSONorderOption.isNull("url")) {
						String monthUrl = JSONorderOption.getString("url");
						if (!TextUtils.isEmpty(monthUrl)) {
							model.setMonthUrl(monthUrl);
						}
					}
					if (!JSONorderOption.isNull("value")) {
						String monthling = JSONorderOption
								.getString("value");
						if (!TextUtils.isEmpty(monthling)) {
							model.setMonthValue(monthling);
						}
					}
				}

				if (!jsondata.isNull("conorderOption")) {
					// Unlike the other option objects, conorderOption and unorderOption copy url
					// and value even when empty, so a present empty string replaces the model's
					// value with "".
					JSONObject JSONconorderOption = jsondata
							.getJSONObject("conorderOption");
					if (!JSONconorderOption.isNull("type")) {
						model.setConorderType(JSONconorderOption
								.getInt("type"));
					}

					if (!JSONconorderOption.isNull("url")) {
						String conorderUrl = JSONconorderOption
								.getString("url");
						model.setConorderUrl(conorderUrl);
					}

					if (!JSONconorderOption.isNull("value")) {
						String conorderValue = JSONconorderOption
								.getString("value");
						model.setConorderValue(conorderValue);
					}

				}

				if (!jsondata.isNull("unorderOption")) {// 退订自由铃音
					JSONObject JSONunorderOption = jsondata
							.getJSONObject("unorderOption");
					if (!JSONunorderOption.isNull("type")) {
						model.setUnorderType(JSONunorderOption.getInt("type"));
					}
					if (!JSONunorderOption.isNull("url")) {
						String unorderUrl = JSONunorderOption
								.getString("url");
						model.setUnorderUrl(unorderUrl);
					}
					if (!JSONunorderOption.isNull("value")) {
						String unorderValue = JSONunorderOption
								.getString("value");
						model.setUnorderValue(unorderValue);
					}
				}

				if (!jsondata.isNull("specialmenu")) {// /////自由铃音特征码
					// Builds a map from each entry's type to its Specialmenu, so lookups go by
					// type. When two entries share a type, the later one replaces the earlier, so
					// types [1, 2, 1] leave two keys, and key 1 holds the third entry.
					JSONArray JSONspecialmenu = jsondata
							.getJSONArray("specialmenu");
					int specialmenuLength = JSONspecialmenu.length();
					HashMap<Integer, CrbtSpinfo.Specialmenu> specialmenuMap = new HashMap<Integer, CrbtSpinfo.Specialmenu>();
					for (int i = 0; i < specialmenuLength; i++) {

						JSONObject object = JSONspecialmenu.getJSONObject(i);

						// Specialmenu is an inner class created through the model and filled by
						// direct field writes rather than through setters.
						CrbtSpinfo.Specialmenu specialmenu = model.new Specialmenu();
						if (!object.isNull("type")) {
							specialmenu.type = object.getInt("type");
						}
						if (!object.isNull("url")) {
							specialmenu.url = object.getString("url");
						}
						if (!object.isNull("value")) {
							specialmenu.value = object.getString("value");
						}
						specialmenuMap.put(specialmenu.type, specialmenu);
					}
					model.setSpecialmenuMap(specialmenuMap);
				}

				if (!jsondata.isNull("pCenterMessage")) {
					String pCenterMessage = jsondata
							.getString("pCenterMessage");
					if (!TextUtils.isEmpty(pCenterMessage)) {
						model.setpCenterMessage(pCenterMessage);
					}
				}
				if (!jsondata.isNull("openCrbtMessage")) {
					String openCrbtMessage = jsondata
							.getString("openCrbtMessage");
					if (!TextUtils.isEmpty(openCrbtMessage)) {
						model.setOpenCrbtMessage(openCrbtMessage);
					}
				}

				if (!jsondata.isNull("openDiyMessage")) {
					String openDiyMessage = jsondata
							.getString("openDiyMessage");
					if (!TextUtils.isEmpty(openDiyMessage)) {
						model.setOpenDiyMessage(openDiyMessage);
					}
				}
			}
		}
		return model;
	}

	/**
	 * 根据json解析订单支持商品信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static GoodsInfo getGoodsInfo(JSONObject json) throws JSONException {
		// Builds the goods offers, each with an optional nested outlist of payment options. The
		// outer count key is listcount, without the underscore used by the other list parsers, and
		// each goods entry carries its own outlist_count. price and usprice are strings, and
		// paytype and paynum are ints.
		GoodsInfo model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new GoodsInfo();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("listcount")) {
					model.setListcount(jsondata.getInt("listcount"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					ArrayList<GoodsOrderInfo> orderInfos = new ArrayList<GoodsOrderInfo>();
					for (int i = 0; i < count; i++) {
						GoodsOrderInfo order = new GoodsOrderInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("goodsid")) {
							order.setGoodsid(object.getInt("goodsid"));
						}
						if (!object.isNull("name")) {
							order.setName(object.getString("name"));
						}
						if (!object.isNull("synopsis")) {
							order.setSynopsis(object.getString("synopsis"));
						}
						if (!object.isNull("price")) {
							order.setPrice(object.getString("price"));
						}
						if (!object.isNull("usprice")) {
							order.setUsprice(object.getString("usprice"));
						}
						if (!object.isNull("outlist_count")) {
							order.setOutlistCount(object
									.getInt("outlist_count"));
						}
						if (!object.isNull("outlist")) {
							JSONArray JSONArray1 = object
									.getJSONArray("outlist");
							int count1 = JSONArray1.length();
							ArrayList<GoodsOutInfo> goodsOutInfos = new ArrayList<GoodsOutInfo>();
							// The inner loop uses its own index and array variables, so the outer
							// iteration over goods entries is unaffected.
							for (int i1 = 0; i1 < count1; i1++) {
								GoodsOutInfo out = new GoodsOutInfo();
								JSONObject object1 = JSONArray1.getJSONObject(i1);
								if (!object1.isNull("outid")) {
									out.setOutid(object1.getString("outid"));
								}
								if (!object1.isNull("paytype")) {
									out.setPayType(object1.getInt("paytype"));
								}
								if (!object1.isNull("paynum")) {
									out.setPaynum(object1.getInt("paynum"));
								}
								goodsOutInfos.add(out);
							}
							order.setOutlist(goodsOutInfos);
						}
						orderInfos.add(order);
					}
					model.setOrderList(orderInfos);
				}
			}
		}
		return model;
	}

	public static Order createOrder(JSONObject json) throws JSONException {
		// Reads the order id, the order info and the signature, plus appID, appKey and payAddress
		// into the 3PL fields. Every key is optional, and a missing key leaves that field at its
		// default.
		Order model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Order();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("orderid")) {
					model.setOrderId(jsondata.getString("orderid"));
				}
				if (!jsondata.isNull("orderInfo")) {
					model.setOrderInfo(jsondata.getString("orderInfo"));
				}
				if (!jsondata.isNull("orderSign")) {
					model.setOrderSign(jsondata.getString("orderSign"));
				}

				// /////////////3PL///////////////////////
				if (!jsondata.isNull("appID")) {
					model.setAppid3PL(jsondata.getString("appID"));
				}
				if (!jsondata.isNull("appKey")) {
					model.setAppKey3PL(jsondata.getString("appKey"));
				}
				if (!jsondata.isNull("payAddress")) {
					model.setWebAlipayAdress(jsondata.getString("payAddress"));
				}
				// /////////////3PL end///////////////////////
			}
		}
		return model;
	}

	public static Ring getUserCrbt(JSONObject json)
			throws JSONException {
		return null;
	}

	public static Message getMessage(JSONObject json) throws JSONException {
		// Parses a message batch. The top-level time is read as a long and stored as its decimal
		// string, so 12345 becomes "12345", and list_count goes to count. Each message keeps
		// objid, title, content, type, address and its own time, which is also converted to a
		// string.
		Message model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Message();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
			if (model.getCode() == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("time")) {
					model.setLastTime(String.valueOf(jsondata.getLong("time")));
				}
				if (!jsondata.isNull("list_count")) {
					model.setCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					for (int i = 0; i < count; i++) {
						MessageInfo messageInfo = new MessageInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("objid")) {
							messageInfo.setId(object.getInt("objid"));
						}
						if (!object.isNull("title")) {
							messageInfo.setTitle(object.getString("title"));
						}
						if (!object.isNull("content")) {
							messageInfo.setContent(object.getString("content"));
						}
						if (!object.isNull("type")) {
							messageInfo.setType(object.getInt("type"));
						}
						if (!object.isNull("address")) {
							messageInfo.setAddress(object.getString("address"));
						}
						if (!object.isNull("time")) {
							messageInfo.setTime(String.valueOf(object
									.getLong("time")));
						}
						messageList.add(messageInfo);
					}
					model.setMessageList(messageList);
				}
			}
		}
		return model;
	}

	/**
	 * Generic envelope parse that returns only code and msg. The method shares its name with the
	 * BaseModel type, so call sites read RingFunctions.BaseModel(json).
	 */
	public static BaseModel BaseModel(JSONObject json)
			throws JSONException {
		BaseModel model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new BaseModel();
			model.setCode(code);
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
		}
		return model;
	}

	/**
	 * Unlike the parsers above, this method catches every exception internally and reads data
	 * whatever the code is. A failure partway through, such as a wrongly typed ulcnum, prints the
	 * stack trace and returns the model filled up to that point, so the limit list may be absent
	 * even when data contained one.
	 */
	public static UserLimitConfig getUserLimitConfig(JSONObject json) {
		UserLimitConfig userlimitconfig = null;
		if (json != null && !json.isNull("code")) {
			try {
				int code = json.getInt("code");
				userlimitconfig = new UserLimitConfig();
				userlimitconfig.setCode(code);
				if (!json.isNull("msg")) {
					userlimitconfig.setMsg(json.getString("msg"));
				}
				JSONObject jsondata;
				if (!json.isNull("data")) {
					jsondata = json.getJSONObject("data");
					if (!jsondata.isNull("total_count")) {
						userlimitconfig
								.setTotal_count(jsondata.getInt("total_count"));
					}
					if (!jsondata.isNull("list_count")) {
						userlimitconfig
								.setList_count(jsondata.getInt("list_count"));
					}
					if (!jsondata.isNull("list")) {
						ArrayList<UserLimitConfigItem> userlimitList = new ArrayList<UserLimitConfigItem>();
						JSONArray list = jsondata.getJSONArray("list");
						int count = list.length();
						for (int i = 0; i < count; i++) {
							UserLimitConfigItem info = new UserLimitConfigItem();
							JSONObject object = list.getJSONObject(i);
							if (!object.isNull("ulcid")) {
								info.setUlcid(object.getInt("ulcid"));
							}
							if (!object.isNull("ulcname")) {
								info.setUlc_name(object.getString("ulcname"));
							}
							if (!object.isNull("ulcstype")) {
								info.setUlc_stype(object.getInt("ulcstype"));
							}
							if (!object.isNull("ulctype")) {
								info.setUlc_type(object.getInt("ulctype"));
							}
							if (!object.isNull("ulcoperating")) {
								info.setUlcoperating(object
										.getInt("ulcoperating"));
							}
							if (!object.isNull("ulcnum")) {
								info.setUlc_num(object.getInt("ulcnum"));
							}
							userlimitList.add(info);
						}
						userlimitconfig.setLimitItems(userlimitList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userlimitconfig;
	}

	/**
	 * Reads subscription state from data without checking that code is 1. Any exception is printed
	 * and swallowed, and the partly filled OrderState is returned. Some keys share a setter:
	 * isorderwarn and orderwarn both go to setOrderwarn, and istrywarn and trywarn both go to
	 * setTrywarn, so when both keys of a pair are present the one read later is kept.
	 */
	public static OrderState getUserOrderstate(JSONObject json) {
		OrderState orderState = null;
		if (json != null && !json.isNull("code")) {
			int code;
			try {

				code = json.getInt("code");
				orderState = new OrderState();
				orderState.setCode(code);
				if (!json.isNull("msg")) {
					orderState.setMsg(json.getString("msg"));
				}
				JSONObject jsondata;
				if (!json.isNull("data")) {
					jsondata = json.getJSONObject("data");
					if (!jsondata.isNull("res")) {
						orderState.setRes(jsondata.getInt("res"));
					}

					if (!jsondata.isNull("type")) {
						orderState.setType(jsondata.getInt("type"));
					}

					if (!jsondata.isNull("starttime")) {
						orderState
								.setStartTime(jsondata.getLong("starttime"));
					}
					if (!jsondata.isNull("endtime")) {
						orderState.setEndTime(jsondata.getLong("endtime"));
					}
					if (!jsondata.isNull("orderstate")) {
						orderState.setOrderstate(jsondata
								.getInt("orderstate"));
					}

					if (!jsondata.isNull("message")) {
						orderState.setMessage(jsondata.getString("message"));
					}
					if (!jsondata.isNull("orderstarttime")) {
						orderState.setOrderstarttime(jsondata
								.getLong("orderstarttime"));
					}
					if (!jsondata.isNull("orderendtime")) {
						orderState.setOrderendtime(jsondata
								.getLong("orderendtime"));
					}
					if (!jsondata.isNull("isorderwarn")) {
						orderState.setOrderwarn(jsondata.getInt("isorderwarn"));
					}
					if (!jsondata.isNull("orderwarnmsg")) {
						orderState.setOrderwarnmsg(jsondata
								.getString("orderwarnmsg"));
					}
					if (!jsondata.isNull("orderwarn")) {
						orderState.setOrderwarn(jsondata.getInt("orderwarn"));
					}
					if (!jsondata.isNull("trystarttime")) {
						orderState.setTrystarttime(jsondata
								.getLong("trystarttime"));
					}
					if (!jsondata.isNull("tryendtime")) {
						orderState.setTryendtime(jsondata.getLong("tryendtime"));
					}
					if (!jsondata.isNull("remaindays")) { // 剩余天数
						orderState.setRemindday((jsondata.getInt("remaindays")));
					}
					
					if (!jsondata.isNull("remindtype")) { // 提醒方式
						orderState.setRemindType((jsondata.getInt("remindtype")));
					}
					
					if (!jsondata.isNull("istrywarn")) {
						orderState.setTrywarn(jsondata.getInt("istrywarn"));
					}
					if (!jsondata.isNull("trywarn")) {
						orderState.setTrywarn(jsondata.getInt("trywarn"));
					}

					if (!jsondata.isNull("bingdate")) {
						orderState.setBingdate(jsondata.getInt("bingdate"));
					}

					if (!jsondata.isNull("orderid")) {
						orderState.setOrderid(jsondata.getString("orderid"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderState;
	}

	/**
	 * Reads the crbt and diy flags, an error code and an optional crbtinfo block from data
	 * regardless of code. Exceptions are printed, and the partly filled state is returned.
	 */
	public static CrbtState getUserCrbtState(JSONObject json) {
		CrbtState crbtState = null;

		if (json != null && !json.isNull("code")) {
			try {
				int code = json.getInt("code");
				crbtState = new CrbtState();
				crbtState.setCode(code);
				if (!json.isNull("msg")) {
					crbtState.setMsg(json.getString("msg"));
				}
				if (!json.isNull("data")) {
					JSONObject jsondata = json.getJSONObject("data");

					if (!jsondata.isNull("iscrbt")) {
						crbtState.setIsCrbt(jsondata.getInt("iscrbt"));
					}
					if (!jsondata.isNull("isdiy")) {
						crbtState.setIsDiy(jsondata.getInt("isdiy"));
					}

					if (!jsondata.isNull("errorcode")) {
						crbtState.setErrorcode(jsondata.getInt("errorcode"));
					}

					if (!jsondata.isNull("crbtinfo")) {
						// CrbtInfo is an inner class created through crbtState, and it is attached
						// only after its optional isfree, ordertime and waitstate fields have been
						// read.
						CrbtState.CrbtInfo crbtInfo = crbtState.new CrbtInfo();
						JSONObject crbtInfoObj = jsondata
								.getJSONObject("crbtinfo");
						if (!crbtInfoObj.isNull("isfree")) {
							crbtInfo.setIsFree(crbtInfoObj.getInt("isfree"));
						}

						if (!crbtInfoObj.isNull("ordertime")) {
							crbtInfo.setOrdertime(crbtInfoObj
									.getLong("ordertime"));
						}

						if (!crbtInfoObj.isNull("waitstate")) {
							crbtInfo
									.setWaitstate(crbtInfoObj.getInt("waitstate"));
						}

						crbtState.setCrbtInfo(crbtInfo);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return crbtState;
	}

	/**
	 * Builds the list of payment branches. The model is created before code is read, so if code
	 * cannot be read as an int, the caught JSONException leaves a model with no code set rather
	 * than returning null. Only JSONException is caught here.
	 */
	public static OrderBranche OrderBranche(JSONObject json) {
		OrderBranche orderBranche = null;
		if (json != null && !json.isNull("code")) {
			try {
				orderBranche = new OrderBranche();
				int code = json.getInt("code");
				orderBranche.setCode(code);
				if (!json.isNull("msg")) {
					orderBranche.setMsg(json.getString("msg"));
				}
				if (!json.isNull("data")) {
					JSONObject dataobj = json.getJSONObject("data");
					if (!dataobj.isNull("listcount")) {
						orderBranche.setListCount(dataobj.getInt("listcount"));
					}
					if (!dataobj.isNull("list")) {
						JSONArray list = dataobj.getJSONArray("list");
						ArrayList<OrderBrancheItem> arr = new ArrayList<OrderBrancheItem>();
						int count = list.length();
						for (int i = 0; i < count; i++) {
							OrderBrancheItem item = new OrderBrancheItem();
							JSONObject itemObject = list.getJSONObject(i);
							if (!itemObject.isNull("paytype")) {
								item.setPayType(itemObject.getInt("paytype"));
							}
							if (!itemObject.isNull("paycontent")) {
								item.setPayContent(itemObject
										.getString("paycontent"));
							}
							if (!itemObject.isNull("paysynopsis")) {
								item.setPaysynopsis(itemObject
										.getString("paysynopsis"));
							}
							arr.add(item);
						}
						orderBranche.setOrderBrancheItems(arr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return orderBranche;
	}

	// 解析下载列表地址
	/**
	 * 根据返回格式获取底图音频下载地址
	 * 
	 * @param json
	 *            从接口返回的字符串解析返回的JSONObject
	 * @return 下载地址列表
	 */
	public static RingUrl getFileUrlList(JSONObject json) {
		// Parses download URL entries, each with an endtime, a type, downloadBety and delay.
		// JSONException is caught for the whole method, and setList runs after the loop, so one
		// bad entry returns the model with no list at all.
		RingUrl model = null;
		try {
			if (json != null && !json.isNull("code")) {
				int code = json.getInt("code");
				model = new RingUrl();
				model.setCode(code);
				if (!json.isNull("msg")) {
					model.setMsg(json.getString("msg"));
				}
				if (code == 1 && !json.isNull("data")) {
					JSONObject jsondata = json.getJSONObject("data");
					if (!jsondata.isNull("total_count")) {
						model.setTotalCount(jsondata.getInt("total_count"));
					}
					if (!jsondata.isNull("list_count")) {
						model.setListCount(jsondata.getInt("list_count"));
					}
					if (!jsondata.isNull("list")) {
						JSONArray JSONArray = jsondata.getJSONArray("list");
						int count = JSONArray.length();
						List<RingUrlInfo> ringUrlInfos = new ArrayList<RingUrlInfo>();
						for (int i = 0; i < count; i++) {
							JSONObject object = JSONArray.getJSONObject(i);
							RingUrlInfo ringUrlInfo = new RingUrlInfo();
							if (!object.isNull("url")) {
								ringUrlInfo.setUrl(object.getString("url"));
							}
							if (!object.isNull("endtime")) {
								ringUrlInfo.setEndtime(object.getLong("endtime"));
							}
							if (!object.isNull("type")) {
								ringUrlInfo.setType(object.getInt("type"));
							}
							if (!object.isNull("downloadBety")) {
								ringUrlInfo.setDownloadBety(object.getInt("downloadBety"));
							}
							if (!object.isNull("delay")) {
								ringUrlInfo.setDelay(object.getInt("delay"));
							}
							
							ringUrlInfos.add(ringUrlInfo);
						}
						model.setList(ringUrlInfos);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Always returns a Phonebyimsi and never null; a null json or a missing code gives an empty
	 * object. phone and bindcode are read when code is 1 or 2, whereas the other parsers here
	 * accept only 1.
	 */
	public static Phonebyimsi getPhoneByImsi(JSONObject json) {
		Phonebyimsi phonebyimsi = new Phonebyimsi();

		if (json == null) {
			return phonebyimsi;
		}
		int code;
		try {
			if (!json.isNull("code")) {
				code = json.getInt("code");
				phonebyimsi.setCode(code);
				if (!json.isNull("msg")) {
					phonebyimsi.setMsg(json.getString("msg"));
				}

				if (code == 1 || code == 2) {
					if (!json.isNull("data")) {
						JSONObject jsondate = json.getJSONObject("data");
						if (!jsondate.isNull("phone")) {
							phonebyimsi.setPhone(jsondate.getString("phone"));
						}
						if (!jsondate.isNull("bindcode")) {
							phonebyimsi.setBindcode(jsondate
									.getString("bindcode"));
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return phonebyimsi;
	}

	/**
	 * Builds ad entries, each with start, end and update times read as longs and an optional
	 * adconlist of typed content pieces, plus the eday_max value on the model. Any exception is
	 * caught, so a bad entry stops parsing and the model is returned without its ad list.
	 */
	public static MarketInfo getAdlist(JSONObject json) {

		MarketInfo model = null;
		if (json == null) {
			return model;
		}
		int code;
		try {
			if (!json.isNull("code")) {
				code = json.getInt("code");
				model = new MarketInfo();
				model.setCode(code);
				if (!json.isNull("msg")) {
					model.setMsg(json.getString("msg"));
				}

				if (code == 1) {
					if (!json.isNull("data")) {
						JSONObject jsondata = json.getJSONObject("data");

						if (!jsondata.isNull("total_count")) {
							model.setTotalCount(jsondata.getInt("total_count"));
						}
						if (!jsondata.isNull("list_count")) {
							model.setListCount(jsondata.getInt("list_count"));
						}

						if (!jsondata.isNull("eday_max")) {
							model.setEdayMax(jsondata.getInt("eday_max"));
						}

						if (!jsondata.isNull("list")) {
							JSONArray JSONArray = jsondata.getJSONArray("list");
							int count = JSONArray.length();
							List<MarketItemInfo> marketInfos = new ArrayList<MarketItemInfo>();
							for (int i = 0; i < count; i++) {

								MarketItemInfo marketInfo = new MarketItemInfo();

								JSONObject object = JSONArray.getJSONObject(i);

								if (!object.isNull("adid")) {
									marketInfo.setAdid(object.getInt("adid"));
								}

								if (!object.isNull("adtype")) {
									marketInfo
											.setAdtype(object.getInt("adtype"));
								}

								if (!object.isNull("adlinktype")) {
									marketInfo.setAdlinktype(object
											.getInt("adlinktype"));
								}

								if (!object.isNull("adlink")) {
									marketInfo
											.setAdlink(object.getString("adlink"));
								}

								if (!object.isNull("adstartdate")) {
									marketInfo.setAdstartdate(object
											.getLong("adstartdate"));
								}

								if (!object.isNull("adenddate")) {
									marketInfo.setAdenddate(object
											.getLong("adenddate"));
								}

								if (!object.isNull("adupdate")) {
									marketInfo.setAdupdate(object
											.getLong("adupdate"));
								}

								// Each ad keeps its content pieces in server order, each with its
								// adcontype and adcontent; an ad without adconlist keeps its
								// default.
								if (!object.isNull("adconlist")) {
									JSONArray adArray = object
											.getJSONArray("adconlist");
									int adCount = adArray.length();
									List<MarketItemTooInfo> marketTooInfos = new ArrayList<MarketItemTooInfo>();
									for (int j = 0; j < adCount; j++) {
										MarketItemTooInfo marketTooInfo = new MarketItemTooInfo();
										JSONObject adObject = adArray
												.getJSONObject(j);
										if (!adObject.isNull("adcontype")) {

											marketTooInfo
													.setAdcontype(adObject
															.getInt("adcontype"));
										}
										if (!adObject.isNull("adcontent")) {

											marketTooInfo
													.setAdcontent(adObject
															.getString("adcontent"));
										}
										marketTooInfos.add(marketTooInfo);
									}
									marketInfo.setMarketTooInfos(marketTooInfos);

								}
								marketInfos.add(marketInfo);
							}
							model.setMarketInfos(marketInfos);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Lists activities. actid is kept as a string id, type goes to contype and url goes to
	 * content, so in list entries the content field holds the URL. JSONException is caught, and
	 * the model is returned as filled so far.
	 */
	public static ActivityList activityGetlist(JSONObject json) {
		ActivityList model = null;
		if (!json.isNull("code")) {
			try {
				int code = json.getInt("code");
				model = new ActivityList();
				model.setCode(code);
				if (!json.isNull("msg")) {
					model.setMsg(json.getString("msg"));
				}

				if (code == 1) {
					if (!json.isNull("data")) {
						JSONObject jsondata = json.getJSONObject("data");

						if (!jsondata.isNull("total_count")) {
							model.setTotalCount(jsondata.getInt("total_count"));
						}
						if (!jsondata.isNull("list_count")) {
							model.setListCount(jsondata.getInt("list_count"));
						}

						if (!jsondata.isNull("list")) {
							JSONArray JSONArray = jsondata.getJSONArray("list");
							int count = JSONArray.length();
							List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
							for (int i = 0; i < count; i++) {

								ActivityInfo activityInfo = new ActivityInfo();

								JSONObject object = JSONArray.getJSONObject(i);

								if (!object.isNull("actid")) {
									activityInfo.setId(object.getString("actid"));
								}

								if (!object.isNull("name")) {
									activityInfo.setName(object.getString("name"));
								}

								if (!object.isNull("type")) {
									activityInfo.setContype(object.getInt("type"));
								}
								if (!object.isNull("btype")) {
									activityInfo.setBtype(object.getInt("btype"));
								}

								if (!object.isNull("url")) {
									activityInfo
											.setContent(object.getString("url"));
								}

								if (!object.isNull("logopath")) {
									activityInfo
											.setLogopath(object.getString("logopath"));
								}

								if (!object.isNull("status")) {
									activityInfo.setStatus(object.getInt("status"));
								}
							
								activityInfos.add(activityInfo);
							}
							model.setActivityInfos(activityInfos);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * Reads one activity's detail into a single ActivityInfo, the same type the list uses. Here
	 * contype and content come from keys of those names, rather than from type and url as in
	 * activityGetlist.
	 */
	public static ActivityInfo getActivityInfo(JSONObject json) {
		ActivityInfo model = null;
		if (!json.isNull("code")) {
			try {
				int code = json.getInt("code");
				model = new ActivityInfo();
				model.setCode(code);
				if (!json.isNull("msg")) {
					model.setMsg(json.getString("msg"));
				}

				if (code == 1) {
					if (!json.isNull("data")) {
						JSONObject jsondata = json.getJSONObject("data");
						if (!jsondata.isNull("name")) {
							model.setName(jsondata.getString("name"));
						}
						if (!jsondata.isNull("logopath")) {
							model.setLogopath(jsondata.getString("logopath"));
						}
						if (!jsondata.isNull("contype")) {
							model.setContype(jsondata.getInt("contype"));
						}
						if (!jsondata.isNull("content")) {
							model.setContent(jsondata.getString("content"));
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * Maps activity works onto Ring.RingInfo. playid becomes the track id and status the work
	 * status, and every entry is fixed as ONLINE, RINGBACK_MUSIC and the ACTIVITY column
	 * regardless of the response.
	 */
	public static Ring activityWorksGetlist(JSONObject json) {
		Ring model = null;
		if (!json.isNull("code")) {
			try {
				int code = json.getInt("code");
				model = new Ring();
				model.setCode(code);
				if (!json.isNull("msg")) {
					model.setMsg(json.getString("msg"));
				}

				if (code == 1) {
					if (!json.isNull("data")) {
						JSONObject jsondata = json.getJSONObject("data");

						if (!jsondata.isNull("total_count")) {
							model.setTotalCount(jsondata.getInt("total_count"));
						}
						if (!jsondata.isNull("list_count")) {
							model.setListCount(jsondata.getInt("list_count"));
						}

						if (!jsondata.isNull("list")) {
							JSONArray JSONArray = jsondata.getJSONArray("list");
							int count = JSONArray.length();
							List<Ring.RingInfo> ringInfos = new ArrayList<Ring.RingInfo>();
							for (int i = 0; i < count; i++) {

								Ring.RingInfo ringInfo = new Ring.RingInfo();

								JSONObject object = JSONArray.getJSONObject(i);
								if (!object.isNull("workid")) {
									ringInfo.setWorkId(object.getString("workid"));
								}
								if (!object.isNull("playid")) {
									ringInfo.setTrackid(object.getString("playid"));
								}
								if (!object.isNull("name")) {
									ringInfo.setTrack(object.getString("name"));
								}
								if (!object.isNull("phone")) {
									ringInfo.setPhone(object.getString("phone"));
								}
								if (!object.isNull("setnum")) {
									ringInfo.setSetnum(object.getInt("setnum"));
								}
								if (!object.isNull("actid")) {
									ringInfo.setActivityId(object.getString("actid"));
								}
								if (!object.isNull("actname")) {
									ringInfo.setActName(object.getString("actname"));
								}
								if (!object.isNull("actstatus")) {
									ringInfo.setActstatus(object.getInt("actstatus"));
								}
								if (!object.isNull("status")) {
									ringInfo.setWorkStatus(object.getInt("status"));
								}
								
								if (!object.isNull("updatetime")) {
									ringInfo.setUpdatetime(object.getLong("updatetime"));
								}
								
								if (!object.isNull("springid")) {
									ringInfo.setSpringid(object.getString("springid"));
								}
								ringInfo.setRingSource(Ring.RingInfo.RingSource.ONLINE);
								ringInfo.setRingType(Ring.RingInfo.RingType.RINGBACK_MUSIC);
								ringInfo.setColumnType(Ring.RingInfo.ColumnType.ACTIVITY);
								
								ringInfos.add(ringInfo);
							}
							model.setRingInfoList(ringInfos);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * 根据json解析个性化参数列表
	 * 
	 * @param json
	 * @return Tag
	 * @throws JSONException
	 */
	public static Tag getTagList(JSONObject json) throws JSONException {
		// Each entry's own code key is stored as a string in mCode, separate from the envelope
		// code on the model. TagInfo is created through model because it is an inner class.
		Tag model = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			model = new Tag();
			model.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				if (!jsondata.isNull("total_count")) {
					model.setTotalCount(jsondata.getInt("total_count"));
				}
				if (!jsondata.isNull("list_count")) {
					model.setListCount(jsondata.getInt("list_count"));
				}
				if (!jsondata.isNull("list")) {
					JSONArray JSONArray = jsondata.getJSONArray("list");
					int count = JSONArray.length();
					List<Tag.TagInfo> tagInfos = new ArrayList<Tag.TagInfo>();
					for (int i = 0; i < count; i++) {
						Tag.TagInfo taginfo = model.new TagInfo();
						JSONObject object = JSONArray.getJSONObject(i);
						if (!object.isNull("name")) {
							taginfo.setName(object.getString("name"));
						}
						if (!object.isNull("value")) {
							taginfo.setValue(object.getString("value"));
						}
						if (!object.isNull("code")) {
							taginfo.setmCode(object.getString("code"));
						}
						tagInfos.add(taginfo);
					}
					model.setTagInfoList(tagInfos);
				}
			}
		}
		return model;
	}

	/**
	 * 图形验证码
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ImageVcodeBean getImageVcode(JSONObject json) throws JSONException {
		// The inner Data is attached only when data has a value key. code and name are read onto
		// it first but are discarded when value is absent, in which case the bean gets no Data at
		// all.
		ImageVcodeBean imageVcodeBean = null;
		if (json != null && !json.isNull("code")) {
			int code = json.getInt("code");
			imageVcodeBean = new ImageVcodeBean();
			imageVcodeBean.setCode(code);
			if (code == 1 && !json.isNull("data")) {
				JSONObject jsondata = json.getJSONObject("data");
				ImageVcodeBean.Data data = imageVcodeBean.new Data();
				if (!jsondata.isNull("code")) {
					data.setCode(jsondata.getInt("code"));
				}
				if (!jsondata.isNull("name")) {
					data.setName(jsondata.getString("name"));
				}
				if (!jsondata.isNull("value")) {
					data.setValue(jsondata.getString("value"));
					imageVcodeBean.setData(data);
				}
			}
		}

		return imageVcodeBean;
	}

	/**
	 * Returns null only for a null json; otherwise the object is created before code is checked.
	 * data.msg is stored as the generation text, while the top-level msg, hash and timespan are
	 * read whatever the code, even when code is missing.
	 */
	public static PhoneGeneration getPhoneGeneration(JSONObject json)
			throws JSONException {
		PhoneGeneration mPhoneGeneration = null;
		if (json != null) {
			mPhoneGeneration = new PhoneGeneration();
			if (!json.isNull("code")) {
				int code = json.getInt("code");
				mPhoneGeneration.setCode(code);

				if (code == 1 && !json.isNull("data")) {
					JSONObject jsondata = json.getJSONObject("data");
					if (!jsondata.isNull("res")) {
						mPhoneGeneration.setRes(jsondata.getInt("res"));
					}
					if (!jsondata.isNull("msg")) {
						mPhoneGeneration.setGeneration(jsondata
								.getString("msg"));
					}
				}
			}
			if (!json.isNull("msg")) {
				mPhoneGeneration.setMsg(json.getString("msg"));
				
			}
			if (!json.isNull("hash")) {
				mPhoneGeneration.setHash(json.getString("hash"));
				
			}
			if (!json.isNull("timespan")) {
				mPhoneGeneration.setTimespan(json.getLong("timespan"));
			}
		}
		return mPhoneGeneration;
	}

	// CMMM_________________________________CMMM

	public static OrderState getUserOrderstate(Result result) {
		// Converts a library Result into the same OrderState the JSON parser yields. A non-null
		// result gives code 1; a result code of exactly "000000" then gives orderstate 2 with
		// orderendtime -1, and any other code gives orderstate 0 with orderendtime 0. A null
		// result gives code 0 with orderstate 0. The order id is set to the same fixed string in
		// every case.
		OrderState orderState = new OrderState();
		if (result != null) {
			orderState.setCode(1);
			String code = result.getResCode();
			if (code.equals("000000")) {
				orderState.setOrderstate(2);
				orderState.setOrderendtime(-1);
			} else {
				orderState.setOrderendtime(0);
				orderState.setOrderstate(0);
			}
		} else {
			orderState.setCode(0);
			orderState.setOrderendtime(0);
			orderState.setOrderstate(0);
		}
		orderState.setOrderid("600927020000006638");
		return orderState;
	}

	/**
	 * 去设置彩铃
	 * 
	 * @param checkresult
	 * @return
	 */
	public static CrbtState getUserCrbtState(CrbtOpenCheckRsp checkresult) {
		// Maps an open-check response onto CrbtState. code is 1 for any non-null response, and
		// isCrbt is 1 only when the response's result code equals "000000"; otherwise it is 0,
		// which includes a null response.
		CrbtState crbtState = new CrbtState();
		if (checkresult != null) {
			crbtState.setCode(1);
		} else {
			crbtState.setCode(0);
		}
		if (checkresult != null) {
			String checkcode = checkresult.getResCode();
			if (checkcode.equals("000000")) {
				crbtState.setIsCrbt(1);
			} else {
				crbtState.setIsCrbt(0);
			}
		} else {
			crbtState.setIsCrbt(0);
		}

		return crbtState;
	}

	// 设置彩铃包月
	public static BizInfoMon parseCrbtMonthPolicy(String result) {
		// Parses an XML reply with a pull parser and reads only the resCode and resMsg text. The
		// model is created on START_DOCUMENT, which is the parser's first event, so it exists
		// before any tag is handled; a null input returns null. Parse and I/O errors are
		// swallowed, and whatever was filled so far is returned.
		BizInfoMon mBizInfoMon = null;
		if (result == null) {
			return mBizInfoMon;
		}
		try {
			// The string is encoded as UTF-8 and the parser is given the same charset, so
			// non-ASCII text survives the round trip. The UnsupportedEncodingException that
			// getBytes declares is an IOException and is caught below.
			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int parsertype = parser.getEventType();
			while (parsertype != XmlPullParser.END_DOCUMENT) {
				switch (parsertype) {
				case XmlPullParser.START_DOCUMENT:
					mBizInfoMon = new BizInfoMon();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("response")) {
					} else if (parser.getName().equals("resCode")) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the following next() continues after that element. An element
						// that contains child tags would make nextText throw
						// XmlPullParserException.
						mBizInfoMon.setResCode(parser.nextText());
					} else if (parser.getName().equals("resMsg")) {
						mBizInfoMon.setResMsg(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					if (parser.getName().equals("response")) {
					}
					break;
				default:
					break;
				}
				parsertype = parser.next();
			}

		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return mBizInfoMon;
	}

	/**
	 * 订单上报
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static OpenOrderReportBean parseOpenOrderReportBean(JSONObject json)
			throws JSONException {
		// Returns null only for a null json. res and message come from data when code is 1, and
		// msg is copied whether or not code was present.
		OpenOrderReportBean model = null;
		if (json != null) {
			model = new OpenOrderReportBean();
			if (!json.isNull("code")) {
				int code = json.getInt("code");
				model.setCode(code);

				if (code == 1 && !json.isNull("data")) {
					JSONObject jsondata = json.getJSONObject("data");
					if (!jsondata.isNull("res")) {
						model.setRes(jsondata.getInt("res"));
					}
					if (!jsondata.isNull("message")) {
						model.setMessage(jsondata.getString("message"));
					}
				}
			}
			if (!json.isNull("msg")) {
				model.setMsg(json.getString("msg"));
			}
		}
		return model;
	}

	/**
	 * 设置默认彩铃
	 * 
	 * @param result
	 * @return
	 */
	public static IxviTro parseSetDefaultCrbtResult(Result result) {
		// code and res move together: "000000" sets both to 1, and any other code sets both to 0.
		// The result message is copied either way. A null result returns null, unlike the
		// order-state converters, which return an object.
		IxviTro ixviTro = null;
		if (result == null) {
			return ixviTro;
		}
		ixviTro = new IxviTro();
		String code = result.getResCode();
		if (code.equals("000000")) {
			ixviTro.setCode(1);
			ixviTro.setRes(1);
		} else {
			ixviTro.setRes(0);
			ixviTro.setCode(0);
		}

		ixviTro.setMsg(result.getResMsg());

		return ixviTro;
	}

	/**
	 * 删除个性彩铃
	 * 
	 * @param result
	 * @return
	 */
	public static IxviTro parsedeletePersonRingResult(Result result) {
		// Keeps a non-matching result code when it is numeric. "000000" maps to 1, another numeric
		// code is parsed as is, so "301001" becomes 301001, and a non-numeric code falls back to
		// 0. The special case is needed because parsing "000000" would give 0, the same value as
		// the fallback.
		IxviTro ixviTro = null;
		if (result == null) {
			return ixviTro;
		}
		ixviTro = new IxviTro();
		String code = result.getResCode();
		if (code.equals("000000")) {
			ixviTro.setCode(1);
		} else {
			try {
				ixviTro.setCode(Integer.parseInt(code));
			} catch (Exception e) {
				ixviTro.setCode(0);
			}
		}

		ixviTro.setMsg(result.getResMsg());

		return ixviTro;
	}

	/**
	 * 获取盒子
	 * 
	 * @param crbtBox
	 * @return
	 */
	public static Ring parseGetCrbtBoxResult(CrbtListRsp crbtBox) {
		// Converts a library tone list into a Ring. Any non-null response gets code 1 and its
		// message, but entries are filled only when the result code equals "000000" and the tone
		// list is non-null. Both counts are set to the list size, so 4 tones give a list count and
		// a total count of 4.
		Ring ring = null;
		if (crbtBox == null) {
			return ring;
		}
		ring = new Ring();
		ring.setCode(1);
		ring.setMsg(crbtBox.getResMsg());
		String code = crbtBox.getResCode();
		if (code.equals("000000")) {
			List<ToneInfo> mToneInfos = crbtBox.getToneInfos();
			if (mToneInfos != null) {
				ring.setListCount(crbtBox.getToneInfos().size());
				ring.setTotalCount(crbtBox.getToneInfos().size());

				List<Ring.RingInfo> ringinfos = new ArrayList<Ring.RingInfo>();
				for (ToneInfo mToneInfo : mToneInfos) {
					// Each ToneInfo supplies only its id, name and preview address. The remaining
					// fields are fixed values, the tone id is also used as springid, and
					// CRBT_LIBRARY is the source, matching the entries built by getCrbtInfoByJson.
					Ring.RingInfo ringinfo = new Ring.RingInfo();
					ringinfo.setTrackid(mToneInfo.getToneID());
					ringinfo.setSourceId("");
					ringinfo.setSourceType(1);
					ringinfo.setPic_url("");
					ringinfo.setTrack(mToneInfo.getToneName());

					ringinfo.setSpType(3);
					ringinfo.setPlayurl(mToneInfo.getTonePreListenAddress());
					ringinfo.setCaller("0");
					ringinfo.setIsDiy(0);

					ringinfo.setDiyState(Ring.RingInfo.Diystate.ON_LINE);
					ringinfo.setSpringid(mToneInfo.getToneID());

					ringinfo.setRingSource(Ring.RingInfo.RingSource.CRBT_LIBRARY);

					ringinfos.add(ringinfo);
				}
				ring.setRingInfoList(ringinfos);
				return ring;
			}
		}
		return ring;
	}

	/**
	 * Parses an XML policy reply into a result holding a list of policies. Objects are created on
	 * start tags and linked on end tags: response creates the result and the list, each BizInfo
	 * starts a policy, and a policy is appended when its tag closes. Policy field tags must appear
	 * inside a BizInfo, and mobile, monLevel, resCode and resMsg inside response, because the
	 * target object is null before its start tag and that NullPointerException is not caught.
	 */
	public static RingbackBizPolicyResult parseRingbackPolicy(String result) {
		RingbackBizPolicyResult mRingbackBizPolicyResult = null;
		if (result == null) {
			return mRingbackBizPolicyResult;
		}
		try {

			InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int parsertype = parser.getEventType();
			RingbackBizPolicy mRingbackBizPolicy = null;
			List<RingbackBizPolicy> bizPolicies = null;
			while (parsertype != XmlPullParser.END_DOCUMENT) {
				switch (parsertype) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (parser.getName().equals("response")) {
						mRingbackBizPolicyResult = new RingbackBizPolicyResult();
						bizPolicies = new ArrayList<RingbackBizPolicy>();
					} else if (parser.getName().equals("BizInfo")) {
						mRingbackBizPolicy = new RingbackBizPolicy();
					} else if (parser.getName().equals("bizCode")) {
						mRingbackBizPolicy.setBizCode(parser.nextText());
					} else if (parser.getName().equals("bizType")) {
						mRingbackBizPolicy.setBizType(parser.nextText());
					} else if (parser.getName().equals("originalPrice")) {
						mRingbackBizPolicy.setOriginalPrice(parser.nextText());
					} else if (parser.getName().equals("salePrice")) {
						mRingbackBizPolicy.setSalePrice(parser.nextText());
					} else if (parser.getName().equals("description")) {
						mRingbackBizPolicy.setDescription(parser.nextText());
					} else if (parser.getName().equals("resource")) {
						mRingbackBizPolicy.setResource(parser.nextText());
					} else if (parser.getName().equals("hold2")) {
						mRingbackBizPolicy.setHold2(parser.nextText());
					} else if (parser.getName().equals("mobile")) {
						mRingbackBizPolicyResult.setMobile(parser.nextText());
					} else if (parser.getName().equals("monLevel")) {
						mRingbackBizPolicyResult.setMonLevel(parser.nextText());
					} else if (parser.getName().equals("resCode")) {
						mRingbackBizPolicyResult.setResCode(parser.nextText());
					} else if (parser.getName().equals("resMsg")) {
						mRingbackBizPolicyResult.setResMsg(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					// The policy list is attached only here, so a document that stops before the
					// closing response tag returns a result whose policies were never set, even if
					// some BizInfo entries were collected.
					if (parser.getName().equals("response")) {
						mRingbackBizPolicyResult.setBizPolicies(bizPolicies);
					} else if (parser.getName().equals("BizInfo")) {
						// Appending on the end tag keeps the policies in document order, and a
						// BizInfo that is still open when parsing stops is not added.
						bizPolicies.add(mRingbackBizPolicy);
					}
					break;
				default:
					break;

				}
				parsertype = parser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return mRingbackBizPolicyResult;
	}

	/**
	 * Mirrors getUserOrderstate(Result) with the outcomes swapped. A result code of "000000" gives
	 * res 1, orderstate 0 and orderendtime 0, while any other code gives orderstate 2 and
	 * orderendtime -1 and leaves res unset. A null result gets code 0 but is still reported with
	 * res 1 and orderstate 0. The fixed order id is set here just as in the other converter.
	 */
	public static OrderState getCancelUserOrderstate(Result result) {
		OrderState orderState = new OrderState();
		if (result != null) {
			orderState.setCode(1);
		} else {
			orderState.setCode(0);
		}
		if (result != null) {
			String code = result.getResCode();
			if (code.equals("000000")) {
				orderState.setRes(1);
				orderState.setOrderstate(0);// 0是取消 2是订购
				orderState.setOrderendtime(0);
			} else {
				orderState.setOrderstate(2);
				orderState.setOrderendtime(-1);
			}
		} else {
			orderState.setRes(1);
			orderState.setOrderstate(0);// 0是取消 2是订购
			orderState.setOrderendtime(0);
		}
		orderState.setOrderid("600927020000006638");
		return orderState;
	}

}
