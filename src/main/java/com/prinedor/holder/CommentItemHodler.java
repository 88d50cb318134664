/*
 * Renders one comment row and handles its like button. refreshView draws the name, avatar,
 * content, like count, date and like state from the bound entry. A tap on the like area either
 * sends the user to login or calls SetCommentLike. On success it flips the entry's like flag and
 * count locally and redraws, playing a frame animation first when the tap added a like.
 */
package com.prinedor.holder;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.usecase.SetCommentLike;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideCircleTransform;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;

public class CommentItemHodler extends BaseHolder<CommentEntity> implements View.OnClickListener {

    private ImageView tv_icon_photo;
    private TextView tv_user_name;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private ImageView iv_icon_like;
    private TextView tv_like_num;
    private RelativeLayout rl_like;

    public CommentItemHodler(View coontentView) {
        super(coontentView);
    }

    @Override
    protected void initViews() {

        tv_icon_photo = getViewById(R.id.tv_icon_photo);
        tv_user_name = getViewById(R.id.tv_user_name);
        tv_comment_time = getViewById(R.id.tv_comment_time);
        tv_comment_content = getViewById(R.id.tv_comment_content);
        iv_icon_like = getViewById(R.id.iv_icon_like);
        tv_like_num = getViewById(R.id.tv_like_num);
        rl_like = getViewById(R.id.rl_like);
        rl_like.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_like:
                // Without a login no request is sent and the like state is left untouched.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                } else {

                    // The third params argument is computed from the current flag before the
                    // request: an unliked comment sends 1, a liked one sends 0.
                    new SetCommentLike().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("SetCommentLike onError" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseEntity entity) {

                            // The reply body is not inspected; any onNext counts as success and
                            // toggles the local state.
                            if ("1".equals(data.getIslike())) {
                                data.setIslike("0");
                                // Unlike path: the count drops by one and the static icon is
                                // restored at once.
                                data.setLikenum(data.getLikenum() - 1);
                                refreshView();
                            } else {
                                data.setIslike("1");
                                data.setLikenum(data.getLikenum() + 1);
                                iv_icon_like.setImageResource(R.drawable.animlist);
                                AnimationDrawable animation = (AnimationDrawable) iv_icon_like.getDrawable();
                                animation.start();
                                // Sums every frame's duration, e.g. 10 frames of 50 ms give 500
                                // ms, and waits that long before refreshView puts the static liked
                                // icon back in place of the animation.
                                int totalDuration = 0;
                                for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                                    totalDuration += animation.getDuration(i);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView();
                                    }
                                }, totalDuration);

                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }, SetCommentLike.params("", data.getCid(), "1".equals(data.getIslike()) ? 0 : 1));

                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void refreshView() {

        // Names accepted as phone numbers have characters 3 to 6 masked, e.g. 13800001111 becomes
        // 138****1111; empty names show the fallback "透明人".
        if (PhoneNumberCheck.getInstance().isValidPhone(data.getUsername())) {
            StringBuilder sb = new StringBuilder(data.getUsername());
            sb.replace(3, 7, "****");
            tv_user_name.setText(sb.toString());
        } else if (TextUtils.isEmpty(data.getUsername())) {
            tv_user_name.setText("透明人");
        } else {
            tv_user_name.setText(data.getUsername());
        }


        // Glide loads the avatar cropped by GlideCircleTransform and falls back to the default
        // head image when the load fails.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.user_icon_touxiang)
                .transform(new GlideCircleTransform(getContext()));

        Glide.with(getContext()).load(data.getUserhead())
                .apply(options)
                .into(tv_icon_photo);

        tv_comment_content.setText(data.getContent());
        tv_like_num.setText(data.getLikenum() + "");
        // getTime is taken as epoch milliseconds by the Date constructor.
        tv_comment_time.setText(DateUtil.formatDateYMD(new Date(data.getTime())));

        // Only the exact string "1" counts as liked; any other value gets the gray unliked style.
        if (data.getIslike().equals("1")) {
            tv_like_num.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            iv_icon_like.setImageResource(R.drawable.white_icon_zan_chose);
        } else {
            iv_icon_like.setImageResource(R.drawable.icon_zan_no);
            tv_like_num.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
    }
}
