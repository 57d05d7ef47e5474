/*
 * Binds OrderListBean items into orderxlist_item rows. Each row shows a name, subtitle, subscriber
 * count, a shortened intro, a round head image and a subscribe button coloured by the item's
 * AlreadyScribe flag. When a logged-in user taps the button, addOrder runs for "0" and cancelOrder
 * for "1". Each builds an AccessFactory whose callback stores the server's status text in
 * isStatus, and an AsyncTask runs the request off the main thread. Results come back through
 * mHandler, which shows isStatus as a toast and, for GETDATA_STATUS, asks refreshInterface to
 * reload, so setRefreshInterface must be called before any request completes.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.OrderListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.AddOrderInterFace;
import com.garvavia.core.datedeal.inteface.PiLiangDeleteCollect;
import com.garvavia.core.datedeal.inteface.RefreshInterface;
import com.garvavia.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已订阅xlinstview适配器
 */
@SuppressLint("HandlerLeak")
public class BigkaXlistViewAdapter extends BaseAdapter {
	/**
	 * Receives the reload request after a subscribe or cancel returns a status; it stays null
	 * until setRefreshInterface is called.
	 */
	private RefreshInterface refreshInterface;
	private Context context;
	private List<OrderListBean> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Size values given by the caller; getView uses them only to pick smaller text sizes for one
	 * exact pair.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Message codes for mHandler; cancelOrder also posts GETDATA_STATUS when its call returns a
	 * non-empty status.
	 */
	private final int GETDATA_STATUS = 0;
	private final int piliangDeleteSUCCESS = 1;
	private final int piliangDeleteFAILURE = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_STATUS: {
				Toast.makeText(context, isStatus, Toast.LENGTH_SHORT).show();
				// Only this case triggers a reload, so the row's subscribe flag is redrawn from
				// fresh data.
				refreshInterface.setRefresh();
			}
				break;
			case piliangDeleteSUCCESS: {
				Toast.makeText(context, isStatus, Toast.LENGTH_SHORT).show();
			}
				break;
			case piliangDeleteFAILURE: {
				Toast.makeText(context, isStatus, Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		}
	};

	public BigkaXlistViewAdapter(Context context, List<OrderListBean> list,
			int width, int height) {
		this.context = context;
		this.list = list;
		// Loading, an empty URI and a failure all show the same placeholder; RGB_565 stores two
		// bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		mWidth = width;
		mHeight = height;
	}

	public void setRefreshInterface(RefreshInterface refreshInterface) {
		this.refreshInterface = refreshInterface;
	}

