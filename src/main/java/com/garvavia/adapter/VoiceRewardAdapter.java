/*
 * Binds MainJsonBean rows to voice_list_item views, with a ViewHolder in each row's tag holding
 * the picture and two text views. setList replaces the backing list and notifies the view, so
 * getCount and getView read the new list on the next redraw. The picture box is sized once per
 * inflated row from the width given at construction. The image comes from the shared ImageLoader,
 * using one options object per adapter.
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
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the voice reward list: the item's picture (screen wide, 2:1), its name and subtitle.
 */
public class VoiceRewardAdapter extends BaseAdapter {
	private Context context;
	private List<MainJsonBean> list;
	/**
	 * Width in pixels that the picture height is derived from.
	 */
	private int mWidth;
	private DisplayImageOptions options;

	public VoiceRewardAdapter(Context context, List<MainJsonBean> list, int width, int height) {
		this.context = context;
		this.list = list;
		this.mWidth = width;
		// RGB_565 drops alpha and uses two bytes per pixel. The replace drawable stands in while
		// loading, for an empty URL and on failure, and loaded images are cached both in memory
		// and on disk.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** Replaces the rows and redraws the list. */
	public void setList(List<MainJsonBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_voice_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_voice_name);
			holder.subTitle = (TextView) convertView.findViewById(R.id.tv_voice_subtitle);
			// A width of 1080 gives a 540-pixel picture; odd widths round down, so 1081 also gives
			// 540.
			holder.pic.getLayoutParams().height = mWidth / 2;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainJsonBean bean = list.get(position);
		holder.name.setText(bean.getName());
		holder.subTitle.setText(bean.getSubTitle());
		ImageLoader.getInstance().displayImage(bean.getNewsPic(), holder.pic, options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView pic;
		TextView name, subTitle;
	}
}
