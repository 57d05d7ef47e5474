/*
 * Shows one channel's page: a header filled from the launching intent (name, avatar, subscriber
 * count, intro, subscribed state), a pull-to-refresh list of the channel's news, and a button that
 * subscribes or unsubscribes. Network calls run in AsyncTasks that call AccessFactory off the main
 * thread. Results return through setOnOrderdetailListInterface or an AddOrderInterFace callback,
 * which store data in fields and post a code to mHandler; mHandler then updates the views on the
 * main thread. biaoshi decides whether a reply replaces list (0) or is appended to it (1), and
 * only element 0 of list is ever shown.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.adapter.ListViewFirstPageAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.OrderDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.AddOrderInterFace;
import com.garvavia.core.datedeal.inteface.OrderDetailListInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.widget.CircleImageView;
import com.garvavia.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订阅界面
 * 
 */
public class OrderSecondActivity extends Activity implements
		OrderDetailListInterface {
	/**
	 * Replaced whole by a first-page reply; only element 0 is read, and its news list is both what
	 * the adapter shows and what later pages are appended to.
	 */
	private List<OrderDetailBean> list;
	/**
	 * Holds the latest later-page reply until the handler adds element 0's news to list.
	 */
	private List<OrderDetailBean> listAdd;
	private TextView titleName;

	private XListView mListView;
	private ListViewFirstPageAdapter adapter;

	private ImageLoader load;
	private DisplayImageOptions options;

	private TextView playnumber;
	private TextView ordernumber;
	private TextView videoNewsNum;// 视频信息量
	private TextView audioNewsNum;// 音频信息量

	private ImageView back;
	private LinearLayout order;
	private String id;// 频道id
	private String name;// 频道名称
	private String newsPic;// 频道头像url
	private String alreadlyScribe;// 是否被订阅
	private String scribeNum;// 已订阅数
	private TextView tv_order;// 已订阅或订阅
	private RelativeLayout background;

	/**
	 * Set by the subscribe or unsubscribe callback and shown as a toast when GETDATA_STATUS is
	 * handled.
	 */
	private String status;// 订阅或取消数据请求返回状态
	private boolean flag;// 订阅或取消标识true为订阅，false为取消

	/**
	 * Message codes for mHandler; GETDATA_FAILURE is sent for an empty first page and for an empty
	 * later page alike.
	 */
	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_FAILURE = 1;
	private final int GETDATA_STATUS = 2;
	private final int GETDATA_SUCCESSADD = 3;
	/**
	 * Created in onCreate with this activity as the list callback, then replaced on each subscribe
	 * or unsubscribe press by one whose callback posts GETDATA_STATUS.
	 */
	private AccessFactory mFactory;
	private TextView tv_fubiaoti;
	/**
	 * 1-based page number: reset to 1 by getOrderDetailListInfo and incremented by moreData before
	 * the URL is built.
	 */
	private int currPage = 1;
	/**
	 * 0 makes the reply replace list, 1 makes it be appended; it is passed through to
	 * setOnOrderdetailListInterface.
	 */
	private int biaoshi;
	private String jianjie;
	private TextView personorder;
	private RelativeLayout rl_pb;
	/**
	 * Rows requested per page; it goes into Configs.orderDetailUrl together with currPage and the
	 * channel id.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordersecond_activity);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		mFactory = new AccessFactory(this, this);
		list = new ArrayList<OrderDetailBean>();
		listAdd = new ArrayList<OrderDetailBean>();

		// Screen size is stored before findView, which compares it with exact pixel sizes to pick
		// text sizes.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// initImage must come before findView, because findView passes load and options to
		// displayImage.
		initImage();
		findView();
		// Sends the first-page request as soon as the views exist.
		getOrderDetailListInfo();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		release();
	}

	/**
	 * One placeholder drawable covers loading, an empty URI and a failed load. Images are cached
	 * in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	private void initImage() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		load = ImageLoader.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void release() {
		finish();
	}

	/**
	 * Reads the channel fields from the intent extras, binds the views, sets the button to match
	 * the subscribed state and installs the click and pull listeners.
	 */
	private void findView() {
		id = this.getIntent().getStringExtra("id");
		scribeNum = getIntent().getStringExtra("scribeNum");
		name = this.getIntent().getStringExtra("name");
		newsPic = getIntent().getStringExtra("newsPic");
		alreadlyScribe = getIntent().getStringExtra("alreadlyScribe");
		jianjie = getIntent().getStringExtra("jianjie");
		playnumber = (TextView) findViewById(R.id.playnumber);
		tv_fubiaoti = (TextView) findViewById(R.id.tv_fubiaoti);
		tv_fubiaoti.setVisibility(View.GONE);
		mListView = (XListView) findViewById(R.id.listView1);
		back = (ImageView) findViewById(R.id.back);
		order = (LinearLayout) findViewById(R.id.llorder);
		titleName = (TextView) findViewById(R.id.titleName);
		ordernumber = (TextView) findViewById(R.id.ordernumber);

		videoNewsNum = (TextView) findViewById(R.id.videoNewsNum);
		audioNewsNum = (TextView) findViewById(R.id.audioNewsNum);
		tv_order = (TextView) findViewById(R.id.tv_order);
		background = (RelativeLayout) findViewById(R.id.background);
		personorder = (TextView) findViewById(R.id.personorder);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		// Text sizes are changed only for exactly 1080x1812 or 1080x1920 screens; any other size
		// keeps the sizes set in the layout.
		if (mWidth == 1080 && mHeight == 1812) {
			titleName.setTextSize(15);
			tv_fubiaoti.setTextSize(10);
			ordernumber.setTextSize(10);
			tv_order.setTextSize(8);
			playnumber.setTextSize(10);
			personorder.setTextSize(10);
		} else if (mWidth == 1080 && mHeight == 1920) {
			tv_order.setTextSize(11);
		}
		// 固定bar背景图片
		background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(this,
				R.drawable.ordersecondtitlebg));
		// "0" gives a red 订阅 button with flag true, so a press subscribes; "1" gives a grey 已订阅
		// button with flag false. The extra must be present, since equals is called on it.
		if (alreadlyScribe.equals("0")) {
			tv_order.setText("订阅");
			order.setBackgroundColor(Color.parseColor("#ff0000"));
			flag = true;
		} else if (alreadlyScribe.equals("1")) {
			tv_order.setText("已订阅");
			order.setBackgroundColor(Color.parseColor("#b4b4b4"));
			flag = false;
		}
		// The intro is optional; without it, playnumber keeps its layout text.
		if (jianjie != null) {
			playnumber.setText(jianjie);
		}
		img_head = (CircleImageView) findViewById(R.id.oederSecondhead);// 头像
		load.displayImage(newsPic, img_head, options);// 显示图片
		titleName.setText(name);
		ordernumber.setText(scribeNum);
		back.setOnClickListener(backClickListener);
		order.setOnClickListener(orderClickListener);// 订阅或取消按钮监听
		mListView.setOnItemClickListener(onitemClickListener);
		mListView.setPullLoadEnable(true);
		mListView.setDividerHeight(2);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(true);
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setXListViewListener(listener);
	}

	private CircleImageView img_head; // 封面图片
	private int mWidth, mHeight;// 保存获得的手机屏幕宽高

	/**
	 * onRefresh reloads page 1 and onLoadMore asks for the next page. Both call onLoad right after
	 * queuing the request, so the indicators stop before any reply arrives.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getOrderDetailListInfo();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	/**
	 * Stops both pull indicators and labels the header with the current time, for example
	 * "2024年03月05日   14:07:09".
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		final String refreshTime = formatter.format(curDate);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(refreshTime);
	}

	/**
	 * Fills the video and audio counts from list element 0. A new adapter is built only when that
	 * element has news, otherwise the previous adapter stays in place.
	 */
	private void initView() {
		videoNewsNum.setText(list.get(0).getVideoNewsNum());
		audioNewsNum.setText(list.get(0).getAudioNewsNum());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (list.get(0).getNewsList() != null
				&& list.get(0).getNewsList().size() > 0) {
			adapter = new ListViewFirstPageAdapter(this,
					list.get(0).getNewsList(), width, height);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position - 1: the list's first row is the pull-to-refresh header
			String newsattr = list.get(0).getNewsList().get(position - 1)
					.getNewsAttr();
			// newsAttr picks the screen: 0 ShowDeatilsWenbenActivity, 1 ShowDeatilsActivity, 2
			// ShowDtailOfNewsTujiActivity, 3 ShowDeatilsAudioActivity; any other value starts
			// nothing.
			int neswtypes = Integer.valueOf(newsattr.trim());
			Intent intent = new Intent();
			switch (neswtypes) {
			case 0:
				intent.setClass(OrderSecondActivity.this,
						ShowDeatilsWenbenActivity.class);
				// Every branch passes the clicked bean as "newsbean" and the tag "isnocollect".
				intent.putExtra("newsbean",
						list.get(0).getNewsList().get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 1:
				intent.setClass(OrderSecondActivity.this,
						ShowDeatilsActivity.class);
				intent.putExtra("newsbean",
						list.get(0).getNewsList().get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			case 2:
				System.out.println("arg2:" + position);
				MainJsonBean mainJsonBean = list.get(0).getNewsList()
						.get(position - 1);
				// Only the case-2 branch checks the bean for null before starting the activity.
				if (mainJsonBean != null) {
					intent.setClass(OrderSecondActivity.this,
							ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", mainJsonBean);
					intent.putExtra("tag", "isnocollect");
					startActivity(intent);
				}
				break;
			case 3:
				intent.setClass(OrderSecondActivity.this,
						ShowDeatilsAudioActivity.class);
				intent.putExtra("newsbean",
						list.get(0).getNewsList().get(position - 1));
				intent.putExtra("tag", "isnocollect");
				startActivity(intent);
				break;
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OrderSecondActivity.this.finish();
		}
	};
	private View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Label, colour and flag switch once a request is sent, before any reply; logged out or
			// offline nothing is sent and they stay. The server status only appears later as a
			// toast through GETDATA_STATUS.
			if (flag) {
				if (!addOrder())
					return;
				order.setBackgroundColor(Color.parseColor("#b4b4b4"));
				tv_order.setText("已订阅");
				flag = false;

			} else {
				if (!cancelOrder())
					return;
				order.setBackgroundColor(Color.parseColor("#ff0000"));
				tv_order.setText("订阅");
				flag = true;
			}
		}
	};

	/** Whether the request was sent. */
	private boolean addOrder() {
		mFactory = new AccessFactory(this, new AddOrderInterFace() {
			@Override
			public void setOnAddOrder(String status, int neswTypes) {
				OrderSecondActivity.this.status = status;
				Message msg = new Message();
				msg.what = GETDATA_STATUS;
				mHandler.sendMessage(msg);
			}
		});
		if (this != null) {
			// A NetWorkState of 3 takes the branch that shows Configs.netWorkFail; any other value
			// goes ahead with the request.
			if (NetWorkState.getState(this) != 3) {
				if (Configs.isLogin(this)) {
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.attentionUrl, id);
					new GetDateAsyncTask1().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());
					return true;
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				// When offline, the progress overlay is hidden before the toast so it does not
				// stay up.
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
			}
		}
		return false;
	}

	/** Whether the request was sent. */
	private boolean cancelOrder() {
		mFactory = new AccessFactory(this, new AddOrderInterFace() {
			@Override
			public void setOnAddOrder(String status, int neswTypes) {
				OrderSecondActivity.this.status = status;
				Message msg = new Message();
				msg.what = GETDATA_STATUS;
				mHandler.sendMessage(msg);
			}
		});
		if (this != null) {
			if (NetWorkState.getState(this) != 3) {
				if (Configs.isLogin(this)) {
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.caneclUrl, id);
					new GetDateAsyncTask1().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());
					return true;
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
			}
		}
		return false;
	}

	/**
	 * Resets to page 1 in replace mode before building the URL, so a pull-to-refresh always
	 * replaces list. Arguments are page, size and id, for example 1, 20 and the channel id.
	 */
	private void getOrderDetailListInfo() {
		if (this != null) {
			if (NetWorkState.getState(this) != 3) {
				biaoshi = 0;
				currPage = 1;
				if (Configs.isLogin(this)) {
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.orderDetailUrl,
							currPage, pageSize, id);
					new GetDateAsyncTask().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
			}
		}
	}

	/**
	 * Switches to append mode and advances the page, for example from 1 to 2, so the request asks
	 * for rows 21–40 at size 20.
	 */
	private void moreData() {
		if (this != null) {
			if (NetWorkState.getState(this) != 3) {
				biaoshi = 1;
				currPage++;
				if (Configs.isLogin(this)) {
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.orderDetailUrl,
							currPage, pageSize, id);
					new GetDateAsyncTask().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT)
							.show();
			}
		}
	}

	/**
	 * Runs on the GetDateAsyncTask background thread, so it only stores the reply and posts a
	 * message. A null or empty reply in either mode posts GETDATA_FAILURE, and after a later page
	 * currPage stays advanced.
	 */
	@Override
	public void setOnOrderdetailListInterface(List<OrderDetailBean> listinfo,
			int neswTypes, int biaoshi) {
		if (biaoshi == 0) {
			if (listinfo != null && listinfo.size() > 0) {
				this.list = listinfo;
				mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		} else if (biaoshi == 1) {
			if (listinfo != null && listinfo.size() > 0) {
				this.listAdd = listinfo;
				mHandler.sendEmptyMessage(GETDATA_SUCCESSADD);
			} else {
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		}
	}

	/**
	 * Each request builds a fresh AccessFactory that reports to this activity, separate from
	 * mFactory.
	 */
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... url) {
			// biaoshi is read when the task runs, not when it was queued.
			// addOrder and cancelOrder replace mFactory with one reporting to their own callback.
			new AccessFactory(OrderSecondActivity.this, OrderSecondActivity.this)
					.getOrderDetailListInfo(url[0], url[1], url[2], biaoshi);
			return null;
		}
	}

	/**
	 * Uses whatever mFactory holds when the task runs, which is the one installed by the addOrder
	 * or cancelOrder call that queued it.
	 */
	private class GetDateAsyncTask1 extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... url) {
			mFactory.getAddOrder(url[0], url[1], url[2]);
			return null;
		}
	}

	// 内部类实现Handler
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first page arrived: the overlay is hidden and the counts and list are rebuilt
			// from list element 0.
			case GETDATA_SUCCESS:
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case GETDATA_FAILURE:
				rl_pb.setVisibility(View.GONE);
				break;
			case GETDATA_STATUS:
				Toast.makeText(OrderSecondActivity.this, status,
						Toast.LENGTH_SHORT).show();
				break;
			// Rows are merged only when an adapter exists, that is, when a first page with news
			// was shown earlier.
			case GETDATA_SUCCESSADD:
				if (adapter != null) {
					// a is the row count before appending, the row to scroll to, so the view stays
					// near where loading started.
					int a = list.get(0).getNewsList().size();
					// For example, 20 rows plus a 20-row page gives 40 rows, and setSelection(20)
					// puts the first new row at the top.
					list.get(0).getNewsList().addAll(listAdd.get(0).getNewsList());
					adapter.setList(list.get(0).getNewsList());
					adapter.notifyDataSetChanged();
					mListView.setSelection(a);
				}
				break;
			default:
				break;
			}
		}
	};
};
