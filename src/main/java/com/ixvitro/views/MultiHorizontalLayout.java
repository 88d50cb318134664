/*
 * Arranges child views left to right, wrapping to a new row when the next one would pass the
 * container's width; onMeasure uses this to size the height and onLayout uses it to place
 * children. The contents are either one row per contact (its name, its phone count and a delete
 * icon, after a lazily added clear button) or clickable recommendation labels. A delete tap
 * removes the row and the contact from the list given to setSelectedContactList, then notifies
 * DeleteListener; a clear tap only notifies ClearListener.
 */
package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.RecommendInfo;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.util.Util;
import com.ixvitro.utils.ListUtil;

import java.util.List;

public class MultiHorizontalLayout extends LinearLayout{
    /**
     * Placement cursor for onLayout: the x and y where the next child's top-left corner goes.
     */
    private int mHeight;
    private int mWidth;
    /**
     * When true, onLayout stretches a child to its row's right edge if the next child would not
     * fit beside it, or if it is the last child.
     */
    private boolean isFill = false;
    private View.OnClickListener mOnTextClickListener;
    private Context mContext;
    private Button mClearButton;
    /**
     * Held by reference, and delete taps remove contacts from this same list, so it must be set
     * before any delete icon is tapped.
     */
    private List<ContactInfo> mSelectedContactList;
    DeleteListener mDeleteListener;
    ClearListener mClearListener;

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean isFill) {
        this.isFill = isFill;
    }

    public MultiHorizontalLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 整个容器宽度, from the width offered now, not the last layout's (0 before the first)
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // 记录整个容器高度
        int hight = 0;

        // 记录某一行中 子控件行总宽度
        int lineWidth = 0;
        //遍历子节点
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Each child is measured against the full width with no width marked as used, so a
            // child is never shrunk to fit a row's leftover space.
            measureChildBeforeLayout(child, i, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);

            int childWidth = child.getMeasuredWidth();

            childWidth += lp.leftMargin + lp.rightMargin;

            lineWidth += childWidth; // 叠加行宽

            // A row's height is counted once, from the child that starts it: the first child
            // (hight still 0) or any child that overflows. Example with maxWidth 300 and children
            // 120 wide and 40 tall including margins: child 0 adds 40, child 1 brings lineWidth to
            // 240 and adds nothing, and child 2 reaches 360, restarts lineWidth at 120 and adds
            // 40, for a height of 80.
            if (lineWidth > maxWidth || hight == 0) { // 换行
                if (lineWidth > maxWidth) {
                    lineWidth = childWidth;
                }
                hight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

        }

        // The width is the offered size rather than the children's total, and the height never
        // drops below the suggested minimum.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(Math.max(hight, getSuggestedMinimumHeight()), heightMeasureSpec));

    }

    void measureChildBeforeLayout(View child, int childIndex, int widthMeasureSpec, int totalWidth, int heightMeasureSpec, int totalHeight) {
        measureChildWithMargins(child, widthMeasureSpec, totalWidth, heightMeasureSpec, totalHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            // The cursor fields keep their values between layout passes, so placing the first
            // child resets them.
            if (i == 0) {
                mWidth = 0;
                mHeight = 0;
            }

            //当前的childView宽度
            int width = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            int height = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //如果当前行的宽度+当前的childView宽度 超过了容器宽度，
            if (mWidth + width > r - l) { // 换行
                mWidth = 0;
                mHeight = mHeight + height;
            }

            if (isFill) {
                View nextchild = null;
                if (i + 1 < childCount) {
                    nextchild = getChildAt(i + 1);
                }

                if (nextchild != null) {
                    // The next child's width here excludes its margins. Example: with a width of
                    // 300, the cursor at 120, this child 120 wide and the next 120 wide, the sum
                    // is 360, so this child widens to 180 and ends at 300, which forces the next
                    // one to wrap.
                    if (mWidth + width + nextchild.getMeasuredWidth() > r - l) {
                        width = r - l - mWidth;
                    }

                } else {
                    width = r - l - mWidth;
                }
            }

            childView.layout(mWidth, mHeight, mWidth + width, mHeight + height);
            mWidth = mWidth + width;
        }

    }

    public void addView(List<ContactInfo> selectedContactList) {
        removeAllViews();
        for (ContactInfo contactInfo : selectedContactList) {
            addView(contactInfo);
        }
    }

    public void addView(ContactInfo info) {
        // The clear button is created once and becomes the first child; removeAllViews sets it
        // back to null, so a rebuild through addView(List) adds it again.
        if (mClearButton == null) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = Util.dip2px(mContext, 20);
            layoutParams.topMargin = Util.dip2px(mContext, 10);
            layoutParams.bottomMargin = Util.dip2px(mContext, 10);
            mClearButton = new Button(mContext);
            mClearButton.setGravity(Gravity.CENTER);
            mClearButton.setText(R.string.clear_contacts);
            mClearButton.setTextSize(12);
            mClearButton.setOnClickListener(mClearClickListener);
            addView(mClearButton, layoutParams);
        }

        // 子容器参数
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = 10;
        contentParams.gravity = Gravity.CENTER_VERTICAL;

        // 每条容器
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //联系人的手机号码
        int count = 0;
        List<PhoneInfo> list = info.getPhoneInfoList();
        if (list != null) {
            count = list.size();
        }

        // 名字和删除按钮的内容容器
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        //显示名字
        TextView textView = new TextView(mContext);
        textView.setText(info.getName() + "(" + count + ")");
        textView.setTextSize(14);
        textView.setTextColor(mContext.getResources().getColor(R.color.solid_black));
        contentLayout.addView(textView, contentParams);

        //删除按钮
        ImageView deleteView = new ImageView(mContext);
        deleteView.setBackgroundResource(R.drawable.phone_dlt);
        deleteView.setTag(info);
        deleteView.setOnClickListener(mDeleteClickListener);
        contentLayout.addView(deleteView, contentParams);

        linearLayout.addView(contentLayout, contentParams);
        // removeView(ContactInfo) matches rows by this name tag; the clear button has no tag and
        // never matches.
        linearLayout.setTag(info.getName());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        addView(linearLayout, layoutParams);

    }

    public void removeView(ContactInfo info) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Only the first matching row is removed, so with two contacts of the same name the
            // earlier row goes.
            if (view.getTag() != null && view.getTag().equals(info.getName())) {
                removeView(view);
                break;
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mClearButton = null;
    }

    /**
     * 为每个推荐项添加一个可点击的文字标签。
     *
     * @param recommendInfoList
     */
    public void setRecommendList(List<RecommendInfo> recommendInfoList) {
        // Labels are appended after any existing children; nothing is cleared first.
        if (recommendInfoList != null) {
            LayoutInflater inflate = LayoutInflater.from(mContext);
            for (RecommendInfo info : recommendInfoList) {
                // The item is inflated without a parent, so its root layout parameters are dropped
                // and wrap-content is supplied when it is added.
                TextView textView = (TextView) inflate.inflate(R.layout.search_hot_tab_item_view, null);
                textView.setText(info.getName());
                textView.setGravity(Gravity.LEFT);
                textView.setOnClickListener(mTextClickListener);
                addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            return;
        }
    }

    private View.OnClickListener mTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTextClickListener != null)
                mOnTextClickListener.onClick(v);

        }
    };

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row and the list entry are removed first, so the emptiness check below sees the
            // list after this deletion.
            ContactInfo contactInfo = (ContactInfo) v.getTag();
            MultiHorizontalLayout.this.removeView(contactInfo);
            mSelectedContactList.remove(contactInfo);
            // Once no contacts remain, the host activity's selected-contacts area is hidden and
            // its contact list is refreshed.
            if (ListUtil.isEmpty(mSelectedContactList) && mContext instanceof SelectContactActivity) {
                ((SelectContactActivity) mContext).getSelectedLayout().setVisibility(View.GONE);
                ((SelectContactActivity) mContext).getContactListView().notifyDataSetChanged();
            }
            if (mDeleteListener != null)
                mDeleteListener.onDelete();
        }
    };

    private View.OnClickListener mClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no ClearListener set, the clear button does nothing.
            if (mClearListener != null)
                mClearListener.onClear();
        }
    };

    public void setOnTextClickListener(View.OnClickListener onTextClickListener) {
        this.mOnTextClickListener = onTextClickListener;
    }

    public void setSelectedContactList(List<ContactInfo> selectedContactList) {
        mSelectedContactList = selectedContactList;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public void setClearListener(ClearListener clearListener) {
        mClearListener = clearListener;
    }

    public interface DeleteListener {
        void onDelete();
    }

    public interface ClearListener {
        void onClear();
    }
}
