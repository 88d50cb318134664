package com.aspire.appautoupgrade.params;

/**
 * Stand-in for the Aspire upgrade SDK's UpgradeParamSDK (com.aspire.appautoupgrade, not served):
 * the app's id and version, and the answer of the last query.
 */
public class UpgradeParamSDK {

    public String appid;
    public String version;
    public final QueryResult QResultSDK = new QueryResult();

    public static class QueryResult {
        /** "0" when a newer version exists. */
        public String resultcode;
        public String versionname;
    }
}
