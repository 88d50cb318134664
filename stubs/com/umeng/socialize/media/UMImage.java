package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage (com.umeng.socialize, not served): an image to share, by URL.
 * Nothing is sent anywhere here, so it keeps nothing.
 */
public class UMImage {

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, String url) {
    }

    public enum CompressStyle {
        SCALE
    }
}
