/*
 * Shows Sina Weibo friends to invite, or a prompt with an authorize button when no account is
 * bound. onCreateView uses SinaWeiBoManager.isBind to choose which of the two views is visible.
 * When an account is bound, bindDataToView shows progress and requests the friend list; its
 * callback fills the list and switches the views. A successful authorization calls bindDataToView
 * again, so the friends load without leaving the page.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.SinaWeiBoManager;
import com.ixvitro.manager.SinaWeiBoManager.SinaWeiBoListener;
import com.ixvitro.views.listviews.InviteListView;

import java.util.List;

public class InviteSinaFragment extends BaseFragment {

    private InviteListView mListView;
    private LinearLayout mNoAuthorizeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.invite_sina_fram, container, false);
        mListView = (InviteListView) view.findViewById(R.id.listview);
        // Type 2 selects the Sina mode of InviteListView, as opposed to type 1 for phone contacts.
        mListView.setType(2);
        mNoAuthorizeLayout = (LinearLayout) view.findViewById(R.id.no_authorize_layout);
        Button authorizeSinaButton = (Button) view.findViewById(R.id.authorize_sina);

        // 检测是否绑定
        if (SinaWeiBoManager.getInstance().isBind(getActivity())) {
            mNoAuthorizeLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mNoAuthorizeLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        // 绑定按钮事件
        authorizeSinaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The callback object is treated as a Boolean: true means authorization succeeded
                // and reloads the data, false leaves the prompt showing.
                SinaWeiBoManager.getInstance().authorize(getActivity(), new SinaWeiBoListener() {

                    @Override
                    public void onComplete(Object object) {
                        // 刷新数据
                        if ((Boolean) object)
                            bindDataToView();
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();

        // 获取好友列表
        if (SinaWeiBoManager.getInstance().isBind(getActivity())) {
            // Progress is shown before the request and dismissed as the first step of the
            // callback.
            showProgress(getActivity());
            SinaWeiBoManager.getInstance().getFriendList(getActivity(), new SinaWeiBoListener() {

                @Override
                public void onComplete(Object object) {

                    dismissProgress(getActivity());
                    // Unchecked cast of the callback object to the friend list; the views are
                    // switched here as well, since the prompt may still be visible right after
                    // authorizing.
                    List<ContactInfo> list = (List<ContactInfo>) object;
                    mListView.setAdapter(list);
                    mNoAuthorizeLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
