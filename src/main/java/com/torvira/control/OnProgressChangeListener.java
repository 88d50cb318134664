package com.torvira.control;

/**
 * 歌词拖动后要跳到的播放位置(毫秒)
 */
public interface OnProgressChangeListener {

	void onProgressChange(int position);
}
