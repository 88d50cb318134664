/*
 * Static helpers over the application context: resource lookups, dp and pixel conversion, toasts,
 * hiding the soft keyboard, a foreground check, and running work on the main thread. The context,
 * the Handler and the main thread id all come from ApplicationContext. Most toast helpers are
 * routed through runOnMainThread. executeDelayedTask and cancleTask share the same Handler, so a
 * task posted by one can be removed by the other.
 */
package com.prinedor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.manager.ToastManager;

public class UIUtils {

    public static Context getContext() {
        // 返回Context
        return ApplicationContext.getApplication();
    }

    private static Handler getHandler() {
        // 返回handler

        return ApplicationContext.getHandler();
    }

    /**
     * Compared in isMainThread with the kernel thread id from Process.myTid, so it must be an id
     * of that kind, not a Java Thread id.
     */
    private static int getMainThreadId() {
        // 主线程的 id 值
        return ApplicationContext.getMainThreadId();
    }

    /**
     * 返回Resource
     *
     * @return Resource
     */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 返回文字
     */
    public static String getString(int id) {
        return getResource().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResource().getStringArray(id);
    }

    /**
     * 返回图片
     */
    public static Drawable getDrawable(int id) {
        return getResource().getDrawable(id);
    }

    public static int getCoclor(int id) {
        return getResource().getColor(id);
    }

    /**
     * dp和像素转换
     */
    public static int dip2px(float dp) {
        DisplayMetrics metrics = getResource().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10dp gives 27.5 + 0.5
        // = 28 pixels.
        return (int) (dp * metrics.density + 0.5F);
    }

    /**
     * px和dp转换
     */
    public static int px2dip(float px) {
        DisplayMetrics mDisplayMetrics = getResource().getDisplayMetrics();
        // The reverse: 28 px at density 2.75 is about 10.18, and adding 0.5 then truncating gives
        // 10 dp.
        return (int) (px / mDisplayMetrics.density + 0.5F);
    }

    /**
     * 在主线程显示toast
     */
    public static void showToast(final int id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToast(id);
            }
        });

    }

    /**
     * 在主线程显示toast
     */
    public static void showToastOnce(final int id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToastOnce(id);
            }
        });

    }

    /**
     * 显示自定义toast
     */
    public static void customToast(Context context, String toastContent) {
        // The layout is inflated with the application context and no parent, while the toast uses
        // the context passed in. Unlike the other toast helpers, this one does not switch to the
        // main thread.
        View view = inflate(R.layout.toast_view);
        TextView tv_toast_content = (TextView) view.findViewById(R.id.tv_toast_content);
        Toast toast = new Toast(context);
        tv_toast_content.setText(toastContent);
        //设置toast位置
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 在主线程显示toast,传入变量
     */
    public static void showToast(final String s) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("showToast " + s);
                ToastManager.getInstance().showToast(s);
            }
        });

    }

    /**
     * 在主线程显示toast,传入变量
     */
    public static void showToastOnce(final String s) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToastOnce(s);
            }
        });

    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideSoftInput(Context context) {
        // Anything that is not an Activity is ignored. So is an activity with no focused view,
        // since the window token comes from that view.
        if (context instanceof Activity) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity activity = ((Activity) context);
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断是否在主线程
     */
    private static boolean isMainThread() {
        int threadCurr = android.os.Process.myTid();
        return threadCurr == getMainThreadId();
    }

    public static void runOnMainThread(Runnable run) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is only queued and runs later.
        if (isMainThread()) {
            run.run();
        } else {
            getHandler().post(run);
        }
    }

    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    /**
     * 判断应用是否在前台运行
     */
    public static boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获取任务栈 判断最上方是否有此包名的Activity
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        // Only the top task's top activity decides: the result is true only when its package is
        // this app's.
        String packageName = tasks.get(0).topActivity.getPackageName();
        return packageName != null && packageName.equals(getContext().getPackageName());
    }

    public static float getDemen(int id) {
        return getResource().getDimension(id);
    }

    public static String getString(int id, Object... strs) {
        // The varargs array is passed on as the format arguments.
        return getResource().getString(id, strs);
    }

    public static String getString(int id, String strs) {
        return getResource().getString(id, strs);
    }

    public static void executeDelayedTask(Runnable task, long delayMillis) {
        // Posted to the same Handler that runOnMainThread uses, to run after at least the given
        // delay.
        getHandler().postDelayed(task, delayMillis);
    }

    /**
     * 获取屏幕像素宽和高
     *
     * @param activity 根据activity获取windowManager
     * @return DisplayMetrics
     */
    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 取消尚未执行的任务
     */
    public static void cancleTask(Runnable task) {
        // Removes only pending posts of this same Runnable object; a run that has already started
        // is not affected.
        getHandler().removeCallbacks(task);
    }
}
