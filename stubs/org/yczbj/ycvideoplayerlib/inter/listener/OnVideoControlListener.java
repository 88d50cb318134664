package org.yczbj.ycvideoplayerlib.inter.listener;

/**
 * Stand-in for YCVideoPlayer's OnVideoControlListener (org.yczbj.ycvideoplayerlib, not served): a control button was pressed (2011 collect, 2007 share, as the callers switch on).
 */
public interface OnVideoControlListener {

    void onVideoControlClick(int type);
}
