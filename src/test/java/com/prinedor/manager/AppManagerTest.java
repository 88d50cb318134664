package com.prinedor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * AppManager against the server stand-in: init (device login, user states, number patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer(System.out);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void initLogsInTheDeviceAndStoresItsStates() throws Exception {
        UserManager users = UserManager.getInstance();
        users.setInitSuccess(false);
        PhoneNumberCheck.getInstance().setUmPattern(null);
        // 166 is no number of the built-in patterns; the server's unicom pattern has it
        assertEquals(-1, PhoneNumberCheck.getInstance().getPhoneType("16612345678"));

        AppManager.init(Robolectric.buildActivity(Activity.class).setup().get());
        long end = System.currentTimeMillis() + 10000;
        while ((!users.isAvaliableUser(false) || PhoneNumberCheck.getInstance().getPhoneType("16612345678") == -1)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(users.isAvaliableUser(false));
        String uid = users.getUserEntity(false).getUid();
        assertNotNull(uid);
        assertEquals(uid, SPUtils.getStringValue(SPUtils.UID));
        assertNotNull(users.getOrderStateEntity());
        assertNotNull(users.getCrbtStateEntity());
        assertFalse(users.isVIP());
        assertEquals(1, PhoneNumberCheck.getInstance().getPhoneType("16612345678"));
    }
}
