package com.prinedor.event;

/**
 * 切换首页标签的事件：tag为要显示的页面标签
 */
public class SubjectEvent {
    private String tag;
    private int page;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
