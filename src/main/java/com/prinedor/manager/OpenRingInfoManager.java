/*
 * Holds shared state for an open-ring flow, namely a vid, a ring id and a page name, in a lazily
 * created singleton. LogReportManager prints the vid with each report and clears it after an
 * open_success report is sent.
 */
package com.prinedor.manager;

import android.text.TextUtils;

public class OpenRingInfoManager {
    public static OpenRingInfoManager instance;

    private String vid;

    private String ringId;

    private String pageName;


    public static OpenRingInfoManager getInstance() {
        if (instance == null) {
            synchronized (OpenRingInfoManager.class) {
                if (instance == null) {
                    instance = new OpenRingInfoManager();
                }
            }
        }
        return instance;
    }

    public String getVid() {

        // Null or empty becomes "", so the vid can be concatenated without printing "null". ringId
        // and pageName are returned as stored and may be null.
        if(TextUtils.isEmpty(vid)) {
            return "";
        }
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
