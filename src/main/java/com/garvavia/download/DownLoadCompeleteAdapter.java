/*
 * Shows DownloadTask entries as list rows with the title, update time, size in megabytes and put
 * time. The adapter stores the caller's list reference, so removals the caller makes show up after
 * a refresh.
 */
package com.garvavia.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.jwzt_.R;
import com.garvavia.widget.FontTextView;

import java.text.DecimalFormat;
import java.util.List;

public class DownLoadCompeleteAdapter extends BaseAdapter {
	private Context mContext;
	private List<DownloadTask> downloadCompeleteList;

	public DownLoadCompeleteAdapter(Context context,List<DownloadTask> downloadList) {
		mContext = context;
		downloadCompeleteList = downloadList;
	}
	
	@Override
	public int getCount() {
		return downloadCompeleteList.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadCompeleteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with parent and false takes layout params from the list without attaching the
		// row. A new row is made on each call.
		View view = LayoutInflater.from(mContext).inflate(R.layout.download_compelete_item_layout, parent, false);
		FontTextView title = (FontTextView)view.findViewById(R.id.title);
		FontTextView tv_date = (FontTextView)view.findViewById(R.id.tv_date);
		FontTextView tv_size = (FontTextView)view.findViewById(R.id.tv_size);
		FontTextView tv_duration = (FontTextView)view.findViewById(R.id.tv_duration);
		title.setText(downloadCompeleteList.get(position).getTitle());
		tv_date.setText(downloadCompeleteList.get(position).getUpdateTime());
		tv_size.setText(formatSize(downloadCompeleteList.get(position).getTotalSize()));
		tv_duration.setText(downloadCompeleteList.get(position).getPutTime());
		return view;
	}
	
	/**
	 * Keeps exactly two decimal places, shared by all instances.
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.00");
	/**
	 * Divides bytes by 1048576 as a float; for example, 5242880 gives "5.00M" and 1572864 gives
	 * "1.50M".
	 */
	private String formatSize(long totalSize) {
		return DF.format((float)totalSize / (1024 * 1024)) + "M";
	}
}
