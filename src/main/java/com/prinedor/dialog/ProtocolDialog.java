/*
 * Shows a consent dialog. initView colours two fixed character ranges of the protocol_dialog text
 * and makes each range open ProtocolActivity with a title and a page URL: one for the privacy
 * policy and one for the membership terms. The agree button stores the consent flag through
 * SPUtils, calls UmenManager.UmenInit and closes the dialog. The disagree button calls
 * AppManager.exitApp.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.util.SPUtils;

public class ProtocolDialog extends BaseDialog implements View.OnClickListener{
    private TextView tv_protocol_context;
    private TextView tv_agreement;
    private TextView tv_disagree;

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {
        tv_protocol_context =  findView(R.id.tv_protocol_context);
        tv_agreement = findView(R.id.tv_agreement);
        tv_disagree =  findView(R.id.tv_disagree);
        String text = getContext().getResources().getString(R.string.protocol_dialog);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
        // Offsets are character indexes into the protocol_dialog text, start inclusive and end
        // exclusive, so 44..54 covers 10 characters and 55..66 covers 11. The text must be at
        // least 66 characters long or setSpan throws IndexOutOfBoundsException, and changing the
        // string means moving these numbers.
        spannableString.setSpan(foregroundColorSpan,44 ,54 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置变色的区域

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
        spannableString.setSpan(foregroundColorSpan2,55 ,66 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置变色的区域
        // The clickable ranges repeat the coloured ones exactly. updateDrawState below replaces
        // the default ClickableSpan drawing, which would apply the link colour and an underline,
        // so the ForegroundColorSpan colour is what shows.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title","口袋铃声隐私协议");
                // The host comes from the prinedor.host.app system property, falling back to a
                // built-in default when it is unset, and the page name is appended after a slash.
                intent.putExtra("url", System.getProperty("prinedor.host.app", "https://m.app.example") + "/privacyPolicy.html");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //去掉文字底线
            }
        },44 ,54 ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //隐私协议

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title","口袋铃声会员协议");
                intent.putExtra("url",System.getProperty("prinedor.host.app", "https://m.app.example") + "/VIPServiceProtocal.html");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //去掉文字底线

            }
        },55 ,66 ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
       //会员协议

        tv_protocol_context.setMovementMethod(LinkMovementMethod.getInstance());
        // This follows the LinkMovementMethod call above; without that movement method, taps never
        // reach the ClickableSpans and neither page opens.
        tv_protocol_context.setText(spannableString);
        tv_agreement.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_agreement:
                // Consent is stored before UmenManager.UmenInit runs, so the flag is already set
                // when that call starts; the dialog closes only after both calls return.
                SPUtils.putBooleanValue(SPUtils.ISAGREEMENT,true);
                UmenManager.UmenInit(getContext());
                dismiss();
                break;
            case R.id.tv_disagree:
                // Declining never dismisses the dialog; it calls AppManager.exitApp instead.
                AppManager.exitApp();
                break;
        }
    }

}
