package com.prinedor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinedor.dialog.ChangeDialog;
import com.prinedor.event.PhotoEvent;
import com.prinedor.event.RxBus;

/**
 * 更换头像: 弹出 ChangeDialog 选相册或拍照, 拿到图片后发 PhotoEvent (我的页头像跟着换)
 */
public class ChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeDialog dialog = new ChangeDialog(this, this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == ChangeDialog.REQUEST_PHOTO && data != null && data.getData() != null) {
                path = data.getData().toString();
            } else if (requestCode == ChangeDialog.REQUEST_TAKE) {
                path = ChangeDialog.strImgPath;
            }
            if (path != null) {
                PhotoEvent event = new PhotoEvent();
                event.setPath(path);
                RxBus.getInstance().send(event);
            }
        }
        finish();
    }
}
