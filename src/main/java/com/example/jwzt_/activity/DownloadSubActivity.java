/*
 * Lets the user pick items from the list held by JNApplication and queue them with
 * DownloadTaskManager. Selection lives in each FindDetailBean's selected flag; onCreate clears
 * these flags, and row taps and select-all toggle them. selectedCount counts only selected items
 * whose download URL the manager does not already hold. The download button collects the flagged
 * items into downList, posts message 0 and finishes; the handler then runs addDownLoadTask, which
 * checks the network type and builds one DownloadTask per item. The intent extras title, parentId,
 * imgUrl, actor and shareurl are copied onto every task.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.download.DownloadState;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载明细列表
 *
 */
public class DownloadSubActivity extends FragmentActivity implements View.OnClickListener{

	private JNApplication alication;
	private ListView lv ;

	/**
	 * Items of the list returned by alication.getmList(); their selected flags are the selection
	 * state that the adapter, the download button and select-all all read.
	 */
	private List<FindDetailBean> mlsit;
	private ImageView iv_back;
	private TextView tv_edit;
	private TextView tv_name;

	private TextView tv_select_all;

	private TextView tv_download;
	private TextView tv_count;

	private MyListViewAdapter adapter;

	/**
	 * Starts false, so the first tap on tv_select_all selects every row.
	 */
	private boolean isSelectAll;
	/**
	 * Example: with 5 rows, 2 of them already known to the manager, select-all gives 3.
	 */
	int selectedCount = 0;
	int selectedSize = 0;

	/**
	 * The download button rebuilds this list from the flags; getView also adds and removes entries
	 * as rows are drawn.
	 */
	private List<FindDetailBean> downList;

	private String imgUrl;

	private String shareurl;

	/**
	 *  主线程的handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The download button posts this just before finish(), so addDownLoadTask runs on a
			// later pass of the main looper.
			case 0:
				addDownLoadTask();
				break;
			default:
				break;
			}
		};
	};

	private String title;

	private String parentId;

	private String actor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_sub_layout);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		alication = (JNApplication) getApplication();
		mlsit = alication.getmList();
		for (int i = 0; i < mlsit.size(); i++) {
			mlsit.get(i).setSelected(false);
		}
		downList = new ArrayList<FindDetailBean>();
		title=getIntent().getStringExtra("title");
		parentId=getIntent().getStringExtra("parentId");
		imgUrl=getIntent().getStringExtra("imgUrl");
		actor=getIntent().getStringExtra("actor");
		shareurl=getIntent().getStringExtra("shareurl");
		lv = (ListView) findViewById(R.id.lv);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(title);
		tv_edit.setVisibility(View.INVISIBLE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_select_all = (TextView) findViewById(R.id.tv_select_all);
		tv_select_all.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		iv_back.setOnClickListener(this);
		adapter = new MyListViewAdapter(mlsit);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FindDetailBean statusItem =mlsit.get(position);
				boolean isSelected =statusItem.isSelected();
				statusItem.setSelected(!isSelected);
				// isSelected is the value before the toggle, so true means the row is being
				// deselected. Rows whose URL the manager already has change neither way, which
				// keeps the count consistent with select-all.
				if(isSelected){
					if(!DownloadTaskManager.getInstance(DownloadSubActivity.this).isExist(statusItem.getDownURL())){
						selectedCount--;	
					}
				}else{
					if(!DownloadTaskManager.getInstance(DownloadSubActivity.this).isExist(statusItem.getDownURL())){
						selectedCount++;
					}
				}
				updateSelectedCount();
				adapter.notifyDataSetChanged();
			}
		});

		tv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// downList is built from the rows' selected flags, whether drawn or not.
				downList.clear();
				for (FindDetailBean statusItem : mlsit) {
					if (statusItem.isSelected()) {
						downList.add(statusItem);
					}
				}
				// When isList rejects downList, nothing is posted and the activity stays open with
				// a toast.
				if (IsNonEmptyUtils.isList(downList)) {
					mHandler.sendEmptyMessage(0);
					finish();
				}else{
					UserToast.ShowSetToast(DownloadSubActivity.this, "你还没有选择下载资源");
				} 
			}
		});
	}

	/**
	 *  执行下载
	 */
	private void addDownLoadTask() {
		if (IsNonEmptyUtils.isList(downList)) {
			// 倒序后再加入下载队列
			downList=getDaoxuList(downList);
			// getNetType is read up to three times: -1 only shows a toast; 0 queues only when
			// getAllowDown() is true, and the toast asks the user to allow downloading over mobile
			// data; 1 queues directly; any other value does nothing.
			if (JNApplication.getNetType() == -1) {
				UserToast.ShowSetToast(this, "网络已断开");
			} else if (JNApplication.getNetType() == 0) {
				if (JNApplication.getAllowDown()) {
					addDownLoad();
					UserToast.ShowSetToast(this, "有" + downList.size() + "个文件已加入下载队列");
				} else {
					UserToast.ShowSetToast(this, "请允许在数据流量下下载");
				}
			} else if (JNApplication.getNetType() == 1) {
				addDownLoad();
				UserToast.ShowSetToast(this, "有" + downList.size() + "个文件已加入下载队列");
			}
		}
		
	}

