/*
 * Shows two grids of categories. The first is filled from a PART_LIST request and holds
 * Part.PartInfo items. The second is filled from a TAG_LIST request and holds Tag.TagInfo items.
 * onCreateView wires the click handlers and flips the more-categories icon. bindDataToView hides
 * both headers and starts both requests, and each success installs a SortAdapter and reveals its
 * header. The shared adapter pads its count to whole rows of three, and the click handlers ignore
 * the blank padding cells.
 */
package com.ixvitro.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Tag;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.RingDetailActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.views.SortGridView;

import java.util.List;

/**
 * 分类fragment
 * 
 * 
 */
public class SortFragment extends BaseFragment {

	/**
	 * Its bitmap is replaced once per inflated view by a copy turned upside down.
	 */
	private ImageView mMoreStorIcon;
	private LinearLayout mMoreStorLayout;
	/**
	 * Holds Part.PartInfo items and is paired with tv_hot_tag, which stays hidden until the
	 * PART_LIST request succeeds.
	 */
	private SortGridView gv_hot_tag;
	/**
	 * Holds Tag.TagInfo items and is paired with tv_hot_singer in the same way.
	 */
	private SortGridView gv_hot_singer;
	private TextView tv_hot_tag;
	private TextView tv_hot_singer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sort_fram, null);
		mMoreStorLayout = (LinearLayout) view.findViewById(R.id.more_sort_layout);
		mMoreStorIcon = (ImageView) view.findViewById(R.id.more_sort_icon);
		gv_hot_tag = (SortGridView) view.findViewById(R.id.gv_hot_tag);
		gv_hot_singer = (SortGridView) view.findViewById(R.id.gv_hot_singer);
		tv_hot_tag = (TextView) view.findViewById(R.id.tv_hot_tag);
		tv_hot_singer = (TextView) view.findViewById(R.id.tv_hot_singer);

		// The click is passed to a static method of MainRingFragment, so this fragment keeps no
		// reference to it.
		mMoreStorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainRingFragment.onMoreStorClick();
			}
		});
		// Must run after mMoreStorIcon is found, and its drawable must be a BitmapDrawable or the
		// cast inside throws.
		setMoreStorIcon();

		gv_hot_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Padding cells beyond the data return null from getItem, so the check below makes
				// taps on them do nothing.
				Part.PartInfo info = (Part.PartInfo) gv_hot_tag.getAdapter()
						.getItem(position);
				if (info != null) {
					Intent intent = new Intent(getActivity(),
							RingDetailActivity.class);
					intent.putExtra("info", info);
					ActivityManager.showActivity(getActivity(), intent);
				}
			}
		});
		gv_hot_singer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same null rule as the tag grid; both handlers pass the item under the same
				// "info" key and differ only in its type.
				Tag.TagInfo info = (Tag.TagInfo) gv_hot_singer.getAdapter()
						.getItem(position);
				if (info != null) {
					Intent intent = new Intent(getActivity(),
							RingDetailActivity.class);
					intent.putExtra("info", info);
					ActivityManager.showActivity(getActivity(), intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void bindDataToView() {
		super.bindDataToView();
		// Headers stay hidden until their request succeeds; a failed request leaves its header
		// hidden and its grid empty.
		tv_hot_tag.setVisibility(View.GONE);
		tv_hot_singer.setVisibility(View.GONE);
		getData(0, 20, false);
	}

	private void getData(final int itemStart, final int itemLength,
			boolean isCache) {
		// The two requests run independently, and their callbacks may arrive in either order
		// because each touches only its own grid and header.
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.PART_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Part part = (Part) object;
						List<Part.PartInfo> list = part.getPartInfoList();
						// The raw List cast lets a typed list reach the List<Object> constructor;
						// SortAdapter then tells item types apart with instanceof.
						gv_hot_tag.setAdapter(new SortAdapter((List) list));
						tv_hot_tag.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailListener(Object object) {

					}
				}, new Object[] { Constant.IndexContentType.GE_TUI, 0, -1, false });
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.TAG_LIST, getActivity(),
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Tag tag = (Tag) object;
						List<Tag.TagInfo> list = tag.getTagInfoList();
						gv_hot_singer.setAdapter(new SortAdapter((List) list));
						tv_hot_singer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailListener(Object object) {

					}
				}, new Object[] { 3, 0, -1, true });
	}

	/**
	 * Rotating by 180 degrees keeps the width and height, and the true flag asks for filtered
	 * sampling; a second call would turn the icon back.
	 */
	private void setMoreStorIcon() {
		Bitmap b = ((BitmapDrawable) mMoreStorIcon.getDrawable()).getBitmap();
		Matrix m = new Matrix();
		m.postRotate(180f);// 旋转180度
		int width = b.getWidth();
		int height = b.getHeight();
		b = Bitmap.createBitmap(b, 0, 0, width, height, m, true);
		mMoreStorIcon.setImageBitmap(b);
	}

	/**
	 * Serves both grids, binding a name and an optional image for each cell.
	 */
	public class SortAdapter extends BaseAdapter {

		private List<Object> mList;

		public SortAdapter(List<Object> list) {
			mList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_sort_list, null);
			}

			ViewHolder holder = ViewHolder.getViewHolder(convertView);
			// Positions at or past mList.size() come from the padding in getCount and are returned
			// without binding.
			if (position < mList.size()) {
				Object obj = mList.get(position);
				if (obj instanceof Part.PartInfo) {
					Part.PartInfo partinfo = (Part.PartInfo) obj;
					holder.tv_sort_name.setText(partinfo.getName());
					String picPath = partinfo.getPicpath();
					// A part without a picture path hides the image so only its name shows.
					if (!TextUtils.isEmpty(picPath)) {
						holder.iv_sort_image.setVisibility(View.VISIBLE);
						holder.iv_sort_image.setImageUrl(partinfo.getPicpath(),
								0, 90, false, 0, ApplicationContext
										.getInstance().getCacheManager());
					} else {
						holder.iv_sort_image.setVisibility(View.GONE);
					}
				} else if (obj instanceof Tag.TagInfo) {
					Tag.TagInfo tagInfo = (Tag.TagInfo) obj;
					holder.tv_sort_name.setText(tagInfo.getName());
					holder.iv_sort_image.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public final int getCount() {
			// pad the count up to a full row of three cells
			int n = mList.size() % 3;
			// For example, 7 items give 7 % 3 = 1, so the count is 7 - 1 + 3 = 9 and positions 7
			// and 8 are blank. Six items stay 6, and an empty list gives 0.
			return n == 0 ? mList.size() : mList.size() - n + 3;
		}

		@Override
		public final Object getItem(int position) {
			// Returns null for padding positions, which the grids' click handlers rely on.
			return position < mList.size() ? mList.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Caches a cell's child views so scrolling does not repeat findViewById.
	 */
	static class ViewHolder {
		RemoteImageView iv_sort_image;
		TextView tv_sort_name;

		private ViewHolder(View view) {
			// The holder stores itself as the view's tag so getViewHolder finds it on reuse.
			view.setTag(this);
			iv_sort_image = (RemoteImageView) view
					.findViewById(R.id.iv_sort_image);
			tv_sort_name = (TextView) view.findViewById(R.id.tv_sort_name);
		}

		public static ViewHolder getViewHolder(View cellView) {
			// Assumes the tag is unset or a ViewHolder; any other tag object would make this cast
			// throw.
			ViewHolder viewHolder = (ViewHolder) cellView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(cellView);
			}
			return viewHolder;
		}
	}
}
