/*
 * List row view that caches its title, content, time and background children after inflation and
 * fills them from a MessageInfo in build.
 */
package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.MessageInfo;

import java.text.SimpleDateFormat;

public class MessageItemView extends LinearLayout {
    private ViewHolder mHolder;
    private Context context;

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up once and kept in the holder; build relies on this having run, so
        // the view must come from XML inflation.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.msgTitle = (TextView) findViewById(R.id.Msg_number_tx);
            mHolder.msgContent = (TextView) findViewById(R.id.msgContent);
            mHolder.msgTime = (TextView) findViewById(R.id.msgTime);
            mHolder.layoutBg = (LinearLayout) findViewById(R.id.msg_row_bg);
        }
    }

    public void build(MessageInfo msgInfo, Context context) {
        mHolder.msgTitle.setText(msgInfo.getTitle());
        mHolder.msgContent.setText(msgInfo.getContent());
        try {
            // getTime is formatted as epoch milliseconds in the device's default time zone; any
            // exception while converting or formatting is swallowed, leaving msgTime's earlier
            // text unchanged.
            SimpleDateFormat myfmt = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String date = myfmt.format(Long.valueOf(msgInfo.getTime()));
            mHolder.msgTime.setText(date);
        } catch (Exception e) {

        }

    }

    private static class ViewHolder {
        TextView msgTitle;
        TextView msgContent;
        TextView msgTime;
        LinearLayout layoutBg;
    }

}
