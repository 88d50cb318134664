package com.prinedor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.stub.server.StubServer;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * AppManager against the server stand-in: init (device login, user states, number patterns), the
 * update check and the tariff indicator.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File("stubs/server-data"));
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("prinedor.api.url", base + "/service/phone.htm?");
        System.setProperty("prinedor.log.url", base + "/l/addLog.htm?");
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
        assertEquals(uid, SPUtils.getStringValue("uid"));
        assertNotNull(users.getOrderStateEntity());
        assertNotNull(users.getCrbtStateEntity());
        assertFalse(users.isVIP());
        assertEquals(1, PhoneNumberCheck.getInstance().getPhoneType("16612345678"));
    }

    @Test
    public void checkUpdateOffersNoUpdateToACurrentApp() throws Exception {
        AppManager.checkUpdate(Robolectric.buildActivity(Activity.class).setup().get(), "已是最新版本");
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && ShadowDialog.getLatestDialog() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tariffIndicatorIsStoredForTheOrderScreens() throws Exception {
        AppManager.getTariffIndicator();
        long end = System.currentTimeMillis() + 10000;
        while (SPUtils.getStringValue(SPUtils.TariffIndicator) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        IndicatorBean indicator = new Gson().fromJson(SPUtils.getStringValue(SPUtils.TariffIndicator), IndicatorBean.class);
        assertNotNull(indicator.getAttention().getExplain());
        assertNotNull(indicator.getCrbt().getPop().getContent());
        assertNotNull(indicator.getUser_center().getExplain().getContent());
    }
}
