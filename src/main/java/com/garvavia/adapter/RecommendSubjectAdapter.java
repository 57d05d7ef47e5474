/*
 * Shows a list of RecommendSubject items, each as a title, a subtitle taken from prop1 and the
 * first node picture loaded through the shared ImageLoader. A new row is inflated on every getView
 * call, and a field is only filled in when the matching value passes the Configs checks. Rows for
 * a screen of exactly 1080 by 1812 use smaller text sizes.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.RecommendSubject;
import com.garvavia.core.datedeal.config.Configs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class RecommendSubjectAdapter extends BaseAdapter {

	private List<RecommendSubject> subjectList;
	private Context mContext;
	private int mWidth;
	private int mHeight;
	//图片加载
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public RecommendSubjectAdapter(Context mContext,
			List<RecommendSubject> subjectList,int mWidth,int mHeight) {
		super();
		this.subjectList = subjectList;
		this.mContext = mContext;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		
		// Same placeholder and caching rules as the other adapters, plus a 100 ms fade-in when a
		// loaded image is shown.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace) // 加载时显示
				.showImageForEmptyUri(R.drawable.replace) // url为空时
				.showImageOnFail(R.drawable.replace) // 错误时
				.cacheInMemory(true) // 缓存到内存
				.cacheOnDisk(true) // 缓存到磁盘卡
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();

		imageLoader = ImageLoader.getInstance();// 单例设计
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null observer is ignored instead of being passed to the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observer!= null){
			super.unregisterDataSetObserver(observer);
		}
		
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The passed convertView is overwritten by a fresh inflation, so rows are never reused and
		// each call builds a new holder.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.recommomdsubject, parent,
				false);
		if (convertView != null) {
			viewHolder = new ViewHolder();
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_fubiaoti = (TextView) convertView.findViewById(R.id.tv_fubiaoti);
			if(mWidth==1080&&mHeight==1812){
				viewHolder.tv_title.setTextSize(13.0f);
				viewHolder.tv_fubiaoti.setTextSize(10.0f);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field is set only when its value passes the Configs check; because the row is new,
		// a skipped field keeps the layout's default instead of an older item's text.
		if(Configs.isList(subjectList)){
			if(Configs.isString(subjectList.get(position).getName())){
				viewHolder.tv_title.setText(subjectList.get(position).getName());
			}
			if(Configs.isString(subjectList.get(position).getProp1())){
				viewHolder.tv_fubiaoti.setText(subjectList.get(position).getProp1());
			}
			// The picture is requested only when the pic list passes the check and its first entry
			// is a valid string; otherwise img_title keeps its layout image.
			if(Configs.isList(subjectList.get(position).getNodePics())&&Configs.isString((String) subjectList.get(position).getNodePics().get(0))){
			imageLoader.displayImage((String) subjectList.get(position).getNodePics().get(0), viewHolder.img_title, options);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView img_title;
		private TextView tv_title;
		private TextView tv_fubiaoti;
	}

}
