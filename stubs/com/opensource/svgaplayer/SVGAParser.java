package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served): checks that the
 * asset exists and answers on the main thread, as the real decoder does, with an entity that plays
 * nothing (or onError when the asset is missing).
 */
public class SVGAParser {

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    /** playCallback is not used (the app passes null). */
    public void decodeFromAssets(final String name, final ParseCompletion callback, Object playCallback) {
        boolean found;
        try {
            InputStream in = mContext.getAssets().open(name);
            in.close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean exists = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (exists) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
