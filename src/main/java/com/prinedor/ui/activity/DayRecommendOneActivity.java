/*
 * Shows the detail page for a single daily-recommended ring, built entirely from the
 * DayRecommendDataEntity passed in the launching intent. getIntentData reads that entity,
 * createContentView binds it to the views, and initData marks the page loaded without any network
 * fetch. Every button and image is routed through the one onClick switch, which handles playback,
 * sharing, setting or editing the ring, liking, the QR-code popup and the light/dark style switch.
 * The isNight field records which style is showing and is flipped by changeStyle. The static
 * isFirst flag remembers, across instances in the same process, that the cat overlay has been
 * dismissed.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.GlideBlurformation;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity whose page state comes only from intent data, so its refresh and reload hooks have
 * nothing to do.
 */
public class DayRecommendOneActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private ImageView btn_back;
    private ImageView btn_share;
    private ImageView btn_play;
    private ImageView btn_set_ring;
    private ImageView btn_download;

    private Button   btn_subscribe;//关注公众号按钮
    private ImageView iv_bg;
    private ImageView iv_content_bg;
    private ImageView iv_lighting;
    private ImageView iv_light;

    private ImageView iv_recommend_like;
    private ImageView iv_cat;
    private ImageView iv_code;
    private ImageView iv_centre_bg;
    private TextView tv_singer,tv_desc;
    private MarqueenTextView tv_ring_name;
    /**
     * Ring data taken from the intent extra "data"; createContentView and every click branch read
     * it without a null check, so the extra must be present.
     */
    private DayRecommendDataEntity dataEntity;
    private View bg_view,housing_view;
    /**
     * True while the dark style is showing; it starts false because createContentView sets up the
     * light look with a white background.
     */
    private boolean isNight=false;
    /**
     * Static, so once the cat is slid away in one instance it stays hidden in every later instance
     * until the process ends.
     */
    private static boolean isFirst=false;
    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_day_recommend_one, null);
        btn_back = findView(contentView, R.id.btn_back);
        btn_share = findView(contentView, R.id.btn_share);
        tv_desc = findView(contentView,R.id.tv_desc);
        tv_ring_name = findView(contentView,R.id.tv_ring_name);
        tv_singer = findView(contentView,R.id.tv_singer);
        btn_play = findView(contentView,R.id.btn_play);
        btn_set_ring = findView(contentView,R.id.btn_set_ring);
        btn_download = findView(contentView,R.id.btn_download);
        iv_bg = findView(contentView,R.id.iv_bg);
        iv_code = findView(contentView,R.id.iv_code);
        iv_content_bg = findView(contentView,R.id.iv_content_bg);
        iv_light = findView(contentView,R.id.iv_light);
        iv_cat = findView(contentView,R.id.iv_cat);
        bg_view= findView(contentView,R.id.view);
        iv_recommend_like = findView(contentView,R.id.iv_recommend_like);
        iv_centre_bg=findView(contentView,R.id.iv_centre_bg);
        iv_lighting=findView(contentView,R.id.iv_lighting);
        btn_subscribe=findView(contentView,R.id.btn_subscribe);

        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_set_ring.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        iv_cat.setOnClickListener(this);
        iv_recommend_like.setOnClickListener(this);
        btn_subscribe.setOnClickListener(this);

        // These lines dereference dataEntity, so getIntentData must already have filled it before
        // the content view is built.
        tv_desc.setText(dataEntity.getOnetitle());
        tv_ring_name.setText(dataEntity.getOneringname());  //音乐名称滚动
        tv_singer.setText(dataEntity.getOneringer());
        iv_bg.setBackgroundResource(R.color.white);
        housing_view=findView(contentView,R.id.housing_view);
        GlideUtils.displayCricleImage(this,dataEntity.getOnesharepic(),iv_content_bg);
        // The like icon starts in its light-style variant, matching isNight being false at this
        // point.
        iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:R.drawable.white_icon_zan_default);

        // The corner code image is loaded from the bundled asset rather than from the entity.
        setImageAsset(iv_code);
        // The cat overlay is shown only until it has been dismissed once in this process (see
        // isFirst).
        if(!isFirst) {
            iv_cat.setVisibility(View.VISIBLE);
        }
        return contentView;
    }
    /**
     * Opens the more/edit dialog for this ring. The second argument is passed through in
     * MoreDialog's zordertype position, and the callers in the download branch supply a ring id
     * there.
     */
    private void setEditRing(String cpid,String zordertype){
        new MoreDialog(this,zordertype,dataEntity.getOneringname(),"日推一首详情页",4,dataEntity.getOneshare(),dataEntity.getOneringer(),cpid,"null",R.layout.dialog_more).show();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // On KitKat and newer, the status bar is made translucent so the page content can draw
        // behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dataEntity = getIntent().getParcelableExtra("data");

    }

    @Override
    protected void initData() {
        // No title bar and no loading phase: the data is already in hand, so the page goes
        // straight to the success state.
        titleBar.setVisibility(View.GONE);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frameLayout) {

    }

    @Override
    protected void onPageReload() {

    }

    /**
     * Left empty, so the system back key does nothing here; the page is left only through
     * btn_back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Playback is stopped before finishing so the ring does not keep sounding after
                // the page closes.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                }
                this.finish();
                break;
            case R.id.btn_share:

                // The share title embeds today's date. Calendar.MONTH is zero-based, so March
                // gives 2 and the +1 turns it into 3.
                new ShareDialog(DayRecommendOneActivity.this, dataEntity.getOneshare(),"每日铃声推荐（" + (Calendar.getInstance().get(Calendar.MONTH) + 1)+"月"+Calendar.getInstance().get(Calendar.DATE)+"日）",
                        UIUtils.getString(R.string.share_desc_day_recommend, dataEntity.getOneringname(), dataEntity.getOneringer()),
                        dataEntity.getOnesharepic(), "日推一首详情页", dataEntity.getOneringid(), "click_single_share",
                        LogReportManager.getContent("",dataEntity.getOneringid(),dataEntity.getOneringname(),dataEntity.getOneringer(),"","")).show();

                break;
            case R.id.btn_play:
                // Builds a minimal RingEntity holding only id, name and source, which is what the
                // player is handed here.
                RingEntity ring = new RingEntity();
                ring.setRingid(dataEntity.getOneringid());
                ring.setName(dataEntity.getOneringname());
                ring.setSource(1);
                // The listener is replaced on each click. It keeps btn_play's icon in step with
                // the player, showing stop while playing and play after stop, reset, completion or
                // error.
                PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
                    @Override
                    public void onPrepared(RingEntity entity) {
                        LogUtil.e("DayRecommendOneActivity onPrepared==" + entity.getName());
                    }

                    @Override
                    public void onStart() {
                        LogUtil.e("DayRecommendOneActivity onStart==");
                        btn_play.setImageResource(R.drawable.icon_stop);
                    }

                    @Override
                    public void onStop() {
                        LogUtil.e("DayRecommendOneActivity onStop==");
                        btn_play.setImageResource(R.drawable.icon_play);
                    }

                    @Override
                    public void onReset() {
                        LogUtil.e("DayRecommendOneActivity onReset==");
                        btn_play.setImageResource(R.drawable.icon_play);
                    }

                    @Override
                    public void inProgress(float percent, long currentPosition, int allTime) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("DayRecommendOneActivity onComplete==");
                        btn_play.setImageResource(R.drawable.icon_play);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("DayRecommendOneActivity onError == throwable=" + throwable);
                        btn_play.setImageResource(R.drawable.icon_play);
                        UIUtils.showToast("铃音播放失败");
                    }
                });
                // The button acts as a toggle. If the player is already playing this same ring id,
                // it is reset and stopped. Otherwise the ring is played, even when another ring is
                // currently playing, and the click is logged.
                if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ring.getRingid())) {
                    PlayerManager.getInstance().reset();
                    PlayerManager.getInstance().stop();
                } else {
                    PlayerManager.getInstance().play(ring);
                     LogReportManager.getInstance().reportLog("click_play_ring", "日推一首详情页", "");
                }
                break;
            case R.id.btn_set_ring:
                // A user who is not logged in is sent to the login screen and nothing else
                // happens. After login, both the user-availability and the JS-API availability
                // checks must pass before the ring is set.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    intent.setClass(this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (!UserManager.getInstance().isAvaliableUser(true)) {return;}
                if (!WebJsAPI.getInstance(null).isAvailable()) {return;}
                String phone=UserManager.getInstance().getUserEntity(true).getMobile();
                RingManager.getInstance().setRing(this, dataEntity.getOneringid(), dataEntity.getOnespringid(), dataEntity.getOneringer(), phone, "日推一首详情页", dataEntity.getOneringname(), "");
                break;
            case R.id.btn_download:
                // Downloading is refused with a "coming soon" toast when the order type starts
                // with "9" and bjshow is "0".
                if(dataEntity.getOnezordertype().startsWith("9")&&"0".equals(dataEntity.getBjshow())){
                    UIUtils.showToast("更多功能敬请期待");
                    return;
                }
                PlayerManager.getInstance().stop();

                // The action depends on the operator type reported by UserManager combined with
                // characters of the order type string. For example, with operator type 1, "19"
                // ends in "9" and only shows the unsupported toast, while "10" ends in "0" and
                // opens the edit dialog with cpid "2".
                String zordertype = dataEntity.getOnezordertype();
                int operatorType = UserManager.getInstance().getPhoneType();

                switch (operatorType){
                    case 0:
                        if (zordertype.endsWith("0")){
                            setEditRing("2",dataEntity.getOneringid());
                        } else if (zordertype.substring(1,2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        if (zordertype.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        } else if (zordertype.endsWith("0")) {
                            setEditRing("2",dataEntity.getOneringid());
                        }
                        break;
                    case 2:
                        // Operator type 2: an order type starting with "1" needs VIP. VIP users
                        // get the edit dialog with the sp ring id; others are offered the
                        // subscription dialog. An order type starting with "0" uses the plain ring
                        // id, and any other value only shows a toast.
                        if(zordertype.startsWith("1")){
                            if(UserManager.getInstance().isVIP()) {
                                setEditRing("1",dataEntity.getOnespringid());
                            }else{openRingVIP(this,dataEntity.getOnespringid());}//判断是否开通包月
                        }else if(zordertype.startsWith("0")){
                            setEditRing("2",dataEntity.getOneringid());
                        }else{
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    // Operator type -1 handles only order types starting with "0"; any other value
                    // does nothing.
                    case -1:
                        if(zordertype.startsWith("0")){
                            setEditRing("2",dataEntity.getOneringid());
                        }
                        break;
                }

                break;
            case R.id.iv_recommend_like:
            String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
            if(!UserManager.getInstance().isLogin()){
                Intent intent=new Intent();
                intent.setClass(this,LoginActivity.class);
                startActivity(intent);
                return;
            }
                // The request asks for the opposite of the current like state: 0 sends 1 and 1
                // sends 0.
                setSingleLikeData setSingleLikeData = new setSingleLikeData();
                setSingleLikeData.execute(new DisposableObserver<ResponseEntity>() {
                                              @Override
                                              public void onComplete() {

                                              }

                                              @Override
                                              public void onError(Throwable e) {

                                              }

                                              @Override
                                              public void onNext(ResponseEntity responseEntity) {
                                                  // Only on success code 1 is the local flag flipped
                                                  // and a UserlikeRingEvent of type 1 posted for other
                                                  // screens. Errors and other codes leave the icon
                                                  // unchanged.
                                                  if (responseEntity.getCode() == 1) {
                                                      UserlikeRingEvent event = new UserlikeRingEvent();
                                                      event.setType(1);
                                                      EventBus.getDefault().post(event);
                                                      dataEntity.setOneislike(dataEntity.getOneislike()==0?1:0);
                                                      // An unliked icon uses the night variant while the
                                                      // dark style is showing.
                                                      iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:(isNight?R.drawable.night_icon_zan_default:R.drawable.white_icon_zan_default));
                                                  }
                                              }
                                          }, setSingleLikeData.params(dataEntity.getOneringid(), "", dataEntity.getOneislike() == 0 ? 1 : 0)
                );
                break;
            case R.id.iv_cat:
                // Marked as dismissed immediately, before the slide finishes, so iv_light will no
                // longer try to animate the cat.
                isFirst=true;
                // Slides the cat right by its own measured width over 800 ms, then hides it with
                // GONE so it stops taking clicks.
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, iv_cat.getMeasuredWidth(), 0f, 0f);
                translateAnimation.setDuration(800);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_cat.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                iv_cat.startAnimation(translateAnimation);
                break;
            case R.id.iv_code:
                // Shows the code image full screen on black inside a focusable popup. A tap
                // dismisses it and a long press saves the image.
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setBackgroundColor(Color.BLACK);
                final PopupWindow popupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(popupWindow.isShowing())
                            popupWindow.dismiss();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press copies the bundled asset into the image cache directory
                        // in 1 KB chunks. It then registers the file with MediaStore and
                        // broadcasts a media scan so gallery apps can see it.
                        File file = new File(FileManager.getInstance().getImgCachePath() + "/wx_koudai.jpg");
                        try (InputStream open = getAssets().open("wx_koudai.jpg");
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] bytes = new byte[1024];
                            int read = -1;
                            while ((read = open.read(bytes)) != -1) {
                                fos.write(bytes, 0, read);
                            }
                            fos.flush();
                            // The toast is reached only if the copy finished without an
                            // IOException; on failure the exception is just printed and the popup
                            // stays open.
                            UIUtils.showToast("图片已保存到" + file.getAbsolutePath());
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "星河音乐二维码", null);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                });
                setImageAsset(imageView);
                popupWindow.setContentView(imageView);
                // With clipping disabled and a transparent background, the popup can cover the
                // whole window, status bar area included.
                popupWindow.setClippingEnabled(false);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(iv_code, Gravity.NO_GRAVITY ,0 ,0);
                UIUtils.showToast("长按可保存图片到本地");
                break;
            case R.id.iv_light:
                // While the cat is still visible, the style switch waits until the cat has slid
                // away. After the first time, the style toggles at once.
                if(!isFirst) {
                    TranslateAnimation animation = new TranslateAnimation(0f, iv_cat.getMeasuredWidth(), 0f, 0f);
                    animation.setDuration(800);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            changeStyle(isNight);
                            iv_cat.setVisibility(View.GONE);
                            isFirst=true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    iv_cat.startAnimation(animation);
                }else{
                    changeStyle(isNight);
                }
                break;
            case R.id.btn_subscribe:
                LogReportManager.getInstance().reportLog("click_subscribe_wechat","日推一首详情页");
                SPUtils.copyToClipboard(this,"星河音乐");
                UIUtils.showToast("已复制星河音乐微信号，去打开微信搜索关注吧");

                break;
            default:
                break;

        }
    }
    /**
     * Decodes the bundled code image into the given view. If the asset cannot be opened, the view
     * keeps whatever it showed before.
     */
    private void setImageAsset(ImageView imageView) {
        try {
            InputStream open = getAssets().open("wx_koudai.jpg");
            imageView.setImageBitmap(BitmapFactory.decodeStream(open));
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Callers pass the current isNight value. True switches to the light look and false to the
     * dark look, and the last line stores the opposite so the next call reverses it. For example,
     * the first call with false applies the dark look and sets isNight to true.
     */
    public void changeStyle(boolean isNight) {
        if(isNight) {
            bg_view.setBackgroundResource(R.color.white);
            tv_ring_name.setTextColor(getResources().getColor(R.color.dark_black));
            tv_singer.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_desc.setTextColor(getResources().getColor(R.color.dark_grey));
            // Inside this branch isNight is true, so an unliked icon always gets the white default
            // variant here.
            iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:(isNight?R.drawable.white_icon_zan_default:R.drawable.night_icon_zan_default));
            housing_view.setVisibility(View.GONE);
            btn_download.setImageResource(R.drawable.white_icon_more);
            iv_lighting.setVisibility(View.GONE);
            iv_centre_bg.setImageResource(R.drawable.bg_white);
        }else{
            // The dark look blurs the entity's picture through Glide into the full-screen
            // background view.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new GlideBlurformation(this));
            Glide.with(this).load(dataEntity.getOnehpicpath()).apply(requestOptions).into(iv_bg);
            bg_view.setBackgroundResource(R.color.bg_view);
            tv_ring_name.setTextColor(getResources().getColor(R.color.white));
            tv_singer.setTextColor(getResources().getColor(R.color.white));
            tv_desc.setTextColor(getResources().getColor(R.color.white));
            // Inside this branch isNight is false, so an unliked icon always gets the night
            // default variant here.
            iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:(isNight?R.drawable.white_icon_zan_default:R.drawable.night_icon_zan_default));
            housing_view.setVisibility(View.VISIBLE);
            btn_download.setImageResource(R.drawable.night_icon_more);
            iv_lighting.setVisibility(View.VISIBLE);
            iv_centre_bg.setImageResource(R.drawable.bg_night);
        }
        this.isNight=!isNight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the subscription dialog. The MoreDialog with cpid "1" and the given ring id opens only
     * when the result has operate type 14.
     */
    public void openRingVIP(Context context,String mString) {
        OpenOrderDialog openOrderDialog = new OpenOrderDialog(context, 35, "日推一首详情页");
        openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onReceivedResult(OpenEvent openEvent) {
                if (openEvent.getOperateType() == 14) {
                    MoreDialog moreDialog=new MoreDialog(context,mString,dataEntity.getOneringname(),"日推一首详情页",4,dataEntity.getOneshare(),dataEntity.getOneringer(),"1","null",R.layout.dialog_more);
                    moreDialog.show();
                }
            }
        });
        openOrderDialog.show();
    }
    public void openRingingDialog(Context context, String ringid) {

    }
}
