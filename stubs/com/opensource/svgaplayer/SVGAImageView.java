package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): shows its
 * drawable; an animation with a set number of loops reports onFinished at once, since nothing is
 * played (loops 0, the default, means endless, so it never finishes).
 */
public class SVGAImageView extends ImageView {

    private int mLoops;
    private SVGACallback mCallback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void startAnimation() {
        if (mLoops > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFinished();
                    }
                }
            });
        }
    }
}
