/*
 * Gives fragments a one-shot bindDataToView hook that runs once the view has been created and the
 * fragment is visible, whichever of the two happens last. It also provides one static progress
 * dialog shared across fragments and a view lookup that needs no cast at the call site. Subclasses
 * override bindDataToView and must call super so that mIsFrist is cleared and the hook does not
 * fire again by itself.
 */
package com.ixvitro.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.prinedor.R;
import com.ixvitro.utils.LogUtil;

public class BaseFragment extends Fragment {
    /**
     * One dialog for all fragments; showProgress rebuilds it when the requesting Activity differs
     * from its owner.
     */
    static ProgressDialog progressDialog;
    protected boolean mIsFrist = true;
    protected boolean mIsVisibleToUser = false;

    protected boolean mIsCreated = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e("base", "Create Fragent:" + this.getClass().getSimpleName());
        mIsCreated = true;

        // The visibility hint may arrive before or after this callback, so both places check all
        // three flags.
        if (mIsFrist && mIsCreated && mIsVisibleToUser) {
            bindDataToView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser)
            Log.e("base", "VisibleToUser Fragent:" + this.getClass().getSimpleName());
        if (isVisibleToUser && mIsFrist && mIsCreated) {
            bindDataToView();
        }
    }

    public void bindDataToView() {
        mIsFrist = false;
    }

    public static void showProgress(final Context context) {
        // The context must be an Activity; nothing is shown once it is finishing.
        if (!((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog owned by another Activity is replaced rather than shown again.
                    if (progressDialog == null || context != progressDialog.getOwnerActivity()) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setOwnerActivity((Activity) context);
                        progressDialog.setMessage(context.getString(R.string.get_data));
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                    }
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Returns true when a showing dialog was dismissed or when no dialog existed. A dialog that
     * exists but is not showing stays in place and false is returned. If the Activity is
     * finishing, any dialog is dismissed and dropped, but false is returned.
     */
    public static boolean dismissProgress(Context context) {
        boolean dismissed = false;
        if (!((Activity) context).isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    dismissed = true;
                }
            } else {
                dismissed = true;
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        return dismissed;
    }

    protected <T extends View> T getViewById(View view, int id) {
        // Unchecked cast: the caller's target type must match the view found under id.
        return (T) view.findViewById(id);
    }
}
