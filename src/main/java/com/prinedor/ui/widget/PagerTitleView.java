/*
 * Title tab for a MagicIndicator common navigator. It reports the bounds of its text so the
 * indicator can match the text, and it changes color, weight and background when the navigator
 * selects or deselects it. Its colors come from the setters and are 0 until set.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.prinedor.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PagerTitleView extends TextView implements IMeasurablePagerTitleView {

    protected int normalColor;
    protected int selectedColor;

    protected int pagerFlag;
    protected int pagerOffset;

    public PagerTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 12);
        // Padding is 12 dp on the left and 15 dp on the right, but the content bounds are computed
        // from the view's center, so they ignore this difference.
        setPadding(padding, 0, UIUtil.dip2px(context, 15), 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Uses the full font height from top to bottom, centered in the view: height 40 and text
        // height 20 give a bottom of 30. Unlike left and right, this is relative to the view's own
        // top, not its parent.
        return (int) (getHeight() / 2 + textHeight / 2f);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        // Centers the measured text width on the view's middle in parent coordinates: left 100,
        // width 80 and text width 40 give 120, and getContentRight gives 160.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - textHeight / 2f);
    }

    /**
     * Empty, so colors switch at once on selection rather than blending during a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setEnabled(true);
        setTextColor(normalColor);
        setTypeface(Typeface.DEFAULT);
        setBackground(null);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The selected tab is disabled, and onDeselected enables it again.
        setEnabled(false);
        setTextColor(selectedColor);
        setTypeface(Typeface.DEFAULT_BOLD);
        setBackground(getResources().getDrawable(R.drawable.mobile_shape));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
