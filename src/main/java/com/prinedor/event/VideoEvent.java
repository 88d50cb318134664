/*
 * Carries a video id and its like state as an int; they default to null and 0 until set.
 */
package com.prinedor.event;

/**
 * 视频红心点赞事件
 */
public class VideoEvent {
    private String vid;
    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public String getVid() {
        return vid;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
