package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.ixvitro.activities.ActivitiesWebViewActivity;
import com.ixvitro.utils.Constant;

import java.io.File;

/**
 * 跳转到系统或应用内页面
 */
public class IntentManager {

    /** 相册 */
    private static final int REQUEST_ALBUM = 4371;
    /** 相机 */
    private static final int REQUEST_CAMERA = 4372;
    /** 裁剪 */
    private static final int REQUEST_CROP = 4373;

    /**
     * 用浏览器打开
     */
    public static void startWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 在应用内的网页里打开
     */
    public static void startInternalWeb(Context context, String url) {
        Intent intent = new Intent(context, ActivitiesWebViewActivity.class);
        intent.putExtra("url", url);
        ActivityManager.showActivity(context, intent);
    }

    public static void sendSms(Context context, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    public static void startPhotoAlbum(Context context) {
        ((Activity) context).startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    public static void startPhotoAlbum(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    public static void startCamera(Context context) {
        ((Activity) context).startActivityForResult(cameraIntent(), REQUEST_CAMERA);
    }

    public static void startCamera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
    }

    /**
     * 裁剪成 150x150 的头像，结果以 "data" 返回
     */
    public static void startCameraCrop(Fragment fragment, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 照片存到外部存储的 Constant.CACHE_MY_AVATAR，返回后从那里读取
     */
    private static Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), Constant.CACHE_MY_AVATAR);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}
