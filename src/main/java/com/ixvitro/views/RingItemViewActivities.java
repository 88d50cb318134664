/*
 * Renders one ring entry in a ring list and turns taps on its controls into actions. The list
 * calls bind with itself and a RingInfo. bind fills in the title, artist, phone and duration,
 * picks the button and image from the ring's source, and asks the list whether this entry is
 * expanded to decide which operation rows appear. The bound info and list are kept in fields so
 * onClick can act on them later: importing or resampling when hosted by ImportActivity,
 * applauding, uploading, setting a ring (downloading first if needed), sharing, clipping,
 * replacing and web search. An expanded entry hands its progress circle to PlayRingManager, and
 * play resets that circle before starting playback.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.LinesShow;
import com.torvira.api.bean.Ring;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.CrbtReplaceActivity;
import com.ixvitro.activities.ImportActivity;
import com.ixvitro.dialog.ProgressDialog;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.views.listviews.RingListViewActivities;

/**
 * Only the inflation constructor exists, so instances come from a layout, and bind relies on the
 * holder that onFinishInflate fills in.
 */
public class RingItemViewActivities extends LinearLayout implements View.OnClickListener {

    private ViewHolder mHolder;

    /**
     * The ring from the last bind call; the click handlers and setRing read and modify this same
     * object, such as its play URL, ring kind or source.
     */
    private Ring.RingInfo mInfo;

    private Context mContext;

    private View mView;

    /**
     * The list that owns this row; bind asks it whether the ring is expanded, and a successful
     * upload tells it to refresh.
     */
    private RingListViewActivities mListView;

    public static RingItemViewActivities INSTANCE;

