/*
 * Shows one daily recommended ring from a DayRecommendDataEntity passed in the launching Intent
 * under "data", and turns its buttons into play, like, share, set-ring and edit-ring actions.
 * getIntentData stores the entity, and createContentView fills the views from it and starts the
 * avatar and animation loads. onClick then routes each button through UserManager, PlayerManager,
 * RingManager and the dialogs. The entity is the shared state: the like handlers and dialog
 * callbacks change its like flag and post a type 1 UserlikeRingEvent on EventBus. Every click
 * registers the activity with the VIP utility, so a later openSuccess call sets the ring.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRandomHeadData;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 日推一首页面
 */
public class DayRecommendActivity extends BaseLoadDataActivity implements View.OnClickListener, IOpenSuccessView {
    private ImageView btn_back, btn_share;

    private TextView tv_desc;
    private MarqueenTextView tv_ring_name;
    private TextView tv_singer;
    private ImageView btn_play, btn_set_ring, btn_download;
    private ImageView rl_background;
    private MyTextView tv_day;
    private MyTextView tv_year;
    private ImageView iv_ishot;
    private ImageView iv_isnew;

    private TextView tv_hot_size;

    private ImageView iv_randomHead1;
    private ImageView iv_randomHead2;
    private ImageView iv_randomHead3;

    private ImageView btn_collect;
    private ImageView iv_play_background;

    /**
     * Plays the animation that loadHeart decodes. It is started only when a like is being added.
     */
    private SVGAImageView svga_action;

