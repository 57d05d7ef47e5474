/*
 * Binds a list of MainJsonBean news items into rows that use four layouts, picking one per item
 * from its trimmed newsAttr value. getItemViewType parses that value and also stores the item in
 * the shared bean field, which getView reads right after calling it, so the two must run in that
 * order for the same position. getView either inflates a layout and caches its child views in a
 * holder set as the view's tag, or reuses a recycled view and blanks its holder. It then fills in
 * text and starts ImageLoader requests with one shared set of display options. Text is shrunk for
 * one exact width and height, and two styles size their picture from the screen width.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.database.DataSetObserver;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表页适配器
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Replaced by reference in the constructor and in setList, so clearList empties the caller's
	 * own list object.
	 */
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * The item last looked up by getItemViewType; getView binds from it, so it only matches a row
	 * right after that call.
	 */
	private MainJsonBean bean;
	/**
	 * Width and height given by the caller; they are only checked for an exact 1080 by 1812 match,
	 * which picks smaller text sizes.
	 */
	private int mWidth;
	private int mHeight;
	
	/**
	 * Return values of getItemViewType; they must stay within 0 to getViewTypeCount() - 1, because
	 * ListView uses them to index its pools of recycled views.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	
	public ListViewAdapter(Context context,List<MainJsonBean> list,int width,int height) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		
		// One options object serves every image request: the same placeholder drawable covers
		// loading, an empty URI and failure, results are cached in memory and on disk, decoded as
		// RGB_565 (2 bytes per pixel instead of 4) and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.replace)
		.showImageForEmptyUri(R.drawable.replace)
		.showImageOnFail(R.drawable.replace)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		
		// The library singleton; it must have been initialised with a configuration before
		// displayImage is called.
		imageLoader = ImageLoader.getInstance();
		
		mWidth = width;
		mHeight = height;
	}

	//初始化数据
	public void setList(List<MainJsonBean> list){
		// A null argument is ignored and the current list is kept; otherwise the new list is shown
		// at once through notifyDataSetChanged.
		if(list != null){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	//清空数据
	public void clearList(){
		// Clears the stored list in place; the change notice is sent even when the list is null.
		if(list != null){
			list.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public int getItemViewType(int position) {	
		// Stores the item in bean as a side effect for getView. newsAttr is trimmed and parsed: "2
		// " becomes 2 and maps to TYPE_3, an unlisted number such as 7 falls back to TYPE_1, and
		// text that is not an integer throws NumberFormatException.
		bean = list.get(position);
		int newsAttr = Integer.valueOf(bean.getNewsAttr().trim());
		switch (newsAttr) {
		case 0:
			return TYPE_1;
		case 1:
			return TYPE_2;
		case 2:
			return TYPE_3;
		case 3:
			return TYPE_4;
		}
		return TYPE_1;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, TYPE_1 to TYPE_4.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever items shift.
		return position;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Calls super only with a non-null observer, because the platform's observable throws
		// IllegalArgumentException on null.
		if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Besides giving the type, this call sets bean to the item at position, and every bind
		// branch below reads that item.
		int type = getItemViewType(position);//展示的新闻风格
		// Only the holder for this row's type gets assigned; the others stay null and are not
		// touched in this call.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder5 holder5 = null;
		
		// For a fresh row, inflate the layout for its type and look up each child once, keeping
		// them in the holder set as the tag so later reuse skips findViewById.
		if (convertView == null) {
			switch (type) {
			case TYPE_1://默认风格
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.listview_adapter1, null);
				
				holder1.tv_title_1 = (TextView)convertView.findViewById(R.id.tv_title_1);
				holder1.tv_content_1 = (TextView)convertView.findViewById(R.id.tv_content_1);
				holder1.tv_time_1 = (TextView)convertView.findViewById(R.id.tv_time_1);
				holder1.tv_playnum_1 = (TextView)convertView.findViewById(R.id.tv_playnum_1);
				holder1.tv_num_1 = (TextView)convertView.findViewById(R.id.tv_num_1);
				
				holder1.iv_image_1 = (ImageView)convertView.findViewById(R.id.iv_image_1);
				holder1.iv_comment_1 = (ImageView)convertView.findViewById(R.id.iv_comment_1);
				// Exact match only: a 1080 by 1812 size shrinks the text, and any other size keeps
				// the sizes from the layout.
				if(mWidth==1080&&mHeight==1812){
					holder1.tv_title_1.setTextSize(13f);
					holder1.tv_content_1.setTextSize(10f);
					holder1.tv_time_1.setTextSize(8f);
					holder1.tv_playnum_1.setTextSize(8f);
					holder1.tv_num_1.setTextSize(8f);
				}
				
				convertView.setTag(holder1);
				break;
			case TYPE_2://相关视频
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.listview_adapter2, null);
					
				holder2.tv_title_2 = (TextView)convertView.findViewById(R.id.tv_title_2);
				holder2.tv_content_2 = (TextView)convertView.findViewById(R.id.tv_content_2);
				holder2.iv_image_2 = (ImageView)convertView.findViewById(R.id.iv_image_2);
				holder2.tv_time_2 = (TextView)convertView.findViewById(R.id.tv_time_2);
				holder2.tv_playnum_2 = (TextView)convertView.findViewById(R.id.tv_playnum_2);
				if(mWidth==1080&&mHeight==1812){
					holder2.tv_title_2.setTextSize(13f);
					holder2.tv_content_2.setTextSize(10f);
					holder2.tv_time_2.setTextSize(8f);
					holder2.tv_playnum_2.setTextSize(8f);
				}
				
				convertView.setTag(holder2);
				break;
			case TYPE_3://大三图
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.listview_adapter3, null);
				
				holder3.tv_title_3 = (TextView)convertView.findViewById(R.id.tv_title_3);
				holder3.tv_time_3 = (TextView)convertView.findViewById(R.id.tv_time_3);
				holder3.tv_num_3 = (TextView)convertView.findViewById(R.id.tv_num_3);
				
				holder3.iv_image1_3 = (ImageView)convertView.findViewById(R.id.iv_image1_3);
				holder3.iv_image2_3 = (ImageView)convertView.findViewById(R.id.iv_image2_3);
				holder3.iv_image3_3 = (ImageView)convertView.findViewById(R.id.iv_image3_3);
				holder3.iv_comment_3 = (ImageView)convertView.findViewById(R.id.iv_comment_3);
				if(mWidth==1080&&mHeight==1812){
					holder3.tv_title_3.setTextSize(13f);
					holder3.tv_time_3.setTextSize(8f);
					holder3.tv_num_3.setTextSize(8f);
				}
				
				convertView.setTag(holder3);
				break;
			case TYPE_4://小视频
				holder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.listview_adapter5, null);
				
				holder5.tv_title_5 = (TextView)convertView.findViewById(R.id.tv_title_5);
				holder5.tv_content_5 = (TextView)convertView.findViewById(R.id.tv_content_5);
				holder5.iv_image_5 = (ImageView)convertView.findViewById(R.id.iv_image_5);
				holder5.tv_time_5 = (TextView)convertView.findViewById(R.id.tv_time_5);
				holder5.tv_playnum_5 = (TextView)convertView.findViewById(R.id.tv_playnum_5);
				if(mWidth==1080&&mHeight==1812){
					holder5.tv_title_5.setTextSize(13f);
					holder5.tv_content_5.setTextSize(10f);
					holder5.tv_time_5.setTextSize(8f);
					holder5.tv_playnum_5.setTextSize(8f);
				}
				
				convertView.setTag(holder5);
				break;
			}
		}else{
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				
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
		// Binding step, shared by new and recycled rows.
		switch (type) {
		case TYPE_1:
			if(bean != null){
				holder1.tv_title_1.setText(bean.getName().trim());
				holder1.tv_content_1.setText(bean.getSubTitle().trim());
				holder1.tv_time_1.setText(bean.getPubtime());
				// Appending "" turns the count into a String for setText.
				holder1.tv_playnum_1.setText(bean.getClickCount()+"");
				holder1.tv_num_1.setText(bean.getCommnetNum()+"");
				// Loads asynchronously into the view; the placeholder from options shows until the
				// picture arrives.
				imageLoader.displayImage(bean.getNewsPic().trim(),holder1.iv_image_1,options);
				
				holder1.iv_comment_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
					}
				});
			}
			break;
		case TYPE_2:
			if(bean != null){
				holder2.tv_title_2.setText(bean.getName().trim());
				holder2.tv_content_2.setText(bean.getSubTitle().trim());
				holder2.tv_time_2.setText(bean.getPubtime()+"");
				holder2.tv_playnum_2.setText(bean.getClickCount()+"");
				// Unlike the default style, getImageHW first resizes the view to a screen-wide 4:3
				// box, then the load starts.
				imageLoader.displayImage(bean.getNewsPic().trim(),getImageHW(holder2.iv_image_2),options);
			}
			break;
		case TYPE_3:
			if(bean != null){
				holder3.tv_title_3.setText(bean.getName().trim());
				holder3.tv_time_3.setText(bean.getPubtime()+"");
				holder3.tv_num_3.setText(bean.getCommnetNum()+"");
				
				// Fills as many of the three slots as there are pictures: 3 or more uses the first
				// three, 2 fills two slots, 1 fills one, and an empty list loads none, leaving the
				// slots blank.
				if(bean.getAtbeanlist().size()>=3){
					imageLoader.displayImage(bean.getAtbeanlist().get(0).getPicPath().trim(),holder3.iv_image1_3,options);
					imageLoader.displayImage(bean.getAtbeanlist().get(1).getPicPath().trim(),holder3.iv_image2_3,options);
					imageLoader.displayImage(bean.getAtbeanlist().get(2).getPicPath().trim(),holder3.iv_image3_3,options);
				}else{
					if(bean.getAtbeanlist().size()>1&&bean.getAtbeanlist().size()<=2){
						imageLoader.displayImage(bean.getAtbeanlist().get(0).getPicPath().trim(),holder3.iv_image1_3,options);
						imageLoader.displayImage(bean.getAtbeanlist().get(1).getPicPath().trim(),holder3.iv_image2_3,options);
					}else{
						if(bean.getAtbeanlist().size()>0&&bean.getAtbeanlist().size()<=1){
							imageLoader.displayImage(bean.getAtbeanlist().get(0).getPicPath().trim(),holder3.iv_image1_3,options);
						}
					}
				}
				
				holder3.iv_comment_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				
					}
				});
			}
			break;
		case TYPE_4:
			if(bean != null){
				holder5.tv_title_5.setText(bean.getName().trim());
				holder5.tv_content_5.setText(bean.getSubTitle().trim());
				holder5.tv_time_5.setText(bean.getPubtime()+"");
				holder5.tv_playnum_5.setText(bean.getClickCount()+"");
				imageLoader.displayImage(bean.getNewsPic().trim(),getImageHW(holder5.iv_image_5),options);
			}
			break;
		}
		return convertView;
	}
	
	/**设置图片宽高*/
	private ImageView getImageHW(ImageView imageview) {
		// Width is the screen width less 20dp, and height is three quarters of that: on a 1080 px
		// wide screen at density 3.0, 20dp is 60 px, so the box is 1020 by 765.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = dip2px( context, 20f);
		int width = dm.widthPixels-px;
		int height = (int) (width * 0.75f);
		// Changes the view's existing layout params in place and sets them again so the new size
		// takes effect at the next layout.
		ViewGroup.LayoutParams parms = imageview.getLayoutParams();
		parms.height = height;
		parms.width = width;
		imageview.setLayoutParams(parms);
		return imageview;
	}
	
	public static int dip2px(Context context, float dpValue){// dip转px
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 20dp at
		// density 1.33 is 26.6, plus 0.5 gives 27.1, so 27 rather than the 26 a plain cast would
		// give.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Cached child views of the default layout, stored as the row's tag.
	 */
	private class ViewHolder1 {
		private TextView tv_title_1;
		private TextView tv_content_1;
		private TextView tv_time_1;
		private TextView tv_playnum_1;
		private TextView tv_num_1;
		
		private ImageView iv_image_1;
		private ImageView iv_comment_1;
	}
	
	/**
	 * Cached child views of the related-video layout.
	 */
	private class ViewHolder2 {
		private TextView tv_title_2;
		private TextView tv_content_2;
		private TextView tv_time_2;
		private TextView tv_playnum_2;
		
		private ImageView iv_image_2;
	}
	
	/**
	 * Cached child views of the three-picture layout: title, time, count and three image slots.
	 */
	private class ViewHolder3 {
		private TextView tv_title_3;
		private TextView tv_time_3;
		private TextView tv_num_3;
		
		private ImageView iv_image1_3;
		private ImageView iv_image2_3;
		private ImageView iv_image3_3;
		private ImageView iv_comment_3;
	}
	
	private class ViewHolder4 {
		private TextView tv_title_4;
		
		private ImageView iv_img_4;
	}
	
	/**
	 * Cached child views of the short-video layout, used for TYPE_4.
	 */
	private class ViewHolder5 {
		private TextView tv_title_5;
		private TextView tv_content_5;
		private TextView tv_time_5;
		private TextView tv_playnum_5;
		
		private ImageView iv_image_5;
	}
}