	/**
	 *  添加下载任务
	 */
	private void addDownLoad() {
		// Items with an empty URL or an empty name are skipped, with no message.
		for (int i = 0; i < downList.size(); i++) {
			String url = downList.get(i).getDownURL();
			String fileName=downList.get(i).getName();
			if (!url.equals("") && !fileName.equals("")) {
				// Every task is saved under the HBDownload folder at the root of external storage.
				String SDCARD = Environment.getExternalStorageDirectory() + "/HBDownload";
				// fileName is passed as both the third and the fourth argument.
				DownloadTask downloadTask = new DownloadTask(url, SDCARD,fileName,fileName,imgUrl);
				downloadTask.setParentId(parentId);
				downloadTask.setParentName(title);
				downloadTask.setFileId(downList.get(i).getFileid());
				downloadTask.setActor(actor);
				downloadTask.setPlayUrl(downList.get(i).getPlayURL());
				downloadTask.setShareurl(shareurl);
				// Each task is marked INITIALIZE before it is handed to startDownload.
				downloadTask.setDownloadState(DownloadState.INITIALIZE);
				DownloadTaskManager.getInstance(this).startDownload(downloadTask);
			}
		}

	}

	/**
	 *  返回倒序的集合
	 *  
	 * @param taskList
	 * @return
	 */
	private List<FindDetailBean> getDaoxuList(List<FindDetailBean> taskList) {
		// Builds a new list in reverse order and leaves the input unchanged; for example [a, b, c]
		// gives [c, b, a]. Returns null when isList rejects the input.
		List<FindDetailBean> list =null;
		if (IsNonEmptyUtils.isList(taskList)) {
			list =new ArrayList<FindDetailBean>();
			for (int i = taskList.size()-1; i >=0; i--) {
				list.add(taskList.get(i));
			}
			return list;
		}
		return list;
	}

	/**
	 * Shows the rows of mlsit; the same list object is read inside getView through the field
	 * mlsit.
	 */
	class MyListViewAdapter extends BaseAdapter {
		private List<FindDetailBean> list;

		public MyListViewAdapter(List<FindDetailBean> mList) {
			this.list = mList;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			convertView = View.inflate(DownloadSubActivity.this, R.layout.download_select_item_layout, null);

			ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			TextView iv_title = (TextView) convertView.findViewById(R.id.title);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			TextView tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			
				FindDetailBean statusItem =list.get(position);
				iv_title.setText(statusItem.getName());
				
				// 选中的条目加入待下载集合，取消选中的从中移除
				if(statusItem.isSelected()){
					iv_select.setBackgroundResource(R.drawable.download_select_yes);
					// Matching is by fileid, so the same item is not added twice while rows
					// redraw.
					if(!isExistsChannelID(list.get(position).getFileid())){
						downList.add(list.get(position));
					}
				}else{
					// Rows the manager already holds show the checked icon even when they are not
					// selected.
					if(DownloadTaskManager.getInstance(DownloadSubActivity.this).isExist(list.get(position).getDownURL())){
						iv_select.setBackgroundResource(R.drawable.download_select_yes);	
					}else{
						iv_select.setBackgroundResource(R.drawable.download_select_no);
					}
					// Removes every downList entry whose fileid matches this row; TextUtils.equals
					// also treats two null ids as equal.
					for (Iterator<FindDetailBean> iterator = downList.iterator(); iterator.hasNext();) {
						FindDetailBean value =  iterator.next();
						if(TextUtils.equals(mlsit.get(position).getFileid(), value.getFileid())){  
							iterator.remove();
						} 
					}

				}
			return convertView;
		}
	}

	protected void updateSelectedCount() {
		tv_download.setText("下载（" + selectedCount + "）");
		tv_count.setText("已选择" + selectedCount + "个文件");
	}

	/**
	 * Linear scan of downList that compares fileid values with equals and stops at the first
	 * match.
	 */
	private boolean isExistsChannelID(String fileID) {
		boolean isExist = false;
		for (int i = 0; i < downList.size(); i++) {
			String channel = downList.get(i).getFileid();
			if (channel.equals(fileID)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_select_all:
			isSelectAll =!isSelectAll;
			for (FindDetailBean statusItem : mlsit) {
				statusItem.setSelected(isSelectAll);	
			}
			// Select-all counts the rows the manager does not hold yet, as row taps do.
			selectedCount = 0;
			for (FindDetailBean statusItem : mlsit) {
				if (isSelectAll && !DownloadTaskManager.getInstance(this).isExist(statusItem.getDownURL())) {
					selectedCount++;
				}
			}
			updateSelectedCount();
			adapter.notifyDataSetChanged();
			// The label names the action that the next tap will perform.
			tv_select_all.setText(isSelectAll?"取消全选":"全选");
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
