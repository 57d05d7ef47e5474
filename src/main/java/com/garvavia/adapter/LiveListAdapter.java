/*
 * Binds a list of LiveListBean rows to list items. getCount and getItem read the list given at
 * construction or by setLiveList. getView inflates live_list_item only when no recycled row is
 * offered, and caches the picture and name views in a ViewHolder stored as the row's tag. The
 * picture's height is set once, when the row is inflated, from the width passed in. The shared
 * ImageLoader fetches each picture with one options object built per adapter.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the live list: each show's picture, as wide as the screen at 16:9, with its name.
 */
public class LiveListAdapter extends BaseAdapter {
	private Context context;
	private List<LiveListBean> list;
	/**
	 * Width in pixels that the picture height is derived from.
	 */
	private int mWidth;
	private DisplayImageOptions options;

	public LiveListAdapter(Context context, List<LiveListBean> list, int width, int height) {
		this.context = context;
		this.list = list;
		this.mWidth = width;
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must notify the list view
	 * before the new rows show.
	 */
	public void setLiveList(List<LiveListBean> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_live_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_live_name);
			// Integer math truncates: a width of 1080 gives 1080 * 9 / 16 = 607 pixels, not 607.5.
			holder.pic.getLayoutParams().height = mWidth * 9 / 16;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveListBean bean = list.get(position);
		holder.name.setText(bean.getName());
		ImageLoader.getInstance().displayImage(bean.getNewsPic(), holder.pic, options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView pic;
		TextView name;
	}
}
