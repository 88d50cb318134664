package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for ultra-ptr's PtrClassicDefaultHeader (in.srain.cube:ultra-ptr): a text line (and a
 * spinner while refreshing) above the content, built in code.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private final TextView mTitle;
    private final ProgressBar mProgress;
    private boolean mComplete;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setPadding(pad / 2, 0, 0, 0);
        mTitle.setText("下拉刷新");
        addView(mTitle);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int refreshOffset) {
        if (offset == 0) {
            mComplete = false;
        }
        if (!frame.isRefreshing() && !mComplete) {
            mTitle.setText(offset >= refreshOffset ? "释放刷新" : "下拉刷新");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgress.setVisibility(View.VISIBLE);
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mComplete = true;
        mProgress.setVisibility(View.GONE);
        mTitle.setText("刷新完成");
    }
}
