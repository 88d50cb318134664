package com.prinedor.data.entity;

/**
 * A message of get_message. It is also stored by MsgEntityDao, where isRead marks the messages
 * already opened and objid tells one message from another.
 */
public class MsgEntity {

    private Long id;
    private String objid;
    private String content;
    private String time;
    private boolean isRead;

    public MsgEntity() {
    }

    public MsgEntity(Long id, String objid, String content, String time, boolean isRead) {
        this.id = id;
        this.objid = objid;
        this.content = content;
        this.time = time;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
