/*
 * Shows a vertically paged list of video wallpapers or ringtones, one full-height page per
 * RingEntity, with like, share, set-as and close actions on each page. onBindViewHolder builds a
 * new VideoPlayerController for every bind and hands it, with the entity and its position, to
 * myHolder.setController. That method configures and starts playback, fills the info panel and
 * wires the buttons. Most buttons forward to the single OnClickListener set from outside; liking
 * goes through setSingleLikeData and updates the entity in place. dataType, the static loadState
 * and lastClickTime are shared by every holder.
 */
package com.prinedor.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Adapter whose data list is held by reference; the footer branch in onBindViewHolder paints the
 * load indicator from the static loadState.
 */
public class WallPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RingEntity> list;
    /**
     * Chooses which close action page 0 offers (2 and 3 per the comments in setController) and
     * whether the info panel auto-hides.
     */
    public int dataType;
    /**
     * Points at the controller from the most recent bind, so it follows whichever page was bound
     * last, not the one on screen.
     */
    public VideoPlayerController mController;
    private static final int TYPE_FOOTER = 2;
    private final int TYPE_ITEM = 1;
    private OnClickListener clickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Time of the last tap on any page's player; being on the adapter, a tap on one page and a
     * quick tap on another still count as a double tap.
     */
    private long lastClickTime;

    public static final int LOADING = 1;//正在加载
    public static final int LOADING_END = 3;//加载完毕
    public static final int LOADING_COMPLETE = 2;//正常状态
    /**
     * Static, so every WallPaperAdapter instance reads and writes the same load state.
     */
    public static int loadState = LOADING_COMPLETE;//定义默认的加载状态为正常

    /**
     * The caller's list is stored as-is, so later edits to it show up after the next notify call.
     */
    public WallPaperAdapter(Context context, List<RingEntity> list, int dataType) {
        this.context = context;
        this.list = list;
        this.dataType = dataType;
    }


    @Override
    public int getItemCount() {
        // The count is exactly the list size; no extra slot is reserved for a footer row.
        return list.size();
    }

    public int getLoadState() {
        return loadState;
    }


    /**
     * Swaps in the new list reference and rebinds every row, which restarts each bound player
     * through setController.
     */
    public void notifyData(List<RingEntity> mItemList) {// 刷新方法
        this.list = mItemList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof myHolder) {
            myHolder myholder = (myHolder) holder;
            // A fresh controller per bind, so a recycled holder never keeps the previous item's
            // controller or listeners.
            mController = new VideoPlayerController(context);
            //每个item作为同样大小使用，所以item的高度等于recycleview的高度
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            myholder.setController(mController,list.get(position),position);
            return;
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Footer rows show one of three looks chosen by the static loadState; any other value
            // leaves the views untouched.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setText("别着急,努力加载ing");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    // The loading animation is a drawable loaded by Glide into an ImageView,
                    // cached on disk as the decoded resource.
                    Glide.with(UIUtils.getContext())
                            .load(R.drawable.img_anim_loading)//这里是ImageView
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    break;
                case LOADING_COMPLETE:
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    break;
                // Everything is hidden first, then rl_loading is shown again, now holding the
                // no-data image and the end-of-list text.
                case LOADING_END: // 加载到底部
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext())
                            .load(R.drawable.ima_anim_no_data)//这里是ImageView
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    footViewHolder.tv_load_msg.setText("哎呀！别扯了！没有更多了…");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    break;
            }
            return;
        }
    }


    //设置加载状态
    public void setLoadState(int loadState) {
        // Writes the static field, so the new state applies to every adapter, then rebinds all
        // rows so the footer repaints.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // params set below replace them.
        view = LayoutInflater.from(context).inflate(R.layout.wallpaper_detail_item, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myHolder myHolder = new myHolder(view);
        myHolder.itemView.setLayoutParams(layoutParams);
        return myHolder;
    }


    //自定义的ViewHoleder
    public class myHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one full-screen page; mController is replaced on every bind by setController.
         */
        public VideoPlayer video_player;
        public ProgressBar pr_play;
        public ImageView iv_back;
        public VideoPlayerController mController;
        // 底部菜单
        private LinearLayout ll_bottom_menu;
        private RelativeLayout rl_video_info;
        private TextView tv_set_wallpaper;
        private TextView tv_set_video_ring;
        private ImageView iv_up_icon;
        private TextView tv_up_name;
        private ImageView iv_wallpaper_share;
        private ImageView iv_collect_icon;
        private RelativeLayout rl_collect;
        private TextView tv_wallpaper_crbt;
        private TextView tv_wallpaper_ring;
        private TextView tv_video_detail_title;
        private TextView tv_collect_size;
        private TextView tv_close;
        private RelativeLayout rl_bottom_menu;
        //底部菜单超时自动隐藏时间
        private long time = 3000L;
        //底部菜单自动隐藏倒计时器
        private CountDownTimer mDismissBottomCountDownTimer;

        /**
         * Looks up all page views once, then starts the auto-hide timer so the info panel fades
         * even before the first tap.
         */
        public myHolder(View itemView) {
            super(itemView);
            video_player = itemView.findViewById(R.id.video_player);
            pr_play = itemView.findViewById(R.id.pr_play);
            iv_back = itemView.findViewById(R.id.iv_back);
            ll_bottom_menu = itemView.findViewById(R.id.ll_bottom_menu);
            rl_video_info = itemView.findViewById(R.id.rl_video_info);
            tv_set_wallpaper = itemView.findViewById(R.id.tv_set_wallpaper);
            tv_set_video_ring = itemView.findViewById(R.id.tv_set_video_ring);
            iv_up_icon = itemView.findViewById(R.id.iv_up_icon);
            tv_up_name = itemView.findViewById(R.id.tv_up_name);
            iv_wallpaper_share = itemView.findViewById(R.id.iv_wallpaper_share);
            iv_collect_icon = itemView.findViewById(R.id.iv_collect_icon);
            rl_collect = itemView.findViewById(R.id.rl_collect);
            tv_wallpaper_crbt = itemView.findViewById(R.id.tv_wallpaper_crbt);
            tv_wallpaper_ring = itemView.findViewById(R.id.tv_wallpaper_ring);
            tv_video_detail_title = itemView.findViewById(R.id.tv_video_detail_title);
            tv_collect_size = itemView.findViewById(R.id.tv_collect_size);
            tv_close = itemView.findViewById(R.id.tv_close);
            rl_bottom_menu = itemView.findViewById(R.id.rl_bottom_menu);
            // Interval equals the total duration, so onTick does nothing useful and onFinish runs
            // once, 3000 ms after each start(); a single tap calls start() again to restart the
            // countdown.
            mDismissBottomCountDownTimer = new CountDownTimer(time, time) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 加个类型限制
                    switch (dataType) {
                        case 2://动态壁纸
                        case 3://来电铃声
                            break;
                        default:
                            // For every dataType except 2 and 3 the video info panel is hidden
                            // when the countdown ends; for those two it stays visible.
                            rl_video_info.setVisibility(View.INVISIBLE);
                    }
                }
            }.start();
        }

        // 收藏
        public void setCollect(RingEntity values) {
            // Only the success path changes anything: the entity's islike and likenum are flipped
            // and the icon and count updated. Errors are ignored, so a failed request leaves the
            // page as it was. Example: islike 0, likenum 4 becomes islike 1, likenum 5 and shows
            // "5" with the animation dialog; unliking from likenum 1 gives 0 and a blank count.
            DisposableObserver<ResponseEntity> disposableObserver = new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity entity1) {
                    if (values.getIslike() == 0) {
                        AnimationDialog animationDialog = new AnimationDialog(context);
                        animationDialog.show();
                        values.setIslike(1);
                        iv_collect_icon.setSelected(true);
                        values.setLikenum(values.getLikenum() + 1);
                    } else {
                        values.setIslike(0);
                        iv_collect_icon.setSelected(false);
                        values.setLikenum(values.getLikenum() - 1);
                    }
                    if (values.getLikenum() != 0) {
                        tv_collect_size.setText(String.valueOf(values.getLikenum()));
                    } else {
                        tv_collect_size.setText("");
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            // Sends the target state, computed before onNext flips islike: 1 when not yet liked, 0
            // when already liked.
            new setSingleLikeData().execute(disposableObserver, setSingleLikeData.params(values.getRingid(), UserManager.getInstance().getUserEntity(true).getMobile(), values.getIslike() != 0 ? 0 : 1));
        }


        /**
         * Called on every bind; it reconfigures the player, starts playback at once, refreshes all
         * texts and images, and re-registers every click handler against this itemData.
         */
        public void setController(VideoPlayerController controller, RingEntity itemData, int position) {
            this.mController = controller;
            //启动滑动自动播放
            mController.setOnListViewPlay(true);
            //设置是否继续从上次末尾播放
            video_player.continueFromLastPosition(false);
            //设置是否在播放器中间显示播放按钮
            mController.setCenterPlayer(false,0);
            //设置是否循环播放
            mController.setLoop(true);
            //设置播放器类型
            video_player.setPlayerType(111);
            video_player.setController(mController);
            video_player.setProView(true);
            // Playback source is the entity's play URL; the second argument is passed as null.
            video_player.setUp(itemData.getPlayurl(),null);
            video_player.start();
            //显示视频封面图
            GlideUtils.displayImage(context,itemData.getPicpath(),mController.imageView());
            GlideUtils.displayCricleImage(context, itemData.getVideoerpic(), iv_up_icon);
            // The like icon is selected only when islike is exactly 1.
            iv_collect_icon.setSelected(itemData.getIslike() == 1);
            tv_video_detail_title.setText(itemData.getName());
            tv_up_name.setText(itemData.getVideoer());
            // Position 0 sets the visibility of tv_close and rl_bottom_menu by data type. Other
            // positions hide the close button and show the bottom menu.
            if (position == 0) {
                //首次进入视频页面根据对应点击的壁纸类型展示关闭按钮,并设置文案
                switch (dataType) {
                    case 2://当前播放的是动态壁纸
                        // WallpaperManager returns wallpaper info only when a live wallpaper is
                        // set, so a non-null value means one is active and the close button
                        // replaces the bottom menu.
                        if (WallpaperManager.getInstance(context).getWallpaperInfo() != null) {
                            //正在使用动态壁纸
                            tv_close.setVisibility(View.VISIBLE);
                            rl_bottom_menu.setVisibility(View.GONE);
                            tv_close.setText("关闭动态壁纸");
                        } else {
                            //未使用动态壁纸
                            tv_close.setVisibility(View.GONE);
                            rl_bottom_menu.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3://当前播放的是来电视频
                        // A non-empty CONTACTS_INFO preference is taken to mean a call video is
                        // set; the close action below removes exactly this key.
                        if (!TextUtils.isEmpty(SPUtils.getStringValue(SPUtils.CONTACTS_INFO))) {
                            tv_close.setVisibility(View.VISIBLE);
                            rl_bottom_menu.setVisibility(View.GONE);
                            tv_close.setText("关闭来电铃声");
                        } else {
                            rl_bottom_menu.setVisibility(View.VISIBLE);
                            tv_close.setVisibility(View.GONE);
                        }
                        break;
                    // Other types leave tv_close and the bottom menu as last set, either by the
                    // layout or by an earlier bind of this recycled holder.
                    default:
                        break;
                }
            } else {
                tv_close.setVisibility(View.GONE);
                rl_bottom_menu.setVisibility(View.VISIBLE);
            }
            // Zero likes show an empty label rather than "0".
            if (itemData.getLikenum() != 0) {
                tv_collect_size.setText(String.valueOf(itemData.getLikenum()));
            } else {
                tv_collect_size.setText("");
            }
            // 无关联彩铃时隐藏彩铃按钮
            tv_wallpaper_crbt.setVisibility(TextUtils.isEmpty(itemData.getReringid()) ? View.GONE : View.VISIBLE);
            // The ring button needs all of these: coprinfo present, zordertype beginning with "1",
            // phone type 2 and isPhonePay true; any miss hides it.
            if (itemData.getCoprinfo() != null && itemData.getCoprinfo().getZordertype().startsWith("1")) {
                if (UserManager.getInstance().getPhoneType() == 2) {
                    tv_wallpaper_ring.setVisibility(UserManager.getInstance().isPhonePay() ? View.VISIBLE : View.GONE);
                } else {
                    tv_wallpaper_ring.setVisibility(View.GONE);
                }
            } else {
                tv_wallpaper_ring.setVisibility(View.GONE);
            }

            // Only the play progress reaches the bar; buffer progress and duration are ignored.
            mController.setOnPlayProgressListener(new VideoPlayerController.PlayProgressListener() {
                @Override
                public void Progress(int progress, long bufferProgress, long duration) {
                    pr_play.setProgress(progress);
                }
            });
            //返回键
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes whatever activity is current and stops this page's auto-hide
                    // countdown.
                    ActivityCollection.getInstance().getCurrentActivity().finish();
                    mDismissBottomCountDownTimer.cancel();
                }
            });
            // 双击效果
            mController.setOnClickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
                @Override
                public void ClickVideoPlayListener() {
                    long currentTime = System.currentTimeMillis();
                    // Two taps less than 700 ms apart make a double tap. Example: taps at 1000 and
                    // 1500 ms; the first shows the menu and pauses a playing video, the second
                    // (500 < 700) likes and restarts it, so playback continues. A third tap at
                    // 1900 ms is also a double tap, because lastClickTime moved to 1500.
                    if (currentTime - lastClickTime < 700L) {
                        lastClickTime = currentTime;
                        //双击收藏
                        if (!UserManager.getInstance().isLogin()) {
                            //未登录,跳转登录页面
                            if (video_player.isPlaying())
                                video_player.pause();
                            // Without a login, playback is paused, an "isCollect" flag is stored
                            // and the login screen opens; the like itself is not sent.
                            SPUtils.putBooleanValue("isCollect", true);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }

                        // Like first, then toggle playback, undoing the pause or restart done by
                        // the first tap of the pair.
                        setCollect(itemData);

                        if (video_player.isPlaying()) {
                            video_player.pause();
                        } else {
                            video_player.restart();
                        }

                    } else {
                        // A single tap shows both panels, restarts the auto-hide countdown and
                        // toggles play or pause.
                        lastClickTime = currentTime;
                        //视频控制播放或暂停
                        ll_bottom_menu.setVisibility(View.VISIBLE);
                        rl_video_info.setVisibility(View.VISIBLE);
                        mDismissBottomCountDownTimer.start();
                        if (video_player.isPlaying()) {
                            video_player.pause();
                        } else {
                            video_player.restart();
                        }
                    }
                }
            });

            // Each action button passes its own view, so the one listener tells the actions apart
            // by view; with no listener set, taps do nothing.
            tv_set_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }

                }
            });

            tv_set_wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }

                }
            });

            rl_video_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }
                }
            });
            tv_wallpaper_crbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }

                }
            });
            tv_wallpaper_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }

                }
            });
            iv_wallpaper_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, itemData);
                    }

                }
            });
            // The like event is logged before the login check, so it is reported even when the
            // user is sent to log in.
            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReportManager.getInstance().reportLog("LikeWp", "cpDetail",
                            LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"}, itemData.getName(), itemData.getRingid(), itemData.getReringid(), "").toString());

                    // Unlike the double-tap path, no "isCollect" flag is stored and the player is
                    // not paused before opening login.
                    if (!UserManager.getInstance().isLogin()) {

                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    setCollect(itemData);
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation text names the live wallpaper when dataType is 2 and the call
                    // video otherwise.
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    builder.setContent("是否确认关闭" + (dataType == 2 ? "动态壁纸" : "来电视频") + "?");
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            // The action runs only on the right button; dismissing the dialog
                            // changes nothing.
                            if (dataType == 2) {
                                //关闭动态壁纸
                                try {
                                    // Clearing the wallpaper can throw IOException; then only the
                                    // stack trace is printed and the activity stays open without a
                                    // toast.
                                    context.clearWallpaper();
                                    UIUtils.showToast("已成功关闭动态壁纸");
                                    ActivityCollection.getInstance().getCurrentActivity().finish();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //关闭来电视频
                                SPUtils.removeValue(SPUtils.CONTACTS_INFO);
                                UIUtils.showToast("已成功关闭来电视频");
                                ActivityCollection.getInstance().getCurrentActivity().finish();
                            }
                        }
                    });
                    builder.build().show();
                }
            });
        }

    }


    // 自定义的尾布局
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer views toggled by onBindViewHolder; pb_loading is an ImageView that shows the
         * animated loading or no-data image.
         */
        private RelativeLayout rl_loading;
        private ImageView pb_loading;
        private RelativeLayout rl_load_error;
        private TextView tv_load_msg;

        public FootViewHolder(View itemView) {
            super(itemView);
            rl_loading = itemView.findViewById(R.id.rl_loading);
            pb_loading = itemView.findViewById(R.id.pb_loading);
            rl_load_error = itemView.findViewById(R.id.rl_load_error);
            tv_load_msg = itemView.findViewById(R.id.tv_load_msg);

        }
    }

    /**
     * One callback serves every page button, and the clicked view tells the listener which action
     * was chosen.
     */
    public interface OnClickListener {
        //自定义的点击事件
        void onClick(View view, RingEntity data);
    }

    /**
     * Item-level callback that receives only the entity.
     */
    public interface OnItemClickListener {
        //自定义的点击事件
        void OnItemClick(RingEntity data);
    }
}
