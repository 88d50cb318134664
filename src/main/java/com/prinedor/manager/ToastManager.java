package com.prinedor.manager;

import android.widget.Toast;

import com.prinedor.util.UIUtils;

/**
 * 单个 Toast：新的提示替换正在显示的提示；showToastOnce 在同一提示还在显示时不再重复
 */
public class ToastManager {

    private static final long SHOW_TIME = 2000;

    private static ToastManager instance;

    private Toast toast;
    private String lastText;
    private long lastTime;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
        lastText = msg;
        lastTime = System.currentTimeMillis();
    }

    public void showToast(int resId) {
        showToast(UIUtils.getString(resId));
    }

    public void showToastOnce(String msg) {
        if (msg != null && msg.equals(lastText) && System.currentTimeMillis() - lastTime < SHOW_TIME) {
            return;
        }
        showToast(msg);
    }

    public void showToastOnce(int resId) {
        showToastOnce(UIUtils.getString(resId));
    }
}
