/*
 * Loads the logged-in user's collection list from the server into an XListView and lets the user
 * open an entry, delete the selected entries, or clear the whole list. Each server call is made by
 * an AccessFactory inside the doInBackground of a small AsyncTask subclass. The listener callbacks
 * store their results in fields and post a message code to the handler, which updates the views.
 * mCollectionListBean backs both the adapter and item clicks, and the positions chosen for
 * deletion are kept in the application-wide list from JNApplication.getShanchuList. Edit mode is
 * tracked by the text of the edit label together with backFlag.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.adapter.CollectionAdpater;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.CollectionListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.CollectionListInterface;
import com.garvavia.core.datedeal.inteface.DeleteCollectInterface;
import com.garvavia.core.datedeal.inteface.PiLiangDeleteCollect;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 收藏
 * 
 */

public class CollectActivity extends Activity implements View.OnClickListener,
		CollectionListInterface {
	private PopupWindow popupWindow;
	/**
	 * The loaded collection entries, replaced by setOnCollectionListInterface on every answer. It
	 * stays null until the first answer arrives, and it is read by the adapter, by item clicks and
	 * by getIdString.
	 */
	private List<MainJsonBean> mCollectionListBean;
	private List<CollectionListBean> mCollectlist_beifenshan;
	/**
	 * Created only in init, and only when the list is non-empty, so it stays null if the first
	 * load returns no entries.
	 */
	private CollectionAdpater mAdpater;
	private FrameLayout fl_main_content;
	private RelativeLayout rl_title_layout;
	private RelativeLayout back, rl_pb;
	private XListView mListView;
	private ImageView img_shanchu;
	private TextView tv_collection_edit;
	/**
	 * mFactory serves the list requests with this activity as listener. mFactory1 and mFactory2
	 * are rebuilt on each batch-delete or clear call with their own listeners, and the matching
	 * AsyncTask reads them.
	 */
	private AccessFactory mFactory;
	private AccessFactory mFactory1;
	private AccessFactory mFactory2;

	/** 获取收藏数据成功 */
	private static final int SUCCESS = 0;
	/**
	 * Message codes the handler switches on. SUCCESS rebuilds the adapter, while SUCCESSRefresh
	 * only swaps the list into the existing one.
	 */
	private static final int FAILURE = 1;
	private static final int SUCCESSRefresh = 6;// 刷新
	private static final int piliangDeleteSUCCESS = 2;// 批量删除收藏成功
	private static final int piliangDeleteFAILURE = 3;// 批量删除收藏失败
	private static final int deleteSUCCESS = 4;// 删除收藏成功
	private static final int deleteFAILURE = 5;// 删除收藏失败
	private int postion_xunzhong;
	private JNApplication jni;
	/**
	 * Status text of the last delete callback, shown by every handler toast. The FAILURE toast
	 * therefore shows whatever was stored last, or nothing if no delete has run.
	 */
	private String isStatus;
	/**
	 * True while edit mode is on; it makes the Back key leave edit mode instead of closing the
	 * screen.
	 */
	private boolean backFlag = false;
	
	/**
	 * Formatted into Configs.NewsCollectionList. Neither value changes in this class, so every
	 * request asks for page 1 with 20 entries.
	 */
	private int currpage=1;
	private int pageSize=20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		// The request starts before findView, so rl_pb is still null here; that is why the
		// network-failure branch checks rl_pb for null. The handler's SUCCESS case runs init and
		// initView again once the list arrives.
		getCollectionList();
		findView();
		init();
		initView();

	}
	/**
	 * Runs on SUCCESSRefresh: it leaves edit mode and hands the reloaded list to the existing
	 * adapter without creating a new one.
	 */
	private void initRefresh() {
		img_shanchu.setVisibility(View.GONE);
		tv_collection_edit.setText("编辑");
		backFlag = false;
		mAdpater.setList(mCollectionListBean);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void release() {
		finish();
	
	}

	/**
	 * Reloads the first page after a delete answer. It first clears the selected positions,
	 * because they index the old list. GetDateAsyncTaskRefresh tags the request with 1, so the
	 * answer reaches SUCCESSRefresh rather than SUCCESS.
	 */
	public void refresh() {

		jni = ((JNApplication) getApplicationContext());
		jni.getShanchuList().clear();
		if (this != null) {
			int stateId = NetWorkState.getState(this);
			// Any state other than 3 goes on to the request; state 3 shows Configs.netWorkFail and
			// hides the spinner if it has been found.
			if (stateId != 3) {
				if (Configs.isLogin(this)) {// 如果已经登陆
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.NewsCollectionList,currpage,pageSize);
					new GetDateAsyncTaskRefresh()
							.execute(path, userInfo.getSessionId(),
									userInfo.getAuth());
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 获取收藏列表
	 */
	private void getCollectionList() {
		mFactory = new AccessFactory(this, this);
		LoginBean userInfo = GJTApplicationManager.getClientUser();
		if (this != null) {
			int stateId = NetWorkState.getState(this);
			if (stateId != 3) {
				if (Configs.isLogin(this)) {// 如果已经登陆
					String path = String.format(Configs.NewsCollectionList,currpage,pageSize);
					new GetDateAsyncTask().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		jni = ((JNApplication) getApplicationContext());
		getCollectionList();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findView() {
		fl_main_content = (FrameLayout) findViewById(R.id.fl_main_content);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		back = (RelativeLayout) findViewById(R.id.back);
		tv_collection_edit = (TextView) findViewById(R.id.tv_collection_edit);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		// With no client user no request is made that would hide the spinner later, so it is
		// hidden here.
		if (GJTApplicationManager.getClientUser() == null) {
			rl_pb.setVisibility(View.GONE);
		}
		tv_collection_edit.setOnClickListener(this);
		img_shanchu = (ImageView) findViewById(R.id.collectshanchushanniu);
		img_shanchu.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(
				this, R.drawable.shanchubg));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		mListView = (XListView) findViewById(R.id.lv_collect);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDividerHeight(0);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(true);
		// Batch delete: it first leaves edit mode the same way onKeyDown does. It then sends the
		// ids of the selected positions as one comma-separated string.
		img_shanchu.setOnClickListener(new View.OnClickListener() {
			// 批量删除选中的收藏
			@Override
			public void onClick(View v) {

				if (mAdpater != null) {
					
					mAdpater.setBiaoshi(2);
					mAdpater.setPostionts(-1);
					mListView.setAdapter(mAdpater);
					mAdpater.notifyDataSetChanged();
					img_shanchu.setVisibility(View.VISIBLE);
					tv_collection_edit.setText("编辑");
					img_shanchu.setVisibility(View.GONE);
					mListView.setPadding(0, 0, 0, 0);
					
				}
				int sizes = mCollectionListBean.size();
				System.out.println("tong" + sizes);

				String ids = getIdString();
				System.out.println("=========>>" + ids);
				PiliangDeleteData(getIdString());
				// After the request starts, the adapter is reset to mode 0 once for each selected
				// position, and mCollectionListBean is then emptied. The refresh that the handler
				// runs on the delete answer reloads it.
				if (jni.getShanchuList() != null) {
					for (int i = 0; i < jni.getShanchuList().size(); i++) {
						if (mCollectionListBean != null) {
							mAdpater.setList(mCollectionListBean);

						}
						mAdpater.setBiaoshi(0);

						mListView.setAdapter(mAdpater);
						mAdpater.notifyDataSetChanged();
					}
					mCollectionListBean.clear();

					mListView.setPadding(0, 0, 0, 0);
				}
			}
		});
	}

	/**
	 * Maps each selected position to the id of the entry at that index in mCollectionListBean. For
	 * example, positions [0, 2] over entries with ids a, b, c give "a,c". Each stored position
	 * must be a valid index into the current list, and jni must already be set, which onResume
	 * does.
	 */
	private String getIdString() {
		List<String> ll = new ArrayList<String>();
		if (jni.getShanchuList() != null) {
			for (int i = 0; i < jni.getShanchuList().size(); i++) {
				ll.add(mCollectionListBean.get(jni.getShanchuList().get(i))
						.getId());
			}
		}
		return listToString(ll);
	}

	/**
	 * List转String
	 * 
	 * @param stringList
	 * @return
	 */
	public static String listToString(List<String> stringList) {
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (String string : stringList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;

	}

	private void PiliangDeleteData(String ids) {// 获取批量删除收藏数据

		LoginBean userInfo = GJTApplicationManager.getClientUser();
		// A null or empty status counts as failure. Both outcomes go to the handler, which reloads
		// the list and toasts isStatus.
		mFactory1 = new AccessFactory(this, new PiLiangDeleteCollect() {

			@Override
			public void setonPiLiangDeleteCollect(String status, int code) {
				if (status == null || "".equals(status)) {

					handler.sendEmptyMessage(piliangDeleteFAILURE);

				} else {
					isStatus = status;
					handler.sendEmptyMessage(piliangDeleteSUCCESS);
				}
			}
		});
		if (this != null) {
			int stateId = NetWorkState.getState(this);
			if (stateId != 3) {
				if (Configs.isLogin(this)) {// 如果已经登陆

					// The joined ids are formatted into the Configs.PiLiangDeleteCollect template.
					String path = String.format(Configs.PiLiangDeleteCollect,
							ids);

					new GetPiliangDeleteCollectAsyncTask().execute(path,
							userInfo.getSessionId(), userInfo.getAuth());

				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();

				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Clears every collected entry: Configs.DeleteCollect is sent unchanged, with no ids. It is
	 * reached by tapping the label while it reads "一键清空".
	 */
	private void DeleteCollect() {// 获取删除收藏数据
		LoginBean userInfo = GJTApplicationManager.getClientUser();
		mFactory2 = new AccessFactory(this, new DeleteCollectInterface() {

			@Override
			public void setOnDeleteCollectListener(String status, int code) {
				if (status == null || "".equals(status)) {

					handler.sendEmptyMessage(deleteFAILURE);

				} else {
					isStatus = status;
					handler.sendEmptyMessage(deleteSUCCESS);
				}
			}
		});
		if (this != null) {
			int stateId = NetWorkState.getState(this);
			if (stateId != 3) {
				if (Configs.isLogin(this)) {// 如果已经登陆

					new GetDeleteCollectAsyncTask().execute(
							Configs.DeleteCollect, userInfo.getSessionId(),
							userInfo.getAuth());

				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (rl_pb != null) {
					rl_pb.setVisibility(View.GONE);
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, Configs.netWorkFail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void initView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position" + position);
				System.out.println("mCollectionListBean"
						+ mCollectionListBean.size());
				// The click position is one past the list index, so position 1 opens entry 0.
				if (position <= mCollectionListBean.size()) {

					// The trimmed NewsAttr parsed as an int picks the detail screen; text that is
					// not a number makes Integer.valueOf throw. Every branch passes the entry as
					// "newsbean" and the tag "collect". Case 0 keeps this screen open, cases 1 to
					// 3 finish it, and any other value does nothing.
					int newsattr = Integer
							.valueOf(mCollectionListBean.get(position - 1)
									.getNewsAttr().trim());
					Intent intent = new Intent();
					switch (newsattr) {
					case 0:
						intent.setClass(CollectActivity.this,
								ShowDeatilsWenbenActivity.class);
						intent.putExtra("newsbean",
								mCollectionListBean
										.get(position - 1));
						intent.putExtra("tag", "collect");
						startActivity(intent);
						break;
					case 1:
						intent.setClass(CollectActivity.this,
								ShowDeatilsActivity.class);
						intent.putExtra("newsbean",
								mCollectionListBean
										.get(position - 1));
						intent.putExtra("tag", "collect");
						startActivity(intent);
						finish();
						break;
					case 2:
						MainJsonBean mainJsonBean = mCollectionListBean
								.get(position - 1);
						if (mainJsonBean != null) {
							intent.setClass(CollectActivity.this,
									ShowDtailOfNewsTujiActivity.class);
							intent.putExtra("newsbean", mainJsonBean);
							intent.putExtra("tag", "collect");
							startActivity(intent);
							finish();
						}
						break;
					case 3:
						intent.setClass(CollectActivity.this,
								ShowDeatilsAudioActivity.class);
						intent.putExtra("newsbean",
								mCollectionListBean
										.get(position - 1));
						intent.putExtra("tag", "collect");
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}

				}
			}
		});
	}

	/**
	 * dispatchMessage calls super first and then switches on msg.what. Every delete outcome,
	 * success or failure, reloads the list through refresh before the toast.
	 */
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				rl_pb.setVisibility(View.GONE);
				init();
				initView();
				break;
			case FAILURE:
				Toast.makeText(CollectActivity.this, isStatus, Toast.LENGTH_SHORT)
				.show();
				break;
			case piliangDeleteSUCCESS:// 批量删除收藏成功

				refresh();
				Toast.makeText(CollectActivity.this, isStatus, Toast.LENGTH_SHORT)
						.show();

				break;
			case piliangDeleteFAILURE:// 批量删除收藏失败
				refresh();
				Toast.makeText(CollectActivity.this, isStatus, Toast.LENGTH_SHORT)
						.show();
				break;
			case deleteSUCCESS:// 删除收藏成功
				refresh();
				Toast.makeText(CollectActivity.this, isStatus, Toast.LENGTH_SHORT)
						.show();
				break;
			case deleteFAILURE:// 删除收藏失败
				refresh();
				Toast.makeText(CollectActivity.this, isStatus, Toast.LENGTH_SHORT)
						.show();
				break;
			case SUCCESSRefresh:// 刷新
				initRefresh();
				break;
			}
		}

		
	};

	/**
	 * 初始化界面数据
	 */
	public void init() {

		// Exceptions are caught and printed, including the one from a list that is still null when
		// onCreate calls this before data arrives.
		try {
			if (mCollectionListBean.size() == 0) {
				Toast.makeText(this, "当前没有收藏", Toast.LENGTH_SHORT).show();
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Each call creates a new adapter in mode 0, sized to the screen's pixel width and
				// height.
				mAdpater = new CollectionAdpater(this, mCollectionListBean,
						0, 0, width, height);
				mListView.setAdapter(mAdpater);
				mAdpater.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_collection_edit:// 编辑
			if (mCollectionListBean != null) {
				// The label text doubles as the state. "编辑" with a non-empty list enters edit
				// mode, and "一键清空" triggers DeleteCollect.
				if (tv_collection_edit.getText().toString().equals("编辑")) {
					if (mCollectionListBean.size() > 0) {
						tv_collection_edit.setText("一键清空");
						mAdpater.setBiaoshi(1);
						mAdpater.setPostionts(-1);
						mListView.setAdapter(mAdpater);
						mAdpater.notifyDataSetChanged();
						img_shanchu.setVisibility(View.VISIBLE);
						// The 100 px bottom padding is set only in edit mode, where the delete
						// button is visible; leaving edit mode resets it to 0.
						mListView.setPadding(0, 0, 0, 100);
						backFlag=true;
					}
				} else if (tv_collection_edit.getText().toString()
						.equals("一键清空")) {
					DeleteCollect();
				}
			}

			break;
		}
	}

	@Override
	public void setOnCollectionListInterface(
			List<MainJsonBean> collectionBean, int code,int biaoshi) {
		// biaoshi chooses the message: 0 for SUCCESS, with a full rebuild, and 1 for
		// SUCCESSRefresh. Any other value is ignored. A null list sends FAILURE and keeps the
		// previous list.
		if (biaoshi==0) {
			if (collectionBean == null || "".equals(collectionBean)) {
				handler.sendEmptyMessage(FAILURE);

			} else {
				// The field is assigned on the calling thread before the message is posted, so the
				// handler reads the new list.
				mCollectionListBean = collectionBean;
				handler.sendEmptyMessage(SUCCESS);
			}
		}else if (biaoshi==1) {
			if (collectionBean == null || "".equals(collectionBean)) {
				handler.sendEmptyMessage(FAILURE);

			} else {
				mCollectionListBean = collectionBean;
				handler.sendEmptyMessage(SUCCESSRefresh);
			}
		}
		
	}

	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// params are path, session id and auth, in that order; the final 0 marks a first load.
			mFactory.getCollectionList(params[0],params[1],params[2],0);
			return null;
		}
	}

	private class GetDateAsyncTaskRefresh extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Same as GetDateAsyncTask, but the tag 1 routes the answer to SUCCESSRefresh.
			mFactory.getCollectionList(params[0],params[1],params[2],1);
			return null;
		}
	}

	private class GetDeleteCollectAsyncTask extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// mFactory2 has to be assigned before execute; DeleteCollect does this just before
			// starting the task.
			mFactory2.getDeleteCollect(params[0], params[1], params[2]);
			return null;
		}
	}

	private class GetPiliangDeleteCollectAsyncTask extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// mFactory1 is assigned by PiliangDeleteData just before this task starts.
			mFactory1.getPiliangDeleteCollect(params[0], params[1], params[2]);
			return null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In edit mode, Back resets the adapter to mode 2, hides the delete button, restores
			// the label and padding, and clears backFlag. Outside edit mode it closes the screen.
			if (backFlag) {
				if (mAdpater != null) {
					
					mAdpater.setBiaoshi(2);
					mAdpater.setPostionts(-1);
					mListView.setAdapter(mAdpater);
					mAdpater.notifyDataSetChanged();
					img_shanchu.setVisibility(View.VISIBLE);
					tv_collection_edit.setText("编辑");
					img_shanchu.setVisibility(View.GONE);
					mListView.setPadding(0, 0, 0, 0);
					backFlag=false;
				}
			} else {
				finish();
			}
		}
		// Returns false for every key, including Back after it has been handled above.
		return false;
	}
}
