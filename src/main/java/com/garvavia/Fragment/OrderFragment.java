/*
 * Shows the signed-in user's followed items as a paged pull-to-refresh list and opens
 * OrderSecondActivity for a tapped row. Each load checks the network and the login, then runs an
 * AsyncTask that calls mFactory.getMyGuanzhu with mode 0 (first page), 1 (next page) or 2
 * (refresh). The answer comes back through setOnMyGuanzhu, which stores the list and posts a
 * message to mHandler. The handler builds the adapter, appends rows, rebinds the list or reports
 * failure. currPage, mOrderList, mOrderListAdd and adapter are shared across these steps, and the
 * adapter is given this fragment as its RefreshInterface.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.OrderSecondActivity;
import com.garvavia.adapter.OrderXlistViewAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.MyGuanzhuInterface;
import com.garvavia.core.datedeal.inteface.RefreshInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the Context constructor exists, so the fragment must be built in code with a context.
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class OrderFragment extends Fragment implements MyGuanzhuInterface,
		RefreshInterface {
	private Context context;
	private View view;
	private XListView mXListView;
	private RelativeLayout rl_pb;
	private OrderXlistViewAdapter adapter;
	// mOrderList backs the adapter; mOrderListAdd holds only the page fetched by the last
	// load-more, until initViews appends it.
	private List<MyGuanzhuListBean> mOrderList;
	private List<MyGuanzhuListBean> mOrderListAdd;
	// Message codes for mHandler; each what value selects one handler branch.
	private final int GETDATA_SUCCESS = 0;// 获取初始数据成功
	private final int GETDATA_FAILURE = 1;// 获取初始数据失败
	private final int GETDATA_SUCCESSAdd = 2;// 获取数据成功
	private final int GETDATA_FAILUREAdd = 4;// 获取数据失败

	private final int GETDATA_REFRESH = 3;// 获取数据成功
	private int pageSize = 20; // 每页加载的条数
	private int currPage = 1;// 当前页数

	private AccessFactory mFactory;

	// Both lists start empty, so refresh can clear mOrderList and initView can bind it before any
	// answer arrives.
	public OrderFragment(Context context) {
		this.context = context;
		this.mFactory = new AccessFactory(context, this);
		this.mOrderList = new ArrayList<MyGuanzhuListBean>();
		this.mOrderListAdd = new ArrayList<MyGuanzhuListBean>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.order_fragment, container, false);
		findView();
		// With onStart calling refresh and onResume calling getOrderListInfo, showing the fragment
		// sends three requests in the order create view, start, resume, and whichever answer the
		// handler sees last sets the rows.
		getOrderListInfo();
		return view;
	}

	private void findView() {
		mXListView = (XListView) view.findViewById(R.id.xListView1);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		// Without a login no request is sent, so the progress bar is hidden at once.
		if (!Configs.isLogin(context)) {
			rl_pb.setVisibility(View.GONE);
		} else {
			rl_pb.setVisibility(View.VISIBLE);
		}
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
		mXListView.setOnItemClickListener(xlistViewOnitemClickListener);
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Page 1 is set here and again inside getOrderListInfo; its answer goes through mode 0
			// and builds a new adapter.
			currPage = 1;
			getOrderListInfo();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			moreData();
			onLoad();
		}
	};

	private void moreData() {
		if (context == null) {
			return;
		}
		// State 3 is handled as no connection: the Configs.netWorkFail toast shows and the page
		// number is left alone.
		if (NetWorkState.getState(context) == 3) {
			Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			return;
		}
		// The page steps up before the login check, and nothing in this class steps it back; only
		// first-page loads and refresh set it to 1 again. For example, with page 1 shown, two
		// pulls ask for pages 2 and 3.
		currPage++;
		if (Configs.isLogin(context)) {
			LoginBean mlogin = GJTApplicationManager.getClientUser();
			String path = String.format(Configs.GuanzhuUrl, currPage, pageSize);
			// The session id and auth from the stored login reach the background task as params[1]
			// and params[2].
			new GetDateAsyncTaskAdd().execute(path, mlogin.getSessionId(),
					mlogin.getAuth());
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	};

	private AdapterView.OnItemClickListener xlistViewOnitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, OrderSecondActivity.class);
			// The item index is position - 1. getNodePics() must hold at least one picture, or get(0)
			// throws.
			intent.putExtra("id", mOrderList.get(position - 1).getNodeid().trim());
			intent.putExtra("jianjie", mOrderList.get(position - 1).getProp1());
			intent.putExtra("scribeNum", mOrderList.get(position - 1)
					.getConcernCount());
			intent.putExtra("newsPic", mOrderList.get(position - 1).getNodePics()
					.get(0));
			intent.putExtra("name", mOrderList.get(position - 1).getName());
			// Rows opened from this list are passed as already followed.
			intent.putExtra("alreadlyScribe", "1");
			startActivity(intent);
		}
	};

	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(str);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				// A first page or a cleared list hides the progress bar and builds a fresh adapter
				// over mOrderList.
				rl_pb.setVisibility(View.GONE);
				initView();
				break;
			case GETDATA_FAILURE:
				// An empty or null first page or refresh keeps any rows already shown.
				rl_pb.setVisibility(View.GONE);
				break;
			case GETDATA_SUCCESSAdd:
				initViews();
				break;
			// A refresh only hands the new list to the existing adapter; with no adapter yet,
			// nothing is shown.
			case GETDATA_REFRESH:
				initRefresh();
				break;
			case GETDATA_FAILUREAdd:
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void initView() {
		// An answer that comes after the fragment left its activity builds nothing.
		if (getActivity() == null) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		adapter = new OrderXlistViewAdapter(this.context, mOrderList, width,
				height);
		mXListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The adapter receives this fragment as its RefreshInterface, whose setRefresh runs
		// refresh.
		adapter.setRefreshInterface(this);
	}

	private void initViews() {
		// The size before appending is the first new row; with 20 rows and 20 more,
		// setSelection(20) scrolls to the 21st.
		int mainjsonlistsize = mOrderList.size();
		mOrderList.addAll(mOrderListAdd);
		// With no first page shown yet, the rows build the adapter.
		if (adapter == null) {
			initView();
			return;
		}
		adapter.setList(mOrderList);
		adapter.notifyDataSetChanged();
		mXListView.setSelection(mainjsonlistsize);
	}

	private void initRefresh() {
		if (adapter != null) {
			adapter.setList(mOrderList);
		}
	}

	/**
	 * 获取初始数据
	 */
	private void getOrderListInfo() {
		if (context == null) {
			return;
		}
		if (NetWorkState.getState(context) == 3) {
			Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			return;
		}
		if (Configs.isLogin(context)) {
			LoginBean mlogin = GJTApplicationManager.getClientUser();
			currPage = 1;
			String path = String.format(Configs.GuanzhuUrl, currPage, pageSize);
			new GetDateAsyncTask().execute(path, mlogin.getSessionId(),
					mlogin.getAuth());
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	// The trailing 0, 1 or 2 passed to getMyGuanzhu in these tasks matches the biaoshi values
	// setOnMyGuanzhu branches on.
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			mFactory.getMyGuanzhu(params[0], params[1], params[2], 0);
			return null;
		}
	}

	private class GetDateAsyncTaskAdd extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			mFactory.getMyGuanzhu(params[0], params[1], params[2], 1);
			return null;
		}
	}

	private class GetDateAsyncTaskRefresh extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			mFactory.getMyGuanzhu(params[0], params[1], params[2], 2);
			return null;
		}
	}

	@Override
	public void setOnMyGuanzhu(List<MyGuanzhuListBean> list, int code,
			int biaoshi) {
		// Mode 0 needs a non-empty list; otherwise the handler only hides the progress bar.
		if (biaoshi == 0) {
			if (list != null && !"".equals(list) && list.size() > 0) {
				mOrderList = list;
				mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		} else if (biaoshi == 1) {
			// Mode 1 accepts an empty list, which appends nothing; only a null list gives the
			// no-more-data toast.
			if (list != null && !"".equals(list)) {
				mOrderListAdd = list;
				mHandler.sendEmptyMessage(GETDATA_SUCCESSAdd);
			} else {
				mHandler.sendEmptyMessage(GETDATA_FAILUREAdd);
			}
		} else if (biaoshi == 2) {
			// A refresh with no rows is reported like a failed first page.
			if (list != null && list.size() > 0) {
				mOrderList = list;
				mHandler.sendEmptyMessage(GETDATA_REFRESH);
			} else {
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Page 1 is reloaded every time the fragment starts.
		refresh();
	}

	public void refresh() {
		if (context == null) {
			return;
		}
		if (NetWorkState.getState(context) == 3) {
			Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			return;
		}
		if (Configs.isLogin(context)) {
			LoginBean mlogin = GJTApplicationManager.getClientUser();
			currPage = 1;
			String path = String.format(Configs.GuanzhuUrl, currPage, pageSize);
			new GetDateAsyncTaskRefresh().execute(path, mlogin.getSessionId(),
					mlogin.getAuth());
		} else {
			// When logged out, the rows are cleared and the adapter is rebuilt over the empty
			// list.
			mOrderList.clear();
			mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getOrderListInfo();
	}

	@Override
	public void setRefresh() {
		// Reloads page 1 just as onStart does.
		refresh();
	}

	@Override
	public void setOnPlayingPause() {

	}
}
