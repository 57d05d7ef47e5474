/*
 * Shows the user's finished downloads grouped by parent id, a storage or in-progress bar, and
 * play, pause and cycle controls for the downloaded audio. onResume reloads everything from
 * DownloadTaskManager, stores the lists on the application object, counts the finished episodes
 * and chooses which layouts are visible. It then posts message 1 so the handler rebuilds the list
 * adapter. The buttons share static playback state in Configs (PlayType, playState, isPause,
 * isFirst) with MediaPlayService, which they drive through intents. The adapter calls
 * setDownLoadDelete after a deletion, and that reloads the list and rebuilds the view.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.FindProgramDetailListActivity;
import com.garvavia.adapter.DownloadListViewAdapter;
import com.garvavia.bean.DownLoadParentBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DownLoadDeleteInterface;
import com.garvavia.download.DownLoadCompeleteActivity;
import com.garvavia.download.DownloadListActivity;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.service.MediaPlayService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.FileSdcardUtils;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.ScrollExpandableListView;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;
import com.garvavia.widget.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.RecordDemo.MyAudioRecorder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DownLoadActivity extends Activity implements DownLoadDeleteInterface{
	// 我的下载
	private ImageLoader imageLoader;
	/**
	 * Uses the same placeholder image while loading, for an empty uri and on failure, and caches
	 * in memory and on disk.
	 */
	private DisplayImageOptions options;
	private RelativeLayout rl_noDownload;
	private RelativeLayout rl_download;
	/**
	 * Holds one entry per parent id once removeResume has run. The adapter, the row click handler
	 * and every service intent read this same list, so a row's position is its index here.
	 */
	private List<DownLoadParentBean> downLoadParentList;
	private List<DownloadTask> mDownloadlist;
	private List<DownloadTask> mDownloadinglist;
	private ProgressBar progressBar;
	private List<FindListBean> list;
	private RelativeLayout rl_pb;
	private ImageView play;
	private ImageView cb_cycle;
	private MyAudioRecorder recorder;
	private JNApplication application;
	private List<FindListBean> findList;
	private FontTextView ftTotal;
	private FontTextView font_titlename;
	private ListView lv;
	private FontTextView tv_SdSize;
	private PullToRefreshLayout scrollView;
	/**
	 * Finished episodes summed over all parent ids, shown as the count in ftTotal.
	 */
	private int total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.replace)
		.showImageForEmptyUri(R.drawable.replace)
		.showImageOnFail(R.drawable.replace)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		setContentView(R.layout.download_layout);
		downLoadParentList = new ArrayList<DownLoadParentBean>();
		recorder = new MyAudioRecorder("voice_luyin");
		application=(JNApplication) getApplication();
		list = new ArrayList<FindListBean>();
		imageLoader = ImageLoader.getInstance();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Runs last because it fills list and checks downLoadParentList, both created above. The
		// check finds the empty new list, so the adapter is first set once onResume posts its
		// message.
		findView();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on each resume; otherwise the per-parent counts below would add onto the previous
		// visit's total.
		total = 0;
		downLoadParentList = DownloadTaskManager.getInstance(this).getDownLoadParentId();
		application.setDownLoadParentList(downLoadParentList);
		mDownloadinglist = DownloadTaskManager.getInstance(this).getDownloadingTask();
		mDownloadlist = DownloadTaskManager.getInstance(this).getFinishedDownloadTask();
		application.setDownloadCompeleteList(mDownloadlist);
		// Counts finished tasks per distinct parent, e.g. parent A with 3 and parent B with 2 give
		// total 5 and the text "共5期".
		if (IsNonEmptyUtils.isList(downLoadParentList)) {
			downLoadParentList = removeResume(downLoadParentList);
			if (this != null) {
				for(int i = 0;i< downLoadParentList.size();i++){
					List<DownloadTask> mDownloaderlist = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(downLoadParentList.get(i).getParentId());
					total = total + mDownloaderlist.size();
				}
			}
		}
		if(ftTotal != null){
			ftTotal.setText("共"+total+"期");
		}
		// With finished groups the list layout and the bar row are shown; both branches post
		// message 1 so the adapter always matches the freshly loaded list.
		if (IsNonEmptyUtils.isList(downLoadParentList)) {
			rl_download.setVisibility(View.VISIBLE);
			rl_noDownload.setVisibility(View.GONE);
			rl_pb.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
		}else{
			// The rows still drawn belong to the old list, so the adapter is rebuilt empty.
			handler.sendEmptyMessage(1);
			rl_download.setVisibility(View.GONE);
			rl_noDownload.setVisibility(View.VISIBLE);
			if (IsNonEmptyUtils.isList(mDownloadinglist)) {
				rl_pb.setVisibility(View.VISIBLE);
			}else{
				rl_pb.setVisibility(View.GONE);
			}
		}
		// While tasks are downloading, the bar is drawn full at 100 with a count in white, e.g. 2
		// tasks give "正在下载2个节目". The list layout is forced visible even with no finished groups,
		// so the bar can be tapped to reach the in-progress list.
		if(IsNonEmptyUtils.isList(mDownloadinglist)){
			if(progressBar != null){
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progressbar_horizontal_downloadfragment));
				String SDCARD = Environment.getExternalStorageDirectory()+"/HBDownload";
				File file = new File(SDCARD);
				long keyongSize = FileSdcardUtils.getFolderSize(file);
				long totalSize = FileSdcardUtils.getSDAvailableSize(this);
				progressBar.setProgress(100);
				tv_SdSize.setText("正在下载"+mDownloadinglist.size()+"个节目");
				tv_SdSize.setTextColor(Color.WHITE);
				rl_download.setVisibility(View.VISIBLE);
				rl_noDownload.setVisibility(View.GONE);
				rl_pb.setVisibility(View.VISIBLE);
			}
			
		}else{
			// With nothing downloading, the text reads the HBDownload folder size over the
			// available size, both formatted by FileSdcardUtils, and the bar takes getPrecent of
			// those two values. The bar row stays only if finished groups exist.
			if(progressBar != null){
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progressbar_horizontal_download));
				String SDCARD = Environment.getExternalStorageDirectory()+"/HBDownload";
				File file = new File(SDCARD);
				if(file.exists()){
					System.out.println();
				}
				long keyongSize = FileSdcardUtils.getFolderSize(file);
				long totalSize = FileSdcardUtils.getSDAvailableSize(this);
				tv_SdSize.setText(FileSdcardUtils.FormetFileSize(keyongSize) + "/"
						+ FileSdcardUtils.FormetFileSize(totalSize));
				tv_SdSize.setTextColor(Color.BLACK);
				int precent = FileSdcardUtils.getPrecent(keyongSize, totalSize);
				progressBar.setProgress(precent);
				if (IsNonEmptyUtils.isList(downLoadParentList)) {
					rl_pb.setVisibility(View.VISIBLE);
				}else{
					rl_pb.setVisibility(View.GONE);
				}
				
			}
		}
		// PlayType 3 is turned back into 1 and playback state into stopped (playState 0), so the
		// next play tap starts from scratch with the play icon shown.
		if(Configs.PlayType == 3){
			Configs.PlayType = 1;
			Configs.isPause = false;
			Configs.playState = 0;
			play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.play_download));
		}
		// isFirst is set once playback was started here; the icon then mirrors isPause, showing
		// pause while playing.
		if(Configs.isFirst){
			if(Configs.isPause){
				play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.play_download));
			}else{
				play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.radiopause));
			}
		}
	}

	/**
	 * Builds a new adapter from the current list each time and passes this activity as its
	 * DownLoadDeleteInterface, so deletions in a row call back setDownLoadDelete; the list is then
	 * resized through ScrollExpandableListView.
	 */
	private void initView() {
		// 设置适配器
		lv.setAdapter(new DownloadListViewAdapter(this, downLoadParentList,this));
		ScrollExpandableListView.setListViewHeightBasedOnChildren(lv);
	}

	/**
	 * Keeps the first entry for each parent id and removes later duplicates from the same list in
	 * place. j runs backwards so a removal never shifts an index still to be checked. Example: ids
	 * [a,b,a,c,b]: i=0 removes index 2 giving [a,b,c,b], i=1 removes index 3 giving [a,b,c].
	 */
	private List<DownLoadParentBean> removeResume(
			List<DownLoadParentBean> list) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(i).getParentId()
						.equals(list.get(j).getParentId())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	private void findView() {
		// 获取控件
		font_titlename = (FontTextView) findViewById(R.id.titlename);
		font_titlename.setText("我的下载");
		ImageView img_search = (ImageView) findViewById(R.id.img_rightplay);
		img_search.setVisibility(View.GONE);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		tv_SdSize = (FontTextView) findViewById(R.id.tv_SdSize);
		rl_download = (RelativeLayout) findViewById(R.id.rl_download);
		rl_noDownload = (RelativeLayout) findViewById(R.id.rl_noDownload);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		play = (ImageView) findViewById(R.id.play);
		cb_cycle = (ImageView) findViewById(R.id.cb_cycle);
		ftTotal = (FontTextView) findViewById(R.id.total);
		// Tapping the bar opens the download list for unfinished items (isDownloaded false) with
		// an empty parentId rather than a single group.
		progressBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inDownloading = new Intent(DownLoadActivity.this,
										DownloadListActivity.class);
								inDownloading.putExtra("isDownloaded", false);
								inDownloading.putExtra("parentId", "");
								startActivity(inDownloading);
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		for(int i = 0; i<3; i++){
			FindListBean findListBean = new FindListBean();
			list.add(findListBean);
		}
		// The position indexes downLoadParentList directly, which holds because initView builds
		// the adapter from that same list.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(DownLoadActivity.this, DownLoadCompeleteActivity.class);
				intent.putExtra("parentId",
						downLoadParentList.get(position).getParentId());
				intent.putExtra("parentName",
						downLoadParentList.get(position).getName());
				startActivity(intent);
			}
		});
		if(IsNonEmptyUtils.isList(downLoadParentList)){
			handler.sendEmptyMessage(1);
		}
		// Toggles play type between 1 and 2; any other value is left unchanged, but playback is
		// still started when there are finished downloads.
		cb_cycle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Configs.PlayType == 1){
					Configs.PlayType = 2;
					cb_cycle.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.cycle));
				}else if(Configs.PlayType == 2){
					Configs.PlayType = 1;
					cb_cycle.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.cycle2));
				}
				if (!IsNonEmptyUtils.isList(downLoadParentList)) {
					UserToast.ShowSetToast(DownLoadActivity.this, getResources().getString(R.string.noDownLoadComplete));
					return;
				}
				// Started as the play button starts it, so that button pauses next.
				Configs.isPause = false;
				Configs.playState = 1;
				Configs.isFirst = true;
				play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.radiopause));
				Intent inetent = new Intent(DownLoadActivity.this,MediaPlayService.class);
				inetent.putExtra("Play_State", "play");
				inetent.putExtra("type", Configs.DownloadCompleteLeiXiang);
				inetent.putExtra("position", Configs.playPosition+"");
				inetent.putExtra("listData", (Serializable)downLoadParentList);
				startService(inetent);
				application.setPlayFlag(Configs.DownloadCompleteLeiXiang);
				application.setPlayIsFlag(true);
			}
		});
		// playState 0 starts playback with "play" and marks isFirst. Once playing, a tap sends
		// "restart" if paused, else "pause", and flips isPause. Each intent carries the whole
		// group list and Configs.playPosition as a string, and setPlayIsFlag is true only on the
		// first start.
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsNonEmptyUtils.isList(downLoadParentList)) {
					if(Configs.playState == 0){
						Configs.isPause = false;
						Configs.playState = 1;
						Configs.isFirst = true;
						play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.radiopause));
						Intent inetent = new Intent(DownLoadActivity.this,MediaPlayService.class);
						inetent.putExtra("Play_State", "play");
						inetent.putExtra("type", Configs.DownloadCompleteLeiXiang);
						inetent.putExtra("position", Configs.playPosition+"");
						inetent.putExtra("listData", (Serializable)downLoadParentList);
						startService(inetent);
						application.setPlayFlag(Configs.DownloadCompleteLeiXiang);
						application.setPlayIsFlag(true);
					}else if(Configs.playState == 1){
						if(Configs.isPause){
							Configs.isPause = false;
							Configs.isFirst = false;
							play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.radiopause));
							Intent inetent = new Intent(DownLoadActivity.this,MediaPlayService.class);
							inetent.putExtra("Play_State", "restart");
							inetent.putExtra("type", Configs.DownloadCompleteLeiXiang);
							inetent.putExtra("position", Configs.playPosition+"");
							inetent.putExtra("listData", (Serializable)downLoadParentList);
							startService(inetent);
							application.setPlayFlag(Configs.DownloadCompleteLeiXiang);
							application.setPlayIsFlag(false);
						}else{
							Configs.isPause = true;
							Configs.isFirst = false;
							play.setImageBitmap(BitmapUtils.readBitMap(DownLoadActivity.this, R.drawable.play_download));
							Intent inetent = new Intent(DownLoadActivity.this,MediaPlayService.class);
							inetent.putExtra("Play_State", "pause");
							inetent.putExtra("type", Configs.DownloadCompleteLeiXiang);
							inetent.putExtra("position", Configs.playPosition+"");
							inetent.putExtra("listData", (Serializable)downLoadParentList);
							startService(inetent);
							application.setPlayFlag(Configs.DownloadCompleteLeiXiang);
							application.setPlayIsFlag(false);
						}
					}
				} else {
					UserToast.ShowSetToast(DownLoadActivity.this, getResources().getString(R.string.noDownLoadComplete));
				}
			}
		});
	}
	/**
	 * Created while the activity is constructed, so messages run on the main thread. 1 rebuilds
	 * the adapter, 13 opens the detail list for findList's first entry and 100 shows a
	 * load-failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;
			case 13:
				Intent intent = new Intent(DownLoadActivity.this,FindProgramDetailListActivity.class);
				intent.putExtra("findbean",findList.get(0));
				startActivity(intent);
				break;
			case 100:
				UserToast.ShowSetToast(DownLoadActivity.this, "数据加载失败");
			default:
				break;
			}
		}
	};

	/**
	 * Reloads and dedupes the groups, then rebuilds the adapter. Unlike onResume it leaves total,
	 * the layout visibility and the application's lists as they were.
	 */
	@Override
	public void setDownLoadDelete() {
		downLoadParentList = DownloadTaskManager
				.getInstance(this).getDownLoadParentId();
		downLoadParentList = removeResume(downLoadParentList);
		handler.sendEmptyMessage(1);
	}
	
}
