package com.ixvitro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvitro.activities.order.OrderGroupActivity;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order gate for a user whose number is not verified: setting a call ring passes straight on,
 * while binding opens the phone check step of the order wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private Activity activity;
    private final int[] finished = new int[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.setUser(new User());
        UserManager.setCrbtSpinfo(new CrbtSpinfo());
        UserManager.setCrbtState(new CrbtState());
    }

    private void check(int action) throws InterruptedException {
        OrderManager.check(activity, action, new OrderManager.OrderCheckListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // the check thread posts its decision to the main thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unverifiedUserSetsCallRingButMustCheckPhoneToBind() throws InterruptedException {
        check(5);
        assertEquals(1, finished[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        check(1);
        assertEquals(1, finished[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
