package com.prinedor.player;

/**
 * 下载进度回调
 */
public interface OnDownListener {
    void inProgress(float progress, long total, int id);
}
