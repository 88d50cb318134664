/*
 * Overrides an activity's display density based on the screen width, which is measured on the
 * first call and cached for later calls.
 */
package com.prinedor.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class FitUtil {
    //如果想改变设计图宽度，可修改此值
    private static float width = 375;
    private static float nativeWidth;//手机屏幕宽度

    //如果想改变设计图dpi，可修改此值
    private static int dpi = 172;

    /**
     * 如果设计图精准标注，可传入width=true
     * 如果设计图不准，可传入width=false
     */
    public static void autoFit(Activity activity, boolean width) {
        if (nativeWidth == 0) {
            nativeWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (width) {
            // FitUtil.width names the static field, which the boolean parameter hides. This branch
            // reduces to nativeWidth / 375 (1080 / 375 = 2.88), while the other branch gives 1080
            // / 172 ≈ 6.28.
            dm.density = nativeWidth /  dpi/ (FitUtil.width / dpi);
        } else {
            dm.density = nativeWidth / dpi;
        }
        dm.densityDpi = (int) (dm.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