	/**
	 * A null list is ignored and the current list stays shown; any other list, even an empty one,
	 * replaces it and redraws.
	 */
	public void setList(List<OrderListBean> mList) {
		if (mList != null) {
			list = mList;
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and kept in the tag, which saves
		// findViewById calls on recycled rows.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.orderxlist_item, parent, false);
			viewHolder.title_tv = (TextView) view.findViewById(R.id.title);
			viewHolder.tv_bigkajianjie=(TextView) view.findViewById(R.id.tv_bigkajianjie);
			viewHolder.tv_fubiaoti=(TextView) view.findViewById(R.id.tv_fubiaoti);
			viewHolder.number_tv = (TextView) view.findViewById(R.id.number);
			viewHolder.tv_thing_dec = (TextView) view.findViewById(R.id.tv_thing_dec);
			viewHolder.head_img = (CircleImageView) view
					.findViewById(R.id.head_img);
			viewHolder.ll_orderalreadly = (LinearLayout) view
					.findViewById(R.id.ll_orderalreadly);
			viewHolder.tv_orderStatus = (TextView) view
					.findViewById(R.id.tv_orderStatus);
			// The smaller sizes apply only when width is exactly 1080 and height exactly 1812; a
			// 1080x1920 pair keeps the layout's sizes. Because this sits in the inflate branch,
			// the sizes are set once per new row.
			if (mWidth == 1080 && mHeight == 1812) {
				viewHolder.title_tv.setTextSize(14);
				viewHolder.tv_bigkajianjie.setTextSize(10);
				viewHolder.tv_fubiaoti.setTextSize(11);
				viewHolder.number_tv.setTextSize(11);
				viewHolder.tv_orderStatus.setTextSize(9);
				viewHolder.tv_thing_dec.setTextSize(11);
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (list.size() > 0) {
			if (list.get(position).getName() != null) {
				viewHolder.title_tv.setText(list.get(position).getName().trim());
				
			}
			// A null subtitle hides the view so it takes no space; any other value, empty
			// included, is shown.
			if (list.get(position).getSubTitle() != null ) {
				viewHolder.tv_fubiaoti.setText(list.get(position).getSubTitle());
				viewHolder.tv_fubiaoti.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tv_fubiaoti.setVisibility(View.GONE);
			}
			if (list.get(position).getScribeNum() != null) {
				// The trimmed count is prefixed with a colon and a backspace character.
				viewHolder.number_tv.setText(":\b"
						+ list.get(position).getScribeNum().trim());
			}
			
		}
		if ((list.get(position).getProp1() != null)
				&&  list.get(position).getProp1()!="") {
			// The length test and the cut both use the trimmed text. A 40-character intro shows its
			// first 25 characters plus "...", 28 in all.
			if (list.get(position).getProp1().trim().length() > 30) {
				viewHolder.tv_bigkajianjie.setText(list.get(position).getProp1()
						.trim().substring(0, 25)
						+ "...");
			} else {
				viewHolder.tv_bigkajianjie.setText(list.get(position).getProp1()
						.trim());
			}
		} else {
			viewHolder.tv_bigkajianjie.setText("");
		}
		// Assumes every item has a non-null picture list with at least one entry; only the first
		// URL, trimmed, is loaded.
		imageLoader.displayImage(list.get(position).getNodePics().get(0)
				.trim(), viewHolder.head_img, options);
		// Flag "0" gives a red button and "1" a grey one; any other value sets neither the colour
		// nor the label. AlreadyScribe must be non-null here.
		if (list.get(position).getAlreadyScribe().trim().equals("0")) // 订阅 红色
		{
			viewHolder.ll_orderalreadly.setBackgroundColor(Color
					.parseColor("#ff0000"));
			viewHolder.tv_orderStatus.setText("订阅");
		} else if (list.get(position).getAlreadyScribe().trim().equals("1")) { // 已订阅
																				// 灰色
			viewHolder.ll_orderalreadly.setBackgroundColor(Color
					.parseColor("#b4b4b4"));
			viewHolder.tv_orderStatus.setText("已订阅");
		}
		// A new listener is set on every bind, so the captured position is always that of the item
		// now in the row.
		viewHolder.ll_orderalreadly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addOrder and cancelOrder check login again; this check keeps a logged-out user
				// from starting either one.
				if (Configs.isLogin(context)) {
					if (list.get(position).getAlreadyScribe().trim()
							.equals("0")) {
						addOrder(position);// 添加订阅
					} else if (list.get(position).getAlreadyScribe().trim()
							.equals("1")) {
						cancelOrder(position);// 取消订阅
					}
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return view;
	}

	/**
	 * Set by addOrder and cancelOrder just before their task starts; both tasks read this field in
	 * doInBackground.
	 */
	private AccessFactory mFactory;
	/**
	 * Status text from the latest callback; mHandler shows it in every case.
	 */
	private String isStatus;

	/**
	 * 加入到订阅
	 */
	private void addOrder(final int position) {
		// The callback only stores the status and posts GETDATA_STATUS, so it needs no access to
		// views. errorstatus is ignored, and any status, even null, leads to a toast and a reload.
		mFactory = new AccessFactory(context, new AddOrderInterFace() {
			@Override
			public void setOnAddOrder(String isstatus, int errorstatus) {
				isStatus = isstatus;
				Message message = new Message();
				message.what = GETDATA_STATUS;
				mHandler.sendMessage(message);
			}
		});
		if (Configs.isLogin(context)) {
			LoginBean clientUser = GJTApplicationManager.getClientUser();

			// The item's trimmed id fills both placeholders of attentionUrl.
			String geturl = String.format(Configs.attentionUrl, list.get(
					position).getId().trim(), list.get(position)
					.getId().trim());
			// The arguments reach doInBackground in this order: URL, session id, auth.
			new GetDateAsyncTask().execute(geturl, clientUser.getSessionId(),
					clientUser.getAuth());
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs getAddOrder on a background thread; results come back only through the
	 * AddOrderInterFace callback.
	 */
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			mFactory.getAddOrder(params[0], params[1], params[2]);
			return null;
		}
	}

	/**
	 * 取消订阅
	 */
	private void cancelOrder(final int position) {
		// Read before the login check; only the logged-in branch uses it.
		LoginBean clientUser = GJTApplicationManager.getClientUser();
		mFactory = new AccessFactory(context, new PiLiangDeleteCollect() {
			@Override
			public void setonPiLiangDeleteCollect(String isstatus,
					int errorstatus) {
				// A null or empty status posts piliangDeleteFAILURE without updating isStatus;
				// otherwise the text is stored and GETDATA_STATUS brings a toast and a reload.
				if ((isstatus == null) || "".equals(isstatus)) {
					mHandler.sendEmptyMessage(piliangDeleteFAILURE);
				} else {
					isStatus = isstatus;
					mHandler.sendEmptyMessage(GETDATA_STATUS);
				}
			}
		});
		if (Configs.isLogin(context)) {
			// As in addOrder, the trimmed id fills both placeholders of caneclUrl.
			String geturl = String.format(Configs.caneclUrl, list.get(position)
					.getId().trim(), list.get(position).getId().trim());
			new GetPiliangDeleteCollectAsyncTask().execute(geturl,
					clientUser.getSessionId(), clientUser.getAuth());

		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The fields match the ids looked up in getView; tv_thing_dec is only resized there and never
	 * given text.
	 */
	public class ViewHolder {
		private TextView title_tv; 
		private TextView tv_bigkajianjie;
		private LinearLayout ll_orderalreadly;
		private TextView tv_fubiaoti;
		private TextView tv_thing_dec;
		private TextView tv_orderStatus;
		private TextView number_tv;
		private CircleImageView head_img;
	}

	/**
	 * Runs getPiliangDeleteCollect off the main thread, with params in the order URL, session id,
	 * auth.
	 */
	private class GetPiliangDeleteCollectAsyncTask extends
			AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			mFactory.getPiliangDeleteCollect(params[0], params[1], params[2]);
			return null;
		}
	}
}
