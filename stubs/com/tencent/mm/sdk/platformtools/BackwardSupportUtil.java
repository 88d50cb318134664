package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the old WeChat libammsdk's BackwardSupportUtil (com.tencent.mm.sdk, in no served
 * artifact): fetches a picture from a URL.
 */
public class BackwardSupportUtil {

    public static class BitmapFactory {

        /** The picture at url, or null when it can't be fetched or decoded. */
        public static Bitmap getBitmapFromURL(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    return android.graphics.BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
