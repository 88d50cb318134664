package com.prinedor.data.entity;

/**
 * One user comment of get_user_comment. islike is "1" when the user liked it; time is in milliseconds.
 */
public class CommentEntity {

    private String cid;
    private String content;
    private String islike;
    private int likenum;
    private long time;
    private String userhead;
    private String username;

    public CommentEntity() {
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getIslike() {
        return islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public long getTime() {
        return time;
    }

    public String getUserhead() {
        return userhead;
    }

    public String getUsername() {
        return username;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }
}
