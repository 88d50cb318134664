/*
 * Shows and changes the rings attached to one ContactInfo, which comes from the fragment arguments
 * under "info": a CRBT entry, a call ring and, in default mode only, an SMS ring. A contact id of
 * 0 means default mode: the contact header is hidden and the SMS row is shown, while any other id
 * hides the SMS row. onResume and setUserVisibleHint call bindDataToView, which leads to getData
 * and then updateRing; these fill the avatar, the number text and the ring rows, and the CRBT name
 * arrives from an async task. Tapping a row plays it through playRing, which tracks the active
 * row's icon in mPlayStateView. The change buttons open picker activities, and onActivityResult
 * applies the chosen ring through RingManager or sets a new contact avatar from gallery, camera or
 * crop results.
 */
package com.ixvitro.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;
import com.ixvitro.activities.CrbtManageActivity;
import com.ixvitro.activities.ImportActivity;
import com.ixvitro.activities.LoginActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.utils.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认来电，联系人的来电，短信铃声设置
 */
public class DefaultRingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it. setUserVisibleHint reads it, and only when it is true
     * does becoming visible trigger a rebind.
     */
    public static boolean isRefresh = false;

    private LinearLayout mInfoLayout, mCrbtLayout, mCallRingLayout, mSmsRingLayout;
    private Button mCrbtButton, mCallRingButton, mSmsRingButton;
    private ImageView mIconView, mCrbtPlayStateView, mCallRingPlayStateView, mSmsRingPlayStateView;
    /**
     * Play or stop icon of the row that played last. It starts as a detached ImageView made in
     * init, so playRing and the play listeners can call setImageResource before any row has been
     * tapped.
     */
    private ImageView mPlayStateView;
    private TextView mNumberView;
    private TextView mCrbtView, mCallRingView, mSmsRingView;

    /**
     * A contact id of 0 selects default mode in init, updateRing and onActivityResult.
     */
    private ContactInfo mInfo;

    private LinearLayout no_ring_layout;//未登录
    private ScrollView sv_ring_layout;
    private Button btn_default_login;


    /**
     * Ring data handed to playRing. These start empty; updateRing fills mCrbtInfo from the server
     * list, and mCallInfo and mSmsInfo from local track names and paths.
     */
    private Ring.RingInfo mCrbtInfo, mCallInfo, mSmsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_ring_fram, container, false);
        init(view);


        // Registered after init has set its own listener. This one resets the active icon to play
        // on both completion and failure, and it null-checks the view.
        PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                if (mPlayStateView != null) {
                    mPlayStateView.setImageResource(R.drawable.set_default_btn_play);
                }

            }

            @Override
            public void onFailed() {
                if (mPlayStateView != null) {
                    mPlayStateView.setImageResource(R.drawable.set_default_btn_play);
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mIsCreated must hold so that getData does not touch views that init has not yet looked
        // up, because visibility hints can arrive before onCreateView.
        if (isVisibleToUser && isRefresh && mIsCreated) {
            bindDataToView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data is fetched on every resume, before the login check below decides which layout is
        // visible.
        bindDataToView();

        // The ring list is shown only for a logged-in user whose getIstruemobile is true; in every
        // other case the login prompt is shown instead.
        User user = UserManager.getUser(getActivity());
        if (user != null && user.getIstruemobile()) {
            sv_ring_layout.setVisibility(View.VISIBLE);
            no_ring_layout.setVisibility(View.GONE);
        } else {
            sv_ring_layout.setVisibility(View.GONE);
            no_ring_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData();
    }

    private void init(View view) {
        // The arguments must hold a ContactInfo under "info"; if mInfo is null, the getContactId
        // call below throws a NullPointerException.
        mInfo = (ContactInfo) getArguments().getSerializable("info");

        mInfoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        mIconView = (ImageView) view.findViewById(R.id.icon);
        mNumberView = (TextView) view.findViewById(R.id.number);

        mCrbtLayout = (LinearLayout) view.findViewById(R.id.crbt_layout);
        mCrbtPlayStateView = (ImageView) view.findViewById(R.id.crbt_play_state);
        mCrbtView = (TextView) view.findViewById(R.id.crbt_name);
        mCrbtButton = (Button) view.findViewById(R.id.crbt_change);

        mCallRingLayout = (LinearLayout) view.findViewById(R.id.call_ring_layout);
        mCallRingPlayStateView = (ImageView) view.findViewById(R.id.call_ring_play_state);
        mCallRingView = (TextView) view.findViewById(R.id.call_ring_name);
        mCallRingButton = (Button) view.findViewById(R.id.call_ring_change);

        mSmsRingLayout = (LinearLayout) view.findViewById(R.id.sms_ring_layout);
        mSmsRingPlayStateView = (ImageView) view.findViewById(R.id.sms_ring_play_state);
        mSmsRingView = (TextView) view.findViewById(R.id.sms_ring_name);
        mSmsRingButton = (Button) view.findViewById(R.id.sms_ring_change);

        no_ring_layout = (LinearLayout) view.findViewById(R.id.ll_no_ring_layout);
        sv_ring_layout = (ScrollView) view.findViewById(R.id.sv_ring);
        btn_default_login = (Button) view.findViewById(R.id.btn_default_login);
        // This placeholder is never added to the layout; playRing replaces it with a real row icon
        // on the first tap.
        mPlayStateView = new ImageView(getActivity());
        mCrbtInfo = new Ring.RingInfo();
        mCallInfo = new Ring.RingInfo();
        mSmsInfo = new Ring.RingInfo();

        // Default mode, for contact id 0: no contact header, and the SMS row is visible.
        if (mInfo.getContactId() == 0l) {
            mInfoLayout.setVisibility(View.GONE);
            mSmsRingLayout.setVisibility(View.VISIBLE);
        } else {
            mSmsRingLayout.setVisibility(View.GONE);
        }


        mCrbtLayout.setOnClickListener(this);
        mCrbtButton.setOnClickListener(this);
        mCallRingLayout.setOnClickListener(this);
        mCallRingButton.setOnClickListener(this);
        mSmsRingLayout.setOnClickListener(this);
        mSmsRingButton.setOnClickListener(this);
        btn_default_login.setOnClickListener(this);

        // A tap on the avatar opens the bottom dialog whose gallery, camera and crop results come
        // back to onActivityResult.
        mIconView.setOnClickListener(this);

        PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                mPlayStateView.setImageResource(R.drawable.set_default_btn_play);
            }
        });
    }

    private void getData() {
        Log.e("tag", "getdata");
        // Uses the rounded contact avatar when a bitmap can be built, and the generic contacts
        // icon otherwise.
        Bitmap srcBm = ContactsManager.createBitmap(mInfo.getAvatar());
        if (srcBm != null) {
            mIconView.setImageBitmap(IconManager.toRoundCorner(srcBm, getActivity()));
        } else {
            mIconView.setImageResource(R.drawable.invite_icon_contacts);
        }

        if (!ListUtil.isEmpty(mInfo.getPhoneInfoList())) {
            // The text shrinks as more numbers are listed: 1 number gives size 20, 2 give 18, 3
            // give 16, and 4 or more give 14.
            switch (mInfo.getPhoneInfoList().size()) {
                case 1:
                    mNumberView.setTextSize(20);
                    break;
                case 2:
                    mNumberView.setTextSize(18);
                    break;
                case 3:
                    mNumberView.setTextSize(16);
                    break;
                default:
                    mNumberView.setTextSize(14);
                    break;
            }
            mNumberView.setText(mInfo.phoneListToString());
        } else {
            mNumberView.setText(R.string.number_is_null);
        }

        updateRing();
    }

    private void updateRing() {
        Log.e("tag", "updateRing");
        // This placeholder stays until the async callback replaces it; onFailListener does
        // nothing, so after a failure the placeholder remains.
        mCrbtView.setText(getString(R.string.friend_crbt_getting));

        // When the contact has no numbers, phone stays empty. The task receives {true, phone}.
        String phone = "";
        if (!ListUtil.isEmpty(mInfo.getPhoneInfoList())) {
            phone = mInfo.getPhoneInfoList().get(0).getPhoneNumber();
        }
        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CRBT_LIST, getActivity(), new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object result) {
                Ring ring = (Ring) result;
                List<Ring.RingInfo> list = ring.getRingInfoList();
                if (!ListUtil.isEmpty(list)) {
                    boolean isDefault = false;
                    // In default mode the first entry whose caller is "0" is taken; for example,
                    // callers ["5","0"] select the second entry. If there is no match, the
                    // system-CRBT text is shown and mCrbtInfo keeps its earlier value. In contact
                    // mode the first entry is used.
                    if (mInfo.getContactId() == 0l) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCaller().equals("0")) {
                                isDefault = true;
                                mCrbtInfo = list.get(i);
                                break;
                            }
                        }
                    } else {
                        mCrbtInfo = list.get(0);
                        isDefault = true;
                    }

                    if (isDefault) {
                        mCrbtView.setText(mCrbtInfo.getTrack());
                    } else {
                        mCrbtView.setText(getString(R.string.default_system_crbt));
                    }
                } else {
                    mCrbtView.setText(getString(R.string.default_system_crbt));
                }
            }

            @Override
            public void onFailListener(Object result) {
            }
        }, new Object[]{true, phone});

        // The call ring comes from RingManager in default mode, or from the contact's ringtone
        // title and URI otherwise. path stays empty when the URI is null, and an empty name falls
        // back to the default system call ring text.
        String name = "", path = "";
        if (mInfo.getContactId() == 0l) {
            name = RingManager.getDefaultRingName(getActivity());
            path = RingManager.getDefaultRingPath(getActivity());
        } else {
            Ringtone r = ContactsManager.getContactRingtone(getActivity(), mInfo.getContactId());
            Uri uri = ContactsManager.getContactRingUri(getActivity(), mInfo.getContactId());
            if (uri != null) {
                path = uri.toString();
            }
            if (r != null) {
                name = r.getTitle(getActivity());
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.default_system_call_ring);
        }
        mCallInfo.setTrack(name);
        mCallInfo.setPlayurl(path);
        mCallRingView.setText(name);

        // The SMS ring is only read in default mode, which matches the SMS row that init shows
        // only then.
        if (mInfo.getContactId() == 0l) {
            name = RingManager.getDefaultSmsRingName(getActivity());
            path = RingManager.getDefaultSmsRingPath(getActivity());
            if (TextUtils.isEmpty(name)) {
                name = getString(R.string.default_system_sms_ring);
            }
            mSmsRingView.setText(name);
            mSmsInfo.setTrack(name);
            mSmsInfo.setPlayurl(path);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_default_login://未登录时，点击登录
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.icon:
                DialogBottomUtil.setIconDialog(getActivity(), this, mInfo);
                break;
            case R.id.crbt_layout:
                // A row tap plays or stops that row's ring; see playRing.
                playRing(mCrbtInfo, mCrbtPlayStateView);
                break;
            case R.id.call_ring_layout:
                playRing(mCallInfo, mCallRingPlayStateView);
                break;
            case R.id.sms_ring_layout:
                playRing(mSmsInfo, mSmsRingPlayStateView);
                break;
            case R.id.crbt_change:
                // UserLimitManager.limit runs first, then OrderManager.check. The picker only
                // opens from the check's onFinish callback, with a request code under which the
                // result returns to onActivityResult.
                UserLimitManager.limit(getActivity(), 9);
                OrderManager.check(getActivity(), 7, new OrderManager.OrderCheckListener() {

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CrbtManageActivity.class);
                        // CRBT opens CrbtManageActivity with type 1; the call and SMS buttons open
                        // ImportActivity with type 2.
                        intent.putExtra("type", 1);
                        ActivityManager.showActivity(getActivity(), intent, 4375);
                    }
                });
                break;
            case R.id.call_ring_change:
                UserLimitManager.limit(getActivity(), 8);
                OrderManager.check(getActivity(), 5, new OrderManager.OrderCheckListener() {

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ImportActivity.class);
                        intent.putExtra("type", 2);
                        ActivityManager.showActivity(getActivity(), intent, 4376);
                    }
                });
                break;

            case R.id.sms_ring_change:
                UserLimitManager.limit(getActivity(), 10);
                OrderManager.check(getActivity(), 6, new OrderManager.OrderCheckListener() {

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ImportActivity.class);
                        intent.putExtra("type", 2);
                        ActivityManager.showActivity(getActivity(), intent, 4377);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the active row again toggles it: playback stops if it is playing, otherwise it
     * starts. Tapping another row stops playback, resets the old icon, makes the new row active
     * and starts its ring. For example, tapping the call row while the CRBT row plays turns the
     * CRBT icon back to play and the call icon to stop.
     */
    private void playRing(Ring.RingInfo info, ImageView view) {
        if (mPlayStateView == view) {
            if (PlayRingManager.isPlaying()) {
                PlayRingManager.stop();
                mPlayStateView.setImageResource(R.drawable.set_default_btn_play);
            } else {
                view.setImageResource(R.drawable.set_default_btn_stop);
                PlayRingManager.playOnline(getActivity(), info);
            }
        } else {
            PlayRingManager.stop();
            mPlayStateView.setImageResource(R.drawable.set_default_btn_play);
            mPlayStateView = view;
            view.setImageResource(R.drawable.set_default_btn_stop);
            PlayRingManager.playOnline(getActivity(), info);
        }
    }

    @SuppressWarnings(value = {"static-access"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code is ignored.
        if (resultCode == getActivity().RESULT_OK) {
            Uri uri;
            Bundle extras;
            switch (requestCode) {
                case Constant.RequestCode.PHOTO_ALBUM_CODE: // 调用Gallery返回的
                    uri = data.getData();
                    IntentManager.startCameraCrop(this, uri);
                    break;
                case Constant.RequestCode.CAMERA_CODE: // 照相机程序返回的,再次调用图象剪辑程序去修剪图片
                    // The camera result is read from the avatar cache file on external storage,
                    // and that file is then sent to the crop step.
                    File f = new File(Environment.getExternalStorageDirectory() + "/"
                            + Constant.CACHE_MY_AVATAR);
                    IntentManager.startCameraCrop(this, Uri.fromFile(f));
                    break;
                case Constant.RequestCode.CAMERA_CROP_CODE:// 取得裁剪后的图片
                    // The crop step returns the bitmap as the "data" extra.
                    extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        setIconSuccess(bitmap);
                    }
                    break;
                default://设置铃声返回
                    // Any other request code is treated as a ring-picker result, which must carry
                    // a RingInfo under "info".
                    Ring.RingInfo info = (Ring.RingInfo) data.getSerializableExtra("info");
                    if (info != null) {
                        Log.e("tag", "getTrack=" + info.getTrack());
                        Log.e("tag", "getCallerName=" + info.getCallerName());
                        // The ring kind is 2 for call, 3 for SMS and 4 for CRBT; any other code
                        // leaves it at 0.
                        int ringKind = 0;
                        switch (requestCode) {
                            case Constant.RequestCode.CHANGE_CALL_RING_CODE:
                                ringKind = 2;
                                break;
                            case Constant.RequestCode.CHANGE_SMS_RING_CODE:
                                ringKind = 3;
                                break;
                            case Constant.RequestCode.CHANGE_CRBT_CODE:
                                ringKind = 4;
                                break;
                        }
                        info.setRingKind(ringKind);
                        //设置为默认铃声或联系人铃声
                        if (mInfo.getContactId() == 0l) {
                            // Default mode sets the ring as the default; otherwise it is applied
                            // to this one contact, wrapped in a single-item list.
                            Log.e("tag", "affirmContactRing");
                            RingManager.affirmDefaultRing(getActivity(), info, false);
                        } else {
                            List<ContactInfo> list = new ArrayList<ContactInfo>();
                            list.add(mInfo);
                            RingManager.affirmContactRing(getActivity(), info, list, false, false);
                        }

                        Log.e("tag", "setSetRingListener");
                        // On success the rows are refreshed through updateRing. Both callbacks
                        // clear the listener with null after a single use.
                        RingManager.setSetRingListener(new RingManager.SetRingListener() {

                            @Override
                            public void onSuccessListener() {
                                Log.e("tag", "onSuccessListener");
                                updateRing();
                                RingManager.setSetRingListener(null);

                            }

                            @Override
                            public void onFailListener() {
                                Log.e("tag", "onFailListener");
                                RingManager.setSetRingListener(null);
                            }
                        });
                    }
                    break;
            }
        }

    }

    /**
     * The rounded bitmap is shown at once, before the contact write, so it stays visible even if
     * the write fails. RESULT_OK is set on the host activity whether or not the write succeeds.
     */
    private void setIconSuccess(Bitmap bitmap) {
        mIconView.setImageBitmap(IconManager.toRoundCorner(bitmap, getActivity()));

        boolean isSucc = ContactsManager.setContactIcon(getActivity(), bitmap, mInfo.getContactId());

        if (isSucc) {
            AppManager.makeText(getActivity(), R.string.set_success);
        } else {
            AppManager.makeText(getActivity(), R.string.set_fail);
        }
        getActivity().setResult(getActivity().RESULT_OK);
    }

}
