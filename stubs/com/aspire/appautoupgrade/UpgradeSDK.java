package com.aspire.appautoupgrade;

import android.content.Context;

import com.aspire.appautoupgrade.params.UpgradeParamSDK;

/**
 * Stand-in for the Aspire upgrade SDK's UpgradeSDK (com.aspire.appautoupgrade, not served): the
 * upgrade server is not reachable here, so a query always answers that there is no newer version
 * (result code "1", the installed version), and there is nothing to download.
 */
public class UpgradeSDK {

    private final UpgradeEvent mEvent;

    public UpgradeSDK(UpgradeEvent event, Context context) {
        mEvent = event;
    }

    public void appUpgradeQuery(UpgradeParamSDK param) {
        param.QResultSDK.resultcode = "1";
        param.QResultSDK.versionname = param.version;
        mEvent.queryCompleted();
    }

    /** Nothing newer exists, so nothing is fetched. */
    public void appUpgradeStart(UpgradeParamSDK param) {
    }

    public interface UpgradeEvent {
        void downloadProgressNotify(int doneLen, int totalLen);

        void queryCompleted();

        void upgradeCompleted();
    }
}
