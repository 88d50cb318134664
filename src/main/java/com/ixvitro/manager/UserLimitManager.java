/*
 * Decides whether a no-pay or past-due user has reached a configured usage cap for each Type
 * value, and keeps usage records as "timestamp,count" strings in the "config" preferences file.
 * limit() clears the cached verdicts and then calls limitResult, limitResultFor and
 * limitRsultSwitch in turn, leaving the item that fired in mUserLimitMap and the prompt in
 * mLimitText. isLimit and getLimitText only read that outcome, so limit() must run first.
 * addCountToLimit increments the records each time an action is used.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.prinedor.R;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfig;
import com.torvira.api.bean.UserLimitConfigItem;
import com.ixvitro.util.UiCommon;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserLimitManager {
	
	public static final String JSON = "json";
	public static final String CONFIG = "config";
	
	/**
	 * Categories matched against UserLimitConfigItem.getUlc_type(). SET is the combined category:
	 * it is checked as a fallback and counted alongside every other type.
	 */
	public static class Type {
		
		public static final int SET_MSG = 10;
		
		public static final int SET_CRBT = 9;
		
		public static final int SET_CALL = 8;
		
		public static final int SET = 7;
			
	}
	
	/**
	 * How an item's ulc_num is applied, chosen by getUlc_stype() in limitRsultSwitch: as a day
	 * span, as a count this class never resets, as a count within one day, or as a count within
	 * one month.
	 */
	private static class SType {
		
		public static final int MONTH_COUNT = 4;
		
		public static final int DAY_COUNT = 3;
		
		public static final int COUNT = 2;
		
		public static final int DAY = 1;
		
	}
	
	/**
	 * Prompt left by the last limit() call. It stays null until limit() first runs.
	 */
	private static String mLimitText;
	
	/**
	 * One-shot read: it returns the pending prompt and blanks it, so a second call returns an
	 * empty string until limit() runs again.
	 */
	public static String getLimitText() {
		String limit = mLimitText;
		mLimitText = "";
		return limit;
	}
	
	/**
	 * Per-type verdict of the last limit() run. Null means not limited; otherwise the entry holds
	 * the item that fired, or an empty item when the user is past due.
	 */
	private static HashMap<Integer,UserLimitConfigItem> mUserLimitMap = new HashMap<Integer,UserLimitConfigItem>();
	
	public static HashMap<Integer,UserLimitConfigItem> getUserLimitMap() {
		return mUserLimitMap;
	}
	
	/**
	 * Base preference keys for SET, SET_CALL and SET_CRBT; getKey appends the user's istruemobile
	 * flag to them.
	 */
	private static final String S = "s";
	
	private static final String S_CRBT = "s_crbt";
	
	private static final String S_CALL = "s_call";
	
	/**
	 * Returns false only for an interim-pay user, or for a no-pay user whose config items trigger
	 * nothing. Every other path returns true, including no user, a user that is not a true mobile,
	 * or a missing config, with mLimitText holding the prompt (possibly empty). Use isLimit to
	 * learn whether a limit fired.
	 */
	public static boolean limit(Context context, int setType) {
		User user = UserManager.getUser(context);
		String limitText = "";
		// Both entries are cleared first so a verdict from an earlier call cannot reach isLimit.
		mUserLimitMap.put(setType, null);
		mUserLimitMap.put(Type.SET, null);
		if (user != null) {
			if (OrderManager.isPayInterim(user)) {
				return false;
			}
			if (user.getIstruemobile()) {
				if (OrderManager.isNoPay(user)) {
					UserLimitConfig userLimit = UiCommon.INSTANCE.getUserLimitConfig(context);
					if (userLimit != null && userLimit.getLimitItems() != null) {
						limitText = limitResult(context, user, userLimit, setType);
						if (TextUtils.isEmpty(limitText)) {
							return false;
						}
					}
				} else if (OrderManager.isPastDue(user)) {
					limitText = context.getString(R.string.past_due_prompt);
					// The empty items only mark both types as limited for isLimit; they carry no
					// ulc_num.
					mUserLimitMap.put(setType, new UserLimitConfigItem());
					mUserLimitMap.put(Type.SET, new UserLimitConfigItem());
				}
			}
		} 
		mLimitText = limitText;
		return true;
	}
	
	/**
	 * Type-specific items take priority; the combined SET items are consulted only when none of
	 * them fires.
	 */
	private static final String limitResult(Context context, User user, UserLimitConfig userLimit, int setType) {
		String limitText = "";
		List<UserLimitConfigItem> items = userLimit.getLimitItems();
		limitText = limitResultFor(context,user,items,setType);
		if (TextUtils.isEmpty(limitText)) {
			limitText = limitResultFor(context,user,items,Type.SET);
		}
		return limitText;
	}
	
	/**
	 * Among matching items that fire, this keeps the one with the largest ulc_num. The map entry
	 * starts null from limit(), so the first hit is stored, and a later hit replaces it only with
	 * a strictly higher number. Returns null when nothing fires. The context must be an Activity
	 * because of the cast.
	 */
	private static final String limitResultFor(Context context, User user, List<UserLimitConfigItem> items, int setType) {
		String limitText = null;
		SharedPreferences sp = ((Activity) context).getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		for (UserLimitConfigItem itemd : items) {
			if (itemd.getUlc_type() == setType) {
				// limit() only reaches here for true-mobile users, so items whose ulcoperating is
				// 1 or 2 are in effect skipped.
				if (!user.getIstruemobile() || (itemd.getUlcoperating() != 1 && itemd.getUlcoperating() != 2) ) {
					UserLimitConfigItem userLimit = mUserLimitMap.get(setType);
					String limit = limitRsultSwitch(context, setType, itemd, sp);
					if (!TextUtils.isEmpty(limit)) {
						if (userLimit == null || userLimit.getUlc_num() < itemd.getUlc_num()) {
							limitText = limit;
							mUserLimitMap.put(setType, itemd);
						}
					}
				}
			}
		}
		return limitText;
	}
	
	/**
	 * Returns empty for a null item or a ulc_num of -1, and null when the item does not fire.
	 * Otherwise it returns the type's information text with the count placeholders filled in.
	 * Example: a record "T,5" with a COUNT item whose ulc_num is 5 gives countS "5", and both
	 * placeholders become 5.
	 */
	private static String limitRsultSwitch(Context context, int setType, UserLimitConfigItem item,SharedPreferences sp) {
		String limitText = "";
		if (item != null && item.getUlc_num() != -1) {
			String countS = "";
			String key = getKey(setType);
			// stored as "timestamp,count"
			String dateCount = sp.getString(key, null);
			long date = 0;
			int count = 0;
			if (!TextUtils.isEmpty(dateCount)) {
				String[] dC = dateCount.split(",");
				// Both parts must parse as numbers; Long.valueOf and Integer.valueOf throw
				// NumberFormatException otherwise.
				date = Long.valueOf(dC[0]);
				count = Integer.valueOf(dC[1]);
			}
			switch (item.getUlc_stype()) {
			case SType.DAY:
				if (date != 0) {
					// The elapsed milliseconds are formatted as a day-of-month field. count is
					// then replaced by ulc_num, so the prompt shows the configured span rather
					// than the usage.
					Object obj = DateFormat.format("dd", new Date().getTime() - date);
					int day = Integer.valueOf(obj.toString());
					count = item.getUlc_num();
					if (day > count) {
						countS = new StringBuilder(String.valueOf(count)).append(context.getString(R.string.day)).toString();
					}
				}
				break;
			case SType.COUNT:
				if (count >= item.getUlc_num()) {
					countS = String.valueOf(item.getUlc_num());
				}
				break;
			case SType.DAY_COUNT:
				// A missing record counts as the current day. A record from another day is
				// restarted at now with count 0, and the item does not fire on this pass.
				if ((new Date().getMonth() == new Date(date).getMonth() && new Date().getDate() == new Date(date).getDate()) || date == 0) {
					if (count >= item.getUlc_num()) {
						countS = String.valueOf(count);
					}
				} else {
					sp.edit().putString(key, new StringBuilder(String.valueOf(new Date().getTime())).append(",").append(0).toString()).commit();
				}
				break;
			case SType.MONTH_COUNT:
				// Only the month field is compared. A record from another month is restarted at
				// now with count 0 and does not fire.
				if (new Date().getMonth() == new Date(date).getMonth() || date == 0) {
					if (count >= item.getUlc_num()) {
						countS = String.valueOf(count);
					}
				} else {
					sp.edit().putString(key, new StringBuilder(String.valueOf(new Date().getTime())).append(",").append(0).toString()).commit();
				}
				break;
			}	
			if (TextUtils.isEmpty(countS)) {
				limitText = null;
			} else {
				String info = "";
				// Types other than these three, SET included, leave info empty before the lookup.
				if (setType == Type.SET_CALL) {
					info = "00210";
				} else if (setType == Type.SET_MSG) {
					info = "00230";
				} else if (setType == Type.SET_CRBT) {
					info = "00220";
				}
				limitText = OrderManager.getInformation(context, info);
				if (!TextUtils.isEmpty(limitText)) {
					limitText = limitText.replace("%@$limitnum2%@$", String.valueOf(count));
					limitText = limitText.replace("%@$limitnum6%@$", String.valueOf(count));
				}
			}
		}
		return limitText;
	}
	
	/**
	 * Builds the record key from the type's base plus the istruemobile flag; for example, SET_CALL
	 * for a true-mobile user gives "s_calltrue". Types without a case, SET_MSG among them, use
	 * only the flag. getUser(null) never shows a dialog, but a user must already be set.
	 */
	private static String getKey(int setType) {
		String key = "";
		switch (setType) {
		case Type.SET:
			key = S;
			break;
		case Type.SET_CALL:
			key = S_CALL;
			break;
		case Type.SET_CRBT:
			key = S_CRBT;
			break;
		}
		key = new StringBuilder(key).append(UserManager.getUser(null).getIstruemobile()).toString();
		return key;
	}
	
	/**
	 * Reads only the map left by the last limit() call; the context is unused.
	 */
	public static boolean isLimit(Context context, int setType) {
		return (mUserLimitMap.get(setType) != null || mUserLimitMap.get(Type.SET) != null);
	}
	
	/**
	 * Each use is counted twice, once under the type's key and once under SET's key. An existing
	 * record keeps its start timestamp and gains one; a missing record starts at now with count 1.
	 */
	public static void addCountToLimit(Context context, int setType) {
		SharedPreferences sp = ((Activity) context).getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String key = getKey(setType);
		String dateCount = sp.getString(key, null);
		if (!TextUtils.isEmpty(dateCount)) {
			String[] dC = dateCount.split(",");
			long date = Long.valueOf(dC[0]);
			int count = Integer.valueOf(dC[1]);
			sp.edit().putString(key, new StringBuilder(String.valueOf(date)).append(",").append(++count).toString()).commit();
		} else {
			sp.edit().putString(key, new StringBuilder(String.valueOf(new Date().getTime())).append(",").append(1).toString()).commit();
		}
		key = getKey(Type.SET);
		String dateCountSet = sp.getString(key, null);
		if (!TextUtils.isEmpty(dateCountSet)) {
			String[] dC = dateCountSet.split(",");
			long date = Long.valueOf(dC[0]);
			int count = Integer.valueOf(dC[1]);
			sp.edit().putString(key, new StringBuilder(String.valueOf(date)).append(",").append(++count).toString()).commit();
		} else {
			sp.edit().putString(key, new StringBuilder(String.valueOf(new Date().getTime())).append(",").append(1).toString()).commit();
		}
	}
	
	/**
	 * Returns the ulc_num of the first item of the given type whose ulcoperating equals
	 * ulcoperating or ulcoperating - 1. Returns 0 when nothing matches or no config is loaded.
	 */
	public static int getLimitNum(Context context, int setType, int ulcoperating) {
		int limitNum = 0;
		UserLimitConfig userLimit = UiCommon.INSTANCE.getUserLimitConfig(context);
		if (userLimit != null && userLimit.getLimitItems() != null) {
			List<UserLimitConfigItem> items = userLimit.getLimitItems();
			for (UserLimitConfigItem itemd : items) {
				if (itemd.getUlc_type() == setType) {
					if (itemd.getUlcoperating() == ulcoperating || itemd.getUlcoperating() == ulcoperating - 1) {
						limitNum = itemd.getUlc_num();
						break;
					}
				}
			}
		}	
		return limitNum;
	}
	
}
