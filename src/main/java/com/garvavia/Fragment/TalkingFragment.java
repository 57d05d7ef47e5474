/*
 * Shows a paged list of comments for one live item and applies each server reply on the thread
 * that created the handler. onCreateView reads the item passed as "newsInfo", sets up the list and
 * requests page 1. Pull-to-refresh restarts at page 1 and load-more asks for the next page. The
 * success and failure callbacks parse the reply and post numbered messages to mHandler, which
 * rebuilds the adapter, appends rows or hides the progress layout. Player-status calls from the
 * adapter are passed to the host activity, which must implement OnTalkingFragmentListener.
 */
package com.garvavia.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.garvavia.adapter.TalkingContentAdapter;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.PlayerStatusInterface;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播聊天室界面
 *
 */
public class TalkingFragment extends BaseFragment implements PlayerStatusInterface
{
	private View viewFragment;
	private List<CommentsBean> mlist;
	private XListView mXListView;
	private TalkingContentAdapter contentAdapter;
	/**
	 * Page number of the latest request; initRequestOnSuccess treats 1 as a first page and any
	 * higher value as an appended page.
	 */
	private int current = 1;
	private int pageSize = 10;
	private List<CommentsBean> mListAdd;
	private LiveListBean bean;
	private RelativeLayout rl_pb;//控制进度条方面布局

	private OnTalkingFragmentListener listenerback;
	public interface OnTalkingFragmentListener{
		void setTalkingPlayerStatus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Needs arguments holding a LiveListBean under "newsInfo"; missing arguments throw here.
		bean = (LiveListBean) getArguments().getSerializable("newsInfo");
		viewFragment = inflater.inflate(R.layout.pager_adapter, null);
		mlist = new ArrayList<CommentsBean>();
		mListAdd = new ArrayList<CommentsBean>();
		initViews();
		getData();

		return viewFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement OnTalkingFragmentListener makes this cast throw
		// ClassCastException.
		listenerback = (OnTalkingFragmentListener) activity;
		System.out.println("testonAttach");
	}

	private void initViews()
	{
		mXListView = (XListView) viewFragment.findViewById(R.id.lv_list);
		rl_pb = (RelativeLayout) viewFragment.findViewById(R.id.rl_pb);// 控制进度条方面的布局
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);//加上listview下拉刷新
		mXListView.setFooterDividersEnabled(true);
		mXListView.setVerticalScrollBarEnabled(true);
		mXListView.setXListViewListener(listener);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("onDestroy>>onDestroy");
		// The adapter exists only once a page with rows has arrived.
		if(contentAdapter!=null)
		{
			//退出应用或退出fragment时停止视频播放
			contentAdapter.stopMediaPlayer();
		}
	}

	/**
	 * Message codes: 0 shows a new first page, 1 only hides the progress layout, 2 appends rows, 3
	 * forwards player status to the activity.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				rl_pb.setVisibility(View.GONE);// 控制进度条方面消失
				initDate();
		
				break;
			case 1:
				rl_pb.setVisibility(View.GONE);// 控制进度条方面消失
				break;
			case 2:
				initDateMore();
				break;
			case 3:
				System.out.println("被调用了");
				listenerback.setTalkingPlayerStatus();
				break;
			}
		};
	};

	private XListView.IXListViewListener listener = new XListView.IXListViewListener()
	{
		@Override
		public void onRefresh()
		{
			// onLoad runs right after the request is sent, so the header and footer indicators
			// stop before the reply arrives.
			getData();
			onLoad();
		}

		@Override
		public void onLoadMore()
		{
			moreData();
			onLoad();
		}
	};

	protected void onLoad()
	{
		// Refresh time is shown as year, month and day followed by a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String refreshTime = formatter.format(curDate);
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(refreshTime);
	}

	@Override
	public boolean getUserVisibleHint()
	{
		return super.getUserVisibleHint();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initDate()
	{
		// A refresh replaces the adapter, so the clip the old one plays is stopped first.
		if (contentAdapter != null)
		{
			contentAdapter.stopMediaPlayer();
		}
		contentAdapter = new TalkingContentAdapter(getActivity(), mlist);
		mXListView.setAdapter(contentAdapter);
		contentAdapter.notifyDataSetChanged();
		contentAdapter.setPlayerStatusInterface(this);
	}

	private void initDateMore()
	{
		// The row count before appending becomes the scroll target: with 10 rows shown and 5 new
		// ones, selection 10 is the first new row.
		int size = mlist.size();
		mlist.addAll(mListAdd);
		// With no first page shown yet, the adapter is built here.
		if (contentAdapter == null)
		{
			initDate();
		}
		contentAdapter.setList(mlist);
		contentAdapter.notifyDataSetChanged();
		// 跳转到刚加载好数据的位置
		mXListView.setSelection(size);
	}

	private void getData()
	{
		Configs.commentTuijiTag = 0;
		// Resetting to 1 makes the reply replace mlist instead of appending.
		current = 1;
		if (bean.getNewsId() != null && !"".equals(bean.getNewsId()))
		{
			// A non-numeric id throws NumberFormatException here.
			int newsId = Integer.valueOf(bean.getNewsId());
			// The URL template receives id, page and page size, e.g. page 2 with 10 rows per page.
			String getUrl = String.format(
					Configs.LiveContentTalkingUrl, newsId, current,
					pageSize);
			RequestData(getUrl, Configs.LiveContentTalking, -1);
		}
	}

	private void moreData()
	{
		// The page is advanced before the request; initRequestOnFailure steps it back.
		current += 1;
		if (bean.getNewsId() != null && !"".equals(bean.getNewsId()))
		{
			int newsId = Integer.valueOf(bean.getNewsId());
			String getUrl = String.format(
					Configs.LiveContentTalkingUrl, newsId, current,
					pageSize);
			RequestData(getUrl, Configs.LiveContentTalking, -1);

		}
	}

	@Override
	public void setPlayerStatus() {
		System.out.println("被调用了");
		// Routed through the handler so the activity callback runs on the handler's thread rather
		// than the caller's.
		mHandler.sendEmptyMessage(3);
	}

	@Override
	public void setfullcreen(String url) {

	}
	
	@Override
	protected void initRequestOnSuccess(String result, int code,int biaoshi)
	{

		// If the result fails this check, no message is posted and the progress layout stays as it
		// is.
		if (IsNonEmptyUtils.isString(result))
					{
			if (current == 1)
			{

				// mlist gets a new list object, which message 0 wraps in a fresh adapter.
				mlist = Parse.getComment1(result);
				if (mlist.size() > 0 && mlist != null)
				{
					mHandler.sendEmptyMessage(0);
				} else
				{
					mHandler.sendEmptyMessage(1);
				}

			} else
			{
				// Later pages go to mListAdd and are merged into mlist by message 2.
				mListAdd = Parse.getComment1(result);
				if (IsNonEmptyUtils.isList(mListAdd))
				{
					mHandler.sendEmptyMessage(2);
				} else
				{
					mHandler.sendEmptyMessage(1);
				}
			}

		}
	}
	
	@Override
	protected void initRequestOnStart(String result, int code,int biaoshi)
	{
		
	}
	
	@Override
	protected void initRequestOnFailure(String failure, int code,int biaoshi)
	{
		// The failed page is asked for again by the next load.
		if (current > 1)
		{
			current -= 1;
		}
		// Any failure only hides the progress layout; the rows already shown stay.
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	protected void initRequestOnCache(String result, int code,int biaoshi)
	{
		
	}
}
