package org.yczbj.ycvideoplayerlib.inter.listener;

/**
 * Stand-in for YCVideoPlayer's OnPlayOrPauseListener (org.yczbj.ycvideoplayerlib, not served): the play/pause button was pressed; isPlay: playing after the press.
 */
public interface OnPlayOrPauseListener {

    void onPlayOrPauseClick(boolean isPlay);
}
