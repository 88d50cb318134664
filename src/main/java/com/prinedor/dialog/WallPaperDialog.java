/*
 * Confirms that a dynamic wallpaper or call video was set and offers to share it. The type passed
 * in picks the message and whether the remark line shows. The share button opens a ShareDialog
 * built from the RingEntity, and this dialog closes once that one is dismissed.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;

public class WallPaperDialog extends BaseDialog {
    private TextView tv_set_success;
    private TextView tv_share;
    private TextView tv_remark;
    private ImageView iv_close;
    /**
     * Values for type; anything other than WALLPAPER is handled as the video case.
     */
    public static final  int WALLPAPER =1;
    public static final  int VIDEORING =2;
    private int type;
    private RingEntity entity;
    private  String ringId;

    public WallPaperDialog(@NonNull Context context, int type, RingEntity entity) {
        super(context, R.style.open_dialog);
        this.entity=entity;
        this.type=type;
    }

    @Override
    protected void initView() {
        tv_set_success = findView(R.id.tv_set_success);
        tv_share = findView(R.id.tv_share);
        tv_remark=findView(R.id.tv_remark);
        iv_close = findView(R.id.iv_close);
        if (type == WALLPAPER) {
            tv_set_success.setText("biu，动态壁纸设置成功～ \n这么炫的壁纸当然要炫耀一下啦");
            tv_remark.setVisibility(View.VISIBLE);
        } else {
            tv_set_success.setText("biu，来电视频设置成功～ \n这么炫的视频当然要炫耀一下啦");
            tv_remark.setVisibility(View.GONE);
        }

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ring id is appended as the ringid query value, so entity must be non-null
                // when the button is tapped.
                String url = "https://m.app.example/m/appshare/videoShare&00000600811.html?ringid=" + entity.getRingid();
                String title = type == WALLPAPER ? getContext().getString(R.string.share_wallpaper) : getContext().getString(R.string.share_video_ring);
                String desc = entity.getName();
                String iconUrl = entity.getPicpath();
                // pageName, content, eventName and success text are empty, so no event branch in
                // ShareDialog matches and no share is logged.
                ShareDialog shareDialog = new ShareDialog(getContext(), url, title, desc, iconUrl, "", "", "", "");
                shareDialog.show();
                // ShareDialog closes itself with cancel after any choice, and cancel also
                // dismisses, so this listener closes the confirmation dialog too.
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismiss();
                    }
                });

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_willpaper_item;
    }
}
