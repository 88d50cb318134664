/*
 * Guides the user through granting the permissions a background service needs, then starts that
 * service. onCreate and onRestart read the overlay and write-settings grants plus a stored
 * "is_open_lock_view" flag, and switch each row between its action view and its OK view. The
 * action views open the matching system or vendor settings screen. Coming back from those screens
 * runs onRestart, which re-reads the grants, may ask about the lock-screen setting through a
 * dialog and enables tv_finish. tv_finish clears TraceServiceImpl.sShouldStopService, starts that
 * service through DaemonEnv and closes the activity.
 */
package com.prinedor.ui.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.keeplive.DaemonEnv;
import com.prinedor.service.TraceServiceImpl;
import com.prinedor.util.SPUtils;

import java.util.List;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    private static final int ACTION_ACCESSIBILITY_FLAG = 0x0001;
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_FLAG = 0x000A;
    private TextView btn_open_home_back, btn_open_lock, tv_open_write_setting, tv_finish;
    private ImageView btn_open_lock_ok, btn_open_home_back_ok, btn_open_write_setting_ok, iv_close;
    private RelativeLayout rl_lock_view;

    /**
     * 打开无障碍服务设置页面
     */
    private void openAccessibilityService() {
        // Opens the system-wide accessibility list rather than an entry for this app, and reads no
        // result back.
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }


    /**
     * 跳转小米权限设置界面
     */
    private void openLockView() {

        // Does nothing unless the manufacturer matches. Opens the vendor permission editor for
        // this package, with no SDK-level or grant check.
        if (isMIUI()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);
        }
    }

    /**
     * 打开获取弹框权限设置页面
     */
    private void openOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so older devices launch nothing here;
        // once the grant holds, a click also launches nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }
    }


    /**
     * Matches by substring of each enabled service's id, so serviceName may be a fragment: an id
     * of the form "package/.TraceServiceImpl" matches "TraceServiceImpl". An empty list gives
     * false.
     */
    public boolean isAccessibilityServiceEnabled(String serviceName) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices =
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info != null && info.getId().contains(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMIUI() {
        // Compares Build.MANUFACTURER case-insensitively, so any capitalisation counts; the result
        // gates the vendor editor, the lock row and the restart dialog.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_home_back:
                openOverlayPermission();
                break;
            case R.id.btn_open_lock:
                openLockView();

                break;
            case R.id.tv_finish:
                // Clears the shared static stop flag before starting TraceServiceImpl through
                // DaemonEnv, then closes this screen.
                TraceServiceImpl.sShouldStopService = false;
                DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
                finish();

                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_open_write_setting:
                // The package URI opens this app's own toggle.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings screen is started in its own task; the package URI set above points
                // it at this app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

        }
    }

    /**
     * Settings.canDrawOverlays and Settings.System.canWrite need API 23, which the annotation
     * declares for the whole method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        btn_open_home_back = findView(R.id.btn_open_home_back);
        btn_open_lock = findView(R.id.btn_open_lock);
        btn_open_lock_ok = findView(R.id.btn_open_lock_ok);
        btn_open_home_back_ok = findView(R.id.btn_open_home_back_ok);
        btn_open_write_setting_ok = findView(R.id.btn_open_write_setting_ok);
        tv_open_write_setting = findView(R.id.tv_open_write_setting);
        tv_finish = findView(R.id.tv_finish);
        rl_lock_view = findView(R.id.rl_lock_view);
        iv_close = findView(R.id.iv_close);

        btn_open_home_back.setOnClickListener(this);
        btn_open_lock.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_open_write_setting.setOnClickListener(this);

        // Each permission row shows exactly one of its two views: the action view while the grant
        // is missing, the OK icon once it holds.
        if (!Settings.canDrawOverlays(this)) {
            btn_open_home_back.setVisibility(View.VISIBLE);
            btn_open_home_back_ok.setVisibility(View.GONE);
        } else {
            btn_open_home_back.setVisibility(View.GONE);
            btn_open_home_back_ok.setVisibility(View.VISIBLE);

        }

        if (!Settings.System.canWrite(this)) {
            tv_open_write_setting.setVisibility(View.VISIBLE);
            btn_open_write_setting_ok.setVisibility(View.GONE);
        } else {
            btn_open_write_setting_ok.setVisibility(View.VISIBLE);
            tv_open_write_setting.setVisibility(View.GONE);
        }

        if (!android.provider.Settings.System.canWrite(this)) {
            tv_open_write_setting.setVisibility(View.VISIBLE);
            btn_open_write_setting_ok.setVisibility(View.GONE);
        } else {
            btn_open_write_setting_ok.setVisibility(View.VISIBLE);
        }
        // The lock-screen row is hidden entirely unless the manufacturer check matches.
        rl_lock_view.setVisibility(isMIUI() ? View.VISIBLE : View.GONE);

        // The flag becomes true when the dialog's left button is pressed in onRestart; true shows
        // the OK icon, false shows the action view.
        btn_open_lock.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
        btn_open_lock_ok.setVisibility(!SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs when the user returns from a settings screen opened here, so every row is refreshed
     * from the live grants.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!Settings.canDrawOverlays(this)) {
            btn_open_home_back.setVisibility(View.VISIBLE);
            btn_open_home_back_ok.setVisibility(View.GONE);
        } else {
            btn_open_home_back.setVisibility(View.GONE);
            btn_open_home_back_ok.setVisibility(View.VISIBLE);
            // The dialog appears on every restart while the overlay grant holds, the device
            // matches and the flag is still false. The right button reopens the vendor editor; the
            // left one stores the flag.
            if (isMIUI() && !SPUtils.getBooleanValue("is_open_lock_view")) {
                PromptDialog.Builder builder = new PromptDialog.Builder(PermissionActivity.this);
                builder.setContent("是否已经开启锁屏显示？");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        openLockView();
                    }
                });
                builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClicked(View view) {
                        SPUtils.putBooleanValue("is_open_lock_view", true);
                        btn_open_lock.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
                        btn_open_lock_ok.setVisibility(!SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
                        // Enables finish right away when both grants already hold, without waiting
                        // for the next restart.
                        if (Settings.System.canWrite(PermissionActivity.this) && Settings.canDrawOverlays(PermissionActivity.this)) {
                            tv_finish.setEnabled(true);
                        }
                    }
                });
                builder.setLeftText("已开启");
                builder.setRightText("去开启");
                builder.build().show();
            }
        }

        if (!Settings.System.canWrite(this)) {
            tv_open_write_setting.setVisibility(View.VISIBLE);
            btn_open_write_setting_ok.setVisibility(View.GONE);
        } else {
            btn_open_write_setting_ok.setVisibility(View.VISIBLE);
            tv_open_write_setting.setVisibility(View.GONE);
        }

        // tv_finish is enabled here when both grants hold, and on matching devices only if the lock
        // flag is true (or once the dialog confirms it). This method never disables it.
        if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this)) {

            if (isMIUI()) {
                tv_finish.setEnabled(SPUtils.getBooleanValue("is_open_lock_view"));
            } else {
                tv_finish.setEnabled(true);
            }
        }
    }
}
