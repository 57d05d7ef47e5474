/*
 * Binds a list of MainJsonBean news items to ListView rows with five layouts, chosen per row from
 * the item's trimmed numeric newsAttr code. getView first calls getItemViewType, which picks the
 * layout and also stores the row's item in the shared bean field; the binding switch then reads
 * that field, so the two steps must stay in that order. New rows are inflated, and their child
 * views are cached in a per-layout holder set as the view tag. Recycled rows have their title and
 * pictures cleared before they are bound again. Pictures and tag badges load through the shared
 * Universal Image Loader instance with one set of display options.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.LoadWebViewActivity;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListViewFirstPageAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself rather than a copy once the constructor or setList assigns
	 * it, so clearList empties the caller's list too.
	 */
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The caller supplies width and height. mWidth sets the row and picture heights in getView,
	 * and the pair is compared exactly against 1080 by 1812 to shrink titles to size 13.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Item of the row last passed to getItemViewType. Every call overwrites it, so getView calls
	 * getItemViewType itself just before binding.
	 */
	private MainJsonBean bean;
	private DisplayImageOptions options;

	public ListViewFirstPageAdapter(Context context,
			List<MainJsonBean> objects, int mWidth, int mHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = objects;
		// Loading, an empty URI and a failure all show the same placeholder drawable. Images are
		// cached on disk but not in memory, and decoded as RGB_565, two bytes per pixel with no
		// alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	/**
	 * A null list is ignored and no refresh is sent, so the current rows stay.
	 */
	public void setList(List<MainJsonBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the held list in place, and sends a refresh even when the list is null.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Row layout indices 0 to 4, matching the 5 from getViewTypeCount. ListView needs every value
	 * from getItemViewType to fall in that range.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;

	@Override
	public int getItemViewType(int position) {
		// Besides choosing the type, this stores the row's item for getView to bind.
		bean = list.get(position);

		// Integer.valueOf throws NumberFormatException when the trimmed code is blank or not a
		// number.
		int type = Integer.valueOf(bean.getNewsAttr().trim());

		// Codes 0 to 3 map to indices 0 to 3, and code 6 maps to 4. Any other code, such as 4 or
		// 5, falls back to TYPE_1, so code 5 items always get the TYPE_1 layout with its live
		// badge.
		if (type == 0) {
			return TYPE_1;
		} else if (type == 1) {
			return TYPE_2;
		} else if (type == 2) {
			return TYPE_3;
		} else if (type == 3) {
			return TYPE_4;
		} else if (type == 6) {
			return TYPE_5;
		}
		return TYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a row slot rather than an item, and its meaning
		// changes after setList or clearList.
		return position;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is skipped instead of being passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type gets assigned below; the others stay null and are
		// never read.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder5 holder5 = null;
		ViewHolder6 holder6 = null;
		int type = getItemViewType(position);
		// ListView hands back only views built for the same type index, so the casts in the reuse
		// branch match the holder stored here.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				// Inflating with a null parent means the XML layout parameters of the layout root
				// are not applied as list row parameters.
				convertView = inflater.inflate(R.layout.listview_adapter_tuwen,
						null);
				holder1.tv_title_1 = (TextView) convertView
						.findViewById(R.id.tv_title_1);
				holder1.ll_tw1 = (LinearLayout) convertView
						.findViewById(R.id.ll_tw1);
				holder1.iv_image_1 = (ImageView) convertView
						.findViewById(R.id.iv_image_1);
				holder1.iv_image_live = (ImageView) convertView
						.findViewById(R.id.iv_image_live);
				holder1.biaoqian1 = (ImageView) convertView
						.findViewById(R.id.biaoqian1);
				holder1.biaoqian2 = (ImageView) convertView
						.findViewById(R.id.biaoqian2);
				// Only an exact 1080 by 1812 size shrinks the title; any other size keeps the
				// layout's text size.
				if (mWidth == 1080 && mHeight == 1812) {
					holder1.tv_title_1.setTextSize(13);
				}

				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.listview_adapter_shipin,
						null);
				holder2.tv_title_2 = (TextView) convertView
						.findViewById(R.id.tv_title_2);
				holder2.iv_image_2 = (ImageView) convertView
						.findViewById(R.id.iv_image_2);

				holder2.biaoqian1 = (ImageView) convertView
						.findViewById(R.id.biaoqian1);
				holder2.biaoqian2 = (ImageView) convertView
						.findViewById(R.id.biaoqian2);
				if (mWidth == 1080 && mHeight == 1812) {
					holder2.tv_title_2.setTextSize(13);
				}
				convertView.setTag(holder2);
				break;
			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.listview_adapter_tuji,
						null);
				holder3.tv_title_3 = (TextView) convertView
						.findViewById(R.id.tv_title_3);
				holder3.iv_image1_3 = (ImageView) convertView
						.findViewById(R.id.iv_image1_3);
				holder3.iv_image2_3 = (ImageView) convertView
						.findViewById(R.id.iv_image2_3);
				holder3.iv_image3_3 = (ImageView) convertView
						.findViewById(R.id.iv_image3_3);

				holder3.biaoqian1 = (ImageView) convertView
						.findViewById(R.id.biaoqian1);
				holder3.biaoqian2 = (ImageView) convertView
						.findViewById(R.id.biaoqian2);
				if (mWidth == 1080 && mHeight == 1812) {
					holder3.tv_title_3.setTextSize(13);
				}
				convertView.setTag(holder3);
				break;

			case TYPE_4:
				holder5 = new ViewHolder5();
				convertView = inflater
						.inflate(R.layout.listview_adapter_yinpin, null);
				holder5.ll_yp5 = (LinearLayout) convertView
						.findViewById(R.id.ll_yp5);
				holder5.tv_title_5 = (TextView) convertView
						.findViewById(R.id.tv_title_5);
				holder5.iv_image_5 = (ImageView) convertView
						.findViewById(R.id.iv_image_5);
				holder5.biaoqian1 = (ImageView) convertView
						.findViewById(R.id.biaoqian1);
				holder5.biaoqian2 = (ImageView) convertView
						.findViewById(R.id.biaoqian2);
				if (mWidth == 1080 && mHeight == 1812) {
					holder5.tv_title_5.setTextSize(13);
				}
				convertView.setTag(holder5);
				break;
			case TYPE_5:
				holder6 = new ViewHolder6();
				convertView = inflater.inflate(R.layout.listview_adapter_wailian, null);
				holder6.tv_title_6 = (TextView) convertView
						.findViewById(R.id.tv_title_6);
				holder6.iv_image_6 = (ImageView) convertView
						.findViewById(R.id.iv_image_6);
				holder6.biaoqian1 = (ImageView) convertView
						.findViewById(R.id.biaoqian1);
				holder6.biaoqian2 = (ImageView) convertView
						.findViewById(R.id.biaoqian2);
				if (mWidth == 1080 && mHeight == 1812) {
					holder6.tv_title_6.setTextSize(13);
				}
				convertView.setTag(holder6);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				// Clearing the title and picture keeps the previous row's content from showing
				// while the new picture loads.
				holder1.tv_title_1.setText(null);
				holder1.iv_image_1.setImageBitmap(null);
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				holder2.tv_title_2.setText(null);
				holder2.iv_image_2.setImageBitmap(null);
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				holder3.tv_title_3.setText(null);
				holder3.iv_image1_3.setImageBitmap(null);
				holder3.iv_image2_3.setImageBitmap(null);
				holder3.iv_image3_3.setImageBitmap(null);
				break;

			case TYPE_4:
				holder5 = (ViewHolder5) convertView.getTag();
				holder5.tv_title_5.setText(null);
				holder5.iv_image_5.setImageBitmap(null);
				break;
			case TYPE_5:
				holder6 = (ViewHolder6) convertView.getTag();
				holder6.tv_title_6.setText(null);
				holder6.iv_image_6.setImageBitmap(null);
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			// bean was set by getItemViewType at the top of this call. If it is null, binding is
			// skipped and the row keeps its cleared or freshly inflated content.
			if (bean != null) {
				// Row height is mWidth / 36 * 10 in integer steps; for mWidth 1080 that is 30 * 10
				// = 300 pixels.
				holder1.ll_tw1.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, mWidth / 36 * 10));
				holder1.tv_title_1.setText(bean.getName().trim());
				String url = bean.getNewsPic().trim();
				imageLoader.displayImage(url, holder1.iv_image_1, options);
				// Only code 5 shows the live badge here. The code is trimmed, as in
				// getItemViewType.
				if (new Integer(bean.getNewsAttr().trim()) == 5) {
					holder1.iv_image_live.setVisibility(View.VISIBLE);
				} else {
					holder1.iv_image_live.setVisibility(View.GONE);
				}
				// Tag badges follow the tag list: a null or empty list hides both, one tag shows
				// only the first badge, and two or more show the first two and ignore the rest.
				if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
					holder1.biaoqian1.setVisibility(View.VISIBLE);
					holder1.biaoqian2.setVisibility(View.VISIBLE);
					if (bean.getTaglist().size() == 1) {
						holder1.biaoqian1.setVisibility(View.VISIBLE);
						holder1.biaoqian2.setVisibility(View.GONE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader.displayImage(url, holder1.biaoqian1,
								options);
					} else if (bean.getTaglist() != null
							&& bean.getTaglist().size() >= 2) {
						holder1.biaoqian1.setVisibility(View.VISIBLE);
						holder1.biaoqian2.setVisibility(View.VISIBLE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader
								.displayImage(url, holder1.biaoqian1, options);
						url = bean.getTaglist().get(1).getImgurl().trim();
						imageLoader
								.displayImage(url, holder1.biaoqian2, options);
					}
				} else {
					holder1.biaoqian1.setVisibility(View.GONE);
					holder1.biaoqian2.setVisibility(View.GONE);
				}

			}
			break;
		case TYPE_2:
			if (bean != null) {
				holder2.tv_title_2.setText(bean.getName().trim());
				// Integer division truncates before the multiply: for mWidth 1080, 1080 / 16 = 67,
				// and 67 * 9 = 603 rather than 607.5, so the picture is slightly shorter than
				// 16:9.
				holder2.iv_image_2.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
				String url = bean.getNewsPic().trim();
				imageLoader.displayImage(url, holder2.iv_image_2, options);
				// The listener reads list.get(position) when tapped, not the bean bound now, so
				// after setList it passes whatever item then sits at that position, as a
				// Serializable extra with the tag value isnocollect.
				holder2.iv_image_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShowDeatilsActivity.class);
						intent.putExtra("newsbean", (Serializable) list
								.get(position));
						intent.putExtra("tag", "isnocollect");
						context.startActivity(intent);
					}
				});
				if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
					holder2.biaoqian1.setVisibility(View.VISIBLE);
					holder2.biaoqian2.setVisibility(View.VISIBLE);
					if (bean.getTaglist() != null
							&& bean.getTaglist().size() == 1) {
						holder2.biaoqian1.setVisibility(View.VISIBLE);
						holder2.biaoqian2.setVisibility(View.GONE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader.displayImage(url, holder2.biaoqian1,
								options);
					} else if (bean.getTaglist() != null
							&& bean.getTaglist().size() >= 2) {
						holder2.biaoqian1.setVisibility(View.VISIBLE);
						holder2.biaoqian2.setVisibility(View.VISIBLE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader
								.displayImage(url, holder2.biaoqian1, options);
						url = bean.getTaglist().get(1).getImgurl().trim();
						imageLoader
								.displayImage(url, holder2.biaoqian2, options);
					}
				} else {
					holder2.biaoqian1.setVisibility(View.GONE);
					holder2.biaoqian2.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_3:
			if (bean != null) {
				holder3.tv_title_3.setText(bean.getName().trim());
				// Only the first gallery picture gets the 16:9 height; the second and third keep
				// their layout sizes.
				holder3.iv_image1_3.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
				// Up to the first three pictures are loaded. With fewer, the remaining image views
				// are not touched; on a recycled row the reuse branch has already cleared them,
				// and an empty list loads nothing.
				if (bean.getAtbeanlist().size() >= 3) {
					String url = bean.getAtbeanlist().get(0).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image1_3, options);
					url = bean.getAtbeanlist().get(1).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image2_3, options);
					url = bean.getAtbeanlist().get(2).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image3_3, options);
				} else if (bean.getAtbeanlist().size() > 1
						&& bean.getAtbeanlist().size() <= 2) {
					String url = bean.getAtbeanlist().get(0).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image1_3, options);
					url = bean.getAtbeanlist().get(1).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image2_3, options);
				} else if (bean.getAtbeanlist().size() > 0
						&& bean.getAtbeanlist().size() <= 1) {
					String url = bean.getAtbeanlist().get(0).getPicPath().trim();
					imageLoader
							.displayImage(url, holder3.iv_image1_3, options);
				}
				if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
					holder3.biaoqian1.setVisibility(View.VISIBLE);
					holder3.biaoqian2.setVisibility(View.VISIBLE);
					if (bean.getTaglist().size() == 1) {
						holder3.biaoqian1.setVisibility(View.VISIBLE);
						holder3.biaoqian2.setVisibility(View.GONE);
						String url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader.displayImage(url, holder3.biaoqian1,
								options);
					} else if (bean.getTaglist() != null
							&& bean.getTaglist().size() >= 2) {
						holder3.biaoqian1.setVisibility(View.VISIBLE);
						holder3.biaoqian2.setVisibility(View.VISIBLE);
						String url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader
								.displayImage(url, holder3.biaoqian1, options);
						url = bean.getTaglist().get(1).getImgurl().trim();
						imageLoader
								.displayImage(url, holder3.biaoqian2, options);
					}
				} else {
					holder3.biaoqian1.setVisibility(View.GONE);
					holder3.biaoqian2.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_4:
			if (bean != null) {
				// Same height rule as TYPE_1 rows, 300 pixels for mWidth 1080.
				holder5.ll_yp5.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, mWidth / 36 * 10));
				holder5.tv_title_5.setText(bean.getName().trim());
				String url = bean.getNewsPic().trim();
				// getImageHW resizes the picture view in place and returns it, so the load goes
				// into the resized view.
				imageLoader.displayImage(url, getImageHW(holder5.iv_image_5),
						options);

				if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
					holder5.biaoqian1.setVisibility(View.VISIBLE);
					holder5.biaoqian2.setVisibility(View.VISIBLE);
					if (bean.getTaglist() != null
							&& bean.getTaglist().size() == 1) {
						holder5.biaoqian1.setVisibility(View.VISIBLE);
						holder5.biaoqian2.setVisibility(View.GONE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader.displayImage(url, holder5.biaoqian1,
								options);
					} else if (bean.getTaglist() != null
							&& bean.getTaglist().size() >= 2) {
						holder5.biaoqian1.setVisibility(View.VISIBLE);
						holder5.biaoqian2.setVisibility(View.VISIBLE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader
								.displayImage(url, holder5.biaoqian1, options);
						url = bean.getTaglist().get(1).getImgurl().trim();
						imageLoader
								.displayImage(url, holder5.biaoqian2, options);
					}
				} else {
					holder5.biaoqian1.setVisibility(View.GONE);
					holder5.biaoqian2.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_5:
			if (bean != null) {
				holder6.tv_title_6.setText(bean.getName().trim());
				holder6.iv_image_6.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
				String url = bean.getNewsPic().trim();
				imageLoader.displayImage(url, holder6.iv_image_6, options);
				// Tapping opens LoadWebViewActivity with the item's name as the title and its
				// newsArgs1 as the URL to load, both read from the list at tap time.
				holder6.iv_image_6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, LoadWebViewActivity.class);
						intent.putExtra("title", list.get(position).getName());
						intent.putExtra("loadurl", list.get(position)
								.getNewsArgs1());
						context.startActivity(intent);
					}
				});
				if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
					holder6.biaoqian1.setVisibility(View.VISIBLE);
					holder6.biaoqian2.setVisibility(View.VISIBLE);
					if (bean.getTaglist() != null
							&& bean.getTaglist().size() == 1) {
						holder6.biaoqian1.setVisibility(View.VISIBLE);
						holder6.biaoqian2.setVisibility(View.GONE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader.displayImage(url, holder6.biaoqian1,
								options);
					} else if (bean.getTaglist() != null
							&& bean.getTaglist().size() >= 2) {
						holder6.biaoqian1.setVisibility(View.VISIBLE);
						holder6.biaoqian2.setVisibility(View.VISIBLE);
						url = bean.getTaglist().get(0).getImgurl().trim();
						imageLoader
								.displayImage(url, holder6.biaoqian1, options);
						url = bean.getTaglist().get(1).getImgurl().trim();
						imageLoader
								.displayImage(url, holder6.biaoqian2, options);
					}
				} else {
					holder6.biaoqian1.setVisibility(View.GONE);
					holder6.biaoqian2.setVisibility(View.GONE);
				}
			}
			break;
		}

		return convertView;
	}

	/**
	 * Sets the view's existing layout params to the screen width less 20dp, with three quarters of
	 * that as the height. For example, at 1080 pixels and density 3 the margin is 60, the width
	 * 1020 and the height 765. The params are changed in place and reapplied.
	 */
	private ImageView getImageHW(ImageView imageview) {
		DisplayMetrics dn = context.getResources().getDisplayMetrics();
		// A 20dp margin in pixels.
		int margin = dip2px(context, 20);
		int lWidth = dn.widthPixels - margin;
		int lHeight = (int) (lWidth * 0.75f);
		ViewGroup.LayoutParams parms = imageview.getLayoutParams();
		parms.height = lHeight;
		parms.width = lWidth;
		imageview.setLayoutParams(parms);
		return imageview;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus
	 * 0.5 gives 11 pixels.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Cached views for TYPE_1 rows, including the live badge and the two tag badge images.
	 */
	private class ViewHolder1 {
		private TextView tv_title_1; // 标题
		private LinearLayout ll_tw1;
		private ImageView iv_image_1; // 图片
		private ImageView iv_image_live;
		private ImageView biaoqian1;
		private ImageView biaoqian2;
	}

	/**
	 * Used for TYPE_2 rows.
	 */
	private class ViewHolder2 {
		private TextView tv_title_2; // 标题
		private ImageView iv_image_2; // 图片
		private ImageView biaoqian1;
		private ImageView biaoqian2;
	}

	/**
	 * Used for TYPE_3 rows; the three picture slots take the first three entries of the item's
	 * picture list.
	 */
	private class ViewHolder3 {
		private TextView tv_title_3; // 标题
		private ImageView iv_image1_3; // 图片
		private ImageView iv_image2_3; // 图片
		private ImageView iv_image3_3; // 图片
		private ImageView biaoqian1;
		private ImageView biaoqian2;
	}

	private class ViewHolder4 {
		private TextView tv_title_4; // 标题

		private ImageView iv_img_4; // 图片
	}

	/**
	 * Used for TYPE_4 rows, despite its number.
	 */
	private class ViewHolder5 {
		private LinearLayout ll_yp5;
		private TextView tv_title_5; // 标题
		private ImageView iv_image_5; // 图片
		private ImageView biaoqian1;
		private ImageView biaoqian2;
	}

	/**
	 * Used for TYPE_5 rows.
	 */
	private class ViewHolder6 {
		private TextView tv_title_6; // 标题
		private ImageView iv_image_6; // 图片
		private ImageView biaoqian1;
		private ImageView biaoqian2;
	}

}
