/*
 * Hosts the main tab screen: bottom bar items switch fragments inside one container, and each
 * fragment is created once under its tag and then hidden or shown. The current tag is saved in the
 * instance state and restored on recreate, and RxBus SubjectEvent messages can switch tabs from
 * elsewhere. A second RxBus subscription reveals and refreshes the mini player on RingInfoManager
 * events, and both subscriptions share one CompositeDisposable that is disposed in onDestroy. On
 * first launch an animated icon takes the wallpaper item's place. Until the agreement flag is set,
 * a non-cancelable protocol dialog is shown instead of calling UmenManager.UmenInit.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ProtocolDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.ui.fragment.DiyFragment;
import com.prinedor.ui.fragment.HomePageFragment;
import com.prinedor.ui.fragment.NewMineFragment;
import com.prinedor.ui.fragment.RingringFragment;
import com.prinedor.ui.fragment.VideoPageFragment;
import com.prinedor.ui.fragment.WallPaperPageFragment;
import com.prinedor.ui.widget.BottomItemView;
import com.prinedor.util.SPUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fl_container;
    /**
     * Public so other classes can name these tabs, e.g. as the tag of a SubjectEvent.
     */
    public final static String HOME_FRAG_TAG = "home_tag";
    public final static String VIDEO_FRAG_TAG = "video_tag";
    public final static String WALLPAPER_FRAG_TAG = "wallpaper_tag";
    private static final String ACTIVITY_FRAG_TAG = "activity_tag";
    private static final String MINE_FRAG_TAG = "mine_tag";
    /**
     * Bundle key under which the current tab tag is saved; it is not itself a fragment tag.
     */
    private static final String CURRENT_FRAG_TAG = "current_tag";

    public static final String DIY_FRAG_TAG = "diy_tag";

    private BottomItemView bottom_home;
    private BottomItemView bottom_wallpaper;
    private BottomItemView bottom_video;
    private BottomItemView bottom_activity;
    private BottomItemView bottom_diy;
    private BottomItemView bottom_mine;
    /**
     * Tag of the fragment shown last, written by showFragmentByTag and saved in
     * onSaveInstanceState.
     */
    private String currentFragTag;
    private RelativeLayout iv_player_background;
    private LinearLayout ll_player;
    private MiniPlayerHolder miniPlayerHolder;
    private LinearLayout fl_miniPlayer;
    private ImageView iv_first_show;
    private ProgressDialog dialog;
    /**
     * Holds both RxBus subscriptions so they are disposed together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        WebJsAPI.getInstance(this);
        AppManager.init(this);
        AppManager.checkUpdate(this);
        AppManager.getTariffIndicator();
        // Stores the screen size before any view is looked up.
        getScreenSize();
        fl_container = findView(R.id.fl_container);
        bottom_home = findView(R.id.bottom_home);
        bottom_activity = findView(R.id.bottom_activity);
        bottom_mine = findView(R.id.bottom_mine);
        bottom_diy = findView(R.id.bottom_diy);
        bottom_video = findView(R.id.bottom_video);
        ll_player = findView(R.id.ll_player);
        iv_player_background = findView(R.id.iv_player_background);
        bottom_wallpaper = findView(R.id.bottom_wallpaper);
        iv_first_show = findView(R.id.iv_first_show);

        bottom_home.setOnClickListener(this);
        bottom_activity.setOnClickListener(this);
        bottom_mine.setOnClickListener(this);
        bottom_diy.setOnClickListener(this);
        bottom_video.setOnClickListener(this);
        iv_player_background.setOnClickListener(this);
        bottom_wallpaper.setOnClickListener(this);
        iv_first_show.setOnClickListener(this);
        // The drawable is set here so the cast to AnimationDrawable below holds; a resource that
        // is not an animation list would make that cast throw.
        iv_first_show.setImageResource(R.drawable.wallpaperlist);
        // 迷你播放器: 有铃音播放状态变化时显示并刷新
        miniPlayerHolder = new MiniPlayerHolder(ll_player);
        // Hidden until the first RingInfoManager event arrives.
        miniPlayerHolder.setViewVisibility(View.GONE);
        disposables.add(RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager ringInfo) {
                miniPlayerHolder.setViewVisibility(View.VISIBLE);
                miniPlayerHolder.refreshView();
            }
        }));

        // A false flag means first launch; it is set to true right away, so the animation plays
        // only once.
        boolean isFirst = SPUtils.getBooleanValue("show_wallpaper_icon_animation");
        if (!isFirst) {//如果是第一次显示
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_first_show.getDrawable();
            // setVisible with restart true rewinds the animation to its first frame before start.
            animationDrawable.setVisible(true, true);
            animationDrawable.start();
            SPUtils.putBooleanValue("show_wallpaper_icon_animation", true);
            iv_first_show.setVisibility(View.VISIBLE);
            // The animated icon replaces the wallpaper item until it is tapped or until a later
            // launch.
            bottom_wallpaper.setVisibility(View.GONE);
        } else {
            iv_first_show.setVisibility(View.GONE);
            bottom_wallpaper.setVisibility(View.VISIBLE);
        }
        // The home tab is the default, and a tag saved before recreation takes precedence.
        String tag = HOME_FRAG_TAG;
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_FRAG_TAG)) {
            tag = savedInstanceState.getString(CURRENT_FRAG_TAG);

        }
        showFragmentByTag(tag);
        // Any SubjectEvent switches to its tag, and the other items are deselected first so
        // onClick does not ignore a later tap on them.
        disposables.add(RxBus.getInstance().toObservable(SubjectEvent.class).subscribe(new Consumer<SubjectEvent>() {
            @Override
            public void accept(SubjectEvent subjectEvent) {
                clearSelectState();
                showFragmentByTag(subjectEvent.getTag());
            }
        }));

        // Agreement not accepted yet: the dialog cannot be dismissed with back, and
        // UmenManager.UmenInit is not called on this path.
        if (!SPUtils.getBooleanValue("agreement")) {
            showProtocolDialog();
        } else {
            UmenManager.UmenInit(this);
        }
    }


    private void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void getScreenSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        // Saved as width, "x", height, e.g. 1080 by 1920 pixels gives "1080x1920".
        SPUtils.putStringValue("screenSize", width + "x" + height);

    }

    private void showFragmentByTag(String targrtFragTag) {
        changeBottomState(targrtFragTag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> addedFrags = fm.getFragments();
        // The list is checked for null before every added fragment is hidden.
        if (addedFrags != null) {
            for (Fragment frag : addedFrags) {
                if (frag.isAdded()) {
                    ft.hide(frag);
                }
            }
        }

        // After recreation the fragment manager restores the added fragments, so this lookup finds
        // them instead of creating duplicates.
        Fragment targetFrag = fm.findFragmentByTag(targrtFragTag);

        if (targetFrag == null) {
            if (targrtFragTag.equals(HOME_FRAG_TAG)) {
                targetFrag = new HomePageFragment();
            } else if (targrtFragTag.equals(VIDEO_FRAG_TAG)) {
                targetFrag = new VideoPageFragment();
            } else if (targrtFragTag.equals(ACTIVITY_FRAG_TAG)) {
                targetFrag = new RingringFragment();
            } else if (targrtFragTag.equals(MINE_FRAG_TAG)) {
                targetFrag = new NewMineFragment();
            } else if (targrtFragTag.equals(DIY_FRAG_TAG)) {
                targetFrag = new DiyFragment();
            } else if (targrtFragTag.equals(WALLPAPER_FRAG_TAG)) {
                targetFrag = new WallPaperPageFragment();
            }
        }
        // A fragment found by tag is only shown; a new one is added to fl_container under its tag
        // so later lookups find it.
        if (targetFrag.isAdded()) {
            ft.show(targetFrag);
        } else {
            ft.add(R.id.fl_container, targetFrag, targrtFragTag);
        }
        // Recorded before the commit, so a save right after names the tab just chosen.
        currentFragTag = targrtFragTag;
        // Allowing state loss lets a switch run after onSaveInstanceState, e.g. from an RxBus
        // event, at the cost that the switch may be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    private void changeBottomState(String targrtFragTag) {
        // Only marks the target item as selected; callers clear the others first through
        // clearSelectState.
        switch (targrtFragTag) {
            case HOME_FRAG_TAG:
                bottom_home.setSelected(true);
                break;
            case VIDEO_FRAG_TAG:
                bottom_video.setSelected(true);
                break;
            case MINE_FRAG_TAG:
                bottom_mine.setSelected(true);
                break;
            case DIY_FRAG_TAG:
                bottom_diy.setSelected(true);
                break;
            // bottom_activity is never marked selected, so the isSelected check in onClick never
            // ignores taps on it.
            case ACTIVITY_FRAG_TAG:

                break;
            case WALLPAPER_FRAG_TAG:
                bottom_wallpaper.setSelected(true);

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前Fragment标签，用于重新回到该状态
        outState.putString(CURRENT_FRAG_TAG, currentFragTag);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so no RxBus event reaches the views once teardown begins.
        disposables.dispose();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Tapping the item that is already selected does nothing, so the current tab is not shown
        // again.
        if (v.isSelected()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bottom_home:
                clearSelectState();
                showFragmentByTag(HOME_FRAG_TAG);
                break;
            case R.id.bottom_diy:
                clearSelectState();
                showFragmentByTag(DIY_FRAG_TAG);
                break;
            case R.id.bottom_activity:
                clearSelectState();
                showFragmentByTag(ACTIVITY_FRAG_TAG);
                break;
            case R.id.bottom_mine:
                clearSelectState();
                showFragmentByTag(MINE_FRAG_TAG);
                LogReportManager.getInstance().reportLog("click_mine");
                break;
            case R.id.bottom_video:
                clearSelectState();
                LogReportManager.getInstance().reportLog("click_video");

                showFragmentByTag(VIDEO_FRAG_TAG);
                break;
            case R.id.bottom_wallpaper:
                clearSelectState();
                LogReportManager.getInstance().reportLog("clickWp");

                showFragmentByTag(WALLPAPER_FRAG_TAG);
                break;
            case R.id.iv_first_show:
                // The animated icon gives way to the normal wallpaper item, and then the wallpaper
                // tab opens.
                iv_first_show.setVisibility(View.GONE);
                bottom_wallpaper.setVisibility(View.VISIBLE);
                clearSelectState();
                LogReportManager.getInstance().reportLog("clickWp");

                showFragmentByTag(WALLPAPER_FRAG_TAG);
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // Back never finishes the activity by itself; only the dialog's right button calls
        // AppManager.exitApp.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setContent("确认要退出应用吗？");
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                AppManager.exitApp();
            }
        });
        builder.build().show();
    }


    /**
     * Clears every item that changeBottomState can select; bottom_activity is left out because it
     * is never selected.
     */
    private void clearSelectState() {
        bottom_home.setSelected(false);
        bottom_video.setSelected(false);
        bottom_wallpaper.setSelected(false);
        bottom_mine.setSelected(false);
        bottom_diy.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so Umeng share flows started from this activity receive
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
