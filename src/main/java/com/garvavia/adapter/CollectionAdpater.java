/*
 * Binds collected articles to recycled rows through a ViewHolder, loading each picture with the
 * shared ImageLoader. The edit state lives in two places: postionts marks one row as checked when
 * the list is drawn, and the application's shanchu list collects positions as the user checks and
 * unchecks boxes. setBiaoshi redraws the list when the mode changes; setPostionts does not redraw.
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
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the collection list: picture, title and time of each collected article. biaoshi 1 is
 * edit mode, with a checkbox per row whose checked rows' positions are kept in
 * JNApplication.getShanchuList() for the batch delete; 2 leaves edit mode and 0 is the normal list.
 */
public class CollectionAdpater extends BaseAdapter {
	private Context context;
	private List<MainJsonBean> list;
	/**
	 * Only the value 1 shows the checkboxes; any other value hides them and draws them unchecked.
	 */
	private int biaoshi;
	/** The row that starts checked in edit mode; -1 for none. */
	private int postionts;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private JNApplication jni;

	public CollectionAdpater(Context context, List<MainJsonBean> list, int biaoshi, int position, int width,
			int height) {
		this.context = context;
		this.list = list;
		this.biaoshi = biaoshi;
		this.postionts = position;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		loader = ImageLoader.getInstance();
		// The shanchu list belongs to the application, so checked positions are shared beyond this
		// adapter and stay there until something clears them.
		jni = (JNApplication) context.getApplicationContext();
	}

	/** A null list is ignored. */
	public void setList(List<MainJsonBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
		notifyDataSetChanged();
	}

	public void setPostionts(int postionts) {
		this.postionts = postionts;
	}

	@Override
	public int getCount() {
		// list must not be null: the constructor stores it unchecked.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
			holder = new ViewHolder();
			holder.collectcheck = (CheckBox) convertView.findViewById(R.id.collectcheck);
			holder.iv_collect_pic = (ImageView) convertView.findViewById(R.id.iv_collect_pic);
			holder.tv_collect_title = (TextView) convertView.findViewById(R.id.tv_collect_title);
			holder.tv_collect_time = (TextView) convertView.findViewById(R.id.tv_collect_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainJsonBean bean = list.get(position);
		holder.tv_collect_title.setText(bean.getName());
		holder.tv_collect_time.setText(bean.getPubtime());
		loader.displayImage(bean.getNewsPic(), holder.iv_collect_pic, options);
		// The old listener is removed first, because setChecked on a recycled box would otherwise
		// add or remove a position for the row it showed before.
		holder.collectcheck.setOnCheckedChangeListener(null);
		holder.collectcheck.setVisibility(biaoshi == 1 ? View.VISIBLE : View.GONE);
		// Outside edit mode every box is unchecked. In edit mode with postionts 2 and a shanchu
		// list of [5], rows 2 and 5 are drawn checked and all others unchecked.
		holder.collectcheck.setChecked(biaoshi == 1
				&& (position == postionts || jni.getShanchuList().contains(position)));
		holder.collectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					jni.getShanchuList().add(position);
				} else {
					// Integer.valueOf selects remove(Object): for position 3 the value 3 is
					// removed, not the element at index 3.
					jni.getShanchuList().remove(Integer.valueOf(position));
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private CheckBox collectcheck;
		private ImageView iv_collect_pic;
		private TextView tv_collect_title;
		private TextView tv_collect_time;
	}
}