    public RingItemViewActivities(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    // 布局加载完成后调用
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up every child once and registers this view as the click listener for each button
        // and row that onClick handles; the remaining references are only shown or hidden by bind.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.imageLayout = (FrameLayout) findViewById(R.id.image_layout);
            mHolder.image = (RemoteImageView) findViewById(R.id.image);
            mHolder.playProgress = (PlayCircleView) findViewById(R.id.play_progress);
            mHolder.ringName = (TextView) findViewById(R.id.ring_name);
            mHolder.ringDetailLayout = (LinearLayout) findViewById(R.id.ring_detail_layout);
            mHolder.ringDetailText = (TextView) findViewById(R.id.ring_detail_text);
            mHolder.phone_detail_text = (TextView) findViewById(R.id.phone_detail_text);
            mHolder.ringDetailTimeText = (TextView) findViewById(R.id.ring_detail_time_text);
            mHolder.button = (Button) findViewById(R.id.button);
            mHolder.operateLayout = (LinearLayout) findViewById(R.id.operate_layout);
            mHolder.setLayout = (LinearLayout) findViewById(R.id.set_layout);
            mHolder.setCrbtLayout = (LinearLayout) findViewById(R.id.set_crbt_layout);
            mHolder.setCallRingLayout = (LinearLayout) findViewById(R.id.set_call_ring_layout);
            mHolder.setSmsRingLayout = (LinearLayout) findViewById(R.id.set_sms_ring_layout);
            mHolder.setShareLayout = (LinearLayout) findViewById(R.id.set_share_layout);
            mHolder.webSearchLayout = (LinearLayout) findViewById(R.id.web_search_layout);
            mHolder.searchBaidu = (Button) findViewById(R.id.search_baidu);
            mHolder.otherLayout = (LinearLayout) findViewById(R.id.other_layout);
            mHolder.clippingLayout = (LinearLayout) findViewById(R.id.clipping_layout);
            mHolder.replaceLayout = (LinearLayout) findViewById(R.id.replace_layout);
            mHolder.editLayout = (LinearLayout) findViewById(R.id.edit_layout);

            mHolder.button.setOnClickListener(this);
            mHolder.setCrbtLayout.setOnClickListener(this);
            mHolder.setCallRingLayout.setOnClickListener(this);
            mHolder.setSmsRingLayout.setOnClickListener(this);
            mHolder.setShareLayout.setOnClickListener(this);
            mHolder.searchBaidu.setOnClickListener(this);
            mHolder.clippingLayout.setOnClickListener(this);
            mHolder.replaceLayout.setOnClickListener(this);
            mHolder.editLayout.setOnClickListener(this);
        }
    }

    public void bind(final RingListViewActivities listView, Ring.RingInfo info) {
        mListView = listView;
        mInfo = info;
        // The ring is also stored as the view's tag, so code that holds only the view can find out
        // which ring it shows.
        setTag(mInfo);
        // Without a picture URL the default picture is set directly; with one, the same picture is
        // the placeholder passed to the remote loader together with the application's cache
        // manager.
        if (!TextUtils.isEmpty(mInfo.getPic_url())) {
            mHolder.image.setImageUrl(mInfo.getPic_url(), R.drawable.default_pic_b, 70, false, ApplicationContext.getInstance().getCacheManager());
        } else {
            mHolder.image.setImageResource(R.drawable.default_pic_b);
        }
        mHolder.ringName.setText(mInfo.getTrack());
        if (!TextUtils.isEmpty(mInfo.getArtname())) {
            mHolder.ringDetailText.setText(mInfo.getArtname());
            mHolder.ringDetailText.setVisibility(View.VISIBLE);
        } else {
            mHolder.ringDetailText.setVisibility(View.GONE);
        }
        // When the stored duration formats as 00:00, the length is read from the play URL through
        // PlayRingManager instead.
        if (DateUtil.formatMinute(mInfo.getDuration()).equals("00:00")) {
            mHolder.ringDetailTimeText.setText(DateUtil.formatMinute(PlayRingManager.getDuration(mContext, mInfo.getPlayurl())));
        } else {
            mHolder.ringDetailTimeText.setText(DateUtil.formatMinute(mInfo.getDuration()));
        }
        // These shared visibilities are reset on every bind so that state from a previous ring
        // does not carry over to this one.
        mHolder.imageLayout.setVisibility(View.VISIBLE);
        mHolder.image.setVisibility(View.VISIBLE);
        mHolder.button.setVisibility(View.GONE);
        mHolder.phone_detail_text.setVisibility(View.GONE);
        this.setEnabled(true);
        // USER_RING_LIBRARY has no break: it shows the gray button and then falls into bindLocal,
        // like the download and local sources. UPLOAD_LINES_SHOW turns the button into a praise
        // button, and unlisted sources keep the defaults set above.
        switch (mInfo.getRingSource()) {
            case Ring.RingInfo.RingSource.ONLINE:
                bindOnline();
                break;
            case Ring.RingInfo.RingSource.USER_RING_LIBRARY:
                mHolder.button.setBackgroundResource(R.color.lightgray_button_bg);
                mHolder.button.setVisibility(View.VISIBLE);
            case Ring.RingInfo.RingSource.DOWNLOAD:
            case Ring.RingInfo.RingSource.LOCAL:
            case Ring.RingInfo.RingSource.LOCAL_DIY:
            case Ring.RingInfo.RingSource.DIY_BG:
                bindLocal();
                break;
            case Ring.RingInfo.RingSource.UPLOAD_LINES_SHOW:
                mHolder.button.setText(R.string.praise);
                mHolder.button.setBackgroundResource(R.color.lightgray_button_bg);
                mHolder.button.setVisibility(View.VISIBLE);
                break;
            case Ring.RingInfo.RingSource.CRBT_REPLACE:
                bindCrbtReplace();
                break;
            default:
                break;
        }
        // An expanded entry shows the progress circle and the operation bar, and registers its
        // circle as the one PlayRingManager updates. The other, edit and clipping rows start
        // hidden and are reopened only by the source cases below.
        if (listView.isOpened(info)) {// 展开操作按钮
            mHolder.playProgress.setVisibility(View.VISIBLE);
            mHolder.operateLayout.setVisibility(View.VISIBLE);
            PlayRingManager.setCircleView(mHolder.playProgress);
            mHolder.otherLayout.setVisibility(View.GONE);
            mHolder.editLayout.setVisibility(View.GONE);
            mHolder.clippingLayout.setVisibility(View.GONE);
            switch (mInfo.getRingSource()) {
                case Ring.RingInfo.RingSource.ONLINE:
                    break;
                // LOCAL_DIY has no break: it adds the edit row and then follows the library and
                // download path.
                case Ring.RingInfo.RingSource.LOCAL_DIY:
                    mHolder.otherLayout.setVisibility(View.VISIBLE);
                    mHolder.editLayout.setVisibility(View.VISIBLE);
                case Ring.RingInfo.RingSource.USER_RING_LIBRARY:
                case Ring.RingInfo.RingSource.DOWNLOAD:
                    mHolder.imageLayout.setVisibility(View.VISIBLE);
                    mHolder.image.setVisibility(View.GONE);
                    // A WEB ring returns early with the clipping row shown, so the set and search
                    // toggles below are skipped for it.
                    if (mInfo.getRingType() == Ring.RingInfo.RingType.WEB) {
                        mHolder.otherLayout.setVisibility(View.VISIBLE);
                        mHolder.clippingLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    break;
                // LOCAL and DIY_BG hide the whole operation bar again, so an expanded local ring
                // shows only the progress circle.
                case Ring.RingInfo.RingSource.LOCAL:
                case Ring.RingInfo.RingSource.DIY_BG:
                    mHolder.imageLayout.setVisibility(View.VISIBLE);
                    mHolder.image.setVisibility(View.GONE);
                    mHolder.operateLayout.setVisibility(View.GONE);
                    return;
                case Ring.RingInfo.RingSource.CRBT_REPLACE:
                    mHolder.imageLayout.setVisibility(View.VISIBLE);
                    mHolder.image.setVisibility(View.GONE);
                    mHolder.otherLayout.setVisibility(View.VISIBLE);
                    mHolder.clippingLayout.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
            // Reached only for ONLINE rings and for non-WEB LOCAL_DIY, USER_RING_LIBRARY and
            // DOWNLOAD rings. Search results get the web search bar; all others get the four set
            // and share rows.
            if (info.isSearch()) {
                mHolder.webSearchLayout.setVisibility(View.VISIBLE);
                mHolder.setLayout.setVisibility(View.GONE);
            } else {
                mHolder.setLayout.setVisibility(View.VISIBLE);
                mHolder.setCrbtLayout.setVisibility(View.VISIBLE);
                mHolder.setCallRingLayout.setVisibility(View.VISIBLE);
                mHolder.setSmsRingLayout.setVisibility(View.VISIBLE);
                mHolder.setShareLayout.setVisibility(View.VISIBLE);
                mHolder.webSearchLayout.setVisibility(View.GONE);
            }
        } else {
            // When collapsed, DOWNLOAD and CRBT_REPLACE rings also hide their image area; the
            // other sources keep the image shown earlier in bind.
            mHolder.playProgress.setVisibility(View.GONE);
            mHolder.operateLayout.setVisibility(View.GONE);
            if (mInfo.getRingSource() == Ring.RingInfo.RingSource.DOWNLOAD || mInfo.getRingSource() == Ring.RingInfo.RingSource.CRBT_REPLACE) {
                mHolder.imageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the image and the artist for local-style sources. Only LOCAL and DIY_BG get the add
     * button, so DOWNLOAD and LOCAL_DIY show no button, while USER_RING_LIBRARY keeps the one it
     * made visible before falling through.
     */
    private void bindLocal() {
        mHolder.imageLayout.setVisibility(View.GONE);
        mHolder.ringDetailText.setVisibility(View.GONE);// 隐藏歌手显示
        if (mInfo.getRingSource() == Ring.RingInfo.RingSource.LOCAL || mInfo.getRingSource() == Ring.RingInfo.RingSource.DIY_BG) {
            mHolder.button.setBackgroundResource(R.drawable.diy_btn_add);
            mHolder.button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据DIY状态设置条目是否可点击
     */
    private void bindCrbtReplace() {
        // Only ON_LINE, AUDIT_FAIL and OFF_LINE leave the row enabled; any other state disables
        // it. bind re-enables every row before this runs, so a disabled state does not outlive
        // rebinding.
        if (mInfo.getDiyState() == Ring.RingInfo.Diystate.ON_LINE || mInfo.getDiyState() == Ring.RingInfo.Diystate.AUDIT_FAIL
                || mInfo.getDiyState() == Ring.RingInfo.Diystate.OFF_LINE) {
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }
    }

    private void bindOnline() {
        // Only ONLINE rings show the phone line; bind hides it for every other source.
        mHolder.phone_detail_text.setText(mInfo.getPhone());
        mHolder.phone_detail_text.setVisibility(View.VISIBLE);
    }

    /** 播放铃音 */
    public void play(final Ring.RingInfo info) {
        // Resetting the arc to 0 makes the circle start from empty for the new playback.
        mHolder.playProgress.setArcAngle(0);
        PlayRingManager.play(mContext, info);
    }

    @Override
    public void onClick(View v) {
        mView = v;
        switch (v.getId()) {
            case R.id.button:// 上传/在线点赞
                // On the import screen the button acts by screen type: 1 opens clipping with
                // request code 4369, 2 returns this ring as the result and
                // closes the screen, 3 resamples it. The source 7/8 checks below still run
                // afterwards.
                if (mContext instanceof ImportActivity) {// 选择or从铃音列表导入铃音
                    // The existing CHANGE result puts the ring under the extra key "info", so the
                    // caller must read it back with that key.
                    int type = ((ImportActivity) mContext).getType();
                    Intent intent = new Intent();
                    switch (type) {
                        case ImportActivity.Type.IMPORT:
                            ActivityManager.showClippingActivity(mContext, mInfo, 4369);
                            break;
                        case ImportActivity.Type.CHANGE:// 返回操作
                            intent.putExtra("info", mInfo);
                            ((ImportActivity) mContext).setResult(Activity.RESULT_OK, intent);
                            ((ImportActivity) mContext).finish();
                            break;
                        case ImportActivity.Type.BG:
                            // A DIY_BG ring is resampled from its local file. An existing download
                            // path replaces the play URL first; otherwise the progress dialog
                            // downloads the ring and resamples it on completion. Other sources are
                            // resampled as they are.
                            if (mInfo.getRingSource() == Ring.RingInfo.RingSource.DIY_BG && DownloadManager.getInstance().getDownloadPath(mInfo) != null) {// 已下载铃音
                                mInfo.setPlayurl(DownloadManager.getInstance().getDownloadPath(mInfo));
                                ((ImportActivity) mContext).onResample(mInfo);
                            } else if (mInfo.getRingSource() == Ring.RingInfo.RingSource.DIY_BG) {// 未下载铃音，先下载
                                ProgressDialog.getInstance(mContext).startDownloadProgress(mInfo, false, new ProgressDialog.ProgressListener() {
                                    @Override
                                    public void onComplete(Object object) {
                                        ((ImportActivity) mContext).onResample(mInfo);
                                    }
                                }).show();
                            } else {
                                ((ImportActivity) mContext).onResample(mInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Sends the track id. A nonzero count from the task is stored on the info, and the
                // cast requires the info for this source to be a LinesShow.LinesShowInfo. A count
                // of 0 keeps the old value, and failures change nothing.
                if (mInfo.getRingSource() == Ring.RingInfo.RingSource.UPLOAD_LINES_SHOW) {// 点赞
                    AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.APPLAU_LINES, mContext, new AsyncTaskManager.AsyncTaskListener() {

                        @Override
                        public void onSuccessListener(Object object) {
                            int num = (Integer) object;
                            if (num != 0) {
                                ((LinesShow.LinesShowInfo) mInfo).setApplaudnum(num);
                            }
                        }

                        @Override
                        public void onFailListener(Object object) {
                        }
                    }, new Object[] { mInfo.getTrackid() });
                } else if (mInfo.getRingSource() == Ring.RingInfo.RingSource.LOCAL_DIY) {// 手动上传
                    // Uploads the file at the play URL. On success the source becomes
                    // USER_RING_LIBRARY, and the list refresh rebinds the row as a library ring
                    // with the gray button.
                    FileUtil.uploadFileThread(mContext, mInfo, 0, mInfo.getPlayurl());
                    FileUtil.setUploadListener(new FileUtil.UploadListener() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            super.onComplete(isSuccess);
                            if (isSuccess) {
                                mInfo.setRingSource(Ring.RingInfo.RingSource.USER_RING_LIBRARY);
                                mListView.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;
            case R.id.set_crbt_layout:
                // The codes 4, 2 and 3 are stored as the ring kind, and setRing uses them to
                // choose between the dialogs and the download check.
                setRing(4);
                break;
            case R.id.set_call_ring_layout:
                setRing(2);
                break;
            case R.id.set_sms_ring_layout:
                setRing(3);
                break;
            case R.id.set_share_layout:
                // Sharing needs a stored check-in for its web ring URL; without one, the tap does
                // nothing.
                Checkin checkin = UserManager.getCheckin(mContext);
                if (checkin != null) {
                    DialogBottomUtil.shareDialogRing(mContext, checkin.getWebringurl(), mInfo.getTrackid(), true);
                }
                break;
            case R.id.clipping_layout:
                // Uses the same request code, 4369, as the import path, so both results come back
                // to the host under one code.
                ActivityManager.showClippingActivity(mContext, mInfo, 4369);
                break;
            case R.id.replace_layout:
                // After confirmation, runs DEL_CRBT with the ring and -2. On success it sets the
                // CRBT from the ring and contacts held by CrbtReplaceActivity.INSTANCE, which must
                // therefore be set. The replace flag is false only when getDiyMax returns 1.
                DialogUtil.affirmDialog(mContext, mContext.getString(R.string.affirm_replace), null, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, mContext, new AsyncTaskManager.AsyncTaskListener() {

                            @Override
                            public void onSuccessListener(Object object) {
                                boolean isReplace = true;
                                if (CrbtReplaceManager.getDiyMax(mContext) == 1) {
                                    isReplace = false;
                                }
                                RingManager.setCrbt(mContext, CrbtReplaceActivity.INSTANCE.getRingInfo(),
                                        CrbtReplaceActivity.INSTANCE.getContactList(), false, true, isReplace);
                            }

                            @Override
                            public void onFailListener(Object object) {
                            }
                        }, new Object[] { mInfo, Integer.valueOf(-2) });
                    }
                });
                break;
            case R.id.edit_layout:
                // The edit row opens clipping with its own request code, so the host can tell the
                // result apart from clipping started at 4369.
                ActivityManager.showClippingActivity(mContext, mInfo, Constant.RequestCode.LOCAL_DIY_EDIT_CODE);
                break;
            case R.id.search_baidu:
                // The web search query is the ring's track name.
                ActivityManager.showWebSearchActivity(mContext, Constant.WebSearchType.BAIDU, mInfo.getTrack());
                break;
            default:
                break;
        }
    }

    /**
     * Records the kind on the ring, then opens the set dialog at once when the file already exists
     * or the type is 4; type 3 gets the SMS dialog. Otherwise the ring is downloaded first, for
     * example type 2 with no local file.
     */
    private void setRing(final int type) {
        mInfo.setRingKind(type);
        if (DownloadManager.getInstance().isExistFile(mInfo.getTrackid()) || type == 4) {
            if (type == 3) {
                DialogBottomUtil.setRingDialogMSG(mContext, mInfo);
            } else {
                DialogBottomUtil.setRingDialog(mContext, mInfo);
            }
        } else {// 先下载
            // Only types 2 and 3 can reach this callback, because type 4 always takes the branch
            // above.
            ProgressDialog.getInstance(mContext).startDownloadProgressForSetRing(mInfo, false, new ProgressDialog.ProgressListener() {
                @Override
                public void onComplete(Object object) {
                    if (type == 2) {
                        DialogBottomUtil.setRingDialog(mContext, mInfo);
                    } else if (type == 3) {
                        DialogBottomUtil.setRingDialogMSG(mContext, mInfo);
                    }
                }
            }).show();
        }
    }

    /** 保存 ItemView 里面子元素的引用，这样在 listView 滑动的时候进行 findViewById 的频率就降低的多 */
    private static class ViewHolder {
        FrameLayout imageLayout;// 铃音图片
        RemoteImageView image;
        PlayCircleView playProgress;
        TextView ringName;// 铃音名称
        LinearLayout ringDetailLayout;// 铃音详情布局（图片加铃声文字说明）
        TextView ringDetailText;// 铃音文字说明
        TextView phone_detail_text;// 铃音文字说明(电话号码)
        TextView ringDetailTimeText;// 铃音文字说明(时间)
        Button button; // 显示的按钮
        LinearLayout operateLayout; // 展开的操作栏

        LinearLayout setLayout;
        LinearLayout setCrbtLayout;
        LinearLayout setCallRingLayout;
        LinearLayout setSmsRingLayout;
        LinearLayout setShareLayout;

        LinearLayout webSearchLayout;// 搜索栏
        Button searchBaidu;

        LinearLayout otherLayout;
        LinearLayout clippingLayout;
        LinearLayout replaceLayout;
        LinearLayout editLayout;
    }

}
