package com.torvira.control;

/**
 * RemoteImageView 的图片取到(或确认已显示)时回调
 */
public interface OnImageDownloadedListener {

	void onImageDownloaded();
}
