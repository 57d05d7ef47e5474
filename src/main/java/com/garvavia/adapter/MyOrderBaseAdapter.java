/*
 * Binds a list of subscription items to rows that show a name, a count, a shortened intro and a
 * round head image loaded through the global ImageLoader. The mode value picks the layout: mode 1
 * shows the recommend block and a checkbox, and mode 2 hides both. A checked row is recorded as
 * its position in a list held by the application object, so that list is shared with other code
 * that reads it. When a row is recycled, its check is rebuilt from that list and from the
 * preselected position.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 我的订阅适配器
 */
public class MyOrderBaseAdapter extends BaseAdapter{
	/**
	 * Replaced whole by the constructor and setList. Each item must have a non-null name and count
	 * and at least one picture, or getView throws.
	 */
	private List<MyGuanzhuListBean> list = new ArrayList<MyGuanzhuListBean>();
	private Context context;
	private DisplayImageOptions options; // 显示图片所对应的一个类
	private ImageLoader loader; // 获取全局的一个ImageLoader,这个完成图片显示的功能类
	/**
	 * Only 1 and 2 are tested. With any other value, a freshly inflated row keeps the layout's own
	 * visibility, while a recycled row shows the block and checkbox because only 2 hides them.
	 */
	private int biaoshi;//表示哪个界面
	/**
	 * Position that is checked by default in mode 1; -1 matches no row.
	 */
	private int postionts = -1;//标志某一条item
	private int tag;
	private int mWidth;
	private int mHeight;
	private JNApplication jni;
	/**
	 * biaoshis 用于区分哪个订阅界面
	 * position 默认选中的一条
	 * @param context
	 */
	public MyOrderBaseAdapter(Context context,List<MyGuanzhuListBean> list,
			int biaoshis,int position,int width,int height) {
		this.context = context;
		this.list = list;
		biaoshi=biaoshis;
		postionts=position;//用于判断选中哪一条
		
		// The same placeholder is shown while loading, for an empty address and on failure.
		// Decoded images use RGB_565 and are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace) // resource
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader = ImageLoader.getInstance();
		// The application object owns the list of checked positions that the checkbox listener
		// edits.
		jni = (JNApplication) context.getApplicationContext();
		mWidth=width;
		mHeight=height;
	}
	
	/**
	 * Redraws so that recycled rows reapply visibility and check state for the new mode.
	 */
	public void setBiaoshi(int biaoshi){
		this.biaoshi = biaoshi;
		notifyDataSetChanged();
	}

	public int getPostionts() {
		return postionts;
	}

	/**
	 * Does not redraw, so the new position shows up only when rows are next bound.
	 */
	public void setPostionts(int postionts) {
		this.postionts = postionts;
	}
	
	
	
	public void setList(List<MyGuanzhuListBean> list) {
		// A null list is ignored and the old list stays shown.
		if(list!=null){
			this.list = list;
			notifyDataSetChanged();
		}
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myorder_item_activity, null);
			holder.tuijian_news = (LinearLayout) convertView.findViewById(R.id.tuijian_news);
			holder.collectcheck=(CheckBox) convertView.findViewById(R.id.collectcheck);
			
			// The default check is applied only when a row is first inflated. A recycled row gets
			// the current mode's visibility and its new item's check below.
			if(biaoshi==1){
				holder.tuijian_news.setVisibility(View.VISIBLE);//推荐订阅
				if(position == postionts){
					holder.collectcheck.setChecked(true);
				}
			}else if(biaoshi==2){ 
				holder.tuijian_news.setVisibility(View.GONE);//已经订阅
				holder.collectcheck.setVisibility(View.GONE);
			}
			holder.title_tv = (TextView) convertView.findViewById(R.id.title);
			holder.tv_fubiaoti = (TextView) convertView.findViewById(R.id.tv_fubiaoti);
			holder.tv_fubiaoti.setVisibility(View.GONE);
			holder.number_tv = (TextView) convertView.findViewById(R.id.number);
			holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
			holder.tv_bigkajianjie = (TextView)convertView.findViewById(R.id.tv_bigkajianjie);
			holder.ll_orderalreadly = (LinearLayout)convertView.findViewById(R.id.ll_orderalreadly);
			holder.ll_orderalreadly.setVisibility(View.GONE);
			holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
			holder.tv_thing_dec = (TextView)convertView.findViewById(R.id.tv_thing_dec);
			// Smaller text sizes, in sp, are used only on a screen reported as exactly 1080 by
			// 1812 pixels. Other sizes keep the layout's sizes.
			if (mWidth == 1080 && mHeight == 1812) {
				holder.title_tv.setTextSize(14);
				holder.tv_bigkajianjie.setTextSize(10);
				holder.tv_fubiaoti.setTextSize(11);
				holder.number_tv.setTextSize(11);
				holder.tv_thing_dec.setTextSize(11);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.title_tv.setText(null);
			holder.tv_fubiaoti.setText(null);
			holder.number_tv.setText(null);
			holder.head_img.setImageBitmap(null);
			holder.tv_bigkajianjie.setText(null);
			holder.tv_orderStatus.setText(null);
			holder.tuijian_news.setVisibility(biaoshi == 2 ? View.GONE : View.VISIBLE);
			holder.collectcheck.setVisibility(biaoshi == 2 ? View.GONE : View.VISIBLE);
			// The old listener goes first, so this check leaves the old position's selection alone.
			holder.collectcheck.setOnCheckedChangeListener(null);
			holder.collectcheck.setChecked(biaoshi == 1
					&& (position == postionts || jni.getShanchuList().contains(position)));
		}
		holder.title_tv.setText(list.get(position).getName().trim());
		holder.number_tv.setText(list.get(position).getConcernCount().trim());
		// An intro longer than 40 characters is cut to its first 30 plus an ellipsis. For example,
		// a 45-character intro shows 30 characters and "...", while one of 35 to 40 characters
		// shows in full.
		if(list.get(position).getProp1()!=null&&list.get(position).getProp1()!=""){
			if(list.get(position).getProp1().length()>40){
				holder.tv_bigkajianjie.setText(list.get(position).getProp1().substring(0, 30)+"...");
			}else{
				holder.tv_bigkajianjie.setText(list.get(position).getProp1());
			}
		}
		// Only the first picture is shown, and an empty picture list makes get(0) throw.
		loader.displayImage(list.get(position).getNodePics().get(0).trim(),
				holder.head_img, options);
		System.out.println("testimg"+list.get(position).getNodePics().get(0).trim());
		System.out.println("testimg"+list.get(position).getNodePics().get(0).trim());
		System.out.println("testimg"+list.get(position).getNodePics().get(0).trim());

		// The listener is installed after the check state is set, so the check set in code above
		// never edits the shared list; only user changes do.
		holder.collectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					jni.getShanchuList().add(position);
				}else{
					// An uncheck removes every entry equal to this position. It walks with the
					// iterator so that removing during the walk does not throw
					// ConcurrentModificationException.
					for(Iterator<Integer> iterator = jni.getShanchuList().iterator(); iterator.hasNext();){
	                	Integer value = iterator.next();
	                	if(position==value){
		                	iterator.remove();
	                	}
	                	System.out.println(value);
	                }
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView title_tv,tv_fubiaoti, number_tv,tv_bigkajianjie,tv_thing_dec, tv_orderStatus;
		private ImageView status_img;
		private CircleImageView head_img;
		private CheckBox collectcheck;
		private LinearLayout tuijian_news, ll_orderalreadly;
	}
	
}
