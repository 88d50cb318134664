package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 一首铃音：id、名称、播放地址、歌手、时长、图片、大小、类型与创建时间
 */
public class Track implements Serializable {
	private static final long serialVersionUID = 1L;
	private String trackid;
	private String track;
	private String playurl;
	private String artname;
	private int len;
	private String pic_url;
	private String filesize;
	private int ringType;
	private int trackType;
	private long createTime;
	private String timelrc;

	public String getTrackid() {
		return trackid;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public String getArtname() {
		return artname;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getRingType() {
		return ringType;
	}

	public void setRingType(int ringType) {
		this.ringType = ringType;
	}

	public void setTrackType(int trackType) {
		this.trackType = trackType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setTimelrc(String timelrc) {
		this.timelrc = timelrc;
	}
}
