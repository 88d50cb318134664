package org.yczbj.ycvideoplayerlib.inter.listener;

/**
 * Stand-in for YCVideoPlayer's OnVideoBackListener (org.yczbj.ycvideoplayerlib, not served): the back button of the controller was pressed.
 */
public interface OnVideoBackListener {

    void onBackClick();
}
