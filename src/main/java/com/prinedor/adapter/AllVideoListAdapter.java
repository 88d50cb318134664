/*
 * Feeds a RecyclerView with video ring entries followed by one footer row that shows the load-more
 * state. Each item bind creates a fresh VideoPlayerController and attaches it to the row's
 * VideoPlayer. It then fills in the text, images and like state, and installs click handlers that
 * open the detail screen, toggle ring playback, send a like request or fetch ring info for
 * sharing. The entity list, the footer state and the ring-play listener are shared by every row.
 * notifyData, update and setLoadState change that shared state and then rebind all rows with
 * notifyDataSetChanged.
 */
package com.prinedor.adapter;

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
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 所有视频列表适配器
 */

public class AllVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<VideoRingEntity> list ;
    private onClickRingPlayLitener clickRingPlayLitener;
    /**
     * Overwritten on every item bind, so it holds the controller of the most recently bound row;
     * bindData reads this field rather than its own mController, which works because
     * onBindViewHolder assigns both just before calling it.
     */
    private VideoPlayerController controller;

    /**
     * The three footer states accepted by setLoadState; onBindViewHolder has a branch for each of
     * them.
     */
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * These are the two view types returned by getItemViewType; onCreateViewHolder builds a footer
     * for any type other than TYPE_ITEM.
     */
    private final int TYPE_ITEM = 1;//正常item
    private final int TYPE_FOOTER = 2;//footer
    /**
     * Held per instance, so each adapter keeps its own footer state. It starts at
     * LOADING_COMPLETE.
     */
    private int loadState = LOADING_COMPLETE;

    /**
     * Keeps the caller's list reference; the list must be non-null because getItemCount reads its
     * size.
     */
    public AllVideoListAdapter(Context context, List<VideoRingEntity> list){
        this.mContext = context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 10 entries give 11 rows, with the footer at position 10,
        // and an empty list still yields the footer alone.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with 3 entries, position 3 satisfies 3 + 1 == 4
        // and every lower position is an item.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Sets the like flag on every entry whose ring id matches; ringId must be non-null since
     * equals is called on it, each match triggers its own full rebind, and no match changes
     * nothing.
     */
    public void notifyData(String ringId,int isLike)
    {
        for(int i=0;i<list.size();i++)
            if(ringId.equals(list.get(i).getRingid()))
            {
                list.get(i).setIslike(isLike);
                notifyDataSetChanged();
            }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is the only other holder type, so this check chooses between binding a
        // video row and reflecting loadState.
        if(holder instanceof myHolder)
        {
            myHolder myHolder = (AllVideoListAdapter.myHolder) holder;
            // A new controller is made on each bind, and the order matters: initController must
            // run before bindData reads the controller.
            controller=new VideoPlayerController(mContext);
            myHolder.initController(controller);
            myHolder.bindData(list.get(position));
        }else if(holder instanceof FootViewHolder){
            FootViewHolder footerHolder = (FootViewHolder) holder;
            // There is no default branch, so a value other than the three constants leaves the
            // footer's views as they were after their last bind.
            switch (loadState) {
                case LOADING:
                    footerHolder.rl_loading.setVisibility(View.VISIBLE);
                    footerHolder.rl_load_error.setVisibility(View.GONE);
                    footerHolder.tv_load_msg.setText("别着急,努力加载ing");
                    footerHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.RESOURCE keeps the decoded image on disk so repeated
                    // footer binds can reuse it.
                    Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(footerHolder.pb_loading);
                    break;
                case LOADING_COMPLETE:
                    footerHolder.rl_loading.setVisibility(View.GONE);
                    footerHolder.rl_load_error.setVisibility(View.GONE);
                    footerHolder.tv_load_msg.setVisibility(View.GONE);
                    break;
                // End of data: the loading area is reused to show a no-data image with a closing
                // message, while the error area stays hidden.
                case LOADING_END:
                    footerHolder.rl_loading.setVisibility(View.GONE);
                    footerHolder.rl_load_error.setVisibility(View.GONE);
                    footerHolder.tv_load_msg.setVisibility(View.GONE);
                    footerHolder.rl_loading.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext()).load(R.drawable.ima_anim_no_data).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(footerHolder.pb_loading);
                    footerHolder.tv_load_msg.setText("哎呀！别扯了！没有更多了…");
                    footerHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items inflate test_item; anything else, in practice TYPE_FOOTER, gets the load-more
        // footer layout.
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.test_item,null);
            return new AllVideoListAdapter.myHolder(view);
        }else{
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.default_loadmore_view, null);
            return new FootViewHolder(footerView);
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.没有更多数据
     */
    public void setLoadState(int loadState) {
        // Writes this instance's state, so only this adapter's footer changes on its next
        // bind.
        this.loadState = loadState;
        // A full rebind is what makes the footer pick up the new state, and it also rebinds every
        // visible video row, creating a new controller for each.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one video row; its listeners capture the entity passed to bindData, so
     * they act on whichever entry was bound last.
     */
    public class myHolder extends RecyclerView.ViewHolder{

        /**
         * Set by initController on every bind; the center-star listener is registered on it.
         */
        public VideoPlayerController mController;
        // 视频播放器
        public VideoPlayer video_player;
        // 歌名
        private TextView tv_video_title;
        // 歌手
        private TextView tv_songer;
        // 视频铃声
        private RelativeLayout rl_video_ring;
        // 收藏
        private RelativeLayout rl_collect;
        // 收藏数量
        private MyTextView tv_collect_size;
        // 分享
        private RelativeLayout rl_share;
        // 收藏标识
        private ImageView iv_collect_icon;
        // VideoRIng 封面
        private ImageView iv_videoring_pic;
        // 视频作者头像
        private ImageView iv_video_author_pic;
        // 作者
        private LinearLayout ll_author;

        /**
         * Looks up each child view once per holder so later binds don't search the tree again; the
         * casts require test_item to use these view classes for these ids.
         */
        public myHolder(View itemView) {
            super(itemView);
            video_player = (VideoPlayer) itemView.findViewById(R.id.video_player);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
            tv_songer = (TextView) itemView.findViewById(R.id.tv_songer);
            rl_video_ring = (RelativeLayout) itemView.findViewById(R.id.rl_video_ring);
            rl_collect = (RelativeLayout) itemView.findViewById(R.id.rl_collect);
            tv_collect_size = (MyTextView) itemView.findViewById(R.id.tv_collect_size);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            iv_collect_icon = (ImageView) itemView.findViewById(R.id.iv_collect_icon);
            iv_videoring_pic=(ImageView)itemView.findViewById(R.id.iv_videoring_pic);
            iv_video_author_pic = (ImageView) itemView.findViewById(R.id.iv_video_author_pic);
            ll_author = (LinearLayout) itemView.findViewById(R.id.ll_author);
        }

        /**
         * Must precede bindData: it hands the controller to the player, and bindData then loads
         * the cover into the controller's image view and sets its length.
         */
        void initController(VideoPlayerController controller){
            mController = controller;
            mController.setOnListViewPlay(true);
            video_player.continueFromLastPosition(false);
            video_player.setPlayerType(111);
            video_player.setController(mController);
        }
        /**
         * Fills the row from one entity and installs all its click handlers; like toggles edit
         * this entity in place, so the adapter's list sees the change.
         */
        void bindData(final VideoRingEntity videoRing)
        {
            GlideUtils.getInstance().displayImage(mContext,videoRing.getPicpath(),controller.imageView());
            // Playtime is turned into a string before DateUtil.TimeCode formats it for the
            // controller's length label.
            controller.setLength(DateUtil.TimeCode(videoRing.getPlaytime()+""));
            video_player.setUp(videoRing.getPlaypath(),null);
            video_player.setSilencePattern(false);
            tv_video_title.setText(videoRing.getName());
            tv_songer.setText(videoRing.getSinger());
            GlideUtils.getInstance().displayCricleImage(mContext,videoRing.getSingerpic(),iv_video_author_pic);
            GlideUtils.getInstance().displayImage(mContext,videoRing.getRepicpath(),iv_videoring_pic);
            // An islike of 1 means liked, and any other value gets the unliked color; the same
            // test sets the icon's selected state below.
            if(videoRing.getIslike()==1){
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
            }else{
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
            }
            // A count of zero shows blank text rather than 0: likenum 7 shows "7", while 0 shows
            // nothing.
            if(videoRing.getLikenum()!= 0){
                tv_collect_size.getTextView().setText(videoRing.getLikenum() +"");
            }else{
                tv_collect_size.getTextView().setText("");
            }
            iv_collect_icon.setSelected(videoRing.getIslike() == 1);
            // Before opening the detail screen this handler, like the center-star and title
            // handlers below, pauses the inline video if it is playing or buffering and stops
            // app-wide ring playback, so neither keeps sounding behind the new screen; it passes
            // the entity's current islike along.
            controller.setOnClickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
                @Override
                public void ClickVideoPlayListener() {
                    if(video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause(); }
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();}
                    VideoDetailActivity.startActivity(mContext,videoRing.getVid(),videoRing.getRingid(),videoRing.getName(),videoRing.getSinger(),videoRing.getSingerpic(),videoRing.getPlaypath(),videoRing.getIslike());
                }
            });
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video_player.isPlaying()){
                        video_player.pause();
                    }
                    if(null!=clickRingPlayLitener){
                        clickRingPlayLitener.clickRingPlayListener(videoRing.getRingid());
                    }
                }
            });
            // Tapping the ring area toggles playback. If the global player is playing this same
            // ring, it stops, records PLAYSTATE_STOP and broadcasts RingInfoManager over RxBus;
            // otherwise playback is requested through the adapter's listener if one is set.
            // getRingEntity must be non-null whenever the player reports playing.
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video_player.isPlaying()){
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying()
                            && PlayerManager.getInstance().getRingEntity().getRingid().equals(videoRing.getRingid()))
                    {
                        PlayerManager.getInstance().stop();
                        RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_STOP);
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    } else {
                        if(null!=clickRingPlayLitener){
                            clickRingPlayLitener.clickRingPlayListener(videoRing.getRingid());
                        }
                    }
                }});
            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                    // A user who is not logged in is sent to LoginActivity; otherwise the like
                    // request carries the ring id and the user's mobile number.
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {

                        // The row's state changes only in onNext, after the server answers;
                        // onError and onComplete leave the row untouched.
                        new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity value) {
                                //收藏接口
                                if (videoRing.getIslike() == 0) {
                                    //显示收藏动画
                                    AnimationDialog dialog = new AnimationDialog(mContext);
                                    dialog.show();
                                    // Flips the flag and moves the count by one: islike 0 with
                                    // likenum 4 becomes islike 1 with 5, and unliking takes 5 back
                                    // to 4; the animation dialog shows only when liking.
                                    videoRing.setIslike(1);
                                    videoRing.setLikenum(videoRing.getLikenum() + 1);
                                    tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
                                } else {
                                    videoRing.setIslike(0);
                                    videoRing.setLikenum(videoRing.getLikenum() - 1);
                                    tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
                                }
                                iv_collect_icon.setSelected(videoRing.getIslike() == 1);
                                // 收藏数量
                                if(videoRing.getLikenum()!= 0){
                                    // Same blank-for-zero rule as the initial bind, so removing
                                    // the last like clears the count.
                                    tv_collect_size.getTextView().setText(videoRing.getLikenum() +"");
                                }else{
                                    tv_collect_size.getTextView().setText("");
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        }, setSingleLikeData.params(videoRing.getRingid(), phone, 0));
                    }
                }
            });
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ringer name for the share dialog comes from a RingEntity fetched by ring
                    // id, while the other fields come from videoRing; the dialog opens only when
                    // that fetch delivers a result.
                    new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                        @Override
                        public void onNext(RingEntity ringEntity) {
                            new ShareDialog(mContext,videoRing.getShareurl(),videoRing.getName()
                                    ,ringEntity.getRinger(),videoRing.getRepicpath(),"",videoRing.getRingid(),"","").show();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    },GetRingInfo.Params.params(videoRing.getRingid()));

                }
            });
            // Registered on mController, while the other controller handler uses the controller
            // field; both refer to the same object at bind time.
            mController.setOnCenterStarListener(new VideoPlayerController.onCenterStarListener() {
                @Override
                public void onCenterListener() {
                    if(video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause(); }
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext,videoRing.getVid(),videoRing.getRingid(),videoRing.getName(),videoRing.getSinger(),videoRing.getSingerpic(),videoRing.getPlaypath(),videoRing.getIslike());
                }
            });
            tv_video_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video_player.isPlaying() || video_player.isBufferingPlaying()){
                        video_player.pause(); }
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext,videoRing.getVid(),videoRing.getRingid(),videoRing.getName(),videoRing.getSinger(),videoRing.getSingerpic(),videoRing.getPlaypath(),videoRing.getIslike());
                }
            });
        }
    }

    /**
     * Only one listener is kept and a later call replaces it; null is allowed because each use
     * checks for it.
     */
    public void setOnClickRingPlayListener(onClickRingPlayLitener ringPlayLitener){
        clickRingPlayLitener =ringPlayLitener;
    }

    public interface onClickRingPlayLitener{
        void clickRingPlayListener(String ringid);
    }
    /**
     * Swaps in a new list reference and rebinds all rows; the footer stays the last row whatever
     * the new size.
     */
    public void update(List<VideoRingEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * FooterView, 显示上拉加载、加载完成等信息
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_loading;
        private ImageView pb_loading;
        private RelativeLayout rl_load_error;
        private TextView tv_load_msg;

        /**
         * The same four views serve all three footer states; onBindViewHolder toggles their
         * visibility and text rather than swapping layouts.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            rl_loading = (RelativeLayout) itemView.findViewById(R.id.rl_loading);
            pb_loading = (ImageView) itemView.findViewById(R.id.pb_loading);
            rl_load_error = (RelativeLayout) itemView.findViewById(R.id.rl_load_error);
            tv_load_msg = (TextView) itemView.findViewById(R.id.tv_load_msg);
        }
    }
}
