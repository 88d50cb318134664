package com.prinedor.player;

import com.prinedor.data.entity.RingEntity;

/**
 * 铃声缓冲（下载）过程的回调
 */
public interface OnBufferListener {
    void onStart();

    void onBuffering(long downloadedSize, long totalSize);

    void onPrepared(RingEntity ringEntity);

    void onComplete(RingEntity ringEntity);

    void onError(Throwable error);
}
