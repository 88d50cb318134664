/*
 * Fills a RecyclerView with one video card per RingEntity, followed by a single footer row whose
 * look follows loadState. getItemCount adds one slot for the footer, and getItemViewType marks the
 * last position as that footer. onCreateViewHolder and onBindViewHolder then either inflate a
 * card, give it a new VideoPlayerController and bind the entity, or paint the footer for the
 * current state. Card taps pause the inline player, stop the global PlayerManager, log an event
 * and open the detail, author, share or login screens. Like toggles change the bound entity in
 * place. Callers drive the footer through setLoadState and swap data through update, and both
 * rebind every row.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.AllVideoActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type of the trailing row; onCreateViewHolder treats any type other than TYPE_ITEM as
     * this footer.
     */
    private static final int TYPE_FOOTER = 2;
    /**
     * The three footer states handled by the switch in onBindViewHolder. Any other value matches
     * no case, so the footer views keep whatever visibility they last had.
     */
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * Held per instance, so each adapter keeps its own footer state. The default
     * LOADING_COMPLETE keeps the footer hidden until a load starts.
     */
    public int loadState = LOADING_COMPLETE;//将加载状态设置为默认
    private final int TYPE_ITEM = 1;
    private Context mContext;
    private List<RingEntity> list;
    /**
     * Replaced with a new controller on every card bind. bindData reads this field, so inside one
     * onBindViewHolder call it is the same object just attached to the holder.
     */
    private VideoPlayerController controller;
    /**
     * One non-cancelable progress dialog shared by every card. It is shown before a platform share
     * and handed to UmenManager for that share.
     */
    private ProgressDialog dialog;
    /**
     * May stay null; the ring-button click checks it before calling it.
     */
    private onClickRingPlayListener clickRingPlayListener;

    /**
     * Keeps the caller's list reference rather than a copy. The dialog is built from the same
     * context that is later used to start activities.
     */
    public VideoListAdapter(Context context, List<RingEntity> list) {
        this.mContext = context;
        this.list = list;
        dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);
    }


    /**
     * Adds one row for the footer. For example, 5 entities give 6 rows: positions 0–4 are cards
     * and 5 is the footer. An empty list still gives the footer alone.
     */
    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // True only for the last position, which is the footer slot.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Scans every entity and, for each whose ringid matches, stores isLike and moves likenum by +1
     * when isLike is 1 and by -1 for any other value. For example, likenum 4 with isLike 1 becomes
     * 5. The caller must pass the new state: sending the same value twice counts twice. A null
     * ringid throws, because equals is called on it.
     */
    public void notifyData(String ringid, int isLike){
        for (int i = 0; i < list.size(); i++) {
            if (ringid.equals(list.get(i).getRingid())){
                list.get(i).setIslike(isLike);
                if (isLike == 1){
                    list.get(i).setLikenum(list.get(i).getLikenum()+1);
                }else{
                    list.get(i).setLikenum(list.get(i).getLikenum()-1);
                }
                // Rebinds every row, once per matching entity.
                notifyDataSetChanged();
            }
        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof myHolder) {
            myHolder viewHolder = (myHolder) holder;
            // A fresh controller is made for each bind, including binds of recycled holders. It is
            // attached before bindData runs, because bindData works through the controller field.
            controller = new VideoPlayerController(mContext);
            viewHolder.attachController(controller);
            viewHolder.bindData(list.get(position));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            // Chooses footer visibility and message from the state last set through setLoadState.
            switch (loadState) {
                case LOADING://加载中
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setText("别着急,努力加载ing");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    // Loads the animated image through the context from UIUtils, caching the
                    // decoded resource on disk.
                    Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    break;
                case LOADING_COMPLETE://加载完成
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    break;
                // The end state reuses the loading container with a different image and message.
                // rl_loading is hidden by the reset lines and then ends up visible.
                case LOADING_END://已加载到最后
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);

                    Glide.with(UIUtils.getContext()).load(R.drawable.ima_anim_no_data)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);

                    footViewHolder.tv_load_msg.setText("哎呀！别扯了！没有更多了…");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    break;

            }

        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM falls through to the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.test_item,null);
            return new myHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.default_loadmore_view,null);
        return new FootViewHolder(view);
    }

    /**
     * Stores the state and rebinds all rows, not only the footer.
     */
    public void setLoadState(int status) {
        loadState = status;
        notifyDataSetChanged();
    }


    /**
     * Holds one card's views. mController is set by attachController before bindData is called.
     */
    public class myHolder extends RecyclerView.ViewHolder{
        public VideoPlayer video_player;

        private MyTextView tv_collect_size;
        private TextView tv_video_title,tv_songer;
        private RelativeLayout rl_video_ring,rl_collect,rl_share;
        private LinearLayout ll_author;
        private ImageView iv_collect_icon,iv_videoring_pic,iv_video_author_pic;
        public VideoPlayerController mController;
        public myHolder(View itemView) {
            super(itemView);
            video_player = (VideoPlayer)itemView.findViewById(R.id.video_player);
            tv_video_title = (TextView)itemView.findViewById(R.id.tv_video_title);
            tv_songer = (TextView)itemView.findViewById(R.id.tv_songer);
            rl_video_ring = (RelativeLayout)itemView.findViewById(R.id.rl_video_ring);
            rl_collect = (RelativeLayout)itemView.findViewById(R.id.rl_collect);
            tv_collect_size = (MyTextView)itemView.findViewById(R.id.tv_collect_size);
            rl_share = (RelativeLayout)itemView.findViewById(R.id.rl_share);
            iv_collect_icon = (ImageView)itemView.findViewById(R.id.iv_collect_icon);
            iv_videoring_pic = (ImageView)itemView.findViewById(R.id.iv_videoring_pic);
            iv_video_author_pic = (ImageView)itemView.findViewById(R.id.iv_video_author_pic);
            ll_author = (LinearLayout)itemView.findViewById(R.id.ll_author);
        }
        /**
         * Puts the controller in list-play mode and turns off resuming from the last position
         * before handing it to the player.
         */
        void attachController(VideoPlayerController controller) {
            this.mController = controller;
            controller.setOnListViewPlay(true);
            video_player.continueFromLastPosition(false);
            video_player.setPlayerType(111);
            video_player.setController(mController);
        }

        /**
         * Fills the card from the entity and registers every click listener again. Each listener
         * closes over this ringEntity, so a recycled holder always acts on the entity it was bound
         * to last.
         */
        void bindData(final RingEntity ringEntity) {
            GlideUtils.getInstance().displayImage(mContext,ringEntity.getPicpath(),controller.imageView());
            // playtime is turned into a string and formatted by DateUtil.TimeCode for the length
            // label.
            controller.setLength(DateUtil.TimeCode(ringEntity.getPlaytime()+""));
            video_player.setUp(ringEntity.getPlayurl(), null);
            video_player.setSilencePattern(true);
            tv_video_title.setText(ringEntity.getName());
            tv_songer.setText(ringEntity.getVideoer());
            GlideUtils.getInstance().displayCricleImage(mContext,ringEntity.getVideoerpic(),iv_video_author_pic);
            GlideUtils.getInstance().displayImage(mContext,ringEntity.getRepicpath(),iv_videoring_pic);

            // Zero likes shows empty text rather than "0"; likenum 3 shows "3".
            if (ringEntity.getLikenum()!=0){
                tv_collect_size.getTextView().setText(ringEntity.getLikenum() + "");
            }else{
                tv_collect_size.getTextView().setText("");
            }

            // The icon's selected state and the count colour both follow islike == 1. Any other
            // value is shown as not liked.
            iv_collect_icon.setSelected((ringEntity.getIslike() == 1));
            if (ringEntity.getIslike() ==1){
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
            }else{
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
            }

            // Cover tap: pauses the inline player if it is playing or buffering, stops the global
            // audio player so only one source sounds, logs doPlayMv with an empty rname, and opens
            // the detail screen with the current like state.
            controller.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause();
                    }

                    if (PlayerManager.getInstance().isPlaying()){
                        PlayerManager.getInstance().stop();
                    }
                    LogReportManager.getInstance().reportLog("doPlayMv", "mvList",
                            LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ringEntity.getName(), ringEntity.getRingid(), ringEntity.getReringid(), "").toString());
                    VideoDetailActivity.startActivity(mContext, ringEntity.getRingid(), ringEntity.getReringid(),
                            ringEntity.getName(), ringEntity.getVideoer(), ringEntity.getVideoerpic(), ringEntity.getPlayurl(), ringEntity.getIslike());
                }
            });


            // Same steps as the cover tap, triggered by the controller's own play callback.
            controller.setOnClickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
                @Override
                public void ClickVideoPlayListener() {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying()){
                        PlayerManager.getInstance().stop();
                    }
                    LogReportManager.getInstance().reportLog("doPlayMv", "mvList",
                            LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ringEntity.getName(), ringEntity.getRingid(), ringEntity.getReringid(), "").toString());
                    VideoDetailActivity.startActivity(mContext, ringEntity.getRingid(), ringEntity.getReringid(),
                            ringEntity.getName(), ringEntity.getVideoer(), ringEntity.getVideoerpic(), ringEntity.getPlayurl(), ringEntity.getIslike());
                }
            });


            // Share row inside the controller. Each of the four platform ids shows the shared
            // dialog if it is not already up, then shares a web link ending in this ringid with
            // the matching SHARE_MEDIA. Other view ids do nothing.
            controller.setOnClickShareListener(new VideoPlayerController.OnClickShareListener() {
                @Override
                public void onClickShareListener(View view) {
                    switch (view.getId()){
                        case R.id.ll_weixin:
                            if(dialog!=null&&!dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.share.example/m/vdetail&00000600811.html?vid=" + ringEntity.getRingid(), ringEntity.getName(),
                                    ringEntity.getSonger(), ringEntity.getRepicpath(),"", SHARE_MEDIA.WEIXIN,"",dialog);

                            break;
                        case R.id.ll_weicircle:
                            if(dialog!=null&&!dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.share.example/m/vdetail&00000600811.html?vid=" + ringEntity.getRingid(), ringEntity.getName(),
                                    ringEntity.getSonger(), ringEntity.getRepicpath(),"", SHARE_MEDIA.WEIXIN_CIRCLE,"",dialog);
                            break;
                        case R.id.ll_qq:
                            if(dialog!=null&&!dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.share.example/m/vdetail&00000600811.html?vid=" + ringEntity.getRingid(), ringEntity.getName(),
                                    ringEntity.getSonger(), ringEntity.getRepicpath(),"", SHARE_MEDIA.QQ,"",dialog);
                            break;
                        case R.id.ll_sina:
                            if(dialog!=null&&!dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.share.example/m/vdetail&00000600811.html?vid=" + ringEntity.getRingid(), ringEntity.getName(),
                                    ringEntity.getSonger(), ringEntity.getRepicpath(),"", SHARE_MEDIA.SINA,"",dialog);
                            break;
                    }
                }
            });

            // Ring button toggle. If the global player is playing and its current entity's ringid
            // equals this card's reringid, playback is reset and the stop state is published.
            // Otherwise the reringid goes to the listener. Only isPlaying is checked here, not
            // buffering.
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video_player.isPlaying()){
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying()&&PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getReringid())){
                        PlayerManager.getInstance().reset();
                        RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_STOP);
                        // Sends the RingInfoManager singleton itself, so subscribers read the play
                        // state just set.
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    }else{
                        if (clickRingPlayListener != null){
                            clickRingPlayListener.clickRingPlayListener(ringEntity.getReringid());
                        }
                    }

                }
            });

            // Like tap. The event is logged before the login check, so it is logged even for users
            // who are not signed in. A user who is not logged in is sent to LoginActivity and no
            // request is made.
            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReportManager.getInstance().reportLog("LikeMv", "mvList",
                            LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ringEntity.getName(), ringEntity.getRingid(), ringEntity.getReringid(), "").toString());

                    // Read before the login check, through getUserEntity(true).
                    final String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }

                    // Requests 1 when islike is 0 and 0 otherwise. onNext flips the local state
                    // from the entity's islike at response time. Example: islike 0, likenum 7
                    // becomes islike 1, likenum 8, and the animation dialog shows. onError and
                    // onComplete leave the card and entity unchanged.
                    new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            if (ringEntity.getIslike() == 0){
                                new AnimationDialog(mContext).show();
                                ringEntity.setIslike(1);
                                ringEntity.setLikenum(ringEntity.getLikenum()+1);
                                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
                            } else {
                                ringEntity.setIslike(0);
                                ringEntity.setLikenum(ringEntity.getLikenum()-1);
                                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
                            }

                            // Redraws the icon and count with the same rules bindData uses.
                            iv_collect_icon.setSelected((ringEntity.getIslike() == 1));
                            if (ringEntity.getLikenum()!=0){
                                tv_collect_size.getTextView().setText(ringEntity.getLikenum() + "");
                            }else{
                                tv_collect_size.getTextView().setText("");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }, setSingleLikeData.params(ringEntity.getRingid(), mobile, ringEntity.getIslike()==0?1:0));
                }
            });

            // Share button: logs ShareMv and opens ShareDialog with the same link scheme. This
            // path is separate from the controller's share row.
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReportManager.getInstance().reportLog("ShareMv", "mvList",
                            LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ringEntity.getName(), ringEntity.getRingid(), ringEntity.getReringid(), "").toString());
                    new ShareDialog(mContext, "https://m.share.example/m/vdetail&00000600811.html?vid=" + ringEntity.getRingid(),
                            ringEntity.getName(), ringEntity.getSonger(), ringEntity.getRepicpath(),"",
                            ringEntity.getRingid(),"","").show();
                }
            });

            // Author row: opens AllVideoActivity with the videoer name under the "songer" extra.
            ll_author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReportManager.getInstance().reportLog("clickAuthor", "mvList",
                            LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ringEntity.getName(), ringEntity.getRingid(), ringEntity.getReringid(), "").toString());
                    Intent intent = new Intent(mContext, AllVideoActivity.class);
                    intent.putExtra("songer", ringEntity.getVideoer());
                    mContext.startActivity(intent);
                }
            });


            // Same as the cover tap but without logging. mController here is the same object as
            // the controller field at bind time.
            mController.setOnCenterStarListener(new VideoPlayerController.onCenterStarListener() {
                @Override
                public void onCenterListener() {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause();
                    }

                    if (PlayerManager.getInstance().isPlaying()){
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ringEntity.getRingid(), ringEntity.getReringid(),
                            ringEntity.getName(), ringEntity.getVideoer(), ringEntity.getVideoerpic(), ringEntity.getPlayurl(), ringEntity.getIslike());
                }
            });


            // Title tap repeats the center-start behaviour, also without logging.
            tv_video_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause();
                    }

                    if (PlayerManager.getInstance().isPlaying()){
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ringEntity.getRingid(), ringEntity.getReringid(),
                            ringEntity.getName(), ringEntity.getVideoer(), ringEntity.getVideoerpic(), ringEntity.getPlayurl(), ringEntity.getIslike());
                }
            });

            

        }
        
        
    }

    /**
     * Footer views; onBindViewHolder toggles their visibility per loadState.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ImageView  pb_loading;// 加载数据
        private RelativeLayout rl_loading,rl_load_error;
        private TextView tv_load_msg;
        public FootViewHolder(View itemView) {
            super(itemView);

            rl_loading = (RelativeLayout)itemView.findViewById(R.id.rl_loading);
            pb_loading = (ImageView)itemView.findViewById(R.id.pb_loading);
            rl_load_error = (RelativeLayout)itemView.findViewById(R.id.rl_load_error);
            tv_load_msg = (TextView)itemView.findViewById(R.id.tv_load_msg);
        }
    }


    /**
     * Swaps the list reference and rebinds every row; the footer stays last because getItemCount
     * reads the new size.
     */
    public void update(List<RingEntity> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickRingPlayListener(onClickRingPlayListener onClickRingPlayListener){
        this.clickRingPlayListener = onClickRingPlayListener;
    }
    /**
     * The adapter passes the entity's reringid, not its ringid, to this callback.
     */
    public interface onClickRingPlayListener{
        void clickRingPlayListener(String ringid);
    }
}
