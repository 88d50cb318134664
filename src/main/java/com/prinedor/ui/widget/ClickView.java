/*
 * Draws a looping tap hint: three circle views repeatedly grow to three times their size while
 * fading out, staggered so a new ripple starts every half second, with a hand image sliding
 * diagonally on top. All animators are built and started once during construction. They are then
 * restarted on attach only if they are not running, and cancelled on detach, so a view that is
 * removed and re-added resumes animating.
 */
package com.prinedor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ClickView extends RelativeLayout {

    /**
     * Holds every circle created in init, in creation order; the circleView field keeps only the
     * last one.
     */
    private List<CircleView> circleViews = new ArrayList<CircleView>();
    private ObjectAnimator valueAnimator;
    private ObjectAnimator circleAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator translateAnimator;
    ArrayList<Animator> animators;

    private CircleView circleView;

    /**
     * Read from the layout attributes at index 0 and 1, with a default of 0; the single-argument
     * constructor never reads attributes, so both stay 0 there.
     */
    private int centerX;
    private int centerY;



    public ClickView(Context context) {
        super(context);
        init();
    }

    public ClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getStyleAttr(context,attrs);
        init();
    }

    public ClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getStyleAttr(context,attrs);
        init();
    }

    private void addIndicatorImage(){
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(40),UIUtils.dip2px(74));
        lp.topMargin = UIUtils.dip2px(27);
        lp.leftMargin = UIUtils.dip2px(18);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.pay_btn_shou);
        // Added after the circles, so the hand image is drawn above them.
        addView(imageView);

        // With one value per property, each translation runs from the image's current offset to 20
        // px, and with the default restart mode each repeat jumps back to the start.
        translateAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("translationX", 20),
                PropertyValuesHolder.ofFloat("translationY", 20));
        translateAnimator.setDuration(800);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.start();
    }


    private void getStyleAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ClickView);
        centerX = typedArray.getInteger(0,0);
        centerY = typedArray.getInteger(1,0);
        // The array is recycled right after reading, as TypedArray requires.
        typedArray.recycle();
    }

    private void init() {
        animators = new ArrayList<>();
        // Three ripples with start delays of 0, 500 and 1000 ms on a 1500 ms cycle; the delay
        // applies only before the first run, so the ripples stay 500 ms apart on every repeat.
        for (int i = 0; i < 3; i++)  {
            circleView = new CircleView(getContext());
            // Each circle gets the same 40 x 74 dp size as the hand image and a 13 dp bottom
            // margin.
            LayoutParams circleParam = new LayoutParams(UIUtils.dip2px(40), UIUtils.dip2px(74));
            circleParam.bottomMargin = UIUtils.dip2px(13);
            circleView.setLayoutParams(circleParam);
            addView(circleView);

            circleViews.add(circleView);
            //改变view的缩放大小
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 3f);
            //改变view的缩放大小
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 3f);
            //改变view的alpha值
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.0f);
            //设置view在每个时刻的改变属性，并添加到animatorSet中
            circleAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView, scaleX, scaleY, alpha);
            circleAnimator.setDuration(1500);
            circleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            //这个动效开始的延迟时间
            circleAnimator.setStartDelay(500 * i);
            animators.add(circleAnimator);
        }
        addIndicatorImage();
        animatorSet = new AnimatorSet();
        // The set passes this interpolator to each child animator, so every ripple grows and fades
        // slowly at first and faster toward the end.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animators were already started in init, so this only starts them again after a
        // detach has cancelled them.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
        if (translateAnimator != null && !translateAnimator.isStarted()) {
            translateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            // Cancelling stops the endlessly repeating animators while the view is off screen, and
            // it clears isStarted so that onAttachedToWindow can start them again.
            animatorSet.cancel();
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
