/*
 * Turns a list of ActivityHuoDongBean items into rows of a list view. getCount reports the size of
 * the list handed to the constructor. getView builds each row from scratch: it picks a badge
 * background for the name view from the item's type code, then fills in the title and a shortened
 * publish time. getItem returns null and getItemId returns 0 for every position, so code that
 * needs the bean for a row has to read it from its own list.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.bean.ActivityHuoDongBean;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class VoteListViewAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<ActivityHuoDongBean> huodonglist = new ArrayList<ActivityHuoDongBean>();
	public VoteListViewAdapter(Context context,List<ActivityHuoDongBean> huodonglists) {
		mContext = context;
		// The caller's list is kept by reference, so items it adds or removes later show up once
		// the list view redraws, for example after notifyDataSetChanged.
		huodonglist = huodonglists;
	}

	@Override
	public int getCount() {
		return huodonglist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "NewApi", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating on every call ignores convertView, so no badge or time text can carry over
		// from a recycled row.
		View view = View.inflate(mContext, R.layout.community_sub2_item_layout, null);
		FontTextView tv_username=(FontTextView) view.findViewById(R.id.tv_username);
		TextView title=(TextView) view.findViewById(R.id.title);
		TextView times=(TextView) view.findViewById(R.id.times);
		
		String type = huodonglist.get(position).getType();
		// Codes "201" to "207" each pick one badge drawable; any other code leaves the background
		// that the layout defines.
		if (type.equals("201")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_bao));
		} else if (type.equals("202")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_juan));
		} else if (type.equals("203")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_wen));
		} else if (type.equals("204")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_chou));
		} else if (type.equals("205")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_gou));
		} else if (type.equals("206")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_tou));
		} else if (type.equals("207")) {
			tv_username.setBackground(mContext.getResources().getDrawable(R.drawable.mark_tie));
		}
		
		title.setText(huodonglist.get(position).getTitle());
		if(IsNonEmptyUtils.isString(huodonglist.get(position).getPubtime())){
			// substring(5) drops the first five characters, so a 16-character value shows only its
			// last 11; when the check fails, the times view keeps the layout's own text.
			times.setText(huodonglist.get(position).getPubtime().substring(5));
		}
		
		return view;
	}
}
