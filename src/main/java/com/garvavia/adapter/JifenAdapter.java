/*
 * Binds JifenBean rows through a ViewHolder and normalises the credit text for display. Nulls
 * become empty strings, a missing sign becomes "+", and the colour depends on whether the value
 * starts with "-".
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.JifenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the points log (JifenActivity's XListView): what the points were for, when, and the
 * change ("+5"), gains and losses in different colours.
 */
public class JifenAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final Context context;
	private List<JifenBean> list;
	/** Screen size in pixels; rows are laid out in dp, so it is only kept. */
	private final int width, height;

	public JifenAdapter(Context context, List<JifenBean> list, int width, int height) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one here and in setJifenAddList, so getCount never sees
		// null.
		this.list = list == null ? new ArrayList<JifenBean>() : list;
		this.width = width;
		this.height = height;
	}

	/** Replaces the rows (the caller passes its whole list after appending a page). */
	public void setJifenAddList(List<JifenBean> list) {
		// The view is not notified here; the caller must call notifyDataSetChanged after replacing
		// the list.
		this.list = list == null ? new ArrayList<JifenBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JifenBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.jifen_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_jifen_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
			holder.credit = (TextView) convertView.findViewById(R.id.tv_jifen_credit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JifenBean bean = list.get(position);
		holder.name.setText(text(bean.getName()));
		holder.time.setText(text(bean.getTime()));
		// trim runs before the sign test, so " -3" is still seen as a loss.
		String credit = text(bean.getCredit()).trim();
		// After trimming, "5" becomes "+5", while "+2" and "-3" stay as they are, and only "-3"
		// takes jifen_loss; an empty credit stays empty and takes jifen_gain.
		boolean loss = credit.startsWith("-");
		if (credit.length() > 0 && !loss && !credit.startsWith("+")) {
			credit = "+" + credit;
		}
		holder.credit.setText(credit);
		holder.credit.setTextColor(context.getResources().getColor(
				loss ? R.color.jifen_loss : R.color.jifen_gain));
		return convertView;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static class ViewHolder {
		TextView name, time, credit;
	}
}
