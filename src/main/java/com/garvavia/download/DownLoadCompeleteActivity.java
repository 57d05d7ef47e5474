/*
 * Shows the finished downloads that belong to one parent, chosen by the "parentId" intent extra,
 * with the "parentName" extra as the header title. onCreate sets the layout before findView, and
 * findView runs before initData, because initData binds the adapter to the list view that findView
 * looks up. The list mDownloaderlist is shared by the adapter and by the swipe, tap and long-press
 * handlers. Deleting removes the task from DownloadTaskManager (and, in some paths, its file),
 * then removes it from the list, then refreshes the rows. Tapping a row hands the whole list and
 * the position to MediaPlayService and opens the player screen.
 */
package com.garvavia.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.RadioPlayDownLoadCompeleteActivity;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.service.MediaPlayService;
import com.garvavia.swipelistview.SwipeMenu;
import com.garvavia.swipelistview.SwipeMenuCreator;
import com.garvavia.swipelistview.SwipeMenuItem;
import com.garvavia.swipelistview.SwipeMenuListView;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;

import java.io.Serializable;
import java.util.List;

/**
 *	已下载节目列表
 */
public class DownLoadCompeleteActivity extends Activity {
	private ImageView iv_back;
	private FontTextView tv_name;
	private FontTextView tv_edit;
	private SwipeMenuListView download_compelete;
	private DownLoadCompeleteAdapter adapter;
	private String parentName;
	/**
	 * Same list object that initData hands to the adapter, so removing an entry and then calling
	 * notifyDataSetChanged drops that row.
	 */
	List<DownloadTask> mDownloaderlist;
	/**
	 * Application object that records what is playing (position, flag, task) for use outside this
	 * screen.
	 */
	private JNApplication apps;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_complete_layout);
		apps = (JNApplication)getApplication();
		parentName = getIntent().getStringExtra("parentName");
		findView();
		initData();
	}
	
	private void findView() {
		download_compelete = (SwipeMenuListView)findViewById(R.id.download_compelete);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_name = (FontTextView)findViewById(R.id.tv_name);
		tv_edit = (FontTextView)findViewById(R.id.tv_edit);
		// The edit button is hidden on this screen.
		tv_edit.setVisibility(View.GONE);
		iv_back.setOnClickListener(clickListener);
		tv_name.setText(parentName);
		
		initMenuListView();
	}
	
	/**
	 * Each row gets a swipe menu with one red delete button 80dp wide, so menu index 0 is the only
	 * index a click can report.
	 */
	private void initMenuListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem delItem = new SwipeMenuItem(
						getApplicationContext());
				// set a icon
				delItem.setIcon(R.drawable.icon_shanchu_unfocused);
				// set item background
				delItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				delItem.setWidth(dp2px(80));
				// add to menu
				menu.addMenuItem(delItem);
			}
		};
		
		// set creator
				download_compelete.setMenuCreator(creator);

				download_compelete.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {
						// Index 0 is the delete button added by the creator above.
						switch (index) {
						case 0:
							// delete
							if(mDownloaderlist.size() > position) {
								try {
									// The record and the file are deleted before the list entry is
									// removed, because both calls read the task at this position.
									DownloadTaskManager.getInstance(DownLoadCompeleteActivity.this).deleteDownloadTask(mDownloaderlist.get(position));
									DownloadTaskManager.getInstance(DownLoadCompeleteActivity.this).deleteDownloadTaskFile(mDownloaderlist.get(position));
									mDownloaderlist.remove(position);
									// Rebuilds the adapter over the shortened list so the row
									// positions match the list again.
									adapter = new DownLoadCompeleteAdapter(DownLoadCompeleteActivity.this,mDownloaderlist);
									download_compelete.setAdapter(adapter);
								} catch (Exception e) {
									// deletion failed, leave the list unchanged
								}
							} else {
								mDownloaderlist.remove(position);
								adapter = new DownLoadCompeleteAdapter(DownLoadCompeleteActivity.this,mDownloaderlist);
								download_compelete.setAdapter(adapter);
							}
							break;
						}
					}
				});

	}
	
	private void initData() {
		// Loads only finished tasks whose parent id matches the extra. The result is kept in the
		// field that every handler reads.
		mDownloaderlist = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(getIntent().getStringExtra("parentId"));
		adapter = new DownLoadCompeleteAdapter(this,mDownloaderlist);
		download_compelete.setAdapter(adapter);
		download_compelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Sets a static value in Configs before playback is started.
				Configs.PlayType = 3;
				
				// Records the tapped item in the application before the service starts.
				apps.setPlayposition(position);
				apps.setPlayFlag(Configs.DownloadCompleteLeiXiang);
				apps.setDownloadTask(mDownloaderlist.get(position));
				
				Intent intent = new Intent(DownLoadCompeleteActivity.this, MediaPlayService.class);
				intent.putExtra("Play_State", "play");
				intent.putExtra("position", position);
				intent.putExtra("type", Configs.DownloadCompleteLeiXiang);
				// The path is directory plus "/" plus file name; for example "/sdcard/x" and
				// "a.mp3" give "/sdcard/x/a.mp3".
				intent.putExtra("url",
						mDownloaderlist.get(position).getFilePath() + "/" + mDownloaderlist.get(position).getFileName());// 此处为音频连接
				// The whole list is sent, cast to Serializable, so the service can find other
				// items by position.
				intent.putExtra("listData", (Serializable) mDownloaderlist);
				startService(intent);

				Intent intentActivity = new Intent(DownLoadCompeleteActivity.this,
						RadioPlayDownLoadCompeleteActivity.class);
				intentActivity.putExtra("bean", position);// 下标
				intentActivity.putExtra("lanmutitle",mDownloaderlist.get(position).getParentName());
				intentActivity.putExtra("img", mDownloaderlist.get(position).getThumbnail());
				intentActivity.putExtra("parentId", mDownloaderlist.get(position).getParentId());
				intentActivity.putExtra("zhuchiren", mDownloaderlist.get(position).getActor());
				intentActivity.putExtra("shareurl", mDownloaderlist.get(position).getShareurl());
				// The player screen gets the same list and, through "bean", the tapped index.
				intentActivity.putExtra("listData", (Serializable) mDownloaderlist);
				startActivity(intentActivity);
			}
		});
		
		download_compelete.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A two-option dialog. Both options remove the task record, and the second also
				// removes the downloaded file.
				new AlertDialog.Builder(DownLoadCompeleteActivity.this)  
		        .setItems(new String[]{"删除下载任务","删除任务和已下载文件"}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the option index: 0 removes only the record, 1 removes the
						// record and the file.
						if(which == 0) {
							UserToast.ShowSetToast(DownLoadCompeleteActivity.this, "已删除下载任务");
							DownloadTaskManager.getInstance(DownLoadCompeleteActivity.this).deleteDownloadTask(mDownloaderlist.get(position));
							mDownloaderlist.remove(position);
							adapter.notifyDataSetChanged();
						}
						else if(which == 1) {
							UserToast.ShowSetToast(DownLoadCompeleteActivity.this, "已删除下载任务和已下载文件");
							DownloadTaskManager.getInstance(DownLoadCompeleteActivity.this).deleteDownloadTask(mDownloaderlist.get(position));
							DownloadTaskManager.getInstance(DownLoadCompeleteActivity.this).deleteDownloadTaskFile(mDownloaderlist.get(position));
							mDownloaderlist.remove(position);
							adapter.notifyDataSetChanged();
						}
					}
				}).create().show();
				// Returning true consumes the long press, so onItemClick does not also run for it.
				return true;
			}
		});
	}
	
	/**
	 * Converts dp to pixels with the screen density; for example, 80dp at density 2.0 gives 160px,
	 * and the int cast drops any fraction.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
