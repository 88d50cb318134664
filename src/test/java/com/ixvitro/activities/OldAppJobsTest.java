package com.ixvitro.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.Caller;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;
import com.ixvitro.views.listviews.RingListViewActivities;
import com.prinedor.R;
import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.prinedor.ui.activity.UserJobsTest;
import com.torvira.api.GetApiImpl;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
        server = StartApp.startServer(console);
        api = System.getProperty("prinedor.old.api");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void ringsLastASecond() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private MainActivity start() {
        pointAtServer();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void pointAtServer() {
        GetApiImpl.url = api;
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
        ((EditText) page.findViewById(R.id.et_textvcode_input)).setText(UserJobsTest.smsCode(console, "13012345678"));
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
        RingListView list = ringList(activity);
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

    @Test
    public void findOpensTheSideMenu() throws Exception {
        MainActivity activity = start();
        View free = activity.findViewById(R.id.free_ll);
        assertFalse(free.isShown());
        // 发现 stands beside the title bar's 搜索
        ((ViewGroup) find(activity.getWindow().getDecorView(), android.widget.Button.class).getParent()).getChildAt(2).performClick();
        waitFor(() -> free.isShown() ? true : null);
        // the server's two named activities each show their entry, which opens the activity
        View blessing = activity.findViewById(R.id.blessing_ll);
        View guess = activity.findViewById(R.id.guess_ll);
        waitFor(() -> blessing.isShown() && guess.isShown() ? true : null);
        blessing.performClick();
        assertEquals(ActivitiesWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        guess.performClick();
        assertEquals(ActivitiesDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ringCutInTheClipperIsNamedAndSavedInDiySet() throws Exception {
        ClippingActivity clip = cut("晨曲");
        Intent next = waitFor(() -> shadowOf(clip).getNextStartedActivity());
        ActivityController<DiySetActivity> set = Robolectric.buildActivity(DiySetActivity.class, next).setup();
        ((EditText) set.get().findViewById(R.id.edit)).setText("我的晨曲");
        set.get().findViewById(R.id.title_left).performClick();
        set.pause().stop().destroy();
        Ring.RingInfo saved = RingManager.getDiyList(clip).get(0);
        assertEquals("我的晨曲", saved.getTrack());
        assertTrue(new File(saved.getPlayurl()).length() > 44);
    }

    @Test
    public void exitVipAfterSettingADiyCrbtShowsTheServersAnswer() throws Exception {
        pointAtServer();
        // the older app's tasks run one after another: those of earlier tests (their logins) are done after this one
        java.util.concurrent.FutureTask<Void> earlier = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(earlier);
        earlier.get();
        // a verified number with crbt and DIY crbt open: the billing stand-in never opens them, so the test does
        User user = new User();
        user.setMobile("13412345678");
        UserManager.setUser(user);
        CrbtState open = new CrbtState();
        open.setIsCrbt(1);
        open.setIsDiy(1);
        UserManager.setCrbtState(open);
        CrbtSpinfo spinfo = new CrbtSpinfo();
        spinfo.setIsdiy(1);
        UserManager.setCrbtSpinfo(spinfo);
        Ring.RingInfo ring = new Ring.RingInfo();
        ring.setTrack("我的晨曲");
        ring.setRingKind(4);
        File diy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "我的晨曲.wav");
        java.nio.file.Files.write(diy.toPath(), "RIFF 我的晨曲".getBytes("UTF-8"));
        ring.setPlayurl(diy.getPath());
        DiySetActivity set = Robolectric.buildActivity(DiySetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiySetActivity.class).putExtra("info", ring)).setup().get();
        // 设为彩铃 uploads the DIY file, reports its address and the ring becomes the server's
        DialogUtil.affirmDefaultRingDialog(set, ring, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        String id = waitFor(ring::getTrackid);
        String stored = RingApiManager.getInstance(set).getFileUrlList(id, 1).getList().get(0).getUrl();
        assertArrayEquals(java.nio.file.Files.readAllBytes(diy.toPath()), served(stored));
        String refused = "计费服务不可用（替身服务器不受理订购、支付和退订）";
        waitFor(() -> ShadowToast.showedToast(refused) ? true : null);
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: a tapped row is not scrolled out of view
    public void activitiesListsTheServersActivities() throws Exception {
        ActivitiesActivity acts = activities();
        ViewGroup rows = waitFor(() -> (ViewGroup) ((ViewGroup) acts.findViewById(R.id.activities_listview)).getChildAt(0));
        // the one activity of the second kind (atype 2) is listed too
        assertEquals("往期活动", ((TextView) rows.getChildAt(2).findViewById(R.id.text)).getText().toString());

        // 新歌首发 opens its works, the newest first on 最新
        rows.getChildAt(0).performClick();
        ActivitiesDetailActivity detail = Robolectric.buildActivity(ActivitiesDetailActivity.class,
                shadowOf(acts).getNextStartedActivity()).setup().get();
        RingListViewActivities works = find(detail.getWindow().getDecorView(), RingListViewActivities.class);
        assertEquals("清晨小调", ((Ring.RingInfo) waitFor(() -> filled(works)).get(0)).getTrack());
        // the activity's card above its works opens the intro the server gives
        find(works, com.ixvitro.views.ActivitiesItemView.class).performClick();
        ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView intro = info.findViewById(R.id.web);
        assertTrue(waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL()).data.contains("设置最多的作品获奖"));

        // a tapped work is downloaded to be played; only its row opens the set bar
        Robolectric.setupContentProvider(UserJobsTest.MediaStoreAudio.class, MediaStore.AUTHORITY);
        Ring.RingInfo newest = (Ring.RingInfo) works.getAdapterList().get(0);
        ListView workRows = find(works, ListView.class);
        int at = waitFor(() -> row(workRows, newest.getTrackid()));
        workRows.performItemClick(workRows.getChildAt(at), at, 0);
        View open = workRows.getChildAt(waitFor(() -> row(workRows, newest.getTrackid())));
        View other = workRows.getChildAt(waitFor(() -> row(workRows, ((Ring.RingInfo) works.getAdapterList().get(1)).getTrackid())));
        View setCallRing = open.findViewById(R.id.set_call_ring_layout);
        assertTrue(setCallRing.isShown() && setCallRing.getWidth() > 0);
        assertFalse(other.findViewById(R.id.set_layout).isShown());
        // the downloaded work plays, and its 分享 offers the share choices
        waitFor(() -> PlayRingManager.isPlaying() ? true : null);
        assertEquals(newest.getTrackid(), PlayRingManager.getPlayId());
        open.findViewById(R.id.set_share_layout).performClick();
        View shareChoices = waitFor(OldAppJobsTest::bottomChoices);
        assertTrue(UserJobsTest.texts(shareChoices).containsAll(Arrays.asList(detail.getString(R.string.sina_weibo),
                detail.getString(R.string.weixin), detail.getString(R.string.weixin_friends), detail.getString(R.string.qzone))));
        ShadowDialog.getLatestDialog().dismiss();
        // once the work is downloaded, 设为来电铃声 → 设为默认 sets it as the phone's ringtone
        waitFor(() -> DownloadManager.getInstance().isExistFile(newest.getTrackid()) ? true : null);
        setCallRing.performClick();
        com.ixvitro.dialog.DialogBottomLayout choices = waitFor(OldAppJobsTest::bottomChoices);
        TextView setDefault = (TextView) choices.getChildAt(0);
        assertEquals(detail.getString(R.string.default_set), setDefault.getText().toString());
        setDefault.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Uri ringtone = waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(DownloadManager.getInstance().getDownloadPath(newest),
                UserJobsTest.MediaStoreAudio.row(ringtone).getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void aTakeRecordedForAnActivityPageReachesThePage() throws Exception {
        ActivitiesActivity acts = activities();
        ViewGroup rows = waitFor(() -> (ViewGroup) ((ViewGroup) acts.findViewById(R.id.activities_listview)).getChildAt(0));
        // 铃声大赛 is a page; its button calls the app's bridge to record a take
        rows.getChildAt(1).performClick();
        ActivityController<ActivitiesWebViewActivity> page = Robolectric.buildActivity(ActivitiesWebViewActivity.class,
                shadowOf(acts).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("ixvitro");
        java.lang.reflect.Method openDiy = bridge.getClass().getMethod("openDiy", String.class);
        openDiy.setAccessible(true);
        openDiy.invoke(bridge, "{\"title\":\"铃声大赛作品\"}");
        assertEquals(RecordActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        // the take, cut in the clipper, is uploaded and its address handed to the page
        cut("参赛");
        String call = waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:") ? shadowOf(web).getLastLoadedUrl() : null);
        String stored = call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\''));
        byte[] take = served(stored);
        assertEquals("RIFF", new String(take, 0, 4, "US-ASCII"));
        page.pause().stop().destroy();
    }

    @Test
    public void aWrongSmsCodeSaysSo() throws Exception {
        pointAtServer();
        LoginAndOpenActivity bind = Robolectric.buildActivity(LoginAndOpenActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone_input)).setText("13012345678");
        bind.findViewById(R.id.btn_confirm).performClick(); // no code typed: asks for one
        // no code was sent, so any is wrong
        ((EditText) bind.findViewById(R.id.et_textvcode_input)).setText("1234");
        bind.findViewById(R.id.btn_confirm).performClick();
        assertTrue(bind.findViewById(R.id.fl_text_code_error).isShown());
        assertEquals(bind.getString(R.string.VcodeError),
                ((TextView) bind.findViewById(R.id.tv_textvcode_error_prompt)).getText().toString());
    }

    // ---- helpers ----

    /** 发现 → 活动: the activities screen */
    private ActivitiesActivity activities() {
        MainActivity activity = start();
        // 活动 is the last entry of 发现
        ViewGroup find = (ViewGroup) activity.findViewById(R.id.free_ll).getParent();
        find.getChildAt(find.getChildCount() - 1).performClick();
        return Robolectric.buildActivity(ActivitiesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** the clipper on a copy of a served ring, named as given, its waveform loaded and 完成 pressed */
    private static ClippingActivity cut(String name) throws Exception {
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp3");
        java.nio.file.Files.copy(new File("stubs/server-data/media/ring1.mp3").toPath(), mp3.toPath());
        Ring.RingInfo ring = new Ring.RingInfo();
        ring.setTrack(name);
        ring.setPlayurl(mp3.getPath());
        ClippingActivity clip = Robolectric.buildActivity(ClippingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClippingActivity.class).putExtra("info", ring)).setup().get();
        com.ixvitro.diy.WaveformView waveform = clip.findViewById(R.id.waveform);
        waitFor(() -> waveform.maxPos() > 0 ? true : null);
        // 完成 stands beside 播放
        ((ViewGroup) clip.findViewById(R.id.play).getParent()).getChildAt(1).performClick();
        return clip;
    }

    /** the file the server stand-in serves at an upload's address */
    private static byte[] served(String url) throws Exception {
        return org.apache.http.util.EntityUtils.toByteArray(
                Caller.createHttpClient().execute(new org.apache.http.client.methods.HttpGet(url)).getEntity());
    }

    /** the first filled ring list on the screen: the home tab's newest rings */
    private static RingListView ringList(android.app.Activity screen) throws Exception {
        return waitFor(() -> {
            RingListView l = find(screen.getWindow().getDecorView(), RingListView.class);
            return filled(l) == null ? null : l;
        });
    }

    /** the choices of the bottom dialog showing now, if one is */
    private static com.ixvitro.dialog.DialogBottomLayout bottomChoices() {
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        return shown == null || !shown.isShowing() ? null
                : find(shown.getWindow().getDecorView(), com.ixvitro.dialog.DialogBottomLayout.class);
    }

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
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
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
