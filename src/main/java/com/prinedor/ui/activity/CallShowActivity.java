/*
 * Plays a local video in a full-screen window that is added through the WindowManager as an
 * overlay, not set as the activity's content, so it can show above other apps and the lock screen.
 * onCreate calls init, which inflates the layout, wires a player controller whose back action
 * finishes the activity, starts playback and then attaches the overlay. onDestroy removes that
 * view if it is attached and releases the player. Two helpers check whether this app is the
 * default dialer and ask the system to make it so, on Android M and above.
 */
package com.prinedor.ui.activity;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.util.AutoPlayVideoUtil;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class CallShowActivity extends BaseActivity{
    private VideoPlayer video_player;
    private VideoPlayerController controller;
    private View view;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public int visibleCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Runs from onCreate before the lock-screen flags are set there; on a device without overlay
     * permission it finishes the activity and returns before the view is attached.
     */
    private void init() {
        view = View.inflate(this, R.layout.activity_callshow, null);
        video_player = findView(view, R.id.video_player);

        controller = new VideoPlayerController(this);
        controller.setOnListViewPlay(false);
        controller.setTitle("");
        controller.setLoadingType(1);
        // Closing through the controller finishes the activity, so onDestroy then removes the
        // overlay and releases the player.
        controller.setOnVideoBackListener((OnVideoBackListener) () -> CallShowActivity.this.finish());

        video_player.setPlayerType(111);
        video_player.setController(controller);
        video_player.continueFromLastPosition(false);
        video_player.setUp("/storage/emulated/0/PrineDor/video/default_video.mp4", null);
        video_player.start();


        layoutParams = new WindowManager.LayoutParams();
        // Android O and above require TYPE_APPLICATION_OVERLAY for app overlays, so
        // TYPE_SYSTEM_ALERT is used only on older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        // These flags show the window over the lock screen, let it extend past the screen bounds,
        // and, since it is not focusable, leave key input to the windows behind it and pass
        // outside touches on.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        controller = new VideoPlayerController(this);
        // From Android M the overlay needs the draw-over-other-apps permission; without it the
        // activity closes here and addView is never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            finish();
            return;
        }
        windowManager.addView(view, layoutParams);

    }
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LinearLayout rootLayout;
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isDefaultPhoneCallApp() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            // getDefaultDialerPackage exists only from M, hence the version guard; a null
            // TelecomManager also yields false.
            return telecomManager != null && telecomManager.getDefaultDialerPackage().equals(getPackageName());
        } else {
            return false;
        }
    }
    AutoPlayVideoUtil autoPlayVideoUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = keyguardManager.isKeyguardLocked();
        // The activity's own window also gets lock-screen flags, so it wakes the screen and
        // dismisses the keyguard when the device is locked.
        if (flag) { //判断当前是否锁屏
            // 设置窗口标志以供锁屏显示。
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getParent is non-null only once addView has run, so this skips removal when init
        // finished early for lack of permission.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
        video_player.release();
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void setDefaultCall() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Opens the system prompt asking the user to make this package the default dialer;
            // below M the method does nothing.
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
            startActivity(intent);
        }
    }


}
