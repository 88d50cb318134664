/*
 * Full-width centred overlay that shows a guidance image and closes when the user lifts a finger
 * on it.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;

public class WillPaperGuidanceDialog extends BaseDialog {
    private ImageView iv_guidance;

    public WillPaperGuidanceDialog(Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {
        iv_guidance = findView(R.id.iv_guidance);

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Factor 1.0 keeps the full width of the current activity's screen, e.g. 1080 px stays
        // 1080 px.
        layoutParams.width = (int) (displayMetrics.widthPixels * 1.0);
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view inside the dialog consumed. Dismissing
        // on ACTION_UP closes the guide when such a touch lifts, and the event still goes to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_willpaper_guidance;
    }
}
