package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer, not served).
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
