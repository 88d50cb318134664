package com.ixvitro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvira.api.bean.Ring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * DIY works saved by DiySetActivity: listed as local DIY rings, names unique, path updated after
 * clipping, removed after upload.
 */
@RunWith(RobolectricTestRunner.class)
public class RingManagerTest {

    private static Ring.RingInfo work(String name, String path, String activityId) {
        Ring.RingInfo info = new Ring.RingInfo();
        info.setTrack(name);
        info.setPlayurl(path);
        info.setActivityId(activityId);
        return info;
    }

    @Test
    public void diyWorksAreListedUpdatedAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(RingManager.addDiy(context, work("rec1", "/sdcard/a.wav", null), false));
        assertTrue(RingManager.addDiy(context, work("rec2", "/sdcard/b.wav", "act9"), false));
        assertFalse(RingManager.addDiy(context, work("rec1", "/sdcard/c.wav", null), false));

        List<Ring.RingInfo> list = RingManager.getDiyList(context);
        assertEquals(2, list.size());
        assertEquals(8, list.get(0).getRingSource());
        assertEquals(1, RingManager.getRecordingActivityList(context).size());

        Ring.RingInfo first = list.get(list.get(0).getTrack().equals("rec1") ? 0 : 1);
        first.setPlayurl("/sdcard/a2.wav");
        assertTrue(RingManager.updateDiyPath(context, first));
        assertTrue(RingManager.removeDiy(context, first));
        list = RingManager.getDiyList(context);
        assertEquals(1, list.size());
        assertEquals("rec2", list.get(0).getTrack());
    }
}
