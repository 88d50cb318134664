/*
 * Bottom share sheet that sends a web link to one of four social targets through
 * UmenManager.shareWithWeb and logs the click. initView builds a non-cancelable ProgressDialog.
 * Each platform branch shows it before sharing, passes it into shareWithWeb, logs an event chosen
 * by eventName and then cancels the sheet. The progress dialog is a separate window, so cancelling
 * the sheet does not close it.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BaseDialog implements View.OnClickListener{
    private LinearLayout ll_weixin;
    private LinearLayout ll_weicircle;
    private LinearLayout ll_qq;
    private LinearLayout ll_sine;
    private TextView tv_cancel;
    /**
     * These fields hold the share payload and logging labels as passed to the constructor and are
     * not checked for null. eventName must be non-null because every platform branch calls equals
     * on it.
     */
    private String shareUrl;
    private String title;
    private String desc;
    private String Imagurl;
    private String pageName;
    private String content;
    /**
     * Progress indicator built in initView and handed to shareWithWeb; setCancelable(false) stops
     * the back key from dismissing it.
     */
    private ProgressDialog dialog;
    private String eventName;
    private String mSuccessContent;

    public ShareDialog(@NonNull Context context,String shareUrl, String title, String desc,String Imagurl,String pageName,String content,String eventName,String mSuccessContent) {
        super(context, R.style.open_dialog);
        this.shareUrl=shareUrl;
        this.title=title;
        this.desc=desc;
        this.Imagurl=Imagurl;
        this.pageName=pageName;
        this.content=content;
        this.eventName=eventName;
        this.mSuccessContent=mSuccessContent;
    }

    @Override
    protected void initView() {
        ll_weixin = findView(R.id.ll_weixin);
        ll_weicircle = findView(R.id.ll_weicircle);
        ll_qq = findView(R.id.ll_qq);
        ll_sine = findView(R.id.ll_sina);
        tv_cancel = findView(R.id.tv_cancel);
        dialog=new ProgressDialog(getContext());
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);

        ll_weixin.setOnClickListener(this);

        ll_weicircle.setOnClickListener(this);

        ll_qq.setOnClickListener(this);

        ll_sine.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width is taken from the activity that ActivityCollection reports as current, not from
        // this dialog's context; 0.95 of a 1080 px wide screen gives 1026 px.
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        layoutParams.width  = (int) (displayMetrics.widthPixels * 0.95);
        // Reapplies layoutParams so the new width takes effect on the window.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_weixin:
                // Shown only if not already visible, then passed to shareWithWeb together with the
                // platform and success text.
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, desc, Imagurl, pageName, SHARE_MEDIA.WEIXIN,mSuccessContent,dialog);
                // The logged extra depends on eventName: click_shareApp logs only the platform
                // label, click_share adds content and title, and click_single_share here adds only
                // content, e.g. WeiXinSession|c. Any other eventName, including an empty one, logs
                // nothing.
                if(eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN));
                }else if(eventName.equals("click_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN)+"|"+content+"|"+title);
                }else if(eventName.equals("click_single_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN)+"|"+content);
                }
                // cancel closes the sheet right after the share call returns; the progress dialog
                // is left as it is.
                cancel();
                break;
            case R.id.ll_weicircle:
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, desc , Imagurl, pageName, SHARE_MEDIA.WEIXIN_CIRCLE,mSuccessContent,dialog);
                if(eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE));
                }else if(eventName.equals("click_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE)+"|"+content+"|"+title);
                }else if(eventName.equals("click_single_share")){
                    // For this platform, click_single_share logs platform|content|title|desc, two
                    // fields more than the WEIXIN branch.
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE)+"|"+content+"|"+title+"|"+desc);
                }
                cancel();
                break;
            case R.id.ll_qq:
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title,desc, Imagurl, pageName, SHARE_MEDIA.QQ,mSuccessContent,dialog);
                if(eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ));
                }else if(eventName.equals("click_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ)+"|"+content+"|"+title);
                }else if(eventName.equals("click_single_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ)+"|"+content+"|"+title+"|"+desc);
                }
                cancel();
                break;
            case R.id.ll_sina:
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                String mdesc;
                // Sina gets desc plus a fixed mention suffix, while an empty or null desc becomes
                // an empty string; the log below still records the unmodified desc.
                if(TextUtils.isEmpty(desc)){
                    mdesc ="";
                }else {
                    mdesc=desc+"@口袋铃声官方微博";
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, mdesc, Imagurl, pageName, SHARE_MEDIA.SINA,mSuccessContent,dialog);
                if(eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA));
                }else if(eventName.equals("click_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA)+"|"+content+"|"+title);
                }else if(eventName.equals("click_single_share")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA)+"|"+content+"|"+title+"|"+desc);
                }
                cancel();
                break;
            case R.id.tv_cancel:
                // Closes the sheet without sharing or logging.
                cancel();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @NonNull
    private String getShareTypeString(SHARE_MEDIA shareMedia) {
        String shareType = "";
        switch (shareMedia) {
            case SINA:
                shareType = "Weibo";
                break;
            case QQ:
                shareType = "Tencent";
                break;
            case WEIXIN:
                shareType = "WeiXinSession";
                break;
            case WEIXIN_CIRCLE:
                shareType = "WeiXinTimeLine";
                break;
            default:
                break;

        }
        return shareType;
    }
}
