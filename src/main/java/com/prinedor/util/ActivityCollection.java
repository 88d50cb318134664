/*
 * Keeps one shared stack of BaseActivity instances, with the newest at the head of a LinkedList.
 * addActivity pushes to the front, removeActivity drops a matching entry wherever it sits, and
 * getCurrentActivity reads the head.
 */
package com.prinedor.util;

import com.prinedor.ui.activity.BaseActivity;

import java.util.LinkedList;

/**
 * Activity栈
 */

public class ActivityCollection {
    private LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>();

    private static ActivityCollection instance;

    private ActivityCollection(){}

    public static ActivityCollection getInstance(){
        if (null == instance) {
            synchronized (ActivityCollection.class) {
                if (null == instance) {
                    instance = new ActivityCollection();
                }
            }
        }
        return instance;
    }
    public void addActivity(BaseActivity activity) {
        LogUtil.e("addActivity=" + activity);
        // addFirst makes the newest activity the one getCurrentActivity returns; the call after it
        // only logs that head.
        activities.addFirst(activity);
        getCurrentActivity();
    }

    public LinkedList<BaseActivity> getActivities() {
        // Returns the live list, so changes made by callers alter the stack itself.
        return activities;
    }

    public BaseActivity getCurrentActivity() {
        if (null != activities && activities.size() > 0 && null != activities.getFirst()) {
            LogUtil.e("currentActivity=" + activities.getFirst());
            return activities.getFirst();
        }
        return null;
    }

    public void removeActivity(BaseActivity activity) {
        LogUtil.e("removeActivity=" + activity);
        // LinkedList.remove drops only the first equal entry and does nothing when the activity is
        // absent.
        activities.remove(activity);
        getCurrentActivity();
    }


}
