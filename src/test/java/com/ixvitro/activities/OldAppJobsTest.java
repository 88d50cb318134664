package com.ixvitro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.ixvitro.fragment.MineFragment;
import com.ixvitro.fragment.SearchFragment;
import com.ixvitro.fragment.SortFragment;
import com.ixvitro.fragment.ThemeFragment;
import com.ixvitro.fragment.TopFragment;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;
import com.prinedor.R;
import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.torvira.api.GetApiImpl;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The old app's wired jobs, run through its own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppJobsTest {

    private static StubServer server;
    private static String api;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File("stubs/server-data"));
        server.console = new PrintStream(console, true, "UTF-8");
        String base = "http://127.0.0.1:" + server.start(0);
        StartApp.pointHostsAt(base);
        api = base + "/ringsetclientv3/phone.htm?";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private MainActivity start() {
        GetApiImpl.url = api;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void searchTabListsTheRingsMatchingTheKeyword() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.bottom_search).performClick();
        View page = waitFor(() -> fragment(activity, SearchFragment.class));
        ((EditText) page.findViewById(R.id.et_search_keyword)).setText("林晓");
        page.findViewById(R.id.tv_search).performClick();
        RingListView list = page.findViewById(R.id.rl_list);
        List<?> rings = waitFor(() -> list.getAdapterList() == null || list.getAdapterList().isEmpty() ? null : list.getAdapterList());
        for (Object ring : rings) {
            assertEquals("林晓", ((Ring.RingInfo) ring).getSonger());
        }

        // the title bar's search button opens the older search screen
        find(activity.getWindow().getDecorView(), android.widget.Button.class).performClick();
        SearchRingActivity search = Robolectric.buildActivity(SearchRingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("林晓");
        // the user taps into the box (Robolectric keeps the activity's focus on its shadow)
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_edit));
        search.findViewById(R.id.search_button).performClick();
        RingListView found = search.findViewById(R.id.listview);
        assertEquals(rings.size(), waitFor(() -> filled(found)).size());
    }

    @Test
    public void homeTabsListChartsTopicsAndSorts() throws Exception {
        MainActivity activity = start();
        TabPageIndicator tabs = waitFor(() -> find(activity.getWindow().getDecorView(), TabPageIndicator.class));
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals("榜单", ((TextView) row.getChildAt(1)).getText().toString());

        row.getChildAt(1).performClick();
        View top = waitFor(() -> fragment(activity, TopFragment.class));
        waitFor(() -> filled(find(top, BaseListView.class)));

        row.getChildAt(2).performClick();
        View theme = waitFor(() -> fragment(activity, ThemeFragment.class));
        assertTrue(names(waitFor(() -> filled(find(theme, BaseListView.class)))).contains("夏日清凉"));

        row.getChildAt(3).performClick();
        View sort = waitFor(() -> fragment(activity, SortFragment.class));
        waitFor(() -> {
            ListAdapter a = ((android.widget.GridView) sort.findViewById(R.id.gv_hot_tag)).getAdapter();
            return a == null || a.getCount() == 0 ? null : a;
        });
    }

    @Test
    public void mineTabShowsTheBindFormAndSendsTheSmsCode() throws Exception {
        MainActivity activity = start();
        waitFor(() -> UserManager.getUser(activity));
        activity.findViewById(R.id.bottom_mine).performClick();
        View page = waitFor(() -> fragment(activity, MineFragment.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_layout).getVisibility());

        ((EditText) page.findViewById(R.id.et_phone_input)).setText("13012345678");
        page.findViewById(R.id.tv_get_text_vcode).performClick();
        String sent = activity.getString(R.string.authCodeSendSucc);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()) ? sent : null);
        String code = waitFor(() -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS code for 13012345678: (\\d+)")
                    .matcher(console.toString("UTF-8"));
            return m.find() ? m.group(1) : null;
        });
        ((EditText) page.findViewById(R.id.et_textvcode_input)).setText(code);
        page.findViewById(R.id.btn_confirm).performClick();
        // opening the service behind the login is billing, which the stand-in refuses
        String refused = activity.getString(R.string.open_vip_fail);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()) ? refused : null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_layout).getVisibility());
    }

    @Test
    public void ringInTheNewestListPlaysAndStops() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        MainActivity activity = start();
        RingListView list = waitFor(() -> {
            RingListView l = find(activity.getWindow().getDecorView(), RingListView.class);
            return filled(l) == null ? null : l;
        });
        ListView rows = find(list, ListView.class);
        // the first ring row, below the banner
        Ring.RingInfo ring = (Ring.RingInfo) list.getAdapterList().get(0);
        int at = waitFor(() -> row(rows, ring.getTrackid()));
        rows.performItemClick(rows.getChildAt(at), at, 0);
        waitFor(() -> PlayRingManager.isPlaying() ? true : null);
        assertEquals(ring.getTrackid(), PlayRingManager.getPlayId());

        int again = waitFor(() -> row(rows, ring.getTrackid()));
        rows.performItemClick(rows.getChildAt(again), again, 0);
        waitFor(() -> PlayRingManager.isPlaying() ? null : true);
    }

    // ---- helpers ----

    private static Integer row(ListView rows, String trackId) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof Ring.RingInfo && trackId.equals(((Ring.RingInfo) tag).getTrackid())) {
                return i;
            }
        }
        return null;
    }

    private static List<?> filled(BaseListView list) {
        return list == null || list.getAdapterList() == null || list.getAdapterList().isEmpty() ? null : list.getAdapterList();
    }

    private static List<String> names(List<?> parts) {
        List<String> out = new ArrayList<>();
        for (Object p : parts) {
            out.add(((Part.PartInfo) p).getName());
        }
        return out;
    }

    private static View fragment(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : allFragments(activity.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(f) && f.getView() != null && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<Fragment> allFragments(List<Fragment> top) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : top) {
            out.add(f);
            if (f.isAdded()) {
                out.addAll(allFragments(f.getChildFragmentManager().getFragments()));
            }
        }
        return out;
    }

    static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
