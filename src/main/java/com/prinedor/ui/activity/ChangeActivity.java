package com.prinedor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.api.ParamsManager;
import com.prinedor.data.entity.DiyRingEntity;
import com.prinedor.data.entity.UpEntity;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.StringCallback;
import com.prinedor.dialog.ChangeDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.PhotoEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.SetUserInfoData;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.observers.DisposableObserver;
import okhttp3.Call;

/**
 * 更换头像: 弹出 ChangeDialog 选相册或拍照, 拿到图片后发 PhotoEvent (我的页头像跟着换),
 * 再像 DIY 铃声一样上传, 以上传后的地址设为用户头像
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
                File file = requestCode == ChangeDialog.REQUEST_TAKE ? new File(path) : copy(data);
                if (file != null) {
                    upload(file);
                }
            }
        }
        finish();
    }

    /** 相册图片复制到拍照用的同一文件 */
    private File copy(Intent data) {
        File file = new File(Constant.Path.DEFAULT_DATA_CACHEPATH, "head.jpg");
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e("ChangeActivity", "copy gallery image failed", e);
            file.delete();
            UIUtils.showToast("头像上传失败");
            return null;
        }
        return file;
    }

    /** 取上传地址 (get_uploadurl), 带 policy、signature 上传文件, 再 SetUserInfoData(headtype 2: 网络对象) */
    private void upload(final File file) {
        OkHttpUtils.post().url(new ApiConnection().generateRequestUrl(ParamsManager.getInstance().getUploadUrl(file.getName())))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UpEntity upEntity = new Gson().fromJson(response, UpEntity.class);
                OkHttpUtils.post().addFile("file", file.getName(), file).url(upEntity.getData().getUrl())
                        .addParams("policy", upEntity.getData().getPolicy())
                        .addParams("signature", upEntity.getData().getSignature())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        setHeadPic(new Gson().fromJson(response, DiyRingEntity.class).getUrl());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.showToast("头像上传失败");
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.showToast("头像上传失败");
            }
        });
    }

    private static void setHeadPic(final String url) {
        new SetUserInfoData().execute(new DisposableObserver<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                // 同改昵称: 服务器收下后才改缓存的用户, operate type 7 让个人资料页刷新
                UserManager.getInstance().getUserEntity(true).setPicpath(url);
                OpenEvent openEvent = new OpenEvent();
                openEvent.setOperateType(7);
                EventBus.getDefault().post(openEvent);
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("头像上传失败");
            }

            @Override
            public void onComplete() {
            }
        }, SetUserInfoData.params(UserManager.getInstance().getUserEntity(true).getNickname(), 2, url));
    }
}
