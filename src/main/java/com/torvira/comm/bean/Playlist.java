package com.torvira.comm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class Playlist {
	private final List<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	private int playmode;

	public void addTrack(Track track) {
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(track);
		entries.add(entry);
	}

	/**
	 * @return 第 index 项；越界时为 null
	 */
	public PlaylistEntry getTrack(int index) {
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	public int size() {
		return entries.size();
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public void setPlaymode(int playmode) {
		this.playmode = playmode;
	}
}
