package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 播放列表或下载队列中的一项
 */
public class PlaylistEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private Track track;

	public Track getTrack() {
		return track;
	}

	public void setTrack(Track track) {
		this.track = track;
	}
}
