/*
 * Fills a grid with one cell per DemendClassBean, showing its name and its image. Each getView
 * inflates a new cell instead of reusing convertView. Images load through the shared ImageLoader
 * using options built once in the constructor. update swaps in a new list and asks the grid to
 * redraw.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.bean.DemendClassBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 
 * 点播发现页面GridView adapter
 */
public class DemandTypeGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<DemendClassBean> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public DemandTypeGridViewAdapter(Context context, List<DemendClassBean> list) {
		this.mContext = context;
		this.mList = list;

		// The replacedemnd drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, decoded as RGB_565 and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replacedemnd)
				.showImageForEmptyUri(R.drawable.replacedemnd)
				.showImageOnFail(R.drawable.replacedemnd).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated for every position, so the ViewHolder lint warning is
		// suppressed.
		View view = LayoutInflater.from(mContext).inflate(R.layout.discovery_grid2_item_layout, parent,
				false);
		// 获得ft_title控件
		TextView ft_title = (TextView) view.findViewById(R.id.ft_title);
		ft_title.setText(mList.get(position).getName());

		ImageView riv = (ImageView) view.findViewById(R.id.riv);
		imageLoader.displayImage(mList.get(position).getImg(), riv, options);
		return view;
	}

	/**
	 * The adapter keeps the given list reference itself and redraws from it immediately.
	 */
	public void update(List<DemendClassBean> list) {
		mList = list;
		notifyDataSetChanged();
	}
}
