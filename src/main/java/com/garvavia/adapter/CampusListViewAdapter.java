/*
 * Binds CommunityListBean items into community_item_layout rows showing a name, description,
 * collect count, an image and a follow checkbox. The checkbox is checked when a user is logged in
 * and SheQuDBuser holds a record for the item's bbs_id. When the box is tapped while logged out,
 * it is set back to match the stored record, a toast appears and LoginActivity opens. While logged
 * in, a tap calls the GuanZhuAdapterCallbackInterface to cancel when a record exists and to add
 * otherwise, so the caller makes the actual change. loginbean is refreshed on each getView and
 * read by the click listeners.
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

public class CampusListViewAdapter extends BaseAdapter{
	private LoginBean loginbean;
	private Context mContext; // 上下文
	/**
	 * Replaced outright in the constructor and in setList, so the adapter holds the caller's list
	 * object.
	 */
	private List<CommunityListBean> commlist = new ArrayList<CommunityListBean>(); 
	private ImageLoader imageLoader; // 加载图片
	private DisplayImageOptions options; // 图片的属性
	private GuanZhuAdapterCallbackInterface guanZhuAdapterCallbackInterface;
	 
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UserToast.ShowSetToast(mContext, "取消关注");
				break;
            case 1:
            	UserToast.ShowSetToast(mContext, "关注成功");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Local store queried by bbs_id to decide each checkbox's state.
	 */
	private SheQuDBuser shequdb;
	
	public CampusListViewAdapter(Context context, List<CommunityListBean> commlistpi,
			GuanZhuAdapterCallbackInterface gz) {
		this.mContext = context;
		commlist = commlistpi;
		guanZhuAdapterCallbackInterface = gz;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replacedemnd)
				.showImageForEmptyUri(R.drawable.replacedemnd)
				.showImageOnFail(R.drawable.replacedemnd).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过得DisplayImageOption对象
		imageLoader = ImageLoader.getInstance();
		shequdb= new SheQuDBuser(mContext);
	}
	
	public void setList(List<CommunityListBean> commlistpi) {
		// The new list replaces the current one only when IsNonEmptyUtils.isList accepts it;
		// otherwise the old rows stay.
		if (IsNonEmptyUtils.isList(commlistpi)) {
			commlist = commlistpi;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return commlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position, so items can't be fetched or told apart through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Fetched on every bind so a login or logout shows on the next redraw; the click listeners
		// read this field at tap time.
		loginbean = GJTApplicationManager.getClientUser();
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.community_item_layout, parent, false);
			viewHolder.roundview = (ImageView) view.findViewById(R.id.iv);
			viewHolder.earphone = (ImageView) view.findViewById(R.id.earphone);
			viewHolder.radio_name = (TextView) view
					.findViewById(R.id.radio_name);
			viewHolder.now = (TextView) view.findViewById(R.id.now);
			viewHolder.peopleNum = (TextView) view.findViewById(R.id.peopleNum);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.radio_name.setText(commlist.get(position).getName());
		viewHolder.now.setText(commlist.get(position).getNodeDesc());
		// Example: " 12 " trims to "12" and is shown, while null, "" or "0" shows "1". The
		// earphone icon and the count are visible in both cases.
		if(commlist.size()>position){
			String playCount = commlist.get(position).getCollectNum();
			if (playCount != null) {
				playCount = playCount.trim();
			}
			System.out.println("comm"+ playCount);
		if (playCount != null && !playCount.equals("")&&!playCount.equals("0")) {
			viewHolder.peopleNum.setText(playCount);// 播放量
			viewHolder.earphone.setVisibility(View.VISIBLE);
			viewHolder.peopleNum.setVisibility(View.VISIBLE);
		} else {
			viewHolder.peopleNum.setText("1");// 播放量
			viewHolder.earphone.setVisibility(View.VISIBLE);
			viewHolder.peopleNum.setVisibility(View.VISIBLE);
		}
		}
		// Looked up on every bind, since the holder does not keep it.
		CheckBox cb_favorite = (CheckBox)view.findViewById(R.id.cb_favorite);
		String activituyid=commlist.get(position).getBbs_id();
		 // A logged-in user with a null or empty bbs_id leaves the checkbox as the recycled row
		 // had it.
		 if(loginbean==null||loginbean.getUid()==null){//用户没有登陆
			 cb_favorite.setChecked(false);
		 }else{//用户已经登陆
			 if(activituyid!=null&&!activituyid.equals("")){
				 List<CommunityListBean> bean=shequdb.listByUserId(activituyid);
					if(bean!=null&&bean.size()>0){
						cb_favorite.setChecked(true);
					}else{
						cb_favorite.setChecked(false);
					}
			 }
		 }
		 cb_favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // The tap has already toggled the box, so it is set back from the local
					 // record before the user is sent to log in.
					 if (loginbean == null || loginbean.getUid() == null) {// 判断是登录用户
							String activituyid=commlist.get(position).getBbs_id();
							List<CommunityListBean> bean=shequdb.listByUserId(activituyid);
							if(IsNonEmptyUtils.isList(bean)){
								((CheckBox) v).setChecked(true);
							}else{
								((CheckBox) v).setChecked(false);
							}
							UserToast.ShowSetToast(mContext, "请先登录");
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
					 }else{
					      String activituyid=commlist.get(position).getBbs_id();
						  // The local record, not the box's new checked state, decides which
						  // callback runs; nothing here changes the box or the store.
						  if(activituyid!=null&&!activituyid.equals("")){
							  List<CommunityListBean> bean=shequdb.listByUserId(activituyid);
							  if (bean!= null && bean.size() > 0 ) {
								     guanZhuAdapterCallbackInterface.setCanncelGuanZhuCallBack(commlist.get(position));//取消关注
								  }else{
								     guanZhuAdapterCallbackInterface.setAddGuanzhuCallBack(commlist.get(position));//加关注
								  }
						  }
					 }
				}
			});

		// Loads the small image URL; the placeholder shows while loading, for empty URIs and on
		// failure.
		imageLoader.displayImage(commlist.get(position).getSmall_img(),
				viewHolder.roundview, options);
		return view;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView roundview;
		ImageView earphone;
		TextView radio_name;
		TextView now;
		TextView peopleNum;
	}

}
