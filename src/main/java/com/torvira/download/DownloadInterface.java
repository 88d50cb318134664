package com.torvira.download;

import android.content.Context;

import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃音下载：ApplicationContext.getDownloadManager() 的类型
 */
public interface DownloadInterface {

	/** 加入队列并在后台依次下载 */
	void addToDownloadQueue(PlaylistEntry entry);

	/** 重新下载队列中同 id 的任务(地址取自 entry) */
	void resumeDownload(PlaylistEntry entry);

	/** 从队列或已完成列表中去掉同 id 的任务 */
	boolean removeDownload(PlaylistEntry entry);

	/** 暂停所有等待和下载中的任务 */
	void stopDownloadAll();

	/**
	 * @param type 1 在队列(未完成)中找，其他值在已完成中找
	 */
	DownloadJob getDownloadJobById(String trackId, int type);

	List<DownloadJob> getQueuedDownloads();

	ArrayList<DownloadJob> getCompletedDownloads();

	/** 等待和下载中的任务数 */
	int getDownloadingCount();

	/** 铃音下载后存放的文件路径 */
	String getSaveRingingFilePath(Track track);

	/** 退出时停止下载 */
	void downloadUninitialization(Context context, String path);
}
