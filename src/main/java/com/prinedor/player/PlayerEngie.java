package com.prinedor.player;

/**
 * 播放引擎
 */
public interface PlayerEngie {
    boolean isPlaying();

    void play();

    void pause();

    void stop();

    void reset();
}
