/*
 * Shows its items as a grid that grows to its full content height and gives each cell a border
 * background chosen by its row and column, so the cells together form one framed table. The tile
 * choice assumes three columns, and every child must be a LinearLayout, since each one is also
 * centred and padded by 10 dp before drawing.
 */
package com.ixvitro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.ixvitro.util.UiCommon;

/**
 * 
 * 用于排序的gridview（为了让四周有个边框）
 *
 */
public class SortGridView extends GridView {

	public SortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the MeasureSpec mode bits,
		// so an AT_MOST spec with it lets the grid measure all of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int resId = -1;
		int childCout = getChildCount();
		int rowNum = 0;
		// Seven children give 3 rows: index 0 uses the first-row tile, 3 the normal one and 6 the
		// last-row tile.
		int rowSum = (int) Math.ceil(childCout/3f);
		for(int i = 0; i < childCout; i ++) {
			resId = -1;
			if(i%3 == 0) {// 第一列
				if((++rowNum) == 1) {// 第一行
					resId = R.drawable.sort_first_row_first_column;
				}else if(rowNum == rowSum) {// 最后行
					resId = R.drawable.sort_last_row_first_column;
				}else {
					resId = R.drawable.sort_normal_row_first_column;
				}
			}
			if(i%3 == 1) {// 中间列
				// Middle cells have no first-row tile; a grid of a single row gives its first cell
				// the first-row tile, but its middle cell the last-row one.
				if(rowNum == rowSum) {// 最后一行
					resId = R.drawable.sort_last_row_middle_column;
				}else {
					resId = R.drawable.sort_normal_row_middle_column;
				}
			}
			if(i%3 == 2) {// 最后列
				if(rowNum == 1) {
					resId = R.drawable.sort_first_row_last_column;
				}else if(rowNum == rowSum) {// 最后行
					resId = R.drawable.sort_last_row_last_column;
				}else {
					resId = R.drawable.sort_normal_row_last_column;
				}
			}
			if(resId != -1) {
				getChildAt(i).setBackgroundResource(resId);
				((LinearLayout)getChildAt(i)).setGravity(Gravity.CENTER);
				int padding = UiCommon.dip2px(getContext(), 10);
				getChildAt(i).setPadding(padding, padding, padding, padding);
			}
		}
		super.dispatchDraw(canvas);
	}

}
