package com.prinedor.player;

import com.prinedor.data.entity.RingEntity;

/**
 * 播放状态回调
 */
public interface OnPlayListener {
    void onStart();

    void onPrepared(RingEntity ringEntity);

    void inProgress(float progress, long audioSize, int secondProgress);

    void onComplete();

    void onStop();

    void onReset();

    void onError(Throwable error);
}
