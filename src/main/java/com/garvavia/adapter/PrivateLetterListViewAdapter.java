/*
 * Binds SiXinBean messages to rows of private_letter_item. A ViewHolder cached in each row's tag
 * keeps the five views. getView fills the name and time for every row, then shows exactly one
 * content area chosen by msgType. Text rows get msgContent as text, picture rows load msgContent
 * as an image URL through the shared ImageLoader, and voice rows only make the ll_voice area
 * visible.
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
import com.garvavia.bean.SiXinBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of a private-message conversation: the sender and time, then by msgType "1" the text, "2"
 * the picture at msgContent, or "3" a voice clip (msgContent is its URL), played when the row is
 * tapped.
 */
public class PrivateLetterListViewAdapter extends BaseAdapter {
	private Context context;
	private List<SiXinBean> list;
	private DisplayImageOptions options;

	public PrivateLetterListViewAdapter(Context context, List<SiXinBean> list) {
		this.context = context;
		this.list = list;
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.private_letter_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			// Kept as a plain View because only its visibility is changed here.
			holder.ll_voice = convertView.findViewById(R.id.ll_voice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SiXinBean bean = list.get(position);
		holder.tv_name.setText(bean.getUserName());
		holder.tv_time.setText(bean.getCreateTime());
		String type = bean.getMsgType();
		// All three visibilities are set on every bind because rows are recycled; otherwise a row
		// that last showed a picture would keep it when reused for a text message. A null type, or
		// any type other than "1", "2" or "3", hides all three areas and leaves only the name and
		// time. Writing "1".equals(type) keeps a null type from throwing.
		holder.tv_content.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
		holder.iv_image.setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
		holder.ll_voice.setVisibility("3".equals(type) ? View.VISIBLE : View.GONE);
		if ("1".equals(type)) {
			holder.tv_content.setText(bean.getMsgContent());
		} else if ("2".equals(type)) {
			ImageLoader.getInstance().displayImage(bean.getMsgContent(), holder.iv_image, options);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_image;
		View ll_voice;
	}
}
