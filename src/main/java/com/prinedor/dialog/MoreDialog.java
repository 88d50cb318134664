/*
 * Shows a bottom action sheet for one ring. It offers set as ringtone, alarm or notification
 * sound, cut, share and like. The constructor only stores the ring details and a caller-chosen
 * layout id. initView then binds the rows and decides which ones are visible from isLike,
 * pageName, likeNum and the ring entity held by RingInfoManager. onClick logs each action through
 * LogReportManager before acting on it. Most actions hand off to RingManager.downloadRing or
 * ShareDialog. The like action needs a logged-in user and calls setSingleLikeData; on success it
 * updates the shared RingInfoManager entity and notifies EventBus, RxBus and the optional
 * listener.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 单曲页更多
 */
public class MoreDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout ll_setring;
    /**
     * Action rows whose visibility initView sets at runtime; rows it does not touch keep whatever
     * visibility the layout gives them.
     */
    private RelativeLayout ll_share, ll_like, ll_alarm, ll_cut, ll_sms;
    private TextView tv_cancel, tv_like, tv_share;

    private String ringId;

    private String ringName;

    private String pageName;

    /**
     * Like state: 1 means liked and 0 not liked; 4 hides the like, share and cut rows. After a
     * successful like request, onNext sets it to 1 if it was 0 and to 0 in every other case.
     */
    private int isLike;
    private String shareUrl;
    /**
     * Optional; when null, a successful like toggle reports to no one.
     */
    private OnReciveResultListener listener;

    private String songer;

    private String ringType;

    /**
     * Layout resource id returned by getLayoutId. It must contain every id that initView looks up,
     * because listeners are set on the views right after lookup.
     */
    private int layout;

    /**
     * Only checked in initView: a value that is neither empty nor the text "null" selects its own
     * branch there.
     */
    private String likeNum;


    /**
     * Stores the arguments and touches no views; all view work happens later in initView, so the
     * fields must be set before that point.
     */
    public MoreDialog(@NonNull Context context, String ringId, String ringName, String pageName, int isLike, String shareUrl, String songer, String ringType, String likeNum,int layout) {
        super(context, R.style.open_dialog);
        this.ringId = ringId;
        this.ringName = ringName;
        this.pageName = pageName;
        this.isLike = isLike;
        this.shareUrl = shareUrl;
        this.songer = songer;
        this.ringType = ringType;
        this.layout =layout;
        this.likeNum = likeNum;

    }

    @Override
    protected int getLayoutId() {
        return layout;
    }

    @Override
    protected void initView() {

        ll_setring = findView(R.id.ll_setring);
        ll_share = findView(R.id.ll_share);
        tv_cancel = findView(R.id.tv_cancel);
        ll_like = findView(R.id.ll_like);
        tv_like = findView(R.id.tv_like);
        ll_alarm = findView(R.id.ll_alarm);
        ll_cut = findView(R.id.ll_cut);
        ll_sms = findView(R.id.ll_sms);
        tv_share = findView(R.id.tv_share);
        // tv_like and ll_like share one case in onClick, so tapping the label or its row has the
        // same effect.
        tv_cancel.setOnClickListener(this);
        ll_setring.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_alarm.setOnClickListener(this);
        ll_cut.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        // For isLike 1 and 0 the row logic is the same. miniPlayer shows share and shows cut only
        // for phone-pay users. The likeNum branch and the final else both hide share,
        // set-ringtone, alarm and sms.
        if (isLike == 1) {
            // 已收藏
            if (pageName.equals("miniPlayer")) {
                ll_share.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isPhonePay()) {
                    ll_cut.setVisibility(View.VISIBLE);
                } else {
                    ll_cut.setVisibility(View.GONE);
                }
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);

            }else if (!TextUtils.isEmpty(likeNum) && !likeNum.equals("null")){
                ll_share.setVisibility(View.GONE);
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            } else {
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);
            }
            ll_like.setVisibility(View.VISIBLE);
            // With a nonzero like count the label shows it, e.g. likenum 12 gives "已收藏(12)", and
            // cut is hidden. The entity check at the end of initView may show cut again.
            if (RingInfoManager.getInstance() != null && RingInfoManager.getInstance().getEntity() != null && RingInfoManager.getInstance().getEntity().getLikenum() != 0) {
                tv_like.setText(String.format("已收藏(%d)", RingInfoManager.getInstance().getEntity().getLikenum()));
                ll_cut.setVisibility(View.GONE);
            }


        } else if (isLike == 0) {
            // 收藏
            if (pageName.equals("miniPlayer")) {
                ll_share.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isPhonePay()) {
                    ll_cut.setVisibility(View.VISIBLE);
                } else {
                    ll_cut.setVisibility(View.GONE);
                }
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            } else  if (!TextUtils.isEmpty(likeNum) && !likeNum.equals("null")) {
                ll_share.setVisibility(View.GONE);
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            } else {
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);

            }
            // Same count label for the not-liked state, e.g. likenum 3 gives "收藏(3)"; cut
            // visibility here can also be overridden further down.
            if (RingInfoManager.getInstance() != null && RingInfoManager.getInstance().getEntity() != null && RingInfoManager.getInstance().getEntity().getLikenum() != 0) {
                tv_like.setText(String.format("收藏(%d)", RingInfoManager.getInstance().getEntity().getLikenum()));
                ll_cut.setVisibility(View.GONE);
            }

            ll_like.setVisibility(View.VISIBLE);
        } else if (isLike == 4) {
            ll_like.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);


        }

        // Runs last, so whenever an entity exists it has the final word on the cut row. A
        // zordertype starting with "9" hides cut; otherwise the row shows only for phone-pay
        // users.
        if (RingInfoManager.getInstance().getEntity() != null) {
            if (RingInfoManager.getInstance().getEntity().getCoprinfo() != null
                    && RingInfoManager.getInstance().getEntity().getCoprinfo().getZordertype().startsWith("9")) {
                ll_cut.setVisibility(View.GONE);
            } else {
                if (UserManager.getInstance().isPhonePay()) {
                    ll_cut.setVisibility(View.VISIBLE);
                } else {
                    ll_cut.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Pins the sheet to the bottom and sizes it to 95% of the current activity's screen width,
        // e.g. 1080 px gives 1026. The change takes effect when it is written back through
        // setAttributes.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics size = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        layoutParams.width = (int) (size.widthPixels * 0.95);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_alarm://闹钟
                // On the DIY page the event name gets a myDiy prefix; the payload is
                // "ringId|ringName|songer".
                LogReportManager.getInstance().reportLog(
                        pageName.equals("我的DIY页") ? "click_myDiyset_alarm" : "click_set_alarm", pageName, ringId + "|" + ringName + "|" + songer);
                // Requests the ring as the alarm sound with the final flag false; the dialog
                // closes at once without waiting for the download.
                RingManager.getInstance().downloadRing(getContext(), ringId, ringName, ringType, RingtoneManager.TYPE_ALARM, false);
                this.cancel();
                break;
            case R.id.ll_cut://裁剪
                if (pageName.equals("miniPlayer")) {
                    LogReportManager.getInstance()
                            .reportLog("doCut", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", "", ringId, ringName)
                                    .toString());
                } else {
                    LogReportManager.getInstance().reportLog(
                            pageName.equals("我的DIY页") ? "click_myDiy_cut" : "click_single_cut", pageName, ringId + "|" + ringName + "|" + songer);
                }
                // Playback stops before the ring is fetched for cutting, which passes type 4 and
                // true instead of a RingtoneManager type.
                PlayerManager.getInstance().stop();
                RingManager.getInstance().downloadRing(getContext(), ringId, ringName, ringType, 4, true);
                this.cancel();

                break;
            case R.id.tv_like:
            case R.id.ll_like://收藏
                // The phone number is read before the login check, through getUserEntity(true).
                final String userPhone = UserManager.getInstance().getUserEntity(true).getMobile();

                // The miniPlayer log reads reringid and ringid from the RingInfoManager entity, so
                // that entity must be non-null on this path.
                if (pageName.equals("miniPlayer")) {
                    LogReportManager.getInstance()
                            .reportLog("doLike", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", RingInfoManager.getInstance().getEntity().getReringid(), RingInfoManager.getInstance().getEntity().getRingid(), ringName)
                                    .toString());
                } else {
                    LogReportManager.getInstance().reportLog(
                            "click_single_like", pageName, ringId + "|" + ringName + "|" + songer);
                }

                // A user who is not logged in is sent to LoginActivity and the dialog closes; no
                // like request is made.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                    this.cancel();
                    return;
                }
                // The ring id comes from the "recommendRingid" preference unless isLike is 4, in
                // which case ringId is used. The last argument is 1, meaning like, when isLike is
                // 0, and 0 otherwise.
                setSingleLikeData setSingleLikeData = new setSingleLikeData();
                setSingleLikeData.execute(new DisposableObserver<ResponseEntity>() {
                                              @Override
                                              public void onNext(ResponseEntity value) {
                                                  // Only on the liked-rings page, a type 2
                                                  // UserlikeRingEvent is posted on EventBus.
                                                  if (pageName.equals("我的单曲点赞页")) {
                                                      UserlikeRingEvent userLikeRingEvent = new UserlikeRingEvent();
                                                      userLikeRingEvent.setType(2);
                                                      EventBus.getDefault().post(userLikeRingEvent);
                                                  }
                                                  // Toggles both the local state and the shared count.
                                                  // From not liked, with count 5, it plays the
                                                  // animation, sets isLike to 1 and the count to 6.
                                                  // From any other state it sets isLike to 0 and the
                                                  // count to 4.
                                                  if (isLike == 0) {
                                                      AnimationDialog animationDialog = new AnimationDialog(getContext());
                                                      animationDialog.show();
                                                      isLike = 1;
                                                      RingInfoManager.getInstance().getEntity().setLikenum(RingInfoManager.getInstance().getEntity().getLikenum() + 1);

                                                  } else {
                                                      isLike = 0;
                                                      RingInfoManager.getInstance().getEntity().setLikenum(RingInfoManager.getInstance().getEntity().getLikenum() - 1);
                                                  }
                                                  // The new flag is copied onto the shared entity and
                                                  // the manager is marked PLAYER_REFRESH. The manager
                                                  // itself is then sent over RxBus, so subscribers
                                                  // reread the entity.
                                                  RingInfoManager.getInstance().getEntity().setIslike(isLike);
                                                  RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYER_REFRESH);
                                                  RxBus.getInstance().send(RingInfoManager.getInstance());
                                                  if (listener != null)
                                                      listener.onRecivedResult(isLike);
                                                  // The dialog closes only after a successful
                                                  // response; onError is empty, so on failure the
                                                  // dialog stays open and nothing changes.
                                                  MoreDialog.this.dismiss();
                                              }

                                              @Override
                                              public void onError(Throwable e) {

                                              }

                                              @Override
                                              public void onComplete() {

                                              }
                                          }
                        , setSingleLikeData.params(
                                isLike != 4 ? SPUtils.getStringValue("recommendRingid") : ringId,
                                userPhone, isLike == 0 ? 1 : 0));
                break;
            // Logs click_set_ring_tone, or its myDiy variant on the DIY page, with the
            // "ringId|ringName|songer" payload.
            case R.id.ll_setring://设置铃声
                LogReportManager.getInstance().reportLog(
                        pageName.equals("我的DIY页") ? "click_myDiyset_ring_tone" : "click_set_ring_tone", pageName, ringId + "|" + ringName + "|" + songer);


                // Requests the ring as the phone ringtone, then closes the dialog.
                RingManager.getInstance().downloadRing(getContext(), ringId, ringName, ringType, RingtoneManager.TYPE_RINGTONE, false);
                this.cancel();
                break;
            case R.id.ll_share://分享
                // The miniPlayer share picks its picture from the entity. It uses repicpath when
                // playurl is non-empty, otherwise ringpic, falling back to picpath when ringpic is
                // empty. In this branch the more dialog stays open under the share dialog.
                if (pageName.equals("miniPlayer")) {
                    RingEntity entity = RingInfoManager.getInstance().getEntity();
                    LogReportManager.getInstance()
                            .reportLog("doShare", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", entity.getReringid(), RingInfoManager.getInstance().getEntity().getRingid(), ringName)
                                    .toString());
                    ShareDialog shareDialog = new ShareDialog(getContext(), shareUrl, ringName, songer, !TextUtils.isEmpty(entity.getPlayurl()) ? entity.getRepicpath() : TextUtils.isEmpty(entity.getRingpic()) ? entity.getPicpath() : entity.getRingpic(), pageName, ringId, "click_single_share", LogReportManager.getContent("", ringId, ringName, songer, "", ""));
                    shareDialog.show();
                } else {
                    LogReportManager.getInstance().reportLog(
                            "click_single_share", pageName, ringId + "|" + ringName + "|" + songer);
                    // Outside miniPlayer the share dialog gets an empty picture path, and this
                    // dialog is dismissed after the share dialog is shown.
                    ShareDialog shareDialog = new ShareDialog(getContext(), shareUrl, ringName, songer, "", pageName, ringId, "click_single_share", LogReportManager.getContent("", ringId, ringName, songer, "", ""));
                    shareDialog.show();
                    this.dismiss();
                }
                break;
            case R.id.ll_sms://短信
                // Uses the same event names as set-ringtone, then requests the ring as the
                // notification sound.
                LogReportManager.getInstance().reportLog(
                        pageName.equals("我的DIY页") ? "click_myDiyset_ring_tone" : "click_set_ring_tone", pageName, ringId + "|" + ringName + "|" + songer);
                RingManager.getInstance().downloadRing(getContext(), ringId, ringName, ringType, RingtoneManager.TYPE_NOTIFICATION, false);
                this.cancel();
                break;
            // In a Java switch, label order does not affect matching, so tv_cancel is still
            // handled below. Any other id lands here and does nothing.
            default:
                break;
            case R.id.tv_cancel:
                this.cancel();
                break;

        }

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view handled, so any such touch closes the
        // sheet when it is released.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener receives the new isLike value, 0 or 1, after each successful like toggle.
     */
    public void setOnResultListener(OnReciveResultListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for like results, called from onNext before the dialog is dismissed.
     */
    public interface OnReciveResultListener {

        void onRecivedResult(int isLike);

    }
}