    /**
     * Ring shown on this page, read once from the Intent. Every view and handler reads it, and the
     * like flag (getOneislike, 0 or 1) is the only field changed here.
     */
    private DayRecommendDataEntity dataEntity;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The translucent status flag is added only on API 19 (KITKAT) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        // createContentView uses this entity without a null check. The Intent must carry a
        // parcelable under "data", and this must run before the view is built.
        dataEntity = getIntent().getParcelableExtra("data");
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_day_recommend, null);
        btn_back = findView(contentView, R.id.btn_back);
        btn_share = findView(contentView, R.id.btn_share);

        tv_desc = findView(contentView, R.id.tv_desc);
        tv_ring_name = findView(contentView, R.id.tv_ring_name);
        tv_singer = findView(contentView, R.id.tv_singer);
        btn_play = findView(contentView, R.id.btn_play);
        btn_set_ring = findView(contentView, R.id.btn_set_ring);
        btn_download = findView(contentView, R.id.btn_download);
        rl_background = findView(contentView, R.id.rl_background);
        tv_day = findView(contentView, R.id.tv_day);
        tv_year = findView(contentView, R.id.tv_year);
        iv_ishot = findView(contentView, R.id.iv_ishot);
        iv_isnew = findView(contentView, R.id.iv_isnew);
        tv_hot_size = findView(contentView, R.id.tv_hot_size);

        iv_randomHead1 = findView(contentView, R.id.iv_randomHead1);
        iv_randomHead2 = findView(contentView, R.id.iv_randomHead2);
        iv_randomHead3 = findView(contentView, R.id.iv_randomHead3);

        btn_collect = findView(contentView, R.id.btn_collect);
        iv_play_background = findView(contentView, R.id.iv_play_background);


        svga_action = findView(contentView, R.id.svga_action);


        // MyTextView wraps an inner TextView, so its text is set through getTextView.
        tv_day.getTextView().setText(DateUtil.getDateDay());
        tv_year.getTextView().setText(DateUtil.getDateMMYY());
        tv_desc.setText(dataEntity.getOnetitle());
        tv_ring_name.setText(dataEntity.getOneringname());
        tv_singer.setText(dataEntity.getOneringer());

        // Both badges start hidden, and nothing in this class shows them again.
        iv_ishot.setVisibility(View.GONE);
        iv_isnew.setVisibility(View.GONE);
        // The preview count is scaled by 0.9 and shown in ten-thousands with one decimal: "123456"
        // gives 123456 × 0.9 / 10000 = 11.11, shown as "11.1w". A string that is not an integer
        // makes parseInt throw NumberFormatException.
        double d = Integer.parseInt(dataEntity.getOnepreview()) * 0.9 / 10000.0;
        tv_hot_size.setText(String.format("%.1f", d) + "w");

        // Options for the play cover are: cache the transformed resource, round the corners with
        // radius 8, and use pic_210_210 as placeholder. The thumbnail request shows pic_defau with
        // the same rounding while the share picture loads.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(this, 8))
                .placeholder(R.drawable.pic_210_210);
        GlideUtils.displayImage(this, dataEntity.getOnehpicpath(), rl_background);
        Glide.with(this).load(dataEntity.getOnesharepic()).thumbnail(
                GlideUtils.loadTransform(this, R.drawable.pic_defau, 8)).apply(options).into(iv_play_background);
        // Order types beginning with "9" swap the download button for the collect button. For any
        // other type, both buttons keep the visibility set by the layout.
        if (dataEntity.getOnezordertype().startsWith("9")) {
            btn_collect.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.GONE);
        }
        // The selected state mirrors the like flag: 1 is selected, any other value is not.
        btn_collect.setSelected(dataEntity.getOneislike() == 1);
        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_set_ring.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        // Fetches random avatars. onNext reads indexes 0 to 2, so the list must hold at least
        // three entries or get throws. Errors are ignored, and the avatar views keep what the
        // layout gave them.
        GetRandomHeadData getHeadDataCase = new GetRandomHeadData();
        getHeadDataCase.execute(new DisposableObserver<DataEntity<HeadEntity>>() {
            @Override
            public void onNext(DataEntity<HeadEntity> headEntityDataEntity) {
                List<HeadEntity> list = headEntityDataEntity.getList();
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(0).getUrl(), iv_randomHead1);
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(1).getUrl(), iv_randomHead2);
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(2).getUrl(), iv_randomHead3);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, null);


        loadHeart();
        // Each time the page is built, this ring id is saved under "recommendRingid".
        SPUtils.putStringValue("recommendRingid", dataEntity.getOneringid());
        return contentView;
    }

    /**
     * Decodes collect.svga from assets and sets it as svga_action's drawable. On a parse failure
     * the view gets no drawable and nothing is reported.
     */
    private void loadHeart() {
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("collect.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svga_action.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        }, null);
    }


    @Override
    protected void initData() {
        // All content comes from the Intent, so no load runs. The title bar is hidden and the page
        // switches straight to SUCCESS.
        titleBar.setVisibility(View.GONE);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    /**
     * Left empty: the page has nothing to refresh or reload beyond the avatars fetched once in
     * createContentView.
     */
    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which needs it to deliver share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The activity registers on every click, so openSuccess, and through it setRing, reaches
        // this page after any button press.
        ApplicationContext.getVipUtil().setOpenSuccessView(this);
        switch (v.getId()) {
            case R.id.btn_collect://收藏
                UserManager.getInstance().getUserEntity(true).getMobile();

                // A user who is not logged in is sent to LoginActivity, and no like request is
                // sent.
                if (!UserManager.getInstance().isLogin()) {//未登录
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }

                // The animation plays only when adding a like (flag 0). Removing a like is silent.
                if (dataEntity.getOneislike() == 0) {
                    svga_action.startAnimation();
                }
                // The request carries the inverted flag, computed when execute is called: flag 0
                // sends 1 (like), flag 1 sends 0 (unlike). onNext posts a type 1
                // UserlikeRingEvent, then flips the local flag and the button state to match. On
                // error nothing changes.
                setSingleLikeData useCase = new setSingleLikeData();
                useCase.execute(new DisposableObserver<ResponseEntity>() {
                                    @Override
                                    public void onNext(ResponseEntity entity) {
                                        UserlikeRingEvent event = new UserlikeRingEvent();
                                        event.setType(1);
                                        EventBus.getDefault().post(event);
                                        dataEntity.setOneislike(dataEntity.getOneislike() == 0 ? 1 : 0);
                                        btn_collect.setSelected(dataEntity.getOneislike() == 1);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                },
                        setSingleLikeData.params(dataEntity.getOneringid(), "", dataEntity.getOneislike() == 0 ? 1 : 0));
                break;
            case R.id.btn_share:
                // The title takes the month and day from Calendar. MONTH is zero-based, so month
                // index 2 with day 5 reads "3月5日". share_desc_day_recommend is filled with the
                // ring name and singer, and the last argument packs the id, name and singer for
                // the log report.
                new ShareDialog(this, dataEntity.getOneshare(), "每日铃声推荐（" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日）", UIUtils.getString(R.string.share_desc_day_recommend, dataEntity.getOneringname(), dataEntity.getOneringer()), dataEntity.getOnesharepic(), "日推一首详情页", dataEntity.getOneringid(), "click_single_share", LogReportManager.getContent("", dataEntity.getOneringid(), dataEntity.getOneringname(), dataEntity.getOneringer(), "", "")).show();
                break;
            case R.id.btn_back:
                // Playback is stopped only if something is playing, then the page closes.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                }
                finish();
                break;
            case R.id.btn_play:
                // Builds the RingEntity the player needs from the recommendation's ids and name,
                // with source set to 1.
                RingEntity ringEntity = new RingEntity();
                ringEntity.setRingid(dataEntity.getOneringid());
                ringEntity.setSpringid(dataEntity.getOnespringid());
                ringEntity.setName(dataEntity.getOneringname());
                ringEntity.setSource(1);
                // A new listener is set on every play click, and it only swaps the button image.
                // onStart and onError set topring_btn_play, while stop, complete and reset set
                // topring_btn_stop. onError also shows a failure toast.
                PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("DayRecommendOneActivity onStart==");
                        btn_play.setImageResource(R.drawable.topring_btn_play);
                    }

                    @Override
                    public void onStop() {
                        LogUtil.e("DayRecommendOneActivity onStop==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("DayRecommendOneActivity onComplete==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);

                    }

                    @Override
                    public void onReset() {
                        LogUtil.e("DayRecommendOneActivity onReset==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("DayRecommendOneActivity onError == throwable=" + throwable);
                        btn_play.setImageResource(R.drawable.topring_btn_play);
                        UIUtils.showToast("铃音播放失败");
                    }

                    @Override
                    public void inProgress(float progress, long duration, int percent) {

                    }

                    @Override
                    public void onPrepared(RingEntity ringItem) {
                        LogUtil.e("DayRecommendOneActivity onPrepared==" + ringItem.getName());

                    }
                });
                // Works as a toggle. If the player is playing this same ring id, it is reset and
                // then stopped. Otherwise this ring is played and click_play_ring is reported.
                // getRingEntity is read only when isPlaying is true.
                if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())) {
                    PlayerManager.getInstance().reset();
                    PlayerManager.getInstance().stop();
                } else {
                    PlayerManager.getInstance().play(ringEntity, "");
                    LogReportManager.getInstance().reportLog("click_play_ring", "日推一首详情页");
                }
                break;
            case R.id.btn_set_ring:
                // Three guards run in order: login (LoginActivity opened with action "login"),
                // isAvaliableUser(true), then WebJsAPI availability. Failing any of them ends the
                // click with no ring set.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                if (!UserManager.getInstance().isAvaliableUser(true)) {

                    break;
                }
                if (!WebJsAPI.getInstance(null).isAvailable()) {
                    break;
                }
                // This path uses the mobile number from the user entity, while setRing after
                // openSuccess uses UserManager.getPhone.
                String tel1 = UserManager.getInstance().getUserEntity(true).getMobile();
                RingManager.getInstance().setRing(this, dataEntity.getOneringid(), dataEntity.getOnespringid(), dataEntity.getOneringer(), tel1, "日推一首详情页", dataEntity.getOneringname(), "");
                break;
            case R.id.btn_download:
                // The outer if has no braces and holds only the inner if. The break runs only when
                // the order type starts with "9" and bjshow is "0". Every other case falls through
                // to the phone-type switch.
                if (dataEntity.getOnezordertype().startsWith("9"))
                    if ("0".equals(dataEntity.getBjshow())) {
                        UIUtils.showToast("更多功能敬请期待");
                        break;
                    }

                // Playback stops before any edit or order dialog appears.
                PlayerManager.getInstance().stop();
                String order = dataEntity.getOnezordertype();
                // The phone type decides which character of the order type string picks the
                // action. Callers pair opType "2" with the ring id and "1" with the spring id.
                // Phone types other than 0, 1, 2 and -1 do nothing.
                int phone = UserManager.getInstance().getPhoneType();
                switch (phone) {
                    case 0:
                        // Type 0 checks the last character, then the second: "10" opens the editor
                        // and "19" shows the toast. A string shorter than two characters that does
                        // not end in "0" makes substring throw.
                        if (order.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (order.substring(1, 2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        // Type 1 checks only the last character: an ending of "0" opens the
                        // editor, "9" shows the toast, and any other ending does nothing.
                        if (order.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (order.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        // Type 2 checks the first character. "0" edits by ring id. "1" edits by
                        // spring id for VIP users and opens the VIP order dialog for others. Any
                        // other first character shows a toast.
                        if (order.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (order.startsWith("1")) {
                            if (UserManager.getInstance().isVIP()) {
                                //可以编辑彩铃
                                setEditRing("1", dataEntity.getOnespringid());
                            } else {
                                //需要开通彩VIP
                                openRingVIP(this, dataEntity.getOnespringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    case -1:
                        // Type -1 opens the editor when the order type starts with "0", and the
                        // binding dialog opens in every case, so "0…" shows both.
                        if (order.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        }
                        openRingingDialog(this, dataEntity.getOnespringid());
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_subscribe:
                // Logs the tap, copies a fixed account name to the clipboard and tells the user
                // how to use it.
                LogReportManager.getInstance().reportLog("click_subscribe_wechat", "日推一首详情页");
                SPUtils.copyToClipboard(this, "晨曲小站");
                UIUtils.showToast("已复制晨曲小站微信号，去打开微信搜索关注吧");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // On exit the player is reset only while something is playing, so playback from this page
        // does not continue after it closes.
        super.onDestroy();
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().reset();
        }
    }

    /**
     * Opens the order dialog with the values 35 and the page name. An OpenEvent with operate type
     * 14 logs open_success with "ringid|name|singer", then opens the edit dialog in mode "1" for
     * springId. Any other operate type is ignored.
     */
    public void openRingVIP(Context context, final String springId) {
        OpenOrderDialog openDialog = new OpenOrderDialog(context, 35, "日推一首详情页");
        openDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    LogReportManager.getInstance().reportLog("open_success", "日推一首详情页", dataEntity.getOneringid() + "|" + dataEntity.getOneringname() + "|" + dataEntity.getOneringer());
                    MoreDialog moreDialog = new MoreDialog(
                            context, springId, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(), dataEntity.getOneringer(), "1", "null", R.layout.dialog_more);
                    moreDialog.show();
                    moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
                        @Override
                        public void onRecivedResult(int isLike) {
                            dataEntity.setOneislike(isLike);
                            UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                            userlikeRingEvent.setType(1);
                            EventBus.getDefault().post(userlikeRingEvent);
                        }
                    });
                }
            }
        });
        openDialog.show();
    }

    /**
     * Follows the same flow as openRingVIP but through BindingDialog, which receives springId
     * twice plus the fixed values 1 and 35. Its log detail is "ringid|name|", without the singer.
     */
    public void openRingingDialog(Context context, final String springId) {
        BindingDialog myringBindDialog = new BindingDialog(context, springId, springId, dataEntity.getOneringname(), dataEntity.getOneringer(), 1, 35);
        myringBindDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    LogReportManager.getInstance().reportLog("open_success", "日推一首详情页", dataEntity.getOneringid() + "|" + dataEntity.getOneringname() + "|");
                    MoreDialog moreDialog = new MoreDialog(
                            context, springId, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(), dataEntity.getOneringer(), "1", "null", R.layout.dialog_more);
                    moreDialog.show();
                    moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
                        @Override
                        public void onRecivedResult(int isLike) {
                            dataEntity.setOneislike(isLike);
                            UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                            userlikeRingEvent.setType(1);
                            EventBus.getDefault().post(userlikeRingEvent);
                        }
                    });
                }
            }
        });
        myringBindDialog.show();
    }

    /**
     * Shows the edit dialog for one id with the current like flag, share data and singer, in the
     * given opType. When the dialog reports a like value, the value is stored and a type 1
     * UserlikeRingEvent is posted.
     */
    private void setEditRing(String opType, String springId) {
        MoreDialog moreDialog = new MoreDialog(
                this, springId, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(), dataEntity.getOneringer(), opType, "null", R.layout.dialog_more);
        moreDialog.show();
        moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(int isLike) {
                dataEntity.setOneislike(isLike);
                UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                userlikeRingEvent.setType(1);
                EventBus.getDefault().post(userlikeRingEvent);
            }
        });
    }

    /**
     * Reached through IOpenSuccessView after the registration in onClick, and sets the ring
     * straight away.
     */
    @Override
    public void openSuccess() {
        setRing();
    }

    private void setRing() {
        // Unlike the set-ring button, this path runs none of the login or availability guards and
        // takes the number from UserManager.getPhone.
        RingManager.getInstance().setRing(this, dataEntity.getOneringid(), dataEntity.getOnespringid(), dataEntity.getOneringer(), UserManager.getInstance().getPhone(), "日推一首详情页", dataEntity.getOneringname(), "");
    }

    /**
     * A failed open is ignored, so the page stays as it was.
     */
    @Override
    public void openFail(String message) {

    }

    /**
     * Decodes the asset wx_koudai.jpg into the given view. On IOException the stack trace is
     * printed and the view keeps its current image.
     */
    private void setImageAsset(ImageView imageView) {
        try {
            AssetManager am;
            am = getAssets();
            InputStream is = am.open("wx_koudai.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
