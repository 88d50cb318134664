/*
 * A ViewPager subclass that adds only the layout inflation constructor and no behavior.
 */
package com.ixvitro.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RingViewPage extends ViewPager {

	public RingViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
