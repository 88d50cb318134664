/*
 * Holds a page of recommendation entries with total and list counts, plus integer code sets named
 * Position, Type and UrlType.
 */
package com.torvira.api.bean;

import java.util.List;

public class Recommend extends BaseModel {
    private int totalCount;
    private int listCount;
    private List<RecommendInfo> recommendInfoList;

    /**
     * Overrides BaseModel's counters with this class's own fields, so getTotalCount and
     * getListCount read these rather than anything in BaseModel.
     */
    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getListCount() {
        return listCount;
    }

    @Override
    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public List<RecommendInfo> getRecommendInfoList() {
        return recommendInfoList;
    }

    public void setRecommendInfoList(List<RecommendInfo> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }

    /**
     * Non-static inner classes may still hold these compile-time constants, so
     * Recommend.Position.ROLL_TAG is read without any Recommend instance. Values run 1 to 12, with
     * CALL, MSG and RM each taking a LEFT, RIGHT, CENTER triple in that order.
     */
    public class Position {
        public static final int ROLL_TAG = 1;
        public static final int HOT_TAG = 2;
        public static final int MORE_APP = 3;
        public static final int CALL_LEFT = 4;
        public static final int CALL_RIGHT = 5;
        public static final int CALL_CENTER = 6;
        public static final int MSG_LEFT = 7;
        public static final int MSG_RIGHT = 8;
        public static final int MSG_CENTER = 9;
        public static final int RM_LEFT = 10;
        public static final int RM_RIGHT = 11;
        public static final int RM_CENTER = 12;
    }

    public class Type {
        public static final int TEXT = 0;
        public static final int CHAIN = 1;
        public static final int COLUMN = 2;
        public static final int RING = 3;
        public static final int NEW_COLUMN = 4;
    }

    public class UrlType {
        public static final int INTERNAL_BROWSER = 0;
        public static final int EXTERNAL_BROWSER = 1;
    }
}
