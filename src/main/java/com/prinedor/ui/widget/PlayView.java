/*
 * A custom View that holds one Paint field and defines three constructors. The one-argument
 * constructor calls init, which is empty, and nothing else is drawn or overridden.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class PlayView extends View {
    private Paint mPaint;
    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
    }
}
