/*
 * Shows community entries in a grid with a name, a description, the count from getNumber with an
 * earphone icon, a cover image, and a favourite box. The box's state comes from a local
 * SheQuDBuser lookup by the entry's bbs id. Each bind stores the logged-in user in the loginbean
 * field, and the click listeners read that field later. A tap by a logged-in user asks the
 * GuanZhuAdapterCallbackInterface to add or cancel the follow, depending on whether the database
 * already has rows for that id. Without a user, the box is put back to its stored state and
 * LoginActivity opens.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.LoginActivity;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.inteface.GuanZhuAdapterCallbackInterface;
import com.garvavia.dao.SheQuDBuser;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表 GridView adapter
 * 
 */
public class DemendGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommunityListBean> commlist = new ArrayList<CommunityListBean>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private SheQuDBuser shequdb;
	/**
	 * Receives the add and cancel requests; this class only calls it and never writes to the
	 * database itself.
	 */
	private GuanZhuAdapterCallbackInterface guanZhuAdapterCallbackInterface;
	/**
	 * Refreshed at the start of every getView, so a tap sees the user as of the last bind, not as
	 * of tap time.
	 */
	private LoginBean loginbean;

	public DemendGridViewAdapter(Context context,
			List<CommunityListBean> commlistpi,
			GuanZhuAdapterCallbackInterface gz) {
		this.mContext = context;
		this.commlist = commlistpi;
		this.guanZhuAdapterCallbackInterface = gz;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replacedemnd)
				.showImageForEmptyUri(R.drawable.replacedemnd)
				.showImageOnFail(R.drawable.replacedemnd).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		// Local store, queried on every bind and on every tap to get the follow state.
		shequdb = new SheQuDBuser(mContext);
	}

	/**
	 * The current list is replaced only when IsNonEmptyUtils.isList accepts the new one; otherwise
	 * the old list stays.
	 */
	public void setList(List<CommunityListBean> commlistpi) {
		if (IsNonEmptyUtils.isList(commlistpi)) {
			this.commlist = commlistpi;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return commlist.size();
	}

	/**
	 * Rows cannot be read back through getItem or getItemId, so callers need their own list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		loginbean = GJTApplicationManager.getClientUser();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.community_item_layout, parent, false);
			viewHolder.roundview = (ImageView) convertView
					.findViewById(R.id.iv);
			viewHolder.earphone = (ImageView) convertView
					.findViewById(R.id.earphone);
			viewHolder.radio_name = (TextView) convertView
					.findViewById(R.id.radio_name);
			viewHolder.now = (TextView) convertView
					.findViewById(R.id.now);
			viewHolder.peopleNum = (TextView) convertView
					.findViewById(R.id.peopleNum);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.radio_name.setText(commlist.get(position).getName());
		viewHolder.now
				.setText(commlist.get(position).getNodeDesc());
		if (commlist.size() > position) {
			// For example, "15" shows the count and the earphone icon, while "" or "0" hides both;
			// INVISIBLE keeps their space in the layout.
			String playCount = commlist.get(position).getNumber().trim();
			System.out.println("comm" + playCount);
			if (playCount != null & !playCount.equals("")
					&& !playCount.equals("0")) {
				viewHolder.peopleNum.setText(playCount);
				viewHolder.earphone.setVisibility(View.VISIBLE);
				viewHolder.peopleNum.setVisibility(View.VISIBLE);
			} else {
				viewHolder.earphone.setVisibility(View.INVISIBLE);
				viewHolder.peopleNum.setVisibility(View.INVISIBLE);
			}
		}
		// Looked up directly on every bind rather than through the holder.
		final CheckBox cb_favorite = (CheckBox) convertView
				.findViewById(R.id.cb_favorite);
		final String activituyid = commlist.get(position).getBbs_id();
		// The box is set from the database only when a user is logged in and the entry has a
		// non-empty id; a non-empty result means the entry is followed.
		if (loginbean != null && loginbean.getUid() != null && activituyid != null &&
				!activituyid.equals("")) {
			List<CommunityListBean> bean = shequdb.listByUserId(activituyid);
			if (bean != null && bean.size()> 0) {
				cb_favorite.setChecked(true);
			} else {
				cb_favorite.setChecked(false);
			}
		}
		// A CheckBox toggles itself before its click listener runs. The logged-in branch keeps the
		// toggled state, while the other branch resets it from the database.
		cb_favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginbean != null && loginbean.getUid() != null) {
					String activituyid = commlist.get(position).getBbs_id();
					if (activituyid != null && !activituyid.equals("")) {
						// The stored state at tap time decides the request: rows present means
						// cancel, none means add.
						List<CommunityListBean> bean = shequdb.listByUserId(activituyid);
						if (bean != null && bean.size() > 0) {
							guanZhuAdapterCallbackInterface.setCanncelGuanZhuCallBack(commlist.get(position));
						} else {
							guanZhuAdapterCallbackInterface.setAddGuanzhuCallBack(commlist.get(position));
						}
					}
				} else {
					String activituyid = commlist.get(position).getBbs_id();
					List<CommunityListBean> bean = shequdb.listByUserId(activituyid);
					if (IsNonEmptyUtils.isList(bean)) {
						cb_favorite.setChecked(true); 
					} else {
						cb_favorite.setChecked(false); 
					}
					// After the box is reset, a toast asks the user to log in and LoginActivity
					// starts from this adapter's context.
					UserToast.ShowSetToast(mContext, "请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		imageLoader.displayImage(commlist.get(position).getImg(),
				viewHolder.roundview, options);

		return convertView;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 取消关注
				UserToast.ShowSetToast(mContext, "取消关注");
				break;
			case 1:// 添加关注成功
				UserToast.ShowSetToast(mContext, "关注成功");
				break;
			}
		};
	};

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView roundview,// 图标
				earphone;// 耳机图标
		TextView radio_name,// 名称
				now,// 描述
				peopleNum;// 人数
	}

}
