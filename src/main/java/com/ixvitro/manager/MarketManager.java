/*
 * Fetches market promotion data and decides whether to open StartUpActivity with a stored
 * promotion item. getMarketInfoByService saves the daily maximum, stores the items that are valid
 * now, then calls showMarketActi. showMarketActi reads the stored item back. It shows the item
 * only if it is still in its time window, has tool entries and has adtype 1, and
 * AppManager.StartUpInToday allows it today.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.content.Intent;

import com.torvira.api.bean.MarketInfo;
import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.MarketItemTooInfo;
import com.ixvitro.activities.StartUpActivity;
import com.ixvitro.utils.ListUtil;

import java.util.List;

public class MarketManager {

    /**
     * 获取市场推广接口数据
     */
    public static void getMarketInfoByService(Context context) {
        // On success, each item that is valid now is saved under "market_token", so the last valid
        // item wins. showMarketActi runs even when no item is valid; it then uses the token stored
        // earlier only while its time window still holds. Failures are ignored.
        AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object object) {
                MarketInfo marketInfo = (MarketInfo) object;
                // The daily maximum is saved before showMarketActi runs, so that call reads the
                // new value.
                AppManager.setSetting_edayMax(context,
                        marketInfo.getEdayMax());
                List<MarketItemInfo> itemInfos = marketInfo.getMarketInfos();
                if (!ListUtil.isEmpty(itemInfos)) {
                    for (int i = 0; i < itemInfos.size(); i++) {
                        MarketItemInfo itemInfo = itemInfos.get(i);
                        if (timeIsValid(itemInfo)) {
                            SharedPreferencesManager.saveObject(context,
                                    SharedPreferencesManager.MARKET_TOKEN, itemInfo);
                        }
                    }
                }
                showMarketActi(context);
            }

            @Override
            public void onFailListener(Object object) {
            }
        };
        AsyncTaskManager.getInstance().executeTask(
                AsyncTaskManager.Task.GET_ADLIST, context, listener, new Object[0]);
    }

    /**
     * Valid when start <= now < end, in epoch milliseconds. Example: start 1000 and end 5000 is
     * valid at now 1000 and 4999, but not at 5000.
     */
    public static boolean timeIsValid(MarketItemInfo itemInfo) {
        if ((itemInfo.getAdstartdate() < System.currentTimeMillis() || itemInfo
                .getAdstartdate() == System.currentTimeMillis())
                && System.currentTimeMillis() < itemInfo.getAdenddate()
                ) {
            return true;
        }
        return false;
    }

    /**
     * 显示市场推广界面
     */
    public static void showMarketActi(Context context) {
        try {
            MarketItemInfo itemToken = (MarketItemInfo) SharedPreferencesManager
                    .readObject(context, SharedPreferencesManager.MARKET_TOKEN);
            if (itemToken != null && timeIsValid(itemToken)) {
                List<MarketItemTooInfo> taskToolInfos = itemToken
                        .getMarketTooInfos();
                if (!ListUtil.isEmpty(taskToolInfos)) {
                    if (itemToken.getAdtype() == 1) {
                        // StartUpInToday is called with false to decide, then with true only on
                        // the path that actually opens the activity.
                        if (AppManager.StartUpInToday(context, AppManager.getSetting_edayMax(context),
                                false)) {
                            AppManager
                                    .StartUpInToday(context, AppManager.getSetting_edayMax(context), true);
                            Intent intent = new Intent(context,
                                    StartUpActivity.class);
                            // Passes the stored item as the "itemInfo" extra.
                            intent.putExtra("itemInfo", itemToken);
                            ActivityManager.showActivity(context, intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed read or cast, is only logged, and nothing is shown.
            e.printStackTrace();
        }
    }

}
