/*
 * Groups a flat list of tabbed items into sections, inserting a header row at each change of tab.
 * It also pins a copy of the current section header over the top of the list, which the next
 * header pushes up as it scrolls in. ItemInfoList collects items in order and counts the distinct
 * tabs. setItemInfoList builds the sectioned list and hands it to the base adapter. onMeasure
 * sizes the pinned header, onScroll sets its text, position and visibility from the first two
 * visible rows, and dispatchDraw paints it over the children; none of this applies until
 * setHeaderTabView supplies the view.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torvira.api.bean.BaseModel;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/** 基础分组列表 */
public class BaseGroupListView extends BaseListView
{
	/** 分组头视图 */
	private TextView mHeadTabView;
	/** 分组头视图宽度 */
	private int mHeaderViewWidth;
	/** 分组头视图高度 */
	private int mHeaderViewHeight;
	/** 分组头视图可见性 */
	private boolean mHeadTabViewVisible = false;

	public BaseGroupListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 设置列表项信息 */
	public void setItemInfoList(ItemInfoList itemInfoList)
	{
		// Each tab is compared only with the previous item's, so input must already be sorted by
		// tab. Tabs A, A, B give [TAB A, A, A, TAB B, B]. TAB entries in the input are dropped in
		// favour of the generated ones.
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		List<ItemInfo> infoList = itemInfoList.getItemInfoList();

		int size = infoList.size();
		String oldTab = null;

		for (int i = 0 ; i < size ; i++)
		{
			ItemInfo itemInfo = infoList.get(i);
			String tab = itemInfo.tab;

			if (!tab.equals(oldTab))
			{
				ItemInfo info = new ItemInfo(tab);
				list.add(info);
				oldTab = tab;
			}

			if (itemInfo.type == ItemInfo.Type.CONTENT)
			{
				list.add(itemInfo);
			}
		}

		setAdapter(list);
	}

	/** 设置分组头视图 */
	public void setHeaderTabView(View view)
	{
		mHeadTabView = (TextView) view;

		if (mHeadTabView != null)
		{
			setFadingEdgeLength(0);
		}

		// Triggers a new measure so onMeasure picks up the new header's size.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mHeadTabView != null)
		{
			// The header is not an added child, so it is measured by hand here; its height drives
			// the push-up offset in onScroll.
			measureChild(mHeadTabView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeadTabView.getMeasuredWidth();
			mHeaderViewHeight = mHeadTabView.getMeasuredHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		List<ItemInfo> list = getAdapterList();

		if (mHeadTabView == null || ListUtil.isEmpty(list))
		{
			return;
		}

		// firstVisibleItem indexes the adapter list directly, which assumes adapter positions
		// match list indices.
		Object object = list.get(firstVisibleItem);

		if (!(object instanceof ItemInfo))
		{
			return;
		}

		ItemInfo info = (ItemInfo) object;
		ItemInfo secondInfo = null;

		int secondVisibleItem = firstVisibleItem + 1;

		if (secondVisibleItem < totalItemCount)
		{
			secondInfo = (ItemInfo) getAdapterList().get(secondVisibleItem);
		}

		// The text comes from the first visible row's tab, whether that row is a header or
		// content.
		mHeadTabView.setText(info.tab.toUpperCase());
		View firstView = getChildAt(0);
		View secondView = getChildAt(1);

		if (firstView == null || secondView == null) return;

		// Hidden at the very top of the list, where the real header row is already in place, and
		// when no row follows.
		if (secondInfo == null || (firstVisibleItem == 0 && firstView.getTop() == 0))
		{
			mHeadTabViewVisible = false;
		}
		else if (secondInfo.type == ItemInfo.Type.TAB)
		{
			int top = secondView.getTop();
			// With a header height of 40 and the next header row's top at 25, y becomes -15 and
			// the pinned header spans -15 to 25, sliding up; at a top of 40 or more, y is 0.
			int y = top < mHeaderViewHeight ? (top - mHeaderViewHeight) : 0;

			if (mHeadTabView.getTop() != y)
			{
				mHeadTabViewVisible = true;
				mHeadTabView.layout(0, y, mHeaderViewWidth, y + mHeaderViewHeight);
			}
		}
		else
		{
			// When content follows, the header is pinned at 0 once the first row has moved off the
			// top.
			if (firstView.getTop() != 0)
			{
				mHeadTabViewVisible = true;
				mHeadTabView.layout(0, 0, mHeaderViewWidth, 0 + mHeaderViewHeight);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		if (mHeadTabView != null && mHeadTabViewVisible)
		{
			// Drawn after the children so it overlays them; drawChild is called by hand since the
			// view is not attached.
			drawChild(canvas, mHeadTabView, getDrawingTime());
		}
	}

	/** 列表项信息 */
	public static class ItemInfo
	{
		// 类型类
		public static class Type
		{
			/** 选项卡 */
			public static final int TAB = 1;
			/** 内容 */
			public static final int CONTENT = 0;
		}

		/**
		 * info carries a payload only for CONTENT rows; TAB rows hold just the label.
		 */
		public String tab;
		public int type;
		public Object info;

		public ItemInfo(String tabs)
		{
			this.tab = tabs;
			this.type = Type.TAB;
		}

		public ItemInfo(String tabs, Object itemInfos)
		{
			this.tab = tabs;
			this.info = itemInfos;
			this.type = Type.CONTENT;
		}
	}

	/** 列表项信息列表 */
	public static class ItemInfoList extends BaseModel
	{
		/** 选项卡数量 */
		private int tabCount;
		/** 列表项信息列表 */
		private List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		/** 选项卡列表 */
		private List<String> tabList = new ArrayList<String>();

		/**
		 * Counts distinct tabs. tabList keeps every tab added, duplicates included, and is used
		 * only for the contains check.
		 */
		public int getTabCount()
		{
			return tabCount;
		}

		public List<ItemInfo> getItemInfoList()
		{
			return itemInfoList;
		}

		public void addItemInfo(String tab)
		{
			itemInfoList.add(new ItemInfo(tab));

			if (!tabList.contains(tab))
			{
				tabCount++;
			}

			tabList.add(tab);
		}

		public void addItemInfo(String tab, ContactInfo info)
		{
			itemInfoList.add(new ItemInfo(tab, info));

			if (!tabList.contains(tab))
			{
				tabCount++;
			}

			tabList.add(tab);
		}

		/**
		 * Header entries added through addItemInfo(String) count as items here.
		 */
		public boolean isEmpty()
		{
			return ListUtil.isEmpty(itemInfoList);
		}
	}
}
