package com.ixvitro.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
        setContentView(R.layout.my_info_fram);
        onBack();
        setTitle(getString(R.string.my_info));
        User user = UserManager.getUser(this);
        ((TextView) findViewById(R.id.tv_phone_number)).setText(UserManager.getUserMobile(this));
        mNickNameEdit = (EditText) findViewById(R.id.et_name_input);
        if (user != null) {
            mNickNameEdit.setText(user.getNickName());
        }
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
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
    }
}
