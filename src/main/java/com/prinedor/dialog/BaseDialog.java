package com.prinedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：onCreate里设置getLayoutId()的布局，取得window与layoutParams，再依次调用initWindow、initView、initViews
 */
public abstract class BaseDialog extends Dialog {

    protected Window window;
    protected WindowManager.LayoutParams layoutParams;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        window = getWindow();
        layoutParams = window.getAttributes();
        initWindow();
        initView();
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWindow() {
        setWindowLayout();
    }

    protected void setWindowLayout() {
        window.setAttributes(layoutParams);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }
}
