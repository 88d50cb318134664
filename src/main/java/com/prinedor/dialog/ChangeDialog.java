/*
 * Bottom sheet that offers to pick an image from the gallery, take a photo with the camera, or
 * cancel. Each choice starts an activity for result on the Activity passed in and then dismisses
 * the sheet. The result therefore arrives in that Activity's onActivityResult, told apart by
 * REQUEST_PHOTO or REQUEST_TAKE. For the camera choice, the output file's path is stored in the
 * static strImgPath so the receiving Activity can find the photo after the camera returns.
 */
package com.prinedor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import java.io.File;

public class ChangeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static and shared by every instance. It is set to the absolute path of head.jpg just before
     * the camera starts; choosing the gallery leaves it unchanged.
     */
    public static String strImgPath = "";
    /** activity 的 onActivityResult 用这两个请求码区分相册和拍照 */
    public static final int REQUEST_PHOTO = 1;
    public static final int REQUEST_TAKE = 2;
    private Activity activity;
    private TextView tv_photo;
    private TextView tv_take;
    private TextView tv_cancel;
    /**
     * The context only themes the dialog. The separate activity is the one whose onActivityResult
     * receives the picked or captured image.
     */
    public ChangeDialog(@NonNull Context context, Activity activity) {
        super(context, R.style.open_dialog);
        this.activity=activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change;
    }

    @Override
    protected void initViews() {
        tv_photo=findView(R.id.tv_photo);
        tv_take=findView(R.id.tv_take);
        tv_cancel = findView(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_take.setOnClickListener(this);

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        //设置 dialog 宽度
        DisplayMetrics dm = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // The width is 95% of the current activity's screen width, truncated to int: a 720 px wide
        // screen gives 684 px.
        layoutParams.width = (int) (dm.widthPixels * 0.95);
        //设置 dialog 属性
        window.setAttributes(layoutParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_photo:
                // ACTION_PICK on the external images URI opens a gallery chooser, and the chosen
                // image's content URI comes back as the result Intent's data.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
                dismiss();
                break;
            case R.id.tv_take:
                // Every capture uses the same file name, so a new photo replaces the previous one.
                File file = new File(Constant.Path.DEFAULT_DATA_CACHEPATH, "head.jpg");
                // The cache directory has to exist before the camera app writes into it. The
                // boolean result of mkdirs is not checked.
                file.getParentFile().mkdirs();
                strImgPath = file.getAbsolutePath();
                Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is handed to the camera app as a FileProvider content URI under this
                // authority, and the write flag lets that app write to it. FileProvider throws
                // IllegalArgumentException if the file lies outside the paths configured for the
                // authority.
                take.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.prinedor.fileProvider", file));
                take.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(take, REQUEST_TAKE);
                dismiss();
                break;
            case R.id.tv_cancel:
                // Uses cancel rather than dismiss, so any OnCancelListener set on the dialog is
                // notified before it closes.
                cancel();
                break;
        }
    }
}
