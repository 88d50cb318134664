package com.prinedor.event;

/**
 * 头像图片路径事件
 */
public class PhotoEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
