/*
 * Lists the device's contacts for inviting, using InviteListView in type 1 mode. On bind, a
 * LoadingDialog runs ContactsManager.getContacts in the background and hands the result to
 * doStuffWithResult, which fills the list.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.torvira.control.LoadingDialog;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.InviteListView;

import java.util.List;

public class InviteContactFragment extends BaseFragment {

    private InviteListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mListView = new InviteListView(getActivity());
        // Type 1 marks this as the contact list; the Sina invite list uses type 2.
        mListView.setType(1);

        return mListView;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();

        // 获取数据
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        new LoadingDialog<Object, List<ContactInfo>>(getActivity(), R.string.get_data, R.string.get_data_faild) {

            @Override
            public List<ContactInfo> doInBackground(Object... params) {
                // Runs on the LoadingDialog's background path, with null as the second argument;
                // mActivity is the activity held by LoadingDialog.
                return ContactsManager.getContacts(mActivity, null);
            }

            @Override
            public void doStuffWithResult(List<ContactInfo> result) {
                // When ListUtil reports the result empty, no adapter is set and the list stays as
                // it was.
                if (!ListUtil.isEmpty(result)) {
                    mListView.setAdapter(result);
                }
            }
        }.execute();
    }

}
