package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.prinedor.ui.view.listview.SearchResultListView;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.util.SPUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user jobs search, login with ring-back tones, likes, playing, set as ringtone, comments, feedback, log-out,
 * unsubscribe, share, my DIY clicked and typed through the screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer(console);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void hostPlaysAnyAudio() {
        // the host's part: any data source the app's MediaPlayer opens is a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** Typing a keyword and pressing search lists the matching rings of the carrier's library. */
    @Test
    public void searchByKeywordListsMatchingRings() {
        // the first page is China Mobile's library (移动, "3"): Summer Night is only in Telecom's
        SearchResultListView mobile = searchFor("Blue", "Rock Phone");
        List<String> shown = texts(mobile);
        assertTrue(shown.contains("Morning Call"));
        assertFalse(shown.contains("Summer Night"));
        assertFalse(shown.contains("夏天的风"));
    }

    /** A keyword no library holds: each page asks for the hot-search panel, which shows again on the page gone back to. */
    @Test
    public void hotSearchShowsAgainOnThePageGoneBackTo() {
        SearchActivity search = search("无此铃声");
        await(search, View.class, "没有找到相关结果");
        ViewPager pager = search.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        pager.setCurrentItem(0);
        assertTrue(search.findViewById(R.id.fl_hot_search).isShown());
    }

    /**
     * Login, ring-back tones and ring VIP for a China Mobile number logged in with the SMS code the server sent
     * (Unicom and Telecom numbers of unpaid users go to the VIP order instead), through the carrier
     * portal page the login loads: its ring-back tones (the data file's) are listed with the default
     * one, and setting the daily ring leads to the VIP order, which the portal refuses; for a user who
     * paid by WeChat before, to the auto-renew order, which is made and left unpaid.
     */
    @Test
    public void chinaMobileNumberListsItsTonesAndIsRefusedTheVipOrder() throws Exception {
        SPUtils.putBooleanValue(SPUtils.ISAGREEMENT, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        loginOnScreen("13800000012");
        MyRingActivity rings = Robolectric.buildActivity(MyRingActivity.class).setup().get();
        await(rings.findViewById(R.id.tv_default_ring), "起风了");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the list out
        assertTrue(texts(rings.findViewById(R.id.lv_crbt_list1)).containsAll(Arrays.asList("夏天的风", "起风了", "钢琴曲")));

        Intent daily = new Intent(RuntimeEnvironment.getApplication(), DayRecommendActivity.class)
                .putExtra("data", DataRepository.getInstance().getDayRecommendData().blockingFirst());
        DayRecommendActivity day = Robolectric.buildActivity(DayRecommendActivity.class, daily).setup().get();
        day.findViewById(R.id.btn_set_ring).performClick();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof OpenOrderDialog); i++) {
            idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        OpenBizActivity order = Robolectric.buildActivity(OpenBizActivity.class, shadowOf(day).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && !order.isFinishing(); i++) {
            idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("计费服务不可用"));
        assertFalse(UserManager.getInstance().isVIP());

        UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1"); // paid by WeChat before, as the app marks it
        day.findViewById(R.id.btn_set_ring).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(day).getNextStartedActivity();
        }
        ActivityController<AutoUpGradeActivity> upgrade = Robolectric.buildActivity(AutoUpGradeActivity.class, next).setup();
        View wechat = null;
        for (int i = 0; i < 200 && (wechat == null || !wechat.isShown()); i++) {
            idle(); // the goods list, once loaded, shows the page with the pay choices
            wechat = upgrade.get().findViewById(R.id.rb_wechat);
        }
        ((CheckBox) upgrade.get().findViewById(R.id.cb_protocol)).setChecked(true);
        wechat.performClick();
        upgrade.get().findViewById(R.id.rl_pay_confirm).performClick();
        boolean ordered = false;
        for (int i = 0; i < 200 && !ordered; i++) {
            idle(); // the order's answer goes to WeChat's SDK, which finds no WeChat here
            ordered = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq"));
        }
        assertTrue(ordered);
        upgrade.pause().stop().restart().resume(); // back from WeChat, unpaid
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick(); // 是否完成支付？ 确定
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            idle();
        }
        assertFalse(loading.isShowing());
        assertFalse(UserManager.getInstance().isVIP());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，尚未同步到您的会员状态"));
        home.destroy();
    }

    /** Liking a found ring marks its row, and the ring is listed under my likes, all of them at once. */
    @Test
    public void likedRingShowsInMyLikes() throws Exception {
        login(console, "13000000012");
        SearchResultListView list = searchFor("Blue", "Rock Phone");
        View row = rowOf(list, "Rock Phone");
        list.performItemClick(row, list.getPositionForView(row), 0); // opens the row's actions
        row.findViewById(R.id.cl_collect).performClick();
        await(row, "已收藏");
        assertTrue(row.findViewById(R.id.iv_collect_icon).isSelected());
        for (int ringid = 600000001; ringid <= 600000020; ringid++) { // 19 more liked elsewhere
            DataRepository.getInstance().setSingLike(String.valueOf(ringid), "13000000012", 1).blockingFirst();
        }
        CollectManagerActivity likes = Robolectric.buildActivity(CollectManagerActivity.class).setup().get();
        await(likes.getWindow().getDecorView(), "Rock Phone");
        ListView liked = likes.findViewById(R.id.lv_ring_like_list);
        liked.setSelection(20); // scrolled to the end of the list
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertEquals(20 + 1, liked.getAdapter().getCount()); // the 20 rings once, and the end row
    }

    /** Tapping a ring row plays its audition, the bus tells the lists; tapping it again stops it. */
    @Test
    public void tappingARingPlaysItAndTappingAgainStops() {
        List<Integer> states = new ArrayList<>();
        RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(info -> states.add(info.getPlayState()));
        SearchResultListView list = searchFor("Blue", "Rock Phone");
        View row = rowOf(list, "Rock Phone");
        list.performItemClick(row, list.getPositionForView(row), 0);
        PlayerManager player = PlayerManager.getInstance();
        assertTrue(player.isPlaying());
        assertEquals("600000006", player.getRingEntity().getRingid());
        assertEquals(Integer.valueOf(RingInfoManager.PLAYSTATE_PLAYING), states.get(states.size() - 1));
        for (int i = 0; i < 200 && player.getRingEntity().getPlayUrl().startsWith("http"); i++) {
            idle(); // the audition is fetched from the server, then handed to the MediaPlayer
        }
        assertTrue(new File(player.getRingEntity().getPlayUrl()).exists());
        assertTrue(player.isPlaying());

        sleep(800); // taps closer than 700 ms are dropped
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertFalse(player.isPlaying());
        assertEquals(Integer.valueOf(RingInfoManager.PLAYSTATE_RESET), states.get(states.size() - 1));
    }

    /** A list taken off the screen while another list plays a ring, once back, plays its own ring on a tap. */
    @Test
    public void aListBackOnScreenPlaysItsRingAfterAnotherListPlayed() {
        SearchResultListView first = searchFor("Blue", "Rock Phone");
        View row = rowOf(first, "Rock Phone");
        first.performItemClick(row, first.getPositionForView(row), 0);
        PlayerManager player = PlayerManager.getInstance();
        assertTrue(player.isPlaying());
        ViewGroup parent = (ViewGroup) first.getParent(); // as a pager does with a page out of reach
        ViewGroup.LayoutParams params = first.getLayoutParams();
        parent.removeView(first);
        SearchResultListView second = searchFor("Blue", "Wake Up");
        View other = rowOf(second, "Wake Up");
        sleep(800); // taps closer than 700 ms are dropped
        second.performItemClick(other, second.getPositionForView(other), 0);
        assertEquals("600000013", player.getRingEntity().getRingid());
        parent.addView(first, params);
        sleep(800);
        row = rowOf(first, "Rock Phone");
        first.performItemClick(row, first.getPositionForView(row), 0);
        assertTrue(player.isPlaying());
        assertEquals("600000006", player.getRingEntity().getRingid());
        sleep(800);
        first.performItemClick(row, first.getPositionForView(row), 0);
        assertFalse(player.isPlaying());
    }

    /** "set as ringtone" in a ring's more-dialog downloads it and makes it the phone's default ringtone. */
    @Test
    public void moreDialogSetsTheRingAsPhoneRingtone() {
        // a fresh device: its own user, no phone bound
        UserManager.getInstance().setUserEntity(DataRepository.getInstance().requestLogin("1", "", 1, "").blockingFirst());
        // the host's part: the media store, and the write-settings grant the app asks the user for
        Robolectric.setupContentProvider(MediaStoreAudio.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        SearchResultListView list = searchFor("Blue", "Rock Phone");
        View row = rowOf(list, "Rock Phone");
        list.performItemClick(row, list.getPositionForView(row), 0);
        row.findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_setring).performClick();
        for (int i = 0; i < 200 && RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) == null; i++) {
            idle();
        }
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals("Rock Phone.mp3", MediaStoreAudio.row(ringtone).getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(new File(MediaStoreAudio.rows.get(0).getAsString(MediaStore.MediaColumns.DATA)).length() > 0);
    }

    /** A comment posted on a subject is read back in its comment list. */
    @Test
    public void commentOnASubjectReadsBack() throws Exception {
        login(console, "13100000015");
        PartEntity subject = DataRepository.getInstance().getPartList(GetPartListData.TYPE_SUBJECT, 0, 0, 20, 1).blockingFirst().getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("pid", subject.getPid()).putExtra("title", subject.getName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        EditText box = comments.findViewById(R.id.et_comment_content);
        box.setText("这首真好听");
        comments.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 200 && box.length() > 0; i++) {
            idle(); // the box empties once the server took the comment
        }
        assertEquals("", box.getText().toString());
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        await(again.getWindow().getDecorView(), "这首真好听");
    }

    /** Feedback with a contact reaches the server and the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        FeedBackActvity feedback = Robolectric.buildActivity(FeedBackActvity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多些钢琴曲");
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13100000033");
        feedback.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            idle();
        }
        assertTrue(feedback.isFinishing());
        assertTrue(console.toString("UTF-8").contains("希望多些钢琴曲\n13100000033"));
    }

    /** Logging out in the settings, after confirming, leaves a device user without a phone, the next start too. */
    @Test
    public void logOutFromSettings() throws Exception {
        login(console, "13100000030");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new File(settings.getCacheDir(), "webviewCache").mkdirs(); // an earlier start's WebView cache, cleared at each init
        WebJsAPI.getInstance(settings); // HomeActivity's start creates the portal bridge the log-out resets
        settings.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 200 && !settings.isFinishing(); i++) {
            idle();
        }
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        UserEntity loggedOut = UserManager.getInstance().getUserEntity(true);
        AppManager.init(settings); // the next start's device login
        for (int i = 0; i < 200 && UserManager.getInstance().getUserEntity(true) == loggedOut; i++) {
            idle();
        }
        assertEquals(loggedOut.getUid(), UserManager.getInstance().getUserEntity(true).getUid());
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** Unsubscribe: a wrong SMS code is refused; the right one reaches the portal, which refuses the unsubscribe. */
    @Test
    public void unsubscribeTakesTheSmsCodeAndIsRefused() throws Exception {
        String phone = "13800000020";
        login(console, phone);
        console.reset(); // the login's code is spent
        SPUtils.putBooleanValue(SPUtils.ISAGREEMENT, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup(); // the tariff texts, the portal bridge
        for (int i = 0; i < 200 && TextUtils.isEmpty(SPUtils.getStringValue(SPUtils.TariffIndicator)); i++) {
            idle();
        }
        UnsubscribeActivity page = Robolectric.buildActivity(UnsubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnsubscribeActivity.class).putExtra("type", phone)).setup().get();
        page.findViewById(R.id.tv_get_text_vcode).performClick();
        String code = smsCode(console, phone);
        for (int i = 0; i < 200 && WebJsAPI.getInstance(null).getWebViewInitState() != WebJsAPI.WEBVIEW_INIT_SUCCESS; i++) {
            idle(); // the page's bridge reports ready while the user reads the code
        }
        ((CheckBox) page.findViewById(R.id.cb_protocol)).setChecked(true);
        EditText box = page.findViewById(R.id.et_textvcode_input);
        box.setText("0000");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        box.setText(code);
        page.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 200 && !"退订失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("退订失败", ShadowToast.getTextOfLatestToast());
        home.destroy();
    }

    /** Share: a found ring shared to WeChat hands the ring's page to the share SDK, which has no WeChat to share to here. */
    @Test
    public void sharingARingHandsItsPageToTheShareSdk() {
        SearchResultListView list = searchFor("Blue", "Rock Phone");
        View row = rowOf(list, "Rock Phone");
        list.performItemClick(row, list.getPositionForView(row), 0); // opens the row's actions
        row.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
        PlayerManager.getInstance().reset(); // the tap played the ring; the player outlives the test
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        String page = "/pages/share.html?ringid=600000006";
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("WEIXIN app is not installed to share http://127.0.0.1:")
                && log.msg.endsWith(page)));
    }

    /** My DIY: a saved cut ring, tapped in my DIY list, is set as the phone's ringtone from its row, plays to its end, then is deleted there. */
    @Test
    public void myDiyRingIsSetAsRingtoneThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreAudio.class, MediaStore.AUTHORITY);
        File cut = new File(app.getFilesDir(), "ring_剪切.mp3");
        Files.copy(new File("stubs/server-data/media/ring1.mp3").toPath(), cut.toPath());
        new DiyDao(app).insert(new SaveRingEntity("ring_剪切", cut.getPath(), "6", "0", false, "", "", "", "", ""));
        new DiyDao(app).insert(new SaveRingEntity("ring_朗读", cut.getPath(), "6", "1", false, "", "", "", "", "")); // the reading tab's list
        ListView list = Robolectric.buildActivity(MyDiyActivity.class).setup().get().findViewById(R.id.lv_cut_list);
        idle();
        list.performItemClick(rowOf(list, "ring_剪切"), 0, 0); // plays it and shows its actions
        rowOf(list, "ring_剪切").findViewById(R.id.tv_set_ring_tong).performClick();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(cut.getPath(), MediaStoreAudio.row(ringtone).getAsString(MediaStore.MediaColumns.DATA));

        sleep(300); // the player starts
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS); // and plays the ring to its end
        idle();
        assertEquals(View.GONE, rowOf(list, "ring_剪切").findViewById(R.id.iv_play).getVisibility());
        list.performItemClick(rowOf(list, "ring_剪切"), 0, 0); // its actions again
        rowOf(list, "ring_剪切").findViewById(R.id.tv_set_delete).performClick();
        assertFalse(cut.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(new DiyDao(app).getList("0").isEmpty()); // no cut ring saved any more
    }

    /** The host's media store: audio rows kept in memory, numbered from 1, found by path or all listed. */
    public static class MediaStoreAudio extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        /** the row a content Uri of this store names */
        public static ContentValues row(Uri uri) {
            return rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection == null ? new String[]{MediaStore.MediaColumns._ID} : projection;
            MatrixCursor out = new MatrixCursor(columns);
            for (int i = 0; i < rows.size(); i++) {
                if (args == null || args[0].equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
                    Object[] row = new Object[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        row[c] = columns[c].equals(MediaStore.MediaColumns._ID) ? String.valueOf(i + 1) : rows.get(i).get(columns[c]);
                    }
                    out.addRow(row);
                }
            }
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Types the phone and the SMS code the server sent into the login screen and confirms; returns when the login flow ends. */
    private static void loginOnScreen(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        login.findViewById(R.id.tv_get_text_vcode).performClick(); // loads the carrier portal page too
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText(smsCode(console, phone));
        for (int i = 0; i < 200 && WebJsAPI.getInstance(null).getWebViewInitState() != WebJsAPI.WEBVIEW_INIT_SUCCESS; i++) {
            idle(); // the page's bridge reports ready while the user reads the code
        }
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(OpenBizActivity.class.getName(), next.getComponent().getClassName());
        OpenBizActivity biz = Robolectric.buildActivity(OpenBizActivity.class, next).setup().get();
        for (int i = 0; i < 200 && !biz.isFinishing(); i++) {
            idle();
        }
    }

    /** Logs the phone in the way the app does: SMS code sent, read off the server's console, checked, phone login. */
    static void login(ByteArrayOutputStream console, String phone) throws Exception {
        DataRepository repo = DataRepository.getInstance();
        repo.getVcode(phone, 6).blockingFirst();
        repo.CheckVcode(phone, smsCode(console, phone)).blockingFirst();
        UserManager.getInstance().setUserEntity(repo.requestLogin("2", phone, 1, "").blockingFirst());
        assertEquals(phone, UserManager.getInstance().getPhone());
    }

    /** The last SMS code the server printed for the phone. */
    public static String smsCode(ByteArrayOutputStream console, String phone) throws Exception {
        String code = null;
        for (int i = 0; i < 200 && code == null; i++) {
            Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(console.toString("UTF-8"));
            while (m.find()) {
                code = m.group(1);
            }
            if (code == null) {
                idle();
            }
        }
        assertNotNull(code);
        return code;
    }

    /** Types the keyword into the search screen, submits it, and returns the first carrier's result list once it shows text. */
    private static SearchResultListView searchFor(String keyword, String shows) {
        return await(search(keyword), SearchResultListView.class, shows);
    }

    /** Opens the search screen, types the keyword and submits it. */
    private static SearchActivity search(String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_keyword);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void await(View view, String text) {
        for (int i = 0; i < 200 && !texts(view).contains(text); i++) {
            idle();
        }
        assertTrue(texts(view) + " lacks " + text, texts(view).contains(text));
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
        sleep(50);
    }

    /** Idles the main looper while background work answers, until a view of the type shows text (10 s at most). */
    private static <V extends View> V await(Activity screen, Class<V> type, String text) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (V view : find(screen.getWindow().getDecorView(), type, new ArrayList<V>())) {
                if (view.isShown() && texts(view).contains(text)) {
                    return view;
                }
            }
            sleep(50);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " never showed " + text + " in " + texts(screen.getWindow().getDecorView()));
    }

    private static <V extends View> List<V> find(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : find(view, TextView.class, new ArrayList<TextView>())) {
            if (text.isShown()) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
