package com.prinedor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局, 列数由调用方给出
 */
public class CustomGridLayoutManger extends GridLayoutManager {

    public CustomGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }
}
