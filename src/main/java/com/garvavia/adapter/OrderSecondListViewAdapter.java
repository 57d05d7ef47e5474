/*
 * Binds order detail items to one of four row layouts, choosing each row's layout from the numeric
 * news attribute of the first entry in that item's news list. getItemViewType parses that
 * attribute and leaves the item's news list in a shared field. getView calls it first, then fills
 * the matching holder from that field's first entry, loading one or three images through the
 * global ImageLoader. Inflated rows keep their holder as the view tag, and recycled rows are
 * blanked before refilling. Two of the layouts resize their image to the screen width minus a
 * margin.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.OrderDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderSecondListViewAdapter extends BaseAdapter{
	private Context context;
	private List<OrderDetailBean> list;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Row type ids returned by getItemViewType. They must stay within 0 to 3 because
	 * getViewTypeCount reports 4 types.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	/**
	 * Holds the news list of the item last passed to getItemViewType. It is not tied to a row, so
	 * it is valid only right after that call.
	 */
	private List<MainJsonBean> bean;
	private int mWidth;
	private int mHeight;
	
	public OrderSecondListViewAdapter(Context context,
			List<OrderDetailBean> list,int width,int height) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.replace)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.replace)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loader = ImageLoader.getInstance();
		
		mWidth = width;
		mHeight	= height;
	}

	/**
	 * A null or empty list is ignored, so the adapter cannot be emptied through this method.
	 */
	public void setList(List<OrderDetailBean> list){
		if(list!=null&&list.size()>0){
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Stores the item's news list in the field bean, which getView reads after calling this
		// method. A row shows the first entry of its item's news list.
		bean = list.get(position).getNewsList();
		// Every item needs a non-empty news list whose first attribute parses as an integer, or
		// get(0) or Integer.valueOf throws.
		int Attr = Integer.valueOf(bean.get(0).getNewsAttr().trim());
		int result = 0;
		
		switch (Attr) {
		case 0:
			result = TYPE_1;
			break;
		case 1:
			result = TYPE_2;
			break;
		case 2:
			result = TYPE_3;
			break;
		case 3:
			result = TYPE_4;
			break;
		// Any attribute outside 0 to 3 leaves result at 0, so such rows use the first layout.
		default:
			break;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every id getItemViewType can return, since ListView keeps one recycle pool
		// per type.
		return 4;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder5 holder5 = null;
		// Called here so that bean is refreshed for this position before the fill step below reads
		// it.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.listview_adapter1, null);
				holder1.tv_title_1 = (TextView) convertView.findViewById(R.id.tv_title_1);
				holder1.tv_content_1 = (TextView) convertView.findViewById(R.id.tv_content_1);
				holder1.tv_time_1 = (TextView) convertView.findViewById(R.id.tv_time_1);
				holder1.tv_playnum_1 = (TextView) convertView.findViewById(R.id.tv_playnum_1);
				holder1.tv_num_1 = (TextView) convertView.findViewById(R.id.tv_num_1);
				holder1.iv_image_1 = (ImageView) convertView.findViewById(R.id.iv_image_1);
				holder1.iv_comment_1 = (ImageView) convertView.findViewById(R.id.iv_comment_1);
				// Smaller sp text sizes are used only on a screen reported as exactly 1080 by 1812
				// pixels.
				if(mWidth==1080&&mHeight==1812){
					holder1.tv_title_1.setTextSize(13);
					holder1.tv_content_1.setTextSize(10);
					holder1.tv_time_1.setTextSize(8);
					holder1.tv_playnum_1.setTextSize(8);
					holder1.tv_num_1.setTextSize(8);
				}
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.listview_adapter2, null);
				holder2.tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);
				holder2.tv_content_2 = (TextView) convertView.findViewById(R.id.tv_content_2);
				holder2.iv_image_2 = (ImageView) convertView.findViewById(R.id.iv_image_2);
				holder2.tv_time_2 = (TextView) convertView.findViewById(R.id.tv_time_2);
				holder2.tv_playnum_2 = (TextView) convertView.findViewById(R.id.tv_playnum_2);
				if(mWidth==1080&&mHeight==1812){
					holder2.tv_title_2.setTextSize(13);
					holder2.tv_content_2.setTextSize(10);
					holder2.tv_time_2.setTextSize(8);
					holder2.tv_playnum_2.setTextSize(8);
				}
				convertView.setTag(holder2);
				break;
			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.listview_adapter3, null);
				holder3.tv_title_3 = (TextView) convertView.findViewById(R.id.tv_title_3);
				holder3.tv_time_3 = (TextView) convertView.findViewById(R.id.tv_time_3);
				holder3.tv_num_3 = (TextView) convertView.findViewById(R.id.tv_num_3);

				holder3.iv_image1_3 = (ImageView) convertView.findViewById(R.id.iv_image1_3);
				holder3.iv_image2_3 = (ImageView) convertView.findViewById(R.id.iv_image2_3);
				holder3.iv_image3_3 = (ImageView) convertView.findViewById(R.id.iv_image3_3);

				holder3.iv_comment_3 = (ImageView) convertView.findViewById(R.id.iv_comment_3);
				if(mWidth==1080&&mHeight==1812){
					holder3.tv_title_3.setTextSize(13);
					holder3.tv_time_3.setTextSize(8);
					holder3.tv_num_3.setTextSize(8);
				}
				convertView.setTag(holder3);
				break;
			case TYPE_4:
				holder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.listview_adapter5, null);
				holder5.tv_title_5 = (TextView) convertView.findViewById(R.id.tv_title_5);
				holder5.tv_content_5 = (TextView) convertView.findViewById(R.id.tv_content_5);
				holder5.iv_image_5 = (ImageView) convertView.findViewById(R.id.iv_image_5);
				holder5.tv_time_5 = (TextView) convertView.findViewById(R.id.tv_time_5);
				holder5.tv_playnum_5 = (TextView) convertView.findViewById(R.id.tv_playnum_5);
				if(mWidth==1080&&mHeight==1812){
					holder5.tv_title_5.setTextSize(13);
					holder5.tv_content_5.setTextSize(10);
					holder5.tv_time_5.setTextSize(8);
					holder5.tv_playnum_5.setTextSize(8);
				}
				convertView.setTag(holder5);
				break;
			}
			
		} else {
			// ListView hands back a recycled view only from the same type's pool, so the tag holds
			// the holder class that matches type.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				// Text and images are blanked so nothing from the previous item remains if a field
				// below is not set.
				holder1.tv_title_1.setText(null);
				holder1.tv_content_1.setText(null);
				holder1.tv_time_1.setText(null);
				holder1.tv_playnum_1.setText(null);
				holder1.tv_num_1.setText(null);
				holder1.iv_image_1.setImageBitmap(null);
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				holder2.tv_title_2.setText(null);
				holder2.tv_content_2.setText(null);
				holder2.tv_time_2.setText(null);
				holder2.tv_playnum_2.setText(null);
				holder2.iv_image_2.setImageBitmap(null);
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				holder3.tv_title_3.setText(null);
				holder3.tv_time_3.setText(null);
				holder3.tv_num_3.setText(null);
				holder3.iv_image1_3.setImageBitmap(null);
				holder3.iv_image2_3.setImageBitmap(null);
				holder3.iv_image3_3.setImageBitmap(null);
				break;
			case TYPE_4:
				holder5 = (ViewHolder5) convertView.getTag();
				holder5.tv_title_5.setText(null);
				holder5.tv_content_5.setText(null);
				holder5.tv_time_5.setText(null);
				holder5.tv_playnum_5.setText(null);
				holder5.iv_image_5.setImageBitmap(null);
				break;
			}
		}

		// Each branch reads only the first news entry. Its fields are trimmed, so a null name,
		// abstract, subtitle or picture address throws.
		switch (type) {
		case TYPE_1:
			if(bean!=null){
				holder1.tv_title_1.setText(bean.get(0).getName().trim());
				holder1.tv_content_1.setText(bean.get(0).getNewsAbstract().trim());
				holder1.tv_time_1.setText(bean.get(0).getPubtime());
				// Appending an empty string turns the value into text; a null value would show as
				// "null".
				holder1.tv_playnum_1.setText(bean.get(0).getClickCount() + "");
				holder1.tv_num_1.setText(bean.get(0).getCommnetNum()+ "");
				loader.displayImage(bean.get(0).getNewsPic().trim(), holder1.iv_image_1,
						options);
				holder1.iv_comment_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
					}
				});
			}
			break;
		case TYPE_2:
			if(bean.get(0) != null){
				holder2.tv_title_2.setText(bean.get(0).getName().trim());
				holder2.tv_content_2.setText(bean.get(0).getNewsAbstract().trim());
				holder2.tv_time_2.setText(bean.get(0).getPubtime()+ "");
				holder2.tv_playnum_2.setText(bean.get(0).getClickCount() + "");
				// getImageHW resizes the image view before the load, so the picture fills the
				// full-width frame.
				loader.displayImage(bean.get(0).getNewsPic().trim(), getImageHW(holder2.iv_image_2),
						options);
			}
			break;
		case TYPE_3:
			if(bean.get(0) != null){
				holder3.tv_title_3.setText(bean.get(0).getName().trim());
				holder3.tv_time_3.setText(bean.get(0).getPubtime()+ "");
				holder3.tv_num_3.setText(bean.get(0).getCommnetNum()+ "");
				// The three-picture layout needs at least three entries in the first news entry's
				// picture list. With fewer, get(1) or get(2) throws.
				loader.displayImage(bean.get(0).getAtbeanlist().get(0).getPicPath().trim(), holder3.iv_image1_3,
						options);
				loader.displayImage(bean.get(0).getAtbeanlist().get(1).getPicPath().trim(), holder3.iv_image2_3,
						options);
				loader.displayImage(bean.get(0).getAtbeanlist().get(2).getPicPath().trim(), holder3.iv_image3_3,
						options);
				
				
				holder3.iv_comment_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
					}
				});
			}
			break;
		case TYPE_4:
			if(bean != null){
				holder5.tv_title_5.setText(bean.get(0).getName().trim());
				// This layout shows the subtitle where the other layouts show the abstract.
				holder5.tv_content_5.setText(bean.get(0).getSubTitle().trim());
				holder5.tv_time_5.setText(bean.get(0).getPubtime() + "");
				holder5.tv_playnum_5.setText(bean.get(0).getClickCount() + "");
				loader.displayImage(bean.get(0).getNewsPic().trim(), getImageHW(holder5.iv_image_5),
						options);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Each holder keeps the views found once at inflate time, so recycled rows skip findViewById.
	 */
	private class ViewHolder1 {
		private TextView tv_title_1, tv_content_1, tv_time_1, tv_playnum_1, tv_num_1;
		private ImageView iv_image_1, iv_comment_1;
	}

	private class ViewHolder2 {
		private TextView tv_title_2, tv_content_2, tv_time_2, tv_playnum_2;
		private ImageView iv_image_2;
	}

	private class ViewHolder3 {
		private TextView tv_title_3, tv_time_3, tv_num_3;
		private ImageView iv_image1_3, iv_image2_3, iv_image3_3, iv_comment_3;
	}

	private class ViewHolder4 {
		private TextView tv_title_4;
		private ImageView iv_img_4;
	}

	private class ViewHolder5 {
		private TextView tv_title_5, tv_content_5, tv_time_5, tv_playnum_5;
		private ImageView iv_image_5;
	}
	
	// 按屏幕宽度（减去20dp）设置图片宽高，高为宽的3/4
	private ImageView getImageHW(ImageView imageview){
		// On a 1080-pixel-wide screen with density 3, the margin is 60 px, so the image becomes
		// 1020 by 765.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = dip2px(context, 20);
		int width = dm.widthPixels - px;
		int height = (int) (0.75f * width);
		// Edits the view's existing layout params, so the view must already have them or this
		// throws.
		ViewGroup.LayoutParams parms = imageview.getLayoutParams();
		parms.height = height;
		parms.width = width;
		imageview.setLayoutParams(parms);
		return imageview;
	}
	
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
		// 20 dp at density 1.5 gives 30.5 and then 30, and at density 2.625 it gives 53.0 and then
		// 53.
		return (int) (dpValue * scale + 0.5f);
	}
	
}
