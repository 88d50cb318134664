package com.prinedor.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟：同意隐私协议后初始化统计；网页分享
 */
public class UmenManager {

    private static UmenManager instance;

    private UmenManager() {
    }

    public static UmenManager getInstance() {
        if (instance == null) {
            synchronized (UmenManager.class) {
                if (instance == null) {
                    instance = new UmenManager();
                }
            }
        }
        return instance;
    }

    /** 同意隐私协议后初始化：appkey、渠道取 manifest 的 UMENG_APPKEY、UMENG_CHANNEL */
    public static void UmenInit(Context context) {
        UMConfigure.preInit(context, null, null);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 分享网页；分享开始后关闭 dialog，成功时提示 successContent
     */
    public void shareWithWeb(Context context, String shareUrl, String title, String desc, String imageUrl,
                             final String pageName, SHARE_MEDIA shareMedia, final String successContent,
                             final ProgressDialog dialog) {
        if (TextUtils.isEmpty(shareUrl)) {
            dismiss(dialog);
            UIUtils.showToast("分享失败");
            return;
        }
        UMImage image = new UMImage(context, TextUtils.isEmpty(imageUrl)
                ? "https://m.share.example/m/images/share_appicon.png" : imageUrl);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(image);
        web.setTitle(TextUtils.isEmpty(title) ? UIUtils.getString(R.string.share_title) : title);
        web.setDescription(TextUtils.isEmpty(desc) ? UIUtils.getString(R.string.share_desc) : desc);
        new ShareAction(ActivityCollection.getInstance().getCurrentActivity())
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        dismiss(dialog);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        UIUtils.showToast(TextUtils.isEmpty(successContent) ? "分享成功" : successContent);
                        LogReportManager.getInstance().reportLog("share_success", pageName, media.name());
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        LogUtil.e("==shareWithWeb onError==" + throwable);
                        dismiss(dialog);
                        UIUtils.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        dismiss(dialog);
                    }
                }).share();
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
