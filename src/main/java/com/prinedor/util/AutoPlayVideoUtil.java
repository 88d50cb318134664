package com.prinedor.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 列表停止滚动时自动播放第一个完整可见条目中的视频
 */
public class AutoPlayVideoUtil {

    private final int playerViewId;
    private int firstVisibleItem;
    private int lastVisibleItem;

    public AutoPlayVideoUtil(int playerViewId) {
        this.playerViewId = playerViewId;
    }

    public void onScrolled(int firstVisibleItem, int lastVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = lastVisibleItem;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View child = recyclerView.getChildAt(i);
            View view = child == null ? null : child.findViewById(playerViewId);
            if (view instanceof VideoPlayer) {
                Rect rect = new Rect();
                if (view.getLocalVisibleRect(rect) && rect.height() == view.getHeight()) {
                    VideoPlayer player = (VideoPlayer) view;
                    if (player != VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                        player.start();
                    }
                    return;
                }
            }
        }
    }
}
