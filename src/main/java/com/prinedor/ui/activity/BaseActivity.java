package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prinedor.util.ActivityCollection;

/**
 * 所有Activity的基类：登记到ActivityCollection，在子类创建内容之前读取Intent数据，并提供免强转的findView
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollection.getInstance().addActivity(this);
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.getInstance().removeActivity(this);
    }

    /**
     * 读取Intent传入的数据，在子类的onCreate内容之前调用
     */
    protected void getIntentData() {
    }

    protected <V extends View> V findView(int id) {
        return findViewById(id);
    }

    protected <V extends View> V findView(View parent, int id) {
        return parent.findViewById(id);
    }

    protected <V extends View> V findChildView(View parent, int id) {
        return findView(parent, id);
    }

    protected <V extends View> V findViewIn(View parent, int id) {
        return findView(parent, id);
    }

    protected <V extends View> V getView(int id) {
        return findView(id);
    }
}
