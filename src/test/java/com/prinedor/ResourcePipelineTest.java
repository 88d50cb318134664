package com.prinedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.prinedor.util.Density;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host builds the manifest's application class, and the app's R, theme and library res resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void applicationThemeAndDensityComeFromTheBuiltResources() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationContext.getApplication());
        assertEquals(android.os.Process.myTid(), ApplicationContext.getMainThreadId());
        assertEquals("铃声盒子", ApplicationContext.getApplication().getString(R.string.app_name));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        new TabLayout(activity); // throws unless the theme descends from Theme.AppCompat

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Density.setDensity(ApplicationContext.getApplication(), activity);
        assertEquals(width / 375f, activity.getResources().getDisplayMetrics().density, 0.001f);
    }
}
