package com.ixvitro.manager;

import android.content.Context;
import android.util.Log;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfigItem;
import com.ixvitro.util.Util;

/**
 * Runs the order check for OrderManager.check and ends in the order screen, the phone check
 * screen, a toast, or listener.onFinish.
 */
class OrderManager$3$1 implements Runnable {
	final OrderManager$3 owner;
	private final int orderAction;
	private final Context context;
	private final Ring.RingInfo info;
	private final OrderManager.OrderCheckListener listener;

	OrderManager$3$1(OrderManager$3 owner, int orderAction, Context context, Ring.RingInfo info,
			OrderManager.OrderCheckListener listener) {
		this.owner = owner;
		this.orderAction = orderAction;
		this.context = context;
		this.info = info;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Only owner.action is changed; OrderManager.mAction keeps 6, which lets case 5 choose
		// limit type 10 instead of 8.
		owner.action = orderAction;// 判断过程重新赋值给action
		// 6 与 5 走同一校验流程
		if (orderAction == 6) {
			owner.action = 5;
		}
		User user = UserManager.getUser(context);
		CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(context);
		CrbtState state = UserManager.getCrbtState(context);
		// Any missing piece stops the check with a toast whose text depends on login state, and
		// onFinish is not called.
		if (user == null || spinfo == null || state == null) {
			Log.e("aaa",
					"user != null && spinfo != null && state != null "
							+ (user == null) + " " + (spinfo == null) + " "
							+ (state == null));
			if (UserManager.isLogin) {
				AppManager.makeText(context, R.string.str_link_server);

			} else {
				AppManager.makeText(context, R.string.str_server_exption);
			}
			return;
		}
		// The non-true path is taken when the ring's track id equals the coprinfo id, or
		// getIstruemobile is false.
		if (Util.isYXSCoprinfo(context) && info != null
				&& Util.getCoprinfoId(context).equals(info.getTrackid())) {
			check(context, user, spinfo, false);
		} else if (!user.getIstruemobile()) {
			check(context, user, spinfo, false);
		} else {
			check(context, user, spinfo, true);
		}

	}

	private void check(Context context, User user, CrbtSpinfo spinfo,
			boolean isTrue) {
		if (isTrue) {
			// isNotSupport is only checked on the true path.
			if (OrderManager.isNotSupport(spinfo, owner.action)) {
				AppManager.makeText(context, R.string.str_sp_notsupport);
				return;
			}
			switch (owner.action) { // 不输入号码的类
			case 1:
			case 3:
			case 4:
				OrderManager.startOrder(context, owner.action);
				break;
			case 5:
				int type = 0;
				if (OrderManager.mAction == 5) {
					type = 8;
				} else if (OrderManager.mAction == 6) {
					type = 10;
				}
				if (UserLimitManager.isLimit(context, type)) {
					int ulcOperating = -1;
					// Config is read from key 8, then 7. A missing item or operating 0 opens the
					// order screen. Operating 3 or 4 also opens it; any other value does nothing
					// and onFinish is not called.
					UserLimitConfigItem item = UserLimitManager
							.getUserLimitMap().get(8);
					if (item == null) {
						item = UserLimitManager.getUserLimitMap().get(7);
					}
					if (item != null && item.getUlcoperating() != 0) {
						ulcOperating = item.getUlcoperating();
					} else {
						OrderManager.startOrder(context, owner.action);
						break;
					}
					switch (ulcOperating) {
					case 3:
					case 4:
						OrderManager.startOrder(context, owner.action);
						break;
					}
				} else {
					listener.onFinish();
				}
				break;
			case 7:
				if (spinfo.getCrbtType() == -1) {
					AppManager.makeText(context, R.string.str_sp_notsupport);
				} else {
					// Both crbt and DIY must be open before the limit check; otherwise the order
					// screen opens.
					if (OrderManager.isOpenCrbt() && OrderManager.isOpenDiy()) {
						if (UserLimitManager.isLimit(context, 9)) {
							int ulcOperating = -1;
							UserLimitConfigItem item = UserLimitManager
									.getUserLimitMap().get(9);
							if (item == null) {
								item = UserLimitManager.getUserLimitMap().get(7);
							}
							if (item != null && item.getUlcoperating() != 0) {
								ulcOperating = item.getUlcoperating();
							} else {
								OrderManager.startOrder(context, owner.action);
								break;
							}
							switch (ulcOperating) {
							case 3:
							case 4:
								OrderManager.startOrder(context, owner.action);
								break;
							}
						} else {
							listener.onFinish();
						}
					} else {
						OrderManager.startOrder(context, owner.action);
					}
				}
				break;
			case 8:
				listener.onFinish();
				break;
			default:
				break;
			}
		} else {
			// res 1003 sends every action except 5 to the phone check screen.
			if (owner.action != 5 && spinfo.getRes() == 1003) {
				OrderManager.startPhoneNumCheckActivity(context, owner.action);
			} else {
				switch (owner.action) {
				case 1:
				case 8:
					OrderManager.startPhoneNumCheckActivity(context,
							owner.action);
					break;
				case 2:
					// In nationwide mode action 2 does nothing.
					if (!AppManager.isAllNationwide()) {
						listener.onFinish();
					}
					break;
				case 3:
					switch (spinfo.getCheckphonemode()) {
					case 3:
					case 4:
						OrderManager.startOrder(context, owner.action);
						break;
					default:
						OrderManager
								.startPhoneNumCheckActivity(context,
										owner.action);
						break;
					}
					break;
				case 5:
					if (OrderManager.mAction == 5 || OrderManager.mAction == 6) {

					}
					listener.onFinish();
					break;
				case 7: {

					// Config is read from key 9, then 7. If it is missing or 0, check phone mode 2
					// or 4 opens the order screen and any other mode opens the phone check.
					// Operating 1 or 2 opens the phone check, 3 or 4 the order screen, and any
					// other value does nothing.
					int ulcOperating = -1;
					UserLimitConfigItem item = UserLimitManager.getUserLimitMap()
							.get(9);
					if (item == null) {
						item = UserLimitManager.getUserLimitMap().get(7);
					}
					if (item != null && item.getUlcoperating() != 0) {
						ulcOperating = item.getUlcoperating();
					} else {
						switch (spinfo.getCheckphonemode()) {
						case 2:
						case 4:
							OrderManager.startOrder(context, owner.action);
							break;
						default:
							OrderManager.startPhoneNumCheckActivity(
									context, owner.action);
							break;
						}
						break;
					}

					switch (ulcOperating) {
					case 1:
					case 2:
						OrderManager.startPhoneNumCheckActivity(
								context, owner.action);
						break;
					case 3:
					case 4:
						OrderManager.startOrder(context, owner.action);
						break;
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}
}
