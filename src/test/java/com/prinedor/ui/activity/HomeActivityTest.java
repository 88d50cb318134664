package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.DBManager;
import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.prinedor.ui.fragment.DiyFragment;
import com.prinedor.ui.fragment.HomePageFragment;
import com.prinedor.ui.fragment.NewMineFragment;
import com.prinedor.ui.fragment.RingringFragment;
import com.prinedor.ui.fragment.VideoPageFragment;
import com.prinedor.ui.fragment.WallPaperPageFragment;
import com.prinedor.util.SPUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * HomeActivity's start against the server stand-in: consent, the home tab's rings, the six tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer(System.out);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetStoredMessages() {
        // the mine tab stores the server's messages in the app's database, which outlives a test
        DBManager.getInstance().getDaoSession(false).getMsgEntityDao().deleteAll();
    }

    @Test
    public void homeTabListsTheServersRingsAndEachBottomTabShowsItsFragment() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // 推荐页: banner, the four top entries, one ring list page per part (热歌榜 = pid 201 first)
        Fragment homeTab = waitForText(home, "home_tag", "下雨天");
        assertTrue(homeTab instanceof HomePageFragment);
        assertTrue(texts(homeTab.getView()).contains("夏天的风"));
        assertTrue(texts(homeTab.getView()).contains("视频彩铃"));
        assertTrue(SPUtils.getStringValue(SPUtils.TariffIndicator).contains("noRightsOrder"));

        Object[][] tabs = {
                {R.id.bottom_video, "video_tag", VideoPageFragment.class, "夏天的风 MV"},
                {R.id.bottom_activity, "activity_tag", RingringFragment.class, "海边日落"},
                {R.id.bottom_diy, "diy_tag", DiyFragment.class, "录制铃声"},
                {R.id.bottom_mine, "mine_tag", NewMineFragment.class, "我的彩铃"},
                {R.id.iv_first_show, "wallpaper_tag", WallPaperPageFragment.class, "湖光"},
                {R.id.bottom_home, "home_tag", HomePageFragment.class, "夏天的风"},
        };
        for (Object[] tab : tabs) {
            home.findViewById((Integer) tab[0]).performClick();
            Fragment shown = waitForText(home, (String) tab[1], (String) tab[3]);
            assertEquals(tab[2], shown.getClass());
            for (Fragment other : home.getSupportFragmentManager().getFragments()) {
                assertEquals(other == shown, other.isVisible());
            }
        }
    }

    @Test
    public void consentIsAskedOnceAgreeingStoresItAndRefusingExits() {
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_agreement).performClick();
        assertTrue(SPUtils.getBooleanValue(SPUtils.ISAGREEMENT));
        assertFalse(consent.isShowing());

        SPUtils.putBooleanValue(SPUtils.ISAGREEMENT, false);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(again.isFinishing());
        assertFalse(SPUtils.getBooleanValue(SPUtils.ISAGREEMENT));
    }

    /** Runs the main looper until the fragment under tag is visible and shows text (10 s at most). */
    private static Fragment waitForText(HomeActivity activity, String tag, String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isVisible() && texts(f.getView()).contains(text)) {
                return f;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(tag + " never showed " + text);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
