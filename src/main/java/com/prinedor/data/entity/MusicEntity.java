package com.prinedor.data.entity;

/**
 * A music file found on the device.
 */
public class MusicEntity {

    private String song;
    private String singer;
    private String path;
    private String state;

    public MusicEntity() {
    }

    public String getSong() {
        return song;
    }

    public String getSinger() {
        return singer;
    }

    public String getPath() {
        return path;
    }

    public String getState() {
        return state;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(String state) {
        this.state = state;
    }
}
