package com.ixvitro.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.UserManager;

/**
 * 我的资料：显示绑定的号码，修改昵称
 */
public class MyInfoActivity extends BaseActivity {

    private EditText mNickNameEdit;

    private final Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UserManager.UPDATE_SUCC) {
                AppManager.makeText(mContext, R.string.set_success);
                finish();
            } else {
                AppManager.makeText(mContext, R.string.set_fail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle("我的资料");
        User user = UserManager.getUser(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView number = new TextView(this);
        number.setText(UserManager.getUserMobile(this));
        layout.addView(number);
        mNickNameEdit = new EditText(this);
        mNickNameEdit.setSingleLine(true);
        if (user != null) {
            mNickNameEdit.setText(user.getNickName());
        }
        layout.addView(mNickNameEdit);
        Button save = new Button(this);
        save.setText(R.string.affirm);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = mNickNameEdit.getText().toString().trim();
                if (UserManager.getUser(mContext) == null || TextUtils.isEmpty(nickName)) {
                    AppManager.makeText(mContext, R.string.set_fail);
                    return;
                }
                UserManager.UpdateUserInfo(mContext, mUpdateHandler, nickName, UserManager.UPDATE_NICKNANE);
            }
        });
        layout.addView(save);
        ((FrameLayout) findViewById(R.id.content)).addView(layout);
    }
}
