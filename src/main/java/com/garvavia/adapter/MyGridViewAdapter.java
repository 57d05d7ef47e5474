/*
 * Fills a fixed grid whose count comes from ICONS. Each cell pairs ICONS[i] with the i-th string
 * of R.array.my_grid_names, and getItem returns that name.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * The six cells of the "我的" tab: voice, points, subscriptions, downloads, settings and the
 * programme catalogue, in the order MyFragment.onItemClick handles them.
 */
public class MyGridViewAdapter extends BaseAdapter {
	/**
	 * This order must match my_grid_names. The string array needs at least as many entries as
	 * ICONS, or getView and getItem throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] ICONS = { R.drawable.my_grid_voice, R.drawable.my_grid_jifen,
			R.drawable.my_grid_order, R.drawable.my_grid_download, R.drawable.my_grid_setting,
			R.drawable.my_grid_catalog };
	private Context context;
	private String[] names;

	public MyGridViewAdapter(Context context) {
		this.context = context;
		this.names = context.getResources().getStringArray(R.array.my_grid_names);
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept: recycled cells are looked up again and re-bound below, so every
		// cell's icon and text are reset on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_grid_item, parent,
					false);
		}
		((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(names[position]);
		return convertView;
	}
}
