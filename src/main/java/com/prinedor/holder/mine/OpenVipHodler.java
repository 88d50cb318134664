/*
 * A holder for the open-membership prompt. initView formats the user's mobile number into a prompt
 * and colors part of it. It also fills a tips line with HTML that it takes from the JSON stored
 * under "Indicator". The confirm button opens OpenBizActivity and sends a log report. The bound
 * Boolean is not used when the view refreshes.
 */
package com.prinedor.holder.mine;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

public class OpenVipHodler extends BaseHolder<Boolean> implements View.OnClickListener {
    private TextView tv_number;
    private TextView tv_confirm;
    private TextView tv_open_tips;
    public OpenVipHodler(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        tv_number = findView(R.id.tv_number);
        tv_confirm = findView(R.id.tv_confirm);
        tv_open_tips = findView(R.id.tv_open_tips);
        SpannableString spannableString = new SpannableString(UIUtils.getString(R.string.open_dialog_prompt, UserManager.getInstance().getUserEntity(true).getMobile()));
        // Colors characters from index 3 up to, but not including, index 14 of the formatted
        // prompt. The text needs at least 14 characters, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.phone)),3,14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_number.setText(spannableString);
        tv_confirm.setOnClickListener(this);
        // Parses the stored JSON with Gson and reads the tips from crbt, then pop, then content.
        // Each of these levels must be present, or the chain hits null.
        String indicator  = SPUtils.getStringValue("Indicator");
        Gson gson = new Gson();
        IndicatorBean bean = gson.fromJson(indicator, IndicatorBean.class);
        String tips = bean.getCrbt().getPop().getContent();
        // The tips are stored as HTML, so tags such as line breaks or colors are rendered, not
        // shown as text.
        tv_open_tips.setText(Html.fromHtml(tips));
    }
    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                // The click does nothing unless the user is available and the network is up.
                if (UserManager.getInstance().isAvaliableUser(true) && NetWorkUtils.isNetWorkAvailable()){
                    String number = UserManager.getInstance().getUserEntity(true).getMobile();
                    OpenBizActivity.startActivity(getContext(),number,6, 1,-1,32);
                    // The log report is sent only after the activity has been started in this
                    // branch.
                    LogReportManager.getInstance().reportLog("doOpenServe","\u8bbe\u94c3\u9875","1");
                }
                break;
        }
    }
}
