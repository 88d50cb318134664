/*
 * Builds a web-link share and dispatches it through the Umeng ShareAction API, with a lazily
 * created singleton as entry point. The Context-based shareWithWeb checks the link, fills in a
 * default thumbnail, title and description, then passes a UMWeb to the second overload. That
 * overload launches the share from the current activity and reports start and success to
 * LogReportManager under the given page name. getShareTypeString turns the platform into the label
 * sent with those reports.
 */
package com.prinedor.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    private static ShareManager instance;

    private ShareManager() {
    }

    /**
     * Double-checked lock: the outer check avoids locking once the instance exists, and the inner
     * check keeps two racing threads from both constructing one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 分享web链接
     */
    public void shareWithWeb(final Context context, final String shareUrl, final String title, final String desc, final String Imagurl, final String pageName, SHARE_MEDIA share_media) {
        LogUtil.e("=====>shareWithWeb shareUrl=" + shareUrl + " title=" + title + " desc=" + desc + " Imagurl=" + Imagurl);
        // An empty or null link aborts with a failure toast and no share is attempted.
        if (TextUtils.isEmpty(shareUrl)) {
            UIUtils.showToast("分享失败");
        } else {
            //图片
            String network_url = Imagurl;
            // Without an image URL the thumbnail falls back to a fixed default icon URL; SCALE
            // compression is set on it.
            if (TextUtils.isEmpty(network_url)) {
                network_url = "https://m.share.example/m/images/share_appicon.png";
            }
            final UMImage image = new UMImage(context, network_url);
            image.compressStyle = UMImage.CompressStyle.SCALE;

            // umShareWeb
            UMWeb web = new UMWeb(shareUrl);
            web.setThumb(image);
            //标题
            web.setTitle(TextUtils.isEmpty(title) ? UIUtils.getString(R.string.share_title) : title);
            //描述
            web.setDescription(TextUtils.isEmpty(desc) ? UIUtils.getString(R.string.share_desc) : desc);
            shareWithWeb(web, pageName, share_media);
        }
    }

    /**
     * 网页分享
     *
     * @param web         网页
     * @param pageName    页面
     * @param share_media 目标
     */
    public void shareWithWeb(final UMWeb web, final String pageName, SHARE_MEDIA share_media) {
        // The share is bound to whatever activity ActivityCollection reports as current, not to
        // the Context given to the first overload.
        new ShareAction(ActivityCollection.getInstance().getCurrentActivity()).
                withMedia(web).
                setPlatform(share_media).
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onStart==");
                        LogReportManager.getInstance().reportLog("click_share", pageName, getShareTypeString(share_media));
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onResult==");
                        UIUtils.showToast("分享成功");
                        LogReportManager.getInstance().reportLog("share_success", pageName, getShareTypeString(share_media));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtil.e("==shareWithWeb onError==" + throwable);
                        // Only a non-null error whose message contains "2008" gets a not-installed
                        // toast; other non-null errors are only logged, and a null throwable shows
                        // the generic failure toast.
                        if (throwable != null) {
                            String str = throwable.getMessage();
                            if (str != null && str.contains("2008")) {
                                UIUtils.showToast("应用程序未安装");
                            }
                        } else {
                            UIUtils.showToast("分享失败");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onCancel==");
                    }
                }).share();
    }

    @NonNull
    private String getShareTypeString(SHARE_MEDIA share_media) {
        // Platforms other than the four listed map to an empty string, so reports for them carry
        // an empty type.
        String type = "";
        switch(share_media) {
            case SINA:
                type = "SINA";
                break;
            case QQ:
                type = "QQ";
                break;
            case WEIXIN:
                type = "WEIXIN";
                break;
            case WEIXIN_CIRCLE:
                type = "WEIXIN_CIRCLE";
                break;
        }
        return type;
    }
}
