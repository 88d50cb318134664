package com.ixvitro.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.views.listviews.MessageListView;

/**
 * 消息中心：列出收到的消息，打开即全部算作已读
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle(getString(R.string.message));
        MessageListView listView = new MessageListView(this, null);
        ((FrameLayout) findViewById(R.id.content)).addView(listView);
        listView.setAdapter(RSMessageManager.INSTANCE.getMessageList(AppManager.UniqAppid));
        RSMessageManager.INSTANCE.setAllReaded(AppManager.UniqAppid);
        setResult(RESULT_OK);
    }
}
