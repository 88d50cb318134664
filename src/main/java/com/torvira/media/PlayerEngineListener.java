package com.torvira.media;

import com.torvira.comm.bean.PlaylistEntry;

/**
 * 播放器事件，都在主线程回调
 */
public interface PlayerEngineListener {

	/**
	 * 即将开始播放；返回 false 则不播放
	 */
	boolean onTrackStart();

	/** 换到列表中的另一项 */
	void onTrackChanged(PlaylistEntry entry, boolean isToPlay);

	/** 播放进度，单位秒 */
	void onTrackProgress(int position);

	/** 网络缓冲进度，百分比 */
	void onTrackBuffering(int percent);

	/** @param playFinish true 播放到结尾，false 被停止 */
	void onTrackStop(boolean playFinish);

	void onTrackPause();

	/** 地址无法打开或播放出错 */
	void onTrackStreamError();
}
