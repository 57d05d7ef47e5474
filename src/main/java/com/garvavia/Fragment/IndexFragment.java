/*
 * Builds the home page: a horizontal strip of channel tabs above a ViewPager, with an indicator
 * that slides under the checked tab. On view creation it requests two programme lists and the
 * channel list. A channel reply is parsed into newlist and saved to the database, then message 20
 * builds the tabs and pager in initView. Choosing a page clicks the matching radio button, and
 * checking a button moves the indicator, the pager and the strip, so they stay in step. Returning
 * from ChannelActivity with code 10 reloads the channels from the database and builds again. The
 * static fields are shared with the static pager adapter, which picks a page type by channel name.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.ChannelActivity;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.ChannelManage;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.ProgramListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.dao.SQLHelper;
import com.garvavia.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class IndexFragment extends BaseFragment {

	private View view;
	/** 上下文对象 */
	private static Context context;

	private LayoutInflater mInflater;
	/** 整体内容 */
	private RelativeLayout rl_nav;

	/** 栏目容器滑动 */
	private SyncHorizontalScrollView mHsv;

	/** 导航RadioGroup */
	private RadioGroup rg_nav_content;
	/** 前头指示 */
	private ImageView iv_nav_left;
	/** 后头指示 */
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;
	public static final String ARGUMENTS_NAME = "arg";
	public static final int CHANNELRESULT = 10;
	/** 横向滑动条的宽度 */
	private int indicatorWidth;
	/**
	 * Left edge in pixels where the indicator last stopped; the next slide starts from here.
	 */
	private int currentIndicatorLeft = 0;
	private LinearLayout ll_more_columns;

	private FragmentManager manager;

	/** 滑动 */
	private ViewPager mViewPager;

	private TabFragmentPagerAdapter mAdapter;

	/**
	 * Written by a channel reply or a database read, and read by the adapter for its count and its
	 * pages.
	 */
	private static List<ChannelItem> newlist;

	/** 大咖解码 */
	private static List<ProgramListBean> ProgramBigKaList;

	/** 老声音解码 */
	private static List<ProgramListBean> ProgramOldVoiceList;

	/**
	 * Leaves the static fields as they are, so the programme requests run only if an earlier
	 * instance set a context.
	 */
	public IndexFragment() {

	}

	/**
	 * Also empties both programme lists, so 大咖 and 老声音 tabs fall back to news until their replies
	 * come.
	 */
	public IndexFragment(Context c) {
		IndexFragment.context = c;
		ProgramBigKaList = new ArrayList<ProgramListBean>();
		ProgramOldVoiceList = new ArrayList<ProgramListBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pages are held by the child manager, so they live inside this fragment.
		manager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_activity, container, false);
		// Starts from an empty channel list on each new view.
		newlist = new ArrayList<ChannelItem>();
		getDataBigkaProgram();
		getDataOldVoiceProgram();
		findViewById();
		setListener();
		// The tabs are not built here: initView runs only after a non-empty channel reply has been
		// saved.
		initChannal();
		return view;
	}

	/** 请求栏目的 */
	private void initChannal() {
		// 1001 serves as both code and tag; toDealWithData branches on the code alone.
		RequestData(Configs.OneLanmu, 1001, 1001);
	}

	/** 保存栏目的 */
	private void saveChannel() {
		if (newlist != null) {
			ChannelManage channelManage = ChannelManage
					.getManage(new SQLHelper(context));
			// All saved channels are replaced by the fresh list, not merged with it.
			channelManage.deleteAllChannel();
			channelManage.saveUserChannel(newlist);
		}
		// Message 20 makes the handler call initView on the main thread.
		Message message = new Message();
		message.what = 20;
		mHandler.sendMessage(message);
	}

	/** 获取大咖解码程序列表 */
	private void getDataBigkaProgram() {
		if (context != null) {
			String getUrl = String.format(Configs.SecondProgramUrl,
					Configs.bigKaProgramId);
			RequestData(getUrl, Configs.ProgramCode, Configs.ProgramCode);
		}
	}

	/** 获取老声音解码程序列表 */
	private void getDataOldVoiceProgram() {
		if (context != null) {
			String getUrl = String.format(Configs.SecondProgramUrl,
					Configs.oldVoiceProgramId);
			// 10010 marks the 老声音 reply, which has its own branch in toDealWithData.
			RequestData(getUrl, 10010, 10010);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SQLHelper dbOpenHelper = new SQLHelper(context);
		dbOpenHelper.close();
	}

	private void setListener() {
		// 页面事件监听器
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int id) {
				// Page index equals radio button id, because initNavigationHSV sets each button's
				// id to its index.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > id) {
					((RadioButton) rg_nav_content.getChildAt(id))
							.performClick();
				}
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child index, which works only because the ids are 0 to
				// n-1.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides from the last stop to the new tab's left edge; fill-after keeps the
					// indicator there.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
															// 页面
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// Scrolls so the checked tab sits one tab width from the left edge, keeping
					// the previous tab in view. With 216 px tabs and checkedId 3: 648 - 216 = 432.
					// Tabs 0 and 1 scroll to 0, so a single tab needs no getChildAt(1).
					mHsv.smoothScrollTo(checkedId > 1 ? ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft()
							- ((RadioButton) rg_nav_content.getChildAt(1))
									.getLeft() : 0, 0);
				}
			}
		});
	}

	/**
	 * 
	 * 初始化控件
	 * 
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both branches give one fifth of the screen width: 1080 px gives a 216 px indicator.
		if (newlist.size() > 0 && newlist.size() < 5) {
			indicatorWidth = dm.widthPixels / 5;
		} else {
			indicatorWidth = dm.widthPixels / 5;
		}

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());
		// 初始化页卡内容区
		initNavigationHSV();
		// A new adapter is made after each channel load or change, so every page is built again.
		mAdapter = new TabFragmentPagerAdapter(manager);
		mViewPager.setAdapter(mAdapter);
		// Clicking the first tab places the indicator and selects page 0.
		RadioButton button = (RadioButton) rg_nav_content.getChildAt(0);
		button.performClick();
	}

	private void initNavigationHSV() {
		// Old buttons are removed so a reload does not add a second set.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < newlist.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// The smaller text applies only to a screen of exactly 1080 by 1812 pixels.
			if (width == 1080 && height == 1812) {
				rb.setTextSize(12);
			}
			rb.setId(i);
			rb.setText(newlist.get(i).getName());
			rb.setBackgroundResource(R.drawable.select_title);
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	/** 初始化控件 */
	private void findViewById() {
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager_1);
		ll_more_columns = (LinearLayout) view
				.findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至频道管理页面
				Intent istent = new Intent(getActivity(),
						ChannelActivity.class);
				startActivityForResult(istent, CHANNELRESULT);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 可以根据多个请求代码来作相应的操作
		switch (requestCode) {
		case CHANNELRESULT:
			// The result code must also be 10; any other result leaves the tabs untouched.
			if (resultCode == CHANNELRESULT) {
				newlist.clear();
				resetChangelView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 重新初始化 */
	private void resetChangelView() {
		initColumnData();
		initView();
	}

	/**
	 * 初始化栏目数据
	 */
	private void initColumnData() {
		// The list is then replaced by the channels read back from the database.
		newlist.clear();
		/** 把数据库中的保存的频道数据查找出来 */
		newlist = ChannelManage.getManage(new SQLHelper(context))
				.getUserChannel();
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		toDealWithData(result, code, biaoshi);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {

	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
	}

	/* 处理数据 */
	private void toDealWithData(String result, int code, int biaoshi) {
		if (code == 1001) {
			if (result != null) {
				// An empty parse skips the save, so no message 20 is sent and the tabs are not
				// built.
				newlist = Parse.getOneNews(result);
				if (newlist.size() > 0) {
					saveChannel();
				}
			}
		} else if (code == Configs.ProgramCode) {
			// The 大咖 list is stored before the handler is told; the adapter reads its first id
			// when the tab is built.
			ProgramBigKaList = Parse.getProgramList(result);
			if (ProgramBigKaList != null && ProgramBigKaList.size() > 0) {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		} else if (code == 10010) {
			ProgramOldVoiceList = Parse.getProgramList(result);
			if (ProgramOldVoiceList != null && ProgramOldVoiceList.size() > 0) {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted when a programme reply parses to an empty or null list.
			case 0:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (ProgramBigKaList.size() > 0) {
					ProgramOldVoiceList.size();
				}
				break;
			case 20:
				initView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A state adapter removes its pages when it is replaced, so the adapter made after a channel
	 * change builds every page again for the channel now at its place.
	 */
	public static class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Follows newlist at call time, so a reload changes the page count.
			return newlist.size();
		}

		@Override
		public Fragment getItem(int position) {

			Fragment ft;
			// Pages are chosen by exact channel name; 奥运 builds the same news page as the default
			// branch.
			String name = newlist.get(position).getName();
			if (name.equals("奥运")) {
				ft = new NewsFragment1(context, true);
				Bundle argss = new Bundle();
				String nodeidss = String.valueOf(newlist.get(position).getId());
				argss.putString(ARGUMENTS_NAME, nodeidss);
				ft.setArguments(argss);
			} else if (name.equals("新闻")) {
				ft = new TuijianFragment(context);
			} else if (name.equals("全球直播")) {
				ft = new HuDongLiveFragment(context);
			} else if (name.equals("大咖") && ProgramBigKaList.size() > 0) {
				ft = new BigKaFragment1(context);
				Bundle args = new Bundle();
				// The id of the first 大咖 programme is passed as the node id. Until that list has
				// come, the tab shows its channel's news like any other.
				String nodeids = String
						.valueOf(ProgramBigKaList.get(0).getId());
				args.putString(ARGUMENTS_NAME, nodeids);
				ft.setArguments(args);
			} else if (name.equals("挑战")) {
				ft = new ChallengeSecondFragment(context);
			} else if (name.equals("老声音") && ProgramOldVoiceList.size() > 0) {
				ft = new OldVoiceFragment1(context);
				Bundle args = new Bundle();
				// The id of the first 老声音 programme is passed as the node id. Until that list
				// has come, the tab shows its channel's news like any other.
				String nodeids = String
						.valueOf(ProgramOldVoiceList.get(0).getId());
				args.putString(ARGUMENTS_NAME, nodeids);
				ft.setArguments(args);
			} else if (name.equals("广播")) {
				ft = new DemandFragment(context);
			} else {
				ft = new NewsFragment1(context, true);
				Bundle argss = new Bundle();
				String nodeidss = String.valueOf(newlist.get(position).getId());
				argss.putString(ARGUMENTS_NAME, nodeidss);
				ft.setArguments(argss);
			}
			return ft;
		}
	}
}
