/*
 * Shows community entries, each with a selection mark, in a list whose rows are reused through a
 * view holder. The check image for row n reads its selected state from listSelect at the same
 * index n, so listSelect must hold at least as many entries as list. biaoshi turns the marks on
 * (1) or off (2); any other value leaves whatever visibility a reused row already had. bindData
 * appends without redrawing, while setList replaces the list and redraws.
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
import com.garvavia.bean.CommunityBean;
import com.garvavia.bean.SelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页
 */
public class CommunityAdapter extends BaseAdapter {
	/**
	 * Both default lists are replaced by the constructor's arguments.
	 */
	private List<CommunityBean> list = new ArrayList<CommunityBean>();
	private List<SelectBean> listSelect = new ArrayList<SelectBean>();
	private Context context;
	private int biaoshi;

	public CommunityAdapter(Context context, List<CommunityBean> list,
			int biaoshis,List<SelectBean> ls) {
		this.context = context;
		this.list = list;
		this.biaoshi = biaoshis;
		this.listSelect = ls;
	}

	/**
	 * Adds into the held list object, which is the one passed to the constructor or to setList, so
	 * the caller's list grows too; notifyDataSetChanged is not called here.
	 */
	public void bindData(List<CommunityBean> list) {
		this.list.addAll(list);
	}

	public int getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	/**
	 * A null list is ignored and the current one stays.
	 */
	public void setList(List<CommunityBean> list) {
		if (list != null) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.communitylist_item, parent, false);
			/**
			 * 封面图片
			 */
			viewHolder.rd_image = (ImageView) convertView
					.findViewById(R.id.roundedImageView1);
			/**
			 * 标题
			 */
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			/**
			 * 简介
			 */
			viewHolder.tv_abstract = (TextView) convertView
					.findViewById(R.id.tv_abstract);
			/**
			 * 参加人数
			 */
			viewHolder.tv_personNum = (TextView) convertView
					.findViewById(R.id.tv_personNum);
			viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled row keeps whatever the previous bind
		// set.
		if (biaoshi == 1) {
			viewHolder.img_check.setVisibility(View.VISIBLE);
		} else if (biaoshi == 2) {
			viewHolder.img_check.setVisibility(View.GONE);
		}
		// For example, with 3 entries in list and 2 in listSelect, binding row 2 throws
		// IndexOutOfBoundsException.
		SelectBean statusItem = listSelect.get(position);
		if (statusItem.isSelect()) {
			viewHolder.img_check
					.setBackgroundResource(R.drawable.download_select_yes);
		} else {
			viewHolder.img_check
					.setBackgroundResource(R.drawable.download_select_no);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * 封面图片
		 */
		private ImageView rd_image;
		/**
		 * 标题
		 */
		private TextView tv_name;
		/**
		 * 简介
		 */
		private TextView tv_abstract;
		/**
		 * 参加人数
		 */
		private TextView tv_personNum;
		/**
		 * 选择
		 */
		private ImageView img_check;

	}
}
