/*
 * Builds a two-button prompt dialog whose title, content, button texts, close icon and HTML tariff
 * remark are all set through the nested Builder. The dialog constructor is private, so build() is
 * the only way to get an instance. initView fills the views from the stored values and falls back
 * to string resources for an empty title or empty button text. onClick optionally cancels the
 * dialog and then calls the matching listener.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

/**
 * 默认提示对话框
 *
 */

public class PromptDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 弹窗提示内容
     */
    private CharSequence content;

    /**
     * 弹窗标题
     */

    private String title;

    /**
     * 左侧按钮示意
     */

    private String leftText;


    /**
     * 右侧按钮示意
     */

    private String rightText;


    /**
     * 标题
     */
    private TextView tv_prompt_dialog_title;

    /**
     * 提示内容
     */
    private TextView tv_prompt_dialog_content;

    /**
     * 左侧按钮
     */
    private TextView btn_left;

    /**
     * 右侧按钮
     */
    private TextView btn_right;


    /**
     * Hidden together with the left button when only the right button is shown.
     */
    private View empty_view;
    private TextView tv_tariff_remark;


    /**
     * Parsed as HTML. It is applied only when non-empty, and its view is shown only when
     * isShowTariffRemark is true.
     */
    private String remark;

    /**
     * 设置左侧按钮点击事件
     */
    private LeftButtonClickListener leftButtonClickListener;

    /**
     * 设置右侧按钮点击事件
     */
    private RightButtonClickListener rightButtonClickListener;



    /**
     * 左侧按钮点击是否自动关闭弹窗 默认为是
     */
    private boolean isClickLeftDismiss;

    /**
     * 右侧按钮点击是否自动关闭弹窗 默认为是
     */
    private boolean isClickRightDismiss;

    /**
     * 是否能够被取消的Dialog
     */
    private boolean cancelable;

    private boolean isChangeBackground;
    /**
     * 是否只显示右边的按钮
     */
    private boolean isOnlyShowRightButton;

    /**
     * 是否显示计费信息
     */
    private boolean isShowTariffRemark;

    /**
     * 是否显示关闭按钮
     */
    private boolean isShowCloseIcon;

    private ImageView iv_close;

    public interface LeftButtonClickListener{
        void onLeftButtonClicked(View v);
    }

    public interface RightButtonClickListener{
        void onRightButtonClicked(View v);
    }

    public interface CloseButtonClickListener{
        void onCloseButtonClicked(View v);
    }


    private CloseButtonClickListener closeButtonClickListener;


    /**
     * Receives every value from Builder.build(). Nothing is checked here, so empty or null values
     * are handled later in initView.
     */
    private PromptDialog(@NonNull Context context, String title, CharSequence content, String leftText, String rightText, LeftButtonClickListener leftButtonClickListener,
                         RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss,
                         boolean isClickRightDismiss,  boolean cancelable, boolean isOnlyShowRightButton,
                         boolean isShowTariffRemark,boolean isShowCloseIcon,String remark,CloseButtonClickListener closeButtonClickListener) {
        super(context, R.style.prompt_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.isClickLeftDismiss = isClickLeftDismiss;
        this.isClickRightDismiss = isClickRightDismiss;
        this.cancelable = cancelable;
        this.isOnlyShowRightButton = isOnlyShowRightButton;
        this.isShowTariffRemark = isShowTariffRemark;
        this.isShowCloseIcon = isShowCloseIcon;
        this.remark=remark;
        this.closeButtonClickListener=closeButtonClickListener;
    }


    @Override
    protected  int getLayoutId() {
        return R.layout.prompt_dialog_view;
    }

    @Override
    protected  void initView() {

        tv_prompt_dialog_title = findView(R.id.tv_prompt_dialog_title);
        tv_prompt_dialog_content = findView(R.id.tv_prompt_dialog_content);
        btn_left = findView(R.id.btn_left);
        btn_right = findView(R.id.btn_right);
        empty_view = findView(R.id.empty_view);
        iv_close = findView(R.id.iv_close);
        tv_tariff_remark = findView(R.id.tv_tariff_remark);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // An empty or null title, left text or right text falls back to the matching dialog string
        // resource.
        if (TextUtils.isEmpty(title)){
            tv_prompt_dialog_title.setText(R.string.dialog_title);
        }else{
            tv_prompt_dialog_title.setText(title);
        }

        if (TextUtils.isEmpty(leftText)){
            btn_left.setText(R.string.dialog_btn_left);
        }else{
            btn_left.setText(leftText);
        }

        if (TextUtils.isEmpty(rightText)){
            btn_right.setText(R.string.dialog_btn_right);
        }else {
            btn_right.setText(rightText);
        }
        // Content shorter than 15 characters is centred, and longer content keeps the layout's
        // gravity. Null or empty content is set as is and shows nothing.
        if (!TextUtils.isEmpty(content)&&content.length()<15){
            tv_prompt_dialog_content.setText(content);
            tv_prompt_dialog_content.setGravity(Gravity.CENTER);
        }else {
            tv_prompt_dialog_content.setText(content);
        }

        btn_left.setVisibility(isOnlyShowRightButton?View.GONE:View.VISIBLE);
        empty_view.setVisibility(isOnlyShowRightButton?View.GONE:View.VISIBLE);
        // With the Builder default of false, back presses and outside touches do not close the
        // dialog.
        setCancelable(cancelable);
        if (!TextUtils.isEmpty(remark)) {
            tv_tariff_remark.setText(Html.fromHtml(remark));
        }
        tv_tariff_remark.setVisibility(isShowTariffRemark?View.VISIBLE:View.GONE);
        iv_close.setVisibility(isShowCloseIcon?View.VISIBLE:View.GONE);

    }






    /**
     * The dialog is cancelled before the listener runs, so a listener that shows another dialog
     * does so after this one is gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                if (isClickLeftDismiss){
                    cancel();
                }
                if (leftButtonClickListener!=null){
                    this.leftButtonClickListener.onLeftButtonClicked(v);
                }
                break;
            case R.id.btn_right:
                if (isClickRightDismiss){
                    cancel();
                }
                if (rightButtonClickListener!=null){
                    this.rightButtonClickListener.onRightButtonClicked(v);
                }
                break;

            // Whether the close icon cancels the dialog is decided by isClickLeftDismiss. The
            // close listener still runs afterwards if set.
            case R.id.iv_close:
                if (isClickLeftDismiss){
                    cancel();
                }
                if (closeButtonClickListener!=null){
                    this.closeButtonClickListener.onCloseButtonClicked(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects options through chained setters. Both buttons default to closing the dialog, the
     * dialog defaults to not cancelable, and both buttons are shown.
     */
    public static class Builder{

        private Context context;
        private String title;
        private CharSequence content;
        private String leftText;
        private String rightText;
        private LeftButtonClickListener leftButtonClickListener;
        private RightButtonClickListener rightButtonClickListener;
        private boolean isClickLeftDismiss = true;
        private boolean isClickRightDismiss = true;
        private boolean cancleble = false;
        private Boolean isChangeBackground;
        private boolean isOnlyShowRightButton = false;
        private boolean isShowTariffRemark;
        private String mRemarkContext;
        private boolean isShowCloseIcon;
        private CloseButtonClickListener closeButtonClickListener;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Copies the given options. The tariff remark fields and the close listener keep their
         * defaults.
         */
        private Builder(String title,CharSequence content,String leftText,String rightText,
                        LeftButtonClickListener leftButtonClickListener
                ,RightButtonClickListener rightButtonClickListener
                ,boolean isClickLeftDismiss,boolean isClickRightDismiss,boolean cancleble,
                        boolean isOnlyShowRightButton,boolean isShowCloseIcon){
            this.title = title;
            this.content = content;
            this.leftText = leftText;
            this.rightText = rightText;
            this.leftButtonClickListener = leftButtonClickListener;
            this.rightButtonClickListener = rightButtonClickListener;
            this.isClickLeftDismiss = isClickLeftDismiss;
            this.isClickRightDismiss = isClickRightDismiss;
            this.cancleble = cancleble;
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            this.isShowCloseIcon = isShowCloseIcon;
        }

        /**
         * Each call creates a new dialog from the current values, so one Builder can make several
         * dialogs. Setters called later affect only later builds.
         */
        public PromptDialog build() {
            return new PromptDialog(context, title, content, leftText, rightText ,leftButtonClickListener
                    , rightButtonClickListener, isClickLeftDismiss, isClickRightDismiss,
                    cancleble,isOnlyShowRightButton,isShowTariffRemark,isShowCloseIcon,mRemarkContext,closeButtonClickListener);
        }


        public Builder setContent(CharSequence val){
            content = val;
            return this;
        }

        /**
         * The int overloads resolve the string resource at the time the setter is called, not when
         * the dialog is shown.
         */
        public Builder setContent(int val){
            content = UIUtils.getString(val);
            return this;
        }

        public Builder setTitle(String val){
            this.title = val;
            return this;
        }

        public Builder setTitle(int val){
            this.title = UIUtils.getString(val);
            return this;
        }

        public Builder setLeftText(String val){
            this.leftText = val;
            return this;
        }

        public Builder setLeftText(int val){
            this.leftText = UIUtils.getString(val);
            return this;
        }

        public Builder setRightText(String val){
            this.rightText = val;
            return this;
        }

        public Builder setClickRightDismiss(boolean val){
            this.isClickRightDismiss = val;
            return this;
        }

        public Builder setRightButtonClickListener(RightButtonClickListener val){
            this.rightButtonClickListener = val;
            return this;
        }
        public Builder setClickLeftDismiss(boolean val){
            this.isClickLeftDismiss = val;
            return this;
        }
        public Builder setLeftButtonClickListener(LeftButtonClickListener val){
            this.leftButtonClickListener = val;
            return this;
        }
        public Builder setRightText(int val){
            this.rightText = UIUtils.getString(val);
            return this;
        }

        /**
         * false keeps the dialog open on back presses and outside touches, so only the buttons or
         * icon can close it.
         */
        public Builder setCancleble(boolean cancleble){
            this.cancleble = cancleble;
            return this;
        }

        public Builder setChangeBackground(boolean changeBackground) {
            isChangeBackground = changeBackground;
            return this;
        }

        public Builder setOnlyShowRightButton(boolean isOnlyShowRightButton) {
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            return this;
        }

        /**
         * Only controls visibility. The text itself comes from setRemarkContext.
         */
        public Builder setShowTariffRemark(boolean showTariffRemark) {
            isShowTariffRemark = showTariffRemark;
            return this;
        }

        public Builder setRemarkContext(String remarkContext) {
            mRemarkContext = remarkContext;
            return this;
        }

        public Builder setShowCloseIcon(boolean showCloseIcon) {
            isShowCloseIcon = showCloseIcon;
            return this;
        }


        public Builder setCloseButtonClickListener(CloseButtonClickListener closeButtonClickListener) {
            this.closeButtonClickListener = closeButtonClickListener;
            return this;
        }

        /**
         * Replaces content with strikethrough over [52,56) and [74,78). The string must be at
         * least 78 characters long or setSpan throws IndexOutOfBoundsException. It returns void,
         * so it cannot be chained.
         */
        public void setSpanContent(String content) {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new StrikethroughSpan(),52,56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(),74,78,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.content = spannableString;
        }


    }

}
