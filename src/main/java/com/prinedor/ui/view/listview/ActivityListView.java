/*
 * Shows activity entries as list rows and, on a row click, builds a web address from the entry,
 * opens it with a view intent, then logs the click. The form of the address depends on the value
 * given to setType, which should be set before clicks happen. Type 1 takes one form, and any other
 * value, including the default 0, takes the other.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.holder.ActivityItemHolder;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.UIUtils;

import java.util.List;

public class ActivityListView extends BaseListView <ActivityEntity>{
    private String url;
    private int type;    //界面的类型

    public ActivityListView(Context context) {
        super(context);
    }

    public ActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRowClick(View view, int position, List<ActivityEntity> data) {
        // Type 1 opens the entry's URL as given. Any other type drops the last five characters of
        // the URL and appends a fixed suffix ending in the user's mobile number as the query
        // value, so ".../abc.html" becomes ".../abc" plus that suffix.
        if(type==1){
            url = data.get(position).getUrl();
        }else {
            UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
            url = data.get(position).getUrl().substring(0,data.get(position).getUrl().length()-5)+",00000590521.html?a="+userEntity.getMobile();
        }
        // A null or empty address shows an error toast instead of starting an activity.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
            // The log label is chosen by the same type test, so type 1 and every other type report
            // under two fixed labels.
            LogReportManager.getInstance().reportLog("click_activity_item", type == 1 ? "惊喜-真有钱" : "惊喜-真好玩", data.get(position).getName());
        }else {
            UIUtils.showToast("访问地址不正确");
        }
    }

    @Override
    protected BaseHolder<ActivityEntity> getItemViewHolder() {
        return new ActivityItemHolder(View.inflate(getContext(), R.layout.holder_activity_view,null));
    }

    public void setType(int type) {
        this.type = type;
    }
}
