/*
 * Lists download tasks from DownloadTaskManager: either the unfinished ones or the finished ones
 * of one programme, as chosen by the starting intent. A Runnable on the main-thread Handler
 * reloads the list once a second from onResume until onPause. State changes made by the download
 * worker therefore show up without any callback. An empty-list text shows whenever the query
 * returns nothing.
 */
package com.garvavia.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads still in progress ("isDownloaded" false), or the finished ones of the programme
 * "parentId" ("isDownloaded" true), each with its state. The list is read again every second while
 * the screen shows.
 */
public class DownloadListActivity extends Activity {
	/**
	 * Period of the reload. Each load queries the database on the main thread.
	 */
	private static final long REFRESH_MS = 1000;
	private boolean isDownloaded;
	private String parentId;
	private ListView lv;
	private TextView tv_empty;
	private List<DownloadTask> mList = new ArrayList<DownloadTask>();
	private TaskAdapter adapter = new TaskAdapter();
	private Handler handler = new Handler();
	/**
	 * Reposts itself after each load, so a single post in onResume keeps it running until
	 * removeCallbacks in onPause.
	 */
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			load();
			handler.postDelayed(this, REFRESH_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_layout);
		isDownloaded = getIntent().getBooleanExtra("isDownloaded", false);
		parentId = getIntent().getStringExtra("parentId");
		((TextView) findViewById(R.id.tv_name)).setText(isDownloaded ? R.string.download_state_done
				: R.string.downloading_title);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted rather than called directly. onPause removes both this pending first run and any
		// later one.
		handler.post(refresh);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refresh);
	}

	/**
	 * Replaces mList with a fresh query result each time, then notifies the adapter. The adapter
	 * always reads the field mList, so it sees the new list.
	 */
	private void load() {
		DownloadTaskManager manager = DownloadTaskManager.getInstance(this);
		// A missing parentId extra gives null, which finished() treats as no filter, so every
		// finished task is listed.
		mList = isDownloaded ? manager.getParentIdDinishDownloadTask(parentId) : manager.getDownloadingTask();
		adapter.notifyDataSetChanged();
		tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class TaskAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so rows never
			// carry state over from an earlier task.
			View view = LayoutInflater.from(DownloadListActivity.this).inflate(R.layout.download_list_item,
					parent, false);
			DownloadTask task = mList.get(position);
			((TextView) view.findViewById(R.id.title)).setText(task.getTitle());
			((TextView) view.findViewById(R.id.tv_parent)).setText(task.getParentName());
			((TextView) view.findViewById(R.id.tv_state)).setText(stateText(task.getDownloadState()));
			return view;
		}
	}

	/**
	 * Maps a state to a string resource. INITIALIZE and null both fall through to the waiting
	 * text.
	 */
	private static int stateText(DownloadState state) {
		if (state == DownloadState.DOWNLOADING) {
			return R.string.download_state_loading;
		} else if (state == DownloadState.FAILED) {
			return R.string.download_state_failed;
		} else if (state == DownloadState.FINISHED) {
			return R.string.download_state_done;
		}
		return R.string.download_state_waiting;
	}
}
