package com.prinedor.common;

import com.prinedor.manager.LogReportManager;

/**
 * 剪辑页的点击统计，交给 LogReportManager 上报
 */
public class StatsTracker {

    private static final StatsTracker instance = new StatsTracker();

    public static StatsTracker getInstance() {
        return instance;
    }

    public void onEvent(String eventId) {
        LogReportManager.getInstance().reportLog(eventId);
    }
}
