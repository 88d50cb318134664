package com.torvira.download;

import com.torvira.comm.bean.PlaylistEntry;

import java.io.Serializable;

/**
 * 一个下载任务
 */
public class DownloadJob implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 等待 */
	public static final int STATUS_WAIT = -1;
	public static final int STATUS_DOWNLOADING = 0;
	public static final int STATUS_PAUSE = 1;
	public static final int STATUS_COMPLETE = 2;
	public static final int STATUS_FAIL = 4;

	private final PlaylistEntry playlistEntry;
	private final String fileName;
	/** 下载地址：加入队列或继续下载时给出的地址 */
	volatile String url;
	volatile int downloadStatus = STATUS_WAIT;
	volatile int downloadedSize;
	volatile int totalSize;

	DownloadJob(PlaylistEntry playlistEntry, String fileName, String url) {
		this.playlistEntry = playlistEntry;
		this.fileName = fileName;
		this.url = url;
	}

	public PlaylistEntry getPlaylistEntry() {
		return playlistEntry;
	}

	/** 铃音文件的完整路径 */
	public String getFileName() {
		return fileName;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	/** 百分比；总大小未知时为 0 */
	public int getProgress() {
		return totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;
	}
}
