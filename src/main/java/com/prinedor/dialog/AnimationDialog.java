/*
 * Plays a short SVGA animation from the app's assets inside a dialog and closes the dialog when
 * playback ends. initViews binds the image view, limits it to one loop, starts decoding the asset
 * and registers a playback callback. When decoding completes, the drawable is attached and
 * playback starts. The finished callback then dismisses the dialog.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prinedor.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class AnimationDialog extends BaseDialog {

    private SVGAImageView svga_action;

    public AnimationDialog(@NonNull Context context) {
        super(context, R.style.animation_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.animation_layout;
    }


    @Override
    protected void initViews() {
        svga_action = findView(R.id.svga_action);
        // With a single loop, onFinished fires after one pass, and that is the event that closes
        // the dialog.
        svga_action.setLoops(1);
        SVGAParser parser = new SVGAParser(getContext());
        // The completion callback is the only place the drawable is attached. If decoding fails,
        // onError does nothing and no animation is shown.
        parser.decodeFromAssets("collect.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svga_action.setImageDrawable(drawable);
                svga_action.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        // Of the four callback methods, only onFinished acts; pause, repeat and step events are
        // ignored.
        svga_action.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Dismissing here ties the dialog's lifetime to a single playthrough of the
                // animation.
                dismiss();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }
}
