/*
 * Binds a list of MyGuanzhuListBean items to rows that show the name, the concern count, a
 * shortened prop1 text and the first node picture, and reuses inflated rows through a ViewHolder
 * tag. It can also send subscribe and unsubscribe requests. addOrder and cancelOrder build an
 * AccessFactory whose callback stores the returned status, then run GetDateAsyncTask with a
 * formatted URL and the logged-in user's session id and auth. The callback posts GETDATA_STATUS to
 * mHandler, which shows the status as a toast and calls refreshInterface, so setRefreshInterface
 * must be called before any request finishes.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.AddOrderInterFace;
import com.garvavia.core.datedeal.inteface.RefreshInterface;
import com.garvavia.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * HandlerLeak is suppressed because mHandler is an anonymous Handler subclass that keeps a
 * reference to this adapter.
 */
@SuppressLint("HandlerLeak")
public class OrderXlistViewAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<MyGuanzhuListBean> list;
	private AccessFactory mFactory;
	private final int GETDATA_STATUS = 2;
	/**
	 * Written by the request callback and read later by mHandler when it shows the toast, so it
	 * always holds the status of the most recent reply.
	 */
	private String status;// 获取网络的状态
	private RefreshInterface refreshInterface;
	/**
	 * Bound to the looper of the thread that constructs the adapter, so the toast and the refresh
	 * run there even if the callback that posts the message runs elsewhere.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETDATA_STATUS:
				Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
				// Throws if no RefreshInterface was set before the reply arrived.
				refreshInterface.setRefresh();
				break;
			default:
				break;
			}
		};
	};
	private DisplayImageOptions options;
	private ImageLoader loaderImage;
	private int mWidth;
	private int mHeight;
	
	public OrderXlistViewAdapter(Context context,
			List<MyGuanzhuListBean> list, int mWidth, int mHeight) {
		super();
		this.context = context;
		this.list = list;
		// Shared display settings: R.drawable.replace is shown while loading, for an empty URI and
		// on failure, and images are cached in memory and on disk as RGB_565 to use less memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace) // 加载时显示
				.showImageForEmptyUri(R.drawable.replace) // url为空时
				.showImageOnFail(R.drawable.replace) // 错误时
				.cacheInMemory(true) // 缓存到内存
				.cacheOnDisk(true) // 缓存到磁盘卡
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loaderImage = ImageLoader.getInstance();// 单例设计
		
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}
	public void setRefreshInterface(RefreshInterface refreshInterface) {
		this.refreshInterface = refreshInterface;
	}

	/**
	 * A null list is ignored and the current rows stay; a non-null list replaces the reference and
	 * redraws the rows.
	 */
	public void setList(List<MyGuanzhuListBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}

	}

	public void refresh() {
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its views and sets its text sizes; a recycled row
		// takes its holder from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderxlist_item, parent, false);
			viewHolder.title_tv = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.tv_fubiaoti = (TextView) convertView
					.findViewById(R.id.tv_fubiaoti);
			viewHolder.tv_fubiaoti.setVisibility(View.GONE);
			viewHolder.number_tv = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.tv_thing_dec = (TextView) convertView
					.findViewById(R.id.tv_thing_dec);
			viewHolder.head_img = (CircleImageView) convertView
					.findViewById(R.id.head_img);
			viewHolder.tv_bigkajianjie = (TextView) convertView
					.findViewById(R.id.tv_bigkajianjie);
			viewHolder.ll_orderalreadly = (LinearLayout) convertView
					.findViewById(R.id.ll_orderalreadly);
			viewHolder.ll_orderalreadly.setVisibility(View.GONE);
			
			viewHolder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
			
			// Only when the given size is exactly 1080 by 1812 are these smaller text sizes
			// applied; any other size keeps the sizes from the layout.
			if(mWidth==1080&&mHeight==1812){
				viewHolder.title_tv.setTextSize(14.0f);
				viewHolder.tv_bigkajianjie.setTextSize(10.0f);
				viewHolder.tv_fubiaoti.setTextSize(11.0f);
				viewHolder.number_tv.setTextSize(11.0f);
				viewHolder.tv_orderStatus.setTextSize(9.0f);
				viewHolder.tv_thing_dec.setTextSize(11.0f);
			}
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 赋值名字
		viewHolder.title_tv.setText(list.get(position).getName().trim());
		// 赋值文本信息
		viewHolder.number_tv.setText(list.get(position).getConcernCount()
				.trim());
		// 外层部分
		if (list.get(position).getProp1() != null
				&& list.get(position).getProp1() != "") {
			// Text longer than 40 characters is cut to its first 30 plus "...", so a 45-character
			// prop1 shows 30 characters and the ellipsis, while a 40-character one is shown whole.
			if (list.get(position).getProp1().length() > 40) {
				viewHolder.tv_bigkajianjie.setText(list.get(position)
						.getProp1().substring(0, 30)
						+ "...");
			} else {
				viewHolder.tv_bigkajianjie
						.setText(list.get(position).getProp1());
			}
		} else {
			// Clearing the text keeps a recycled row from showing an earlier item's text.
			viewHolder.tv_bigkajianjie.setText("");
		}
		
		// 外层部分加载图片
		loaderImage.displayImage(list.get(position).getNodePics().get(0).trim(),
				viewHolder.head_img, options);

		return convertView;
	}

	public class ViewHolder {
		private ImageView status_img;
		private TextView title_tv;
		private TextView tv_fubiaoti;
		private TextView number_tv;
		private TextView tv_thing_dec;
		private CircleImageView head_img;// 头像
		private LinearLayout ll_orderalreadly;
		private TextView tv_bigkajianjie;
		private TextView tv_orderStatus;
	}

	// 订阅
	private void addOrder(int position) {
		// Each call replaces mFactory, which GetDateAsyncTask reads, so the factory must be
		// assigned before the task is executed.
		mFactory = new AccessFactory(context, new AddOrderInterFace() {

			@Override
			public void setOnAddOrder(String status, int code) {
				OrderXlistViewAdapter.this.status = status;
				Message msg = new Message();
				msg.what = GETDATA_STATUS;
				mHandler.sendMessage(msg);
			}
		});

		if (Configs.isLogin(context)) {
			LoginBean lb = GJTApplicationManager.getClientUser();
			
			// The add URL takes the item's trimmed id and name as its two format arguments.
			String url = String.format(Configs.addOrderUrl, list.get(position)
					.getId().trim(), list.get(position).getName().trim());

			// Parameters go in the order URL, session id, auth, which is how doInBackground reads
			// them.
			new GetDateAsyncTask().execute(url, lb.getSessionId(), lb.getAuth());
		} else {
			// When not logged in, no request is sent and only a login prompt toast is shown.
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	// 退订
	private void cancelOrder(int position) {
		mFactory = new AccessFactory(context, new AddOrderInterFace() {

			@Override
			public void setOnAddOrder(String status, int code) {
				OrderXlistViewAdapter.this.status = status;
				Message msg = new Message();
				msg.what = GETDATA_STATUS;
				mHandler.sendMessage(msg);
			}
		});

		if (Configs.isLogin(context)) {
			LoginBean lb = GJTApplicationManager.getClientUser();
			// The cancel URL takes only the item's trimmed id.
			String url = String.format(Configs.cancelOrderUrl, list.get(position)
					.getId().trim());

			new GetDateAsyncTask().execute(url, lb.getSessionId(), lb.getAuth());
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}

	}

	// 删除或者添加订阅的异步
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Uses whichever mFactory the last addOrder or cancelOrder call created.
			mFactory.getAddOrder(params[0], params[1], params[2]);
			return null;
		}

	}
}
