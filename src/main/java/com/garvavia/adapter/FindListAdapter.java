/*
 * Binds a list of FindListBean items to rows inflated from findlist_item, each showing a thumbnail
 * loaded through Universal Image Loader, a name, a description and a view count. Tapping a row's
 * follow icon does one of two things: it shows a toast when the item's community flag is "0", or
 * it copies the item into a CommunityListBean and opens CommunityActivity with it. The context
 * passed in must be an Activity, because getView casts it to reach the JNApplication.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.CommunityActivity;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindListAdapter extends BaseAdapter {
	private List<FindListBean> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private JNApplication apps;
	
	
	/**
	 * The list is kept by reference, so later changes to it show up after a refresh. Loading,
	 * empty-URI and failed images all fall back to the same placeholder, and images are cached in
	 * memory and on disk.
	 */
	public FindListAdapter(Context context,List<FindListBean> list) {
		mContext=context;
		mList=list;
		//设置imageLoader显示图片的选项
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.replace)
		.showImageForEmptyUri(R.drawable.replace)
		.showImageOnFail(R.drawable.replace)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		imageLoader=ImageLoader.getInstance();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position doubles as the id, so ids stay tied to an item only while the list order is
	 * unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "UseValueOf", "ViewHolder" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This cast fails with a ClassCastException unless the adapter was built with an Activity
		// context.
		apps = (JNApplication) ((Activity)mContext).getApplication();
		// A fresh row is inflated on every call and convertView is ignored. As a result,
		// visibility changes made below never carry over between rows and need no reset.
		View view=LayoutInflater.from(mContext).inflate(R.layout.findlist_item, parent, false);
		ImageView iv_follow=(ImageView) view.findViewById(R.id.iv_follow);
		ImageView iv_main_img=(ImageView) view.findViewById(R.id.roundedImageView1);  //小图
		FontTextView tv_name=(FontTextView) view.findViewById(R.id.tv_name);
		FontTextView tv_host=(FontTextView) view.findViewById(R.id.tv_host);
		FontTextView tv_num=(FontTextView) view.findViewById(R.id.tv_num);
		ImageView imageview1 = (ImageView) view.findViewById(R.id.imageView1);
		iv_follow.setVisibility(View.VISIBLE);
		// The final position is captured, so the click reads whichever bean sits at that index
		// when the tap happens.
		iv_follow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			 if (mList.get(position).getIsActiveCommunity().equals("0")) {
				 	UserToast.ShowSetToast(mContext, "本栏目暂未开通社区");
				 
			 }else {
				 	// Each field is copied across so the activity receives the item under the
				 	// extra key "commlist".
				 	CommunityListBean commlist = new CommunityListBean();
				 	
				 	commlist.setBbs_id(mList.get(position).getBbs_id());
				 	commlist.setCyle_ids(mList.get(position).getCyle_ids());
				 	commlist.setEndTime(mList.get(position).getEndTime());
				 	commlist.setImg(mList.get(position).getImg());
				 	commlist.setIsActiveCommunity(mList.get(position).getIsActiveCommunity());
				 	commlist.setName(mList.get(position).getName());
				 	commlist.setNodeDesc(mList.get(position).getNodeDesc());
				 	commlist.setNodeId(mList.get(position).getNodeId());
				 	commlist.setNumber(mList.get(position).getNumber());
				 	commlist.setViewNum(mList.get(position).getViewNum());
				 	commlist.setPlay_type(mList.get(position).getPlay_type());
				 	commlist.setSort_id(mList.get(position).getSort_id());
				 	commlist.setSort_id(mList.get(position).getSort_id());
				 	commlist.setStartTime(mList.get(position).getStartTime());
				 	commlist.setTime_long(mList.get(position).getTime_long());
				 	commlist.setTitlename(mList.get(position).getTitlename());
				 	commlist.setSmall_img(mList.get(position).getSmall_img());
				 	commlist.setShare_url(mList.get(position).getShare_url());
				 	commlist.setCollectNum(mList.get(position).getCollectNum());
				 	commlist.setPraiseNum(mList.get(position).getPraiseNum());
				 	commlist.setBig_img(mList.get(position).getBig_img());
				 	commlist.setVodshare_url(mList.get(position).getVodshare_url());
				 	
				 	 Intent intent = new Intent(mContext,CommunityActivity.class);
				 	 intent.putExtra("commlist", commlist);
				 	 mContext.startActivity(intent);
			 }
			};
		});
		
		imageLoader.displayImage(mList.get(position).getSmall_img(), iv_main_img, options); //小图
		tv_name.setText(mList.get(position).getName());
		tv_host.setText(mList.get(position).getNodeDesc());
		
		
		// A view count that is null, "" or "0" hides both the icon and the count. A value such as
		// "35" is shown as "35".
		String playCount = mList.get(position).getViewNum();
		if (TextUtils.isEmpty(playCount) || "0".equals(playCount)) {
			imageview1.setVisibility(View.GONE);
			tv_num.setVisibility(View.GONE);
		}else {
			tv_num.setText(playCount);
		}
		return view;
	}

	public class ViewHolder {
		private ImageView iv_follow;
	
	}
	/**
	 * Splits on "/", takes the eighth segment, splits that on "-", and joins its first two parts
	 * with the ninth segment. For example, "a/b/c/d/e/f/g/x-y-z/w" gives "xyw". Fewer segments
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private String toUpdatePeriod(String date) {
		String[] split = date.split("/");
		String tip = split[7];
		String[] split2 = tip.split("-");
		return split2[0] + split2[1] + split[8];
	}
}
