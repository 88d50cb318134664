/*
 * Configurable prompt dialog with an image, a title, content text and one or two buttons, usually
 * assembled through the nested Builder. The Builder collects values and build passes them to the
 * constructor, which only stores them. initViews then applies them, falling back to string
 * resources when the title or a button text is null or empty. A button click first cancels the
 * dialog if that button's dismiss flag is set, then calls that button's listener. One-button mode
 * hides the left button and its spacer.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

public class ImagePromptDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 点击按钮回调
     */
    public interface LeftButtonClickListener {
        /**
         * Receives the clicked left button; when left-click dismissal is on, the dialog is already
         * cancelled by the time this runs.
         */
        void onLeftButtonClicked(View view);
    }

    public interface RightButtonClickListener {
        /**
         * Receives the clicked right button; it is called after the dialog is cancelled when
         * right-click dismissal is on.
         */
        void onRightButtonClicked(View view);
    }

    private CharSequence title, content, leftText, rightText;
    private int imageResId;
    private TextView btn_left, btn_right, tv_prompt_dialog_title, tv_prompt_dialog_content;
    private View empty_view;
    private ImageView iv_prompt_dialog_image;
    private LeftButtonClickListener leftButtonClickListener;
    private RightButtonClickListener rightButtonClickListener;
    /**
     * The two dismiss flags decide whether a click cancels the dialog. cancelable is passed to
     * Dialog.setCancelable, and isOnlyShowRightButton hides the left button.
     */
    private boolean isClickLeftDismiss, isClickRightDismiss, cancelable, isOnlyShowRightButton;

    /**
     * Only stores the values; no view is touched until initViews runs.
     */
    public ImagePromptDialog(@NonNull Context context, CharSequence title, CharSequence content, CharSequence leftText, CharSequence rightText, int imageResId, LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancelable, boolean isOnlyShowRightButton) {
        super(context, R.style.prompt_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.imageResId = imageResId;
        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.isClickLeftDismiss = isClickLeftDismiss;
        this.isClickRightDismiss = isClickRightDismiss;
        this.cancelable = cancelable;
        this.isOnlyShowRightButton = isOnlyShowRightButton;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_prompt_dialog_view;
    }

    @Override
    protected void initViews() {
        iv_prompt_dialog_image = findView(R.id.iv_prompt_dialog_image);
        tv_prompt_dialog_title = findView(R.id.tv_prompt_dialog_title);
        tv_prompt_dialog_content = findView(R.id.tv_prompt_dialog_content);
        btn_left = findView(R.id.btn_left);
        btn_right = findView(R.id.btn_right);
        empty_view = findView(R.id.empty_view);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike, so both show R.string.dialog_title. For
        // example, setTitle("") still shows the default title.
        if (TextUtils.isEmpty(title)) {
            tv_prompt_dialog_title.setText(R.string.dialog_title);
        } else {
            tv_prompt_dialog_title.setText(title);
        }
        // Button texts follow the same rule: null or empty text falls back to the default left and
        // right labels.
        if (TextUtils.isEmpty(leftText)) {
            btn_left.setText(R.string.dialog_btn_left);
        } else {
            btn_left.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            btn_right.setText(R.string.dialog_btn_right);
        } else {
            btn_right.setText(rightText);
        }
        // imageResId is 0 when the Builder never sets it.
        iv_prompt_dialog_image.setImageResource(imageResId);
        // The content has no fallback; null or empty text leaves the view blank.
        tv_prompt_dialog_content.setText(content);
        btn_left.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        // The spacer is hidden together with the left button, so in one-button mode neither takes
        // space.
        empty_view.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        // With false, neither the back key nor a touch outside closes the dialog. The buttons can
        // still close it through their dismiss flags.
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (isClickLeftDismiss) {
                    // With the flag off, the dialog stays open and closing it is left to the
                    // listener.
                    cancel();
                }
                if (leftButtonClickListener != null) {
                    leftButtonClickListener.onLeftButtonClicked(v);
                }
                break;
            case R.id.btn_right:
                if (isClickRightDismiss) {
                    cancel();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onRightButtonClicked(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Defaults: both buttons dismiss, the dialog is cancelable and both buttons show. The text
     * fields start null, so initViews uses its string-resource defaults.
     */
    public static class Builder {
        private Context context;

        /**
         * Only this constructor is public, so every Builder made outside this class starts from
         * the field defaults below.
         */
        public Builder(Context context) {
            this.context = context;
        }

        private boolean isClickLeftDismiss = true;
        private boolean isClickRightDismiss = true;
        private boolean cancelable = true;
        private boolean isOnlyShowRightButton = false;
        private CharSequence title, content, leftText, rightText;
        private int imageResId;
        private LeftButtonClickListener leftButtonClickListener;
        private RightButtonClickListener rightButtonClickListener;

        private Builder(CharSequence title, CharSequence content, CharSequence leftText, CharSequence rightText, int imageResId, LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancelable, boolean isOnlyShowRightButton) {
            this.title = title;
            this.content = content;
            this.leftText = leftText;
            this.rightText = rightText;
            this.imageResId = imageResId;
            this.leftButtonClickListener = leftButtonClickListener;
            this.rightButtonClickListener = rightButtonClickListener;
            this.isClickLeftDismiss = isClickLeftDismiss;
            this.isClickRightDismiss = isClickRightDismiss;
            this.cancelable = cancelable;
            this.isOnlyShowRightButton = isOnlyShowRightButton;
        }

        /**
         * Each call creates a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public ImagePromptDialog build() {
            return new ImagePromptDialog(context, title, content, leftText, rightText, imageResId, leftButtonClickListener, rightButtonClickListener, isClickLeftDismiss, isClickRightDismiss, cancelable, isOnlyShowRightButton);
        }

        /**
         * Only back-key and outside-touch closing depend on this; the buttons follow their own
         * dismiss flags.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * false keeps the dialog open after a left click, leaving any closing to the left
         * listener.
         */
        public Builder setClickLeftDismiss(boolean clickLeftDismiss) {
            isClickLeftDismiss = clickLeftDismiss;
            return this;
        }

        public Builder setClickRightDismiss(boolean clickRightDismiss) {
            isClickRightDismiss = clickRightDismiss;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int contentResId) {
            // Resource overloads resolve the string at once through UIUtils.getString, so the text
            // is fixed when the setter is called.
            this.content = UIUtils.getString(contentResId);
            return this;
        }

        /**
         * The id goes straight to ImageView.setImageResource in initViews.
         */
        public Builder setImageResourceId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public Builder setLeftButtonClickListener(LeftButtonClickListener leftButtonClickListener) {
            this.leftButtonClickListener = leftButtonClickListener;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftText(int leftTextResId) {
            this.leftText = UIUtils.getString(leftTextResId);
            return this;
        }

        /**
         * true hides the left button and its spacer, so the left text and the left listener never
         * come into play.
         */
        public Builder setOnlyShowRightButton(boolean isOnlyShowRightButton) {
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            return this;
        }

        public Builder setRightButtonClickListener(RightButtonClickListener rightButtonClickListener) {
            this.rightButtonClickListener = rightButtonClickListener;
            return this;
        }

        /**
         * An empty string here still ends up showing the default right label.
         */
        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightText(int rightTextResId) {
            this.rightText = UIUtils.getString(rightTextResId);
            return this;
        }

        /**
         * A null or empty title falls back to R.string.dialog_title when the views are set up.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = UIUtils.getString(titleResId);
            return this;
        }
    }
}
