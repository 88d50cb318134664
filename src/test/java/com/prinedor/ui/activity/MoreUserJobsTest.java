package com.prinedor.ui.activity;

import static com.prinedor.ui.activity.UserJobsTest.idle;
import static com.prinedor.ui.activity.UserJobsTest.login;
import static com.prinedor.ui.activity.UserJobsTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.cache.CacheManager;
import com.prinedor.data.cache.DiskLruCacheHelper;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.dialog.WallPaperDialog;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.service.VideoWallpaper;
import com.prinedor.start.StartApp;
import com.prinedor.stub.server.StubServer;
import com.prinedor.ui.fragment.RingFragment;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user jobs exit, cache and update, nickname, the avatar, my tones, comment like, messages, ring VIP, write-off,
 * recording, wallpaper, call video clicked and typed through the screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreUserJobsTest {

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

    /** Back on the home screen asks first; confirming closes every open screen. */
    @Test
    public void backOnHomeConfirmedExitsTheApp() {
        SPUtils.putBooleanValue(SPUtils.ISAGREEMENT, true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        controller.destroy(); // its lists are not to fill in later tests
    }

    /** Clearing the cache after confirming empties it; "check for update" says the app is current. */
    @Test
    public void settingsClearCacheAndCheckForUpdate() {
        char[] big = new char[4096];
        Arrays.fill(big, 'x');
        // each test has its own app folders, the cache singleton keeps the first test's
        CacheManager.getInstance().setCacheHelper(new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath())));
        CacheManager.getInstance().put("filler", new String(big));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertFalse(size.getText().toString().equals("(0k)"));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("(0k)", size.getText().toString());
        assertTrue(CacheManager.getInstance().size() < 1024);

        settings.findViewById(R.id.ll_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        aboutScreen.findViewById(R.id.ll_update_version).performClick();
        String current = aboutScreen.getString(R.string.latest_version);
        for (int i = 0; i < 200 && !current.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(current, ShadowToast.getTextOfLatestToast());
    }

    /** A nickname saved on the profile screen shows there and comes back from the server at the next login. */
    @Test
    public void editedNicknameIsStoredAndReadBack() throws Exception {
        String phone = "13100000026";
        login(console, phone);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.rl_nickname).performClick();
        Intent edit = shadowOf(person).getNextStartedActivity();
        UpdateUserInfoActivity editor = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_name_input)).setText("铃声达人");
        editor.findViewById(R.id.tv_right_text).performClick();
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            idle();
        }
        assertTrue(editor.isFinishing());
        idle();
        assertEquals("铃声达人", ((TextView) person.findViewById(R.id.tv_personage_name)).getText().toString());
        assertEquals("铃声达人", DataRepository.getInstance().requestLogin("2", phone, 1, "").blockingFirst().getNickname());
    }

    /** Avatar: a picture picked on the profile screen is uploaded, becomes the user's avatar and shows there after the next login. */
    @Test
    public void picturePickedOnTheProfileBecomesTheAvatar() throws Exception {
        String phone = "13100000027";
        login(console, phone);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.rl_photo).performClick();
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        // the host's part: the gallery hands back the picture the user picked
        Intent gallery = shadowOf(change).getNextStartedActivityForResult().intent;
        shadowOf(change).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/server-data/media/head.png").getAbsoluteFile())));
        for (int i = 0; i < 200 && UserManager.getInstance().getUserEntity(true).getPicpath().isEmpty(); i++) {
            idle();
        }
        String avatar = UserManager.getInstance().getUserEntity(true).getPicpath();
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:"));

        UserManager.getInstance().setUserEntity(DataRepository.getInstance().requestLogin("2", phone, 1, "").blockingFirst());
        assertEquals(avatar, UserManager.getInstance().getUserEntity(true).getPicpath());
        ImageView photo = Robolectric.buildActivity(PersonActivity.class).setup().get().findViewById(R.id.iv_person_photo);
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(photo.getDrawable());
    }

    /** My tones: a tone set as ringtone shows as current and in the history of its page; local music lists it (an empty scan says there is none). */
    @Test
    public void myTonesListCurrentToneHistoryAndLocalMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the media store, and the storage permissions the page asks for, allowed
        Robolectric.setupContentProvider(UserJobsTest.MediaStoreAudio.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a scan that finds no music keeps the scan prompt and says so
        View scan = Robolectric.buildActivity(RingFragment.class,
                new Intent(app, RingFragment.class).putExtra("type", RingtoneManager.TYPE_RINGTONE)).setup().get().findViewById(R.id.tv_scan);
        scan.performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("未检测到本地音乐！", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isShown());
        File tone = new File(FileManager.getInstance().getMusicPath(), "Rock Phone.mp3");
        tone.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/media/ring1.mp3").toPath(), tone.toPath(), StandardCopyOption.REPLACE_EXISTING);
        RingManager.getInstance().setRingtone(tone, app, RingtoneManager.TYPE_RINGTONE); // what MoreDialog's set buttons end in
        RingFragment page = Robolectric.buildActivity(RingFragment.class,
                new Intent(app, RingFragment.class).putExtra("type", RingtoneManager.TYPE_RINGTONE)).setup().get();
        idle();
        assertEquals("Rock Phone.mp3", ((TextView) page.findViewById(R.id.tv_ring)).getText().toString());
        assertEquals("Rock Phone.mp3", ((ListView) page.findViewById(R.id.lv_history_ring)).getAdapter().getItem(0));
        page.findViewById(R.id.tv_scan).performClick();
        ListView music = page.findViewById(R.id.lv_native_ringlist);
        for (int i = 0; i < 200 && music.getAdapter() == null; i++) {
            idle();
        }
        assertEquals("Rock Phone.mp3", ((MusicEntity) music.getAdapter().getItem(0)).getSong());
    }

    /** Comment like: liking a subject's comment counts it and marks its icon, and the count comes back from the server. */
    @Test
    public void likedCommentCountsAndComesBack() throws Exception {
        login(console, "13100000028");
        PartEntity subject = DataRepository.getInstance().getPartList(GetPartListData.TYPE_SUBJECT, 0, 0, 20, 1).blockingFirst().getList().get(1);
        DataRepository.getInstance().updateUserComment(subject.getPid(), "副歌太上头").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("pid", subject.getPid());
        View row = firstComment(Robolectric.buildActivity(CommentActivity.class, intent).setup().get());
        row.findViewById(R.id.rl_like).performClick();
        TextView count = row.findViewById(R.id.tv_like_num);
        for (int i = 0; i < 200 && !"1".equals(count.getText().toString()); i++) {
            idle();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the like's animation plays first
        }
        assertEquals("1", count.getText().toString());
        assertEquals(R.drawable.white_icon_zan_chose, shadowOf(((ImageView) row.findViewById(R.id.iv_icon_like)).getDrawable()).getCreatedFromResId());
        View again = firstComment(Robolectric.buildActivity(CommentActivity.class, intent).setup().get());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like_num)).getText().toString());
    }

    private static View firstComment(CommentActivity comments) {
        ListView list = comments.findViewById(R.id.lv_all_comment_list);
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            idle();
        }
        return list.getChildAt(0);
    }

    /** The mine tab fetches the server's messages and shows the unread dot; reading them all clears it. */
    @Test
    public void messagesAreListedAndReadingClearsTheDot() throws Exception {
        DBManager.getInstance().getDaoSession(false).getMsgEntityDao().deleteAll();
        SPUtils.putBooleanValue(SPUtils.ISAGREEMENT, true);
        login(console, "13100000032");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.bottom_mine).performClick();
        View dot = null;
        for (int i = 0; i < 200 && (dot == null || dot.getVisibility() != View.VISIBLE); i++) {
            idle();
            Fragment mine = home.getSupportFragmentManager().findFragmentByTag("mine_tag");
            dot = mine == null || mine.getView() == null ? null : mine.getView().findViewById(R.id.iv_msg).findViewById(R.id.iv_dian);
        }
        assertEquals(View.VISIBLE, dot.getVisibility());

        home.findViewById(R.id.iv_msg).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        ListView list = messages.findViewById(R.id.lv_msg);
        assertEquals(2, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_dian).getVisibility());
            list.performItemClick(row, i, 0);
            idle();
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.iv_dian).getVisibility());
        }
        assertEquals("夏日清凉专题上线", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        controller.destroy();
    }

    /** Ring VIP for a Unicom number is refused with a message (the Mobile portal's refusal: UserJobsTest). */
    @Test
    public void ringVipOrderRefusalShowsAsAMessage() {
        OpenBizActivity ring = openBiz("13000000027", 35);
        idle();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(ring.isFinishing());
    }

    /** The order screen as OpenOrderDialog starts it for the phone and order type. */
    private static OpenBizActivity openBiz(String phone, int openType) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenBizActivity.startActivity(from, phone, 6, 1, -1, openType, "");
        return Robolectric.buildActivity(OpenBizActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * After the 10 s notice and the ticked box, the phone and code, confirmed at the prompt, write the account
     * off: the user is logged out.
     */
    @Test
    public void writeOffLogsTheConfirmedPhoneOut() throws Exception {
        String phone = "13300000031";
        login(console, phone);
        WriteOffActivity writeOff = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ((CheckBox) writeOff.findViewById(R.id.rl_protocol_content).findViewById(R.id.cb_protocol)).setChecked(true);
        writeOff.findViewById(R.id.btn_confirm_write_off).performClick();
        ((EditText) writeOff.findViewById(R.id.et_phone_input)).setText(phone);
        ((EditText) writeOff.findViewById(R.id.et_textvcode_input)).setText("1234");
        writeOff.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        ProgressDialog sending = (ProgressDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && sending.isShowing(); i++) {
            idle();
        }
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** Recording from the microphone and naming the take saves it as a DIY ring. */
    @Test
    public void recordedRingIsSavedToMyDiy() {
        // the host's part: the microphone, a steady tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0x20);
                return sizeInBytes;
            }
        });
        ReaudioActivity recorder = Robolectric.buildActivity(ReaudioActivity.class).setup().get();
        recorder.findViewById(R.id.record).performClick();
        assertTrue(recorder.findViewById(R.id.record).isSelected());
        sleep(300);
        recorder.findViewById(R.id.record).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_title)).setText("晨间录音");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        idle();
        assertTrue(recorder.isFinishing());
        List<SaveRingEntity> saved = new DiyDao(recorder).getList("1");
        assertNotNull(saved);
        SaveRingEntity ring = saved.get(saved.size() - 1);
        assertEquals("晨间录音", ring.getName());
        assertTrue(new File(ring.getUrl()).length() > 44);
    }

    /** Wallpaper: 设为壁纸 on a wallpaper's page saves its video and asks the system to make it the app's live wallpaper. */
    @Test
    public void setAsWallpaperSavesTheVideoAndAsksForTheLiveWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the storage permissions the page asks for, allowed
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        firstWallpaper().findViewById(R.id.tv_set_wallpaper).performClick();
        Intent live = null;
        for (int i = 0; i < 200 && live == null; i++) {
            idle();
            live = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        ComponentName wallpaper = live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaper.class.getName(), wallpaper.getClassName());
        assertTrue(new File(FileManager.getInstance().getDefaultVideoPath()).length() > 0);
    }

    /** Call video: 设为来电视频 on a wallpaper's page previews it; setting it there saves the video for all callers. */
    @Test
    public void setAsCallVideoSavesTheVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the permissions and the overlay grant the page asks for, allowed
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        firstWallpaper().findViewById(R.id.tv_set_video_ring).performClick();
        PreViewVideoRingActivity preview = Robolectric.buildActivity(PreViewVideoRingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.tv_set_video).performClick();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof WallPaperDialog); i++) {
            idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof WallPaperDialog);
        assertEquals("all", SPUtils.getStringValue(SPUtils.CONTACTS_INFO));
        assertTrue(new File(SPUtils.getStringValue("videourl")).length() > 0);
    }

    /** The first page of the wallpaper detail screen, opened as the wallpaper grid opens it. */
    private static View firstWallpaper() {
        WallPaperDetailActivity detail = Robolectric.buildActivity(WallPaperDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallPaperDetailActivity.class).putExtra("position", 0)).setup().get();
        RecyclerView pages = null;
        for (int i = 0; i < 200 && (pages == null || pages.getChildCount() == 0); i++) {
            idle();
            pages = detail.findViewById(R.id.recyclerView);
        }
        return pages.getChildAt(0);
    }
}
