package com.torvira.media;

import com.torvira.comm.bean.Playlist;

/**
 * 播放器：ApplicationContext.getPlayerEngineManager() 的类型
 */
public interface PlayerEngine {

	void openPlaylist(Playlist playlist);

	Playlist getPlaylist();

	void play();

	void pause();

	void stop();

	/** 释放当前的播放器，列表保留；之后的 stop() 仍会报 onTrackStop(false) */
	void Reset();

	boolean isPlaying();

	/** 已准备好(播放中或暂停中) */
	boolean isPrepared();

	/** 毫秒 */
	int getCurrentPosition();

	/** 毫秒 */
	int getDuration();

	/** 毫秒 */
	void seekTo(int msec);

	/** 0-100 */
	void SetVolume(int volume);

	void setListener(PlayerEngineListener listener);

	/** 退出时释放播放器 */
	void PlayerEngineUninit();
}
