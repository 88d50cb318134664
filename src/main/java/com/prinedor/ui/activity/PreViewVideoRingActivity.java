/*
 * Previews the video ring passed in the launching intent under "data" in a looping player, and
 * applies it for all callers or for picked contacts. Two check boxes act as an exclusive pair;
 * picking contacts opens a contacts screen, whose result arrives over RxBus and replaces the
 * shared list. The set button asks for permissions and needs overlay and system-write access. It
 * then uses a stored local copy of the video or downloads it, can turn its audio into a .wav
 * ringtone via ffmpeg, saves the callers choice to preferences and shows a dialog whose dismissal
 * closes the activity.
 */
package com.prinedor.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.ContactsEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.DownloadVideoDialog;
import com.prinedor.dialog.WallPaperDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.FfmpegUtil;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class PreViewVideoRingActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private VideoPlayer video_player;
    private CheckBox tv_assign_contest;
    private CheckBox tv_default_video;
    private RelativeLayout rl_default_video;
    /**
     * Stays null until the delayed runnable in playvideo runs, about 500 ms after the content view
     * is created.
     */
    public VideoPlayerController mController;
    /**
     * Read from the intent in initView and used without null checks by logging, playback and the
     * set flow; after a download it is changed and written to the database.
     */
    private RingEntity entity;
    private TextView tv_set_video;
    private ImageView iv_left;
    /**
     * Contacts last delivered over RxBus; each event replaces the whole content, and it is read
     * only while the assign-contacts box is checked.
     */
    private List<ContactsEntity> list = new ArrayList<>();
    private ImageView iv_default_icon;
    private ImageView iv_contacts_icon;
    /**
     * Bound to the view with id cb_protocol; when checked, the set flow runs the ffmpeg conversion
     * that makes the video's audio the phone ringtone.
     */
    private CheckBox cb_backring;
    /**
     * Delays player setup; its pending callbacks are cleared in onDestroy.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept so the RxBus subscription made in createContentView can be disposed in onDestroy.
     */
    private Disposable mContactsDisposable;


    /**
     * Must run before playvideo, because the delayed runnable reads video_player and entity, which
     * are set here.
     */
    private View initView() {
        View inflate = View.inflate(this, R.layout.activity_preview, null);
        entity = getIntent().getParcelableExtra("data");
        titleBar.setVisibility(View.GONE);
        video_player = findView(inflate, R.id.video_player);
        rl_default_video = findView(inflate, R.id.rl_default_video);
        rl_default_video.setOnClickListener(this);
        tv_assign_contest = findView(inflate, R.id.tv_assign_contest);
        tv_default_video = findView(inflate, R.id.tv_default_video);
        iv_default_icon = findView(inflate, R.id.iv_default_icon);
        iv_contacts_icon = findView(inflate, R.id.iv_contacts_icon);
        tv_set_video = findView(inflate, R.id.tv_set_video);
        iv_left = findView(inflate, R.id.iv_left);
        cb_backring = findView(inflate, R.id.cb_protocol);
        iv_left.setOnClickListener(this);
        // Acts only when the box becomes checked. Disabling the checked box stops the user
        // unchecking it directly, so the two boxes behave like radio buttons.
        tv_assign_contest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    LogReportManager.getInstance().reportLog("clickContact", "setWpMv", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"}, entity.getName(), entity.getRingid(), entity.getReringid(), "").toString());
                    tv_default_video.setEnabled(true);
                    tv_assign_contest.setEnabled(false);
                    tv_assign_contest.setChecked(true);
                    iv_contacts_icon.setVisibility(View.VISIBLE);
                    iv_default_icon.setVisibility(View.GONE);
                    // Unchecking the other box fires its listener with false, which does nothing,
                    // so the two listeners do not loop.
                    tv_default_video.setChecked(false);
                    // The contacts screen opens only once READ_CONTACTS is granted; on denial,
                    // checking the default box makes its listener uncheck and re-enable this box.
                    MPermissionUtils.requestPermissionsResult(PreViewVideoRingActivity.this, new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            startActivity(new Intent(PreViewVideoRingActivity.this, ContactsListActivity.class));
                        }

                        @Override
                        public void onPermissionDenied() {
                            tv_default_video.setChecked(true);
                        }
                    }, Manifest.permission.READ_CONTACTS);
                }
            }
        });
        // Mirror of the assign listener: choosing the default re-enables the assign box so the
        // user can switch back.
        tv_default_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    LogReportManager.getInstance().reportLog("setDefaultWp", "setWpMv", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"}, entity.getName(), entity.getRingid(), entity.getReringid(), "").toString());
                    tv_default_video.setEnabled(false);
                    tv_assign_contest.setEnabled(true);
                    // The contact list is kept when switching to default, but the set flow ignores
                    // it because it checks isChecked first.
                    tv_assign_contest.setChecked(false);
                    tv_default_video.setChecked(true);
                    iv_default_icon.setVisibility(View.VISIBLE);
                    iv_contacts_icon.setVisibility(View.GONE);
                }
            }
        });

        tv_set_video.setOnClickListener(this);
        return inflate;
    }

    private void playvideo() {
        // Setup is posted 500 ms later on the main thread; onDestroy removes it if the activity
        // closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mController = new VideoPlayerController(PreViewVideoRingActivity.this);
                mController.setOnListViewPlay(true);
                video_player.continueFromLastPosition(false);
                mController.setCenterPlayer(false, 0);
                mController.setLoop(true);
                video_player.setPlayerType(111);
                video_player.setController(mController);
                video_player.setProView(true);
                // Streams from the entry's play URL, not from any local copy found later in the
                // set flow.
                video_player.setUp(entity.getPlayurl(), null);
                video_player.start();
            }
        }, 500);

    }

    @SuppressLint("CheckResult")
    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(this, false, false);
        View view = initView();
        playvideo();
        // Each ContactsEntity event replaces the list and relabels the assign box with the count:
        // an event holding 3 contacts gives "(3)" in the label.
        mContactsDisposable = RxBus.getInstance().toObservable(ContactsEntity.class)
                .subscribe(new Consumer<ContactsEntity>() {
                    @Override
                    public void accept(ContactsEntity contactsEntity) throws Exception {
                        list.clear();
                        list.addAll(contactsEntity.getList());
                        tv_assign_contest.setText(String.format("指定联系人(%d)", list.size()));
                    }
                });
        return view;

    }

    /**
     * Runs the ffmpeg command asynchronously. Only onFinish acts, setting the output file targetPath as the
     * default ringtone, so nothing changes on progress, cancel or error.
     */
    public void execute(final String[] commands, final String targetPath) {
        // The ffmpeg run's subscription is not stored here, so its onFinish is not tied to this
        // activity's lifecycle.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        RingManager.getInstance().setRingtone(new File(targetPath), PreViewVideoRingActivity.this, RingtoneManager.TYPE_RINGTONE);
                    }

                    @Override
                    public void onProgress(int i, long l) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * No data is loaded, so the page is switched straight to its success state.
     */
    @Override
    protected void initData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onPageReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the set button are handled; the default-video row is registered
        // but has no case here.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_set_video:
                // The logged event name depends on the back-ring box state at the moment of the
                // tap.
                LogReportManager.getInstance().reportLog(cb_backring.isChecked() ? "cancelBackRing" : "keepBackRing", "setWpMv", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"}, entity.getName(), entity.getRingid(), entity.getReringid(), "").toString());
                // The flow continues only if all four permissions are granted; any denial ends it
                // with a toast.
                MPermissionUtils.requestPermissionsResult(PreViewVideoRingActivity.this, new MPermissionUtils.OnPermissionListener() {
                    // Settings.canDrawOverlays needs API 23, hence the annotation on this
                    // callback.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        // On Android 8.0 and later ANSWER_PHONE_CALLS is requested as well, but
                        // both callbacks are empty, so the outcome does not gate the code below,
                        // which runs without waiting.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            MPermissionUtils.requestPermissionsResult(PreViewVideoRingActivity.this, new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                }

                                @Override
                                public void onPermissionDenied() {
                                }
                            }, Manifest.permission.ANSWER_PHONE_CALLS);
                        }
                        // Both overlay and system-settings write access are required; missing
                        // either sends the user to PermissionActivity instead.
                        if (Settings.canDrawOverlays(PreViewVideoRingActivity.this) && Settings.System.canWrite(PreViewVideoRingActivity.this)) {
                            // Choosing specific contacts with none delivered stops the flow before
                            // any file or preference work.
                            if (tv_assign_contest.isChecked() && list.size() == 0) {
                                UIUtils.showToast("您还未指定任何联系人哦");
                                return;
                            }
                            // The first row with this ringid is used as the local copy. With no
                            // row, no nativeUrl or no file at nativeUrl, the video is downloaded instead.
                            List<RingEntity> ringList = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Ringid.eq(entity.getRingid())).list();
                            if (ringList.size() != 0 && ringList.get(0).getNativeUrl() != null && new File(ringList.get(0).getNativeUrl()).exists()) {
                                String path = ringList.get(0).getNativeUrl();
                                File file = new File(path);
                                // The file was checked above, so this always holds.
                                if (file.exists()) {
                                    if (cb_backring.isChecked()) {
                                        // Output is named from the current time in milliseconds,
                                        // giving something like <music path>1234567890123.wav, so
                                        // repeated runs do not overwrite one another.
                                        String target = FileManager.getInstance().getMusicPath() + System.currentTimeMillis() + ".wav";
                                        String[] command = FfmpegUtil.getCommand(file.getPath(), target);
                                        execute(command, target);
                                    }
                                    // Phones are joined with a trailing comma after each, so
                                    // contacts with phones A and B give "A,B,"; the default choice
                                    // stores "all" instead.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    if (tv_assign_contest.isChecked() && list.size() != 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            stringBuilder.append(list.get(i).getPhone() + ",");
                                        }
                                        SPUtils.putStringValue("contacts_info", stringBuilder.toString());
                                    } else {
                                        SPUtils.putStringValue("contacts_info", "all");
                                    }
                                    // The activity closes only when this dialog is dismissed, not
                                    // when it is shown.
                                    Dialog dialog = new WallPaperDialog(PreViewVideoRingActivity.this, WallPaperDialog.VIDEORING, entity);
                                    dialog.show();
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });

                                }
                            } else {
                                // Mode 2 is passed to the download dialog, which cannot be
                                // cancelled, so the user stays on it until it reports a result.
                                DownloadVideoDialog downloadVideoDialog = new DownloadVideoDialog(PreViewVideoRingActivity.this, entity, 2);
                                downloadVideoDialog.setCancelable(false);
                                downloadVideoDialog.show();
                                downloadVideoDialog.setOnDownLoadResultListener(new DownloadVideoDialog.OnDownLoadResultListener() {
                                    @Override
                                    public void onDownLoadResult(String filePath) {
                                        // Marking the entry as a video ring and saving its local
                                        // path means the next set on this ringid can take the
                                        // local-file branch and skip the download.
                                        entity.setIsvideoring(1);
                                        entity.setNativeUrl(filePath);
                                        DBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(entity);
                                        // The command is built every time but only run when the
                                        // back-ring box is checked.
                                        String target = FileManager.getInstance().getMusicPath() + System.currentTimeMillis() + ".wav";
                                        String[] command = FfmpegUtil.getCommand(filePath, target);
                                        // The video path goes to preferences only in this download
                                        // branch; the local-file branch does not write it.
                                        SPUtils.putStringValue("videourl", filePath);
                                        if (cb_backring.isChecked()) {
                                            execute(command, target);
                                        }
                                        StringBuilder stringBuilder = new StringBuilder();
                                        if (tv_assign_contest.isChecked() && list.size() != 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                stringBuilder.append(list.get(i).getPhone() + ",");
                                            }
                                            SPUtils.putStringValue("contacts_info", stringBuilder.toString());
                                        } else {
                                            SPUtils.putStringValue("contacts_info", "all");
                                        }
                                        Dialog dialog = new WallPaperDialog(PreViewVideoRingActivity.this, WallPaperDialog.VIDEORING, entity);
                                        dialog.show();
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            startActivity(new Intent(PreViewVideoRingActivity.this, PermissionActivity.class));
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        UIUtils.showToast("缺少必要的权限，无法完成设置");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused while the activity is not visible and resumed in onRestart.
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the delayed player setup from running after
        // destruction; the player is then released last.
        mHandler.removeCallbacksAndMessages(null);
        if (mContactsDisposable != null) {
            mContactsDisposable.dispose();
        }
        VideoPlayerManager.instance().releaseVideoPlayer();
    }
}
