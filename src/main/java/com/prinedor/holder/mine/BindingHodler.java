/*
 * Builds the confirm panel for opening a paid service and starts the opening flow. initViews reads
 * the user's mobile number once and either shows it plainly or, when getPhoneType returns 2, shows
 * a multi-line price notice with coloured spans. The confirm button routes through onClick to an
 * upgrade or opening activity. The holder registers on the default EventBus so onOpenEvent can
 * cancel the progress dialog, and hands itself to the VIP utility so openSuccess and openFail
 * receive the result.
 */
package com.prinedor.holder.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.AutoUpGradeActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingHodler extends BaseHolder<Boolean> implements View.OnClickListener, IOpenSuccessView {
    /**
     * Created anew on each confirm click that gets past the checks, and stays null until then.
     */
    private ProgressDialog dialog;
    private Context context;

    public BindingHodler(View convertView) {
        super(convertView);
        // Registering at construction means each holder instance receives OpenEvent posts from the
        // moment it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        TextView phoneNumber = (TextView) getViewById(R.id.tv_phone_number);
        TextView tv_personview_phonetitle = (TextView) getViewById(R.id.tv_personview_phonetitle);
        Button btn_confirm = (Button) getViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        View headImage = getViewById(R.id.iv_personview_headimg);
        headImage.setVisibility(View.VISIBLE);
        // The number is read once at setup, so the panel does not follow later changes to the user
        // entity.
        String mobileNumber = UserManager.getInstance().getUserEntity(true).getMobile();
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(mobileNumber);
        if (phoneType == 2) {
            headImage.setVisibility(View.GONE);
            tv_personview_phonetitle.setText(UIUtils.getString(R.string.open_dialog_prompt, mobileNumber));
            boolean isCrbt = UserManager.getInstance().isCrbt();
            StringBuilder openTip = new StringBuilder();
            // When isCrbt is false the notice gets an extra line for the base feature before the
            // service line that every notice includes.
            if (!isCrbt) {
                openTip.append("即将为您开通以下业务：\n");
                openTip.append("彩铃功能：参考资费2-6元/月\n");
            } else {
                openTip.append("即将为您开通以下业务：\n");
            }
            openTip.append("口袋彩铃：资费6元/月\n");
            openTip.append("订购后按月自动续费！");
            // The spans go on a SpannableString built from the same text, so offsets found with
            // openTip.indexOf match positions in ss.
            SpannableString ss = new SpannableString(openTip.toString());
            if (!isCrbt) {
                String text1 = "彩铃功能";
                // Offsets count from the found line start: 0 to 4 colours the four-character
                // feature name, and 9 to 15 colours the six-character "2-6元/月" price after the
                // colon and the four-character label.
                int index1 = openTip.indexOf(text1);
                ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
                ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
                ss.setSpan(span1, index1, index1 + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(span2, index1 + 9, index1 + 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            String text2 = "口袋彩铃";
            // Same scheme for the common service line: 0 to 4 colours its four-character name, and
            // 7 to 12 runs from the "6元/月" price through the line break after it.
            int index2 = openTip.indexOf(text2);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol));
            ss.setSpan(span1, index2, index2 + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(span2, index2 + 7, index2 + 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            phoneNumber.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            phoneNumber.setText(ss);
        } else {
            phoneNumber.setText(mobileNumber);
        }

    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The result view is set before the checks, so it is already in place whenever an
                // open result arrives.
                ApplicationContext.getVipUtil().setOpenSuccessView(this);
                // An unavailable user or no network ends the click here, before any log report,
                // dialog or activity start.
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }
                if (!NetWorkUtils.isNetWorkAvailable()) {
                    break;
                }
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();

                LogReportManager.getInstance().reportLog("doOpenServe", "升级会员页", "1");
                dialog = new ProgressDialog(getContext());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                // The upgrade screen is reached only when isCrbt is true, isVIP is false and
                // isMobilePay is true; every other case opens OpenBizActivity with the same fixed
                // arguments.
                if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                    if(UserManager.getInstance().isMobilePay()){
                        Intent upgradeIntent = new Intent(getContext(), AutoUpGradeActivity.class);
                        upgradeIntent.putExtra("pageName", "升级会员页");
                        getContext().startActivity(upgradeIntent);
                    }else {
                        OpenBizActivity.startActivity(getContext(), mobile, 6, 0, 6, 32, "");
                    }
                } else {
                    OpenBizActivity.startActivity(getContext(), mobile, 6, 0, 6, 32, "");
                }
            // Falling through from the confirm case into default only breaks, so nothing else
            // runs.
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event) {
        // Only operate type 3 cancels the dialog, and the null check covers events that arrive
        // before any click has created one.
        if (3 == event.getOperateType()) {
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void openFail(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void openSuccess() {
        // Finishes whichever activity ActivityCollection reports as current.
        ActivityCollection.getInstance().getCurrentActivity().finish();
    }
}
