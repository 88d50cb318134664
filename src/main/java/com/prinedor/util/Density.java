/*
 * Rescales an activity's display metrics so the screen width spans 375 density-independent units
 * while the user's font scale is kept. The first call records the application's original density
 * and scaled density, and registers a callback that refreshes the scaled density when the
 * configuration changes. Every call then rewrites the activity's metrics from those values.
 */
package com.prinedor.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Density {
    private static final float WIDTH = 375;

    private static float appDensity;
    private static float appScaleDensity;

    public static void setDensity(final Application application, Activity activity) {

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // appDensity stays 0 until the first call, so the capture and the callback registration
        // happen once per process.
        if (appDensity == 0) {
            appDensity = displayMetrics.density;
            appScaleDensity = displayMetrics.scaledDensity;
            // 添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // 字体改变后，修正
                        appScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // On a screen 1080 pixels wide, 1080 / 375 = 2.88, and densityDpi becomes (int)(160 *
        // 2.88) = 460.
        float targetDensity = displayMetrics.widthPixels / WIDTH;
        // Multiplying by the original scaledDensity/density ratio carries the font scale over: a
        // ratio of 1.1 gives 2.88 * 1.1 = 3.168.
        float targetScaledDensity = targetDensity * (appScaleDensity / appDensity);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        metrics.scaledDensity = targetScaledDensity;
    }
}
